package com.wellaria.zenverex.xlmap.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.wellaria.zenverex.xlmap.base";
    public static final String BUILD_TYPE = "release";
    public static final String SDK_VERSION = "xluser-0.3.12.20260821190735";
    public static final String businessClient = "xluser";
    public static final boolean IS_DEBUG = false;
}
