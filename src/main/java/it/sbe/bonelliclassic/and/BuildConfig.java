package it.sbe.bonelliclassic.and;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "it.sbe.bonelliclassic.and";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 1072;
  public static final String VERSION_NAME = "1.3.15";
  public static final int ENVIRONMENT = 1;
}
