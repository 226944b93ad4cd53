package com.gt.magicbox;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gt.magicbox";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "magicbox";
  public static final int VERSION_CODE = 329;
  public static final String VERSION_NAME = "3.2.9";
  public static final String AllianceApiHost = "magicbox2";
}
