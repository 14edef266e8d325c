package com.sydavex.mine;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sydavex.mine";
  public static final String BUILD_TYPE = "release";
  public static final String REVISION = "d94775f";
  public static final String buildVersionName = "2.4.18";
  public static final String MODULE_VISION = "1.0.0-SNAPSHOT";
  public static final String ENVIRONMENT = "prd";
  public static final String FLAVOR = "flavors_prd";
}
