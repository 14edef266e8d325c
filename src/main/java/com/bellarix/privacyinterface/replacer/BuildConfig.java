package com.bellarix.privacyinterface.replacer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  
  public static final String LIBRARY_PACKAGE_NAME = "com.bellarix.privacyinterface.replacer";
  
  public static final String BUILD_TYPE = "release";
  
  public static final String AAR_VERSION = "unspecified";
}
