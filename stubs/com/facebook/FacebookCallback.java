package com.facebook;

/**
 * Stand-in for Facebook's SDK (sign-in can't be had here): how a login or share answer comes back.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
