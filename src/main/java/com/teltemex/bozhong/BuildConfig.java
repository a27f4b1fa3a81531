package com.teltemex.bozhong;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.teltemex.bozhong";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "2.4.37";
}
