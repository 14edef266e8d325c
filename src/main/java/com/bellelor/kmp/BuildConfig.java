package com.bellelor.kmp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bellelor.kmp";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_DEBUG = false;
}
