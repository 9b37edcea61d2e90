package com.fenvitec.tpimageapplibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name prefixed with the application ID, used for C2D cloud messaging.
     */
    public static final String C2D_MESSAGE = "com.hipsterwallpaperslaland.permission.C2D_MESSAGE";
  }
}
