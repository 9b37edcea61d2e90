package com.fenvitec.tpimageapplibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.hipsterwallpaperslaland";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hipster";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0";

  // Fields from product flavor: hipster
  public static final Boolean DEBUG_MODE = false;
}
