package com.ralnoRa.pdv.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.ralnoRa.pdv.android";
  public static final String BUILD_TYPE = "debug";
}
