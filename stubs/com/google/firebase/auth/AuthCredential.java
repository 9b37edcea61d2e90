package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth: a provider's token to sign in with.
 */
public class AuthCredential {
    /**
     * Only a token is held; the SDK's credential also names its provider.
     */
    private final String token;

    AuthCredential(String token) {
        this.token = token;
    }

    String getToken() {
        return token;
    }
}
