/*
 * Immutable error holding one message. Nothing here checks it, so the message may be null.
 */
package com.dalsalia.huyusdk.base.util;

public class ADError {

    private final String message;

    public ADError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
