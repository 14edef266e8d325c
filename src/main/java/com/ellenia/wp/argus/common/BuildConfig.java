package com.ellenia.wp.argus.common;

public final class BuildConfig {

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public final static String LIBRARY_PACKAGE_NAME = "com.ellenia.wp.argus.common";

    public static final String ARGUS_VERSION = "5.4.1";

    public static final String GLOG_VERSION = "4.2.2";

    public static final int PLUGIN_VER_CHECKER = 1;
}
