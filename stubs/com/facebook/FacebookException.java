/*
 * Only a message constructor exists, unlike the SDK's several.
 */
package com.facebook;

/**
 * Stand-in for Facebook's SDK: a login or share that went wrong.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
