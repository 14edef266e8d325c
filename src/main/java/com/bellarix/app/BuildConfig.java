package com.bellarix.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bellarix.user";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavors_prd";
  public static final int VERSION_CODE = 20418;
  public static final String VERSION_NAME = "2.4.18";
  public static final String isMtcBuild = "0";
  public static final String buildVersionName = "2.4.18_0920191215_0515";
  public static final String MODULE_VISION = "1.0.0-SNAPSHOT";
  public static final String REVISION = "d94775f";
  public static final String ENVIRONMENT = "prd";
}
