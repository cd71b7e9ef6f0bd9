package com.belnetec.fyalqtap;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belnetec.fyalqtap";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.1105.0";
  public static final int VERSION_CODE = 189790504;
}
