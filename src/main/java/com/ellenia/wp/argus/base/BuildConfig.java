package com.ellenia.wp.argus.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ellenia.wp.argus.base";
  public static final String BUILD_TYPE = "release";
  public static final String ARGUS_VERSION = "5.0.2-rc.4"; //argus发布版本
  public static final String GLOG_VERSION = "3.0.0-rc.10"; //log基建库发布版本
}
