package fr.teldezo.mediaplayer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "fr.teldezo.mediaplayer";
  public static final String BUILD_TYPE = "release";
  public static final String CAST_APP_ID = "YOUR_CAST_APP_ID";
}
