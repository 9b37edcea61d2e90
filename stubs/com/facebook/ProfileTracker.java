package com.facebook;

/**
 * Stand-in for Facebook's SDK: the app only declares a field of this type.
 */
public abstract class ProfileTracker {
}
