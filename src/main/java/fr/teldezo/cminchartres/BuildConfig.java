package fr.teldezo.cminchartres;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "fr.teldezo.cminchartres";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cminProd";
  public static final int VERSION_CODE = 40202;
  public static final String VERSION_NAME = "4.2.0";
  // Field from product flavor: cmin
  public static final String FLAVOR_client = "cmin";
  // Field from product flavor: prod
  public static final String FLAVOR_environment = "prod";
}
