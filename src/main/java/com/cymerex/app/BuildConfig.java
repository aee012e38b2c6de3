package com.cymerex.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.broadcast.app.ymsz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yangmei";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.1.0";
  public static final boolean ISDEBUG = false;
  public static final String API_HOST = "http://webapi.company.example";
  public static final String AUDIO_HOST = "http://audio.company.example";
  public static final String PUSH_HOST = "http://socket.company.example";
}
