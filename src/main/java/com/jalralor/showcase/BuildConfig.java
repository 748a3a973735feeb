package com.jalralor.showcase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalralor.WOPC";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "WOPC";
  public static final int VERSION_CODE = 4410;
  public static final String VERSION_NAME = "4.4.10";
  public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
  public static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
  public static final String TITLE = "Potato Conf";
}
