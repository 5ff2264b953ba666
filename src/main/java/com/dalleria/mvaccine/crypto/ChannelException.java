package com.dalleria.mvaccine.crypto;

/**
 * A checked exception that carries only a message.
 */
public final class ChannelException extends Exception {
    private static final long serialVersionUID = 1L;

    public ChannelException(String message) {
        super(message);
    }
}
