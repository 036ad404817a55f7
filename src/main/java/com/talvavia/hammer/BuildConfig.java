package com.talvavia.hammer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvavia.hammer.m4399";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "m4399";
  public static final int VERSION_CODE = 1230;
  public static final String VERSION_NAME = "1.2.3";
  public static final String CHANNEL_NAME = "m4399";
  public static final String MARKET_NAME = "m4399";
}
