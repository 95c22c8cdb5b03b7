package com.ixnoren.quiz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "air.net.playzio.logoquiz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "logo";
  public static final int VERSION_CODE = 4300100;
  public static final String VERSION_NAME = "4.3.1";
}
