package com.wellaria.zenverex.xlmap.pick;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.wellaria.zenverex.xlmap.pick";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_DEBUG = false;
}
