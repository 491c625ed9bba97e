package com.bellevo.mulapp.dualspace.account;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bellevo.mulapp.dualspace.account";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dualspace";
  public static final int VERSION_CODE = 81;
  public static final String VERSION_NAME = "3.1.8";
  public static final boolean FEATURE_FLAG = false;
  public static final String PUBLIC_KEY = "YOUR_LICENSE_PUBLIC_KEY";
}
