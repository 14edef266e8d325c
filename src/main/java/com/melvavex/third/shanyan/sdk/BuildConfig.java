package com.melvavex.third.shanyan.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.melvavex.third.shanyan.sdk";
  public static final String BUILD_TYPE = "release";
  // Fields from the variant
  public static final String AAR_VERSION = "2.4.3.9";
}
