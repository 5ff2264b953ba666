/*
 * A checked exception that carries only a message, declared by the updater's network steps.
 */
package com.solrelia.smartmedic;

public class NetworkNotAvailableException extends Exception {
    private static final long serialVersionUID = 1L;

    public NetworkNotAvailableException(String message) {
        super(message);
    }
}
