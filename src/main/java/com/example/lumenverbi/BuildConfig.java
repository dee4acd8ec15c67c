package com.example.lumenverbi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sampleco.lumenverbi";
  public static final String BUILD_TYPE = "release";
  public static final String LUMEN_API_BASE_URL = "https://lumenverbi.sampleco.example/api";
  public static final String LUMEN_API_ENVIRONMENT = "production";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
