// Stand-in for the signature engine's model text source (com.samsung.recognitionengine.UserModelStringReader).
package com.samsung.recognitionengine;

public class UserModelStringReader {
    final String string;

    public UserModelStringReader(String string) {
        this.string = string;
    }
}
