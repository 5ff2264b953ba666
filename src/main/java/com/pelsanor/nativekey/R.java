package com.pelsanor.nativekey;

public final class R {
    private R() {
    }
}
