package com.syvenia.hakomusu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig
{
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.syvenia.hakomusu";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.46";
    // Fields from default config.
    public static final int VERSION_CODE = 47;
}
