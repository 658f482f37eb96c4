package org.cocos2dx.education;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.cocos2dx.education";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "XIAOMI";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: XIAOMI
  public static final String PRODUCT_FLAVOR = "XIAOMI";
}
