/*
 * Single-method, so callers can pass a lambda that takes the T.
 */
package com.fenvitec.tpimageapplibrary;

/**
 * Hands a result back to whoever started the work.
 */
public interface Callback<T> {
    void call(T result);
}
