package jp.melrovio.hibiki;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.bushiroad.HibikiRadio";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "product";

  public static final int VERSION_CODE = 39;

  public static final String VERSION_NAME = "3.0.11";

  public static final boolean ADFURIKUN_RECTANGLE_LOAD_ERROR_INFO_DISPLAY = false;
}
