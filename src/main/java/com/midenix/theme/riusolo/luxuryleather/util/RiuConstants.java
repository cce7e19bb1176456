/*
 * Holds shared settings as static fields: service endpoints, cache and wallpaper folder names, a
 * cache size, a version number and two companion package names.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.os.Environment;

/**
 * Constant class, this is where all constants are defined
 */
public class RiuConstants {

    /**
     * These query strings end with "pegi=" and "app=", so callers append the value.
     */
    public static String mRiuUrl = "http://app-host.example/api/index.php?pegi=";
    public static String mSettingsUrl = "http://app-host.example/api/getsettings.php?app=";

    public static String mCacheDir = "/riutheme/";
    public static Long mMemSize = 15000000L;
    public static Integer mAppVersion = 1;

    public static String mSoloLockerName = "com.ztapps.lockermaster";
    public static String mSoloLauncherName = "home.solo.launcher.free";

    public static String mRiuWallpaperListURL = "http://app-host.example/api/wallpapers.php";
    public static String mRiuWallpaperPreviewURL = "http://app-host.example/api/wallpaper/preview/";
    public static String mRiuWallpaperURL = "http://app-host.example/api/wallpaper/wallp/";
    public static String mRiuWallpaperPath = "/wallpapers/";

    /**
     * Computed once when the class loads, from the external storage root at that moment.
     */
    public static final String mRiuCache = Environment.getExternalStorageDirectory().getPath()+"/Riu/Cache/";
    public static final String mRiuPath = Environment.getExternalStorageDirectory().getPath()+"/Riu/";
}
