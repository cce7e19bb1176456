/*
 * Applies this theme package to an external locker or launcher app and holds the helpers around
 * that: broadcasts, a local preference flag, running-process checks, app start-up, install and
 * network checks, and interstitial ad setup. The string resource app_setup picks the target: "1"
 * selects the locker package and "2" selects the launcher package. For any other value the
 * broadcast and start steps do nothing. applyTheme drives the order: it clears the flag and tells
 * the host the theme is inactive, starts the host if it is not running, then after 1.5 seconds
 * sends the apply broadcast and sets the flag again.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.midenix.theme.riusolo.luxuryleather.R;

import java.util.List;

public class ThemeUtils {

    private static final boolean DEBUG = false;

    private static final String TAG = "ThemeUtils";

    public static final String
            SOLO_LOCKER_PACKAGENAME = "com.ztapps.lockermaster";
    public static final String
            SOLO_LOCKER_CLASSNAME = "com.ztapps.lockermaster.activity.MainActivity";
    public static final String
            SOLO_LAUNCHER_PACKAGENAME = "home.solo.launcher.free";
    public static final String
            SOLO_LAUNCHER_CLASSNAME = "home.solo.launcher.free.Launcher";
    public static final String
            SOLO_PLAY_CLASS_NAME_LOCKER = "com.ztapps.lockermaster.soloplay.SoloPersonalizationActivity";
    public static final String
            SOLO_PLAY_CLASS_NAME_LAUNCHER = "home.solo.launcher.free.soloplay.SoloPersonalizationActivity";

    /**
     * Actions and extra keys the host apps receive. The inactive-flag extra key is shared by both
     * hosts, while the apply-theme extra keys differ per host and stay private to this class.
     */
    public static final String ACTION_INACTIVE_APPLY_THEME_FLAG_LAUNCHER =
            "home.solo.launcher.free.action.INACTIVE_APPLY_THEME_FLAG";
    public static final String ACTION_LAUNCHER_START_LAUNCHER =
            "home.solo.launcher.free.action.LAUNCHER_START";
    public static final String ACTION_INACTIVE_APPLY_THEME_FLAG_LOCKER =
            "com.ztapps.lockermaster.action.INACTIVE_APPLY_THEME_FLAG";
    public static final String ACTION_LOCKER_START_LOCKER =
            "com.ztapps.lockermaster.action.Locker_START";
    public static final String EXTRA_INACTIVE_THEME_FLAG_PACKAGE =
            "EXTRA_ACTIVE_PACKAGENAME";
    public static final String ACTION_APPLY_SOLO_LAUNCHER_THEME =
            "home.solo.launcher.free.APPLY_THEME";
    public static final String ACTION_APPLY_SOLO_LOCKER_THEME =
            "home.solo.locker.APPLY_THEME";
    private static final String EXTRA_APPLY_THEME_PACKAGE_LAUNCHER =
            "EXTRA_PACKAGENAME";
    private static final String EXTRA_APPLY_THEME_NAME_LAUNCHER =
            "EXTRA_THEMENAME";
    private static final String EXTRA_APPLY_THEME_PACKAGE_LOCKER =
            "home.solo.theme.extra.PACKAGE";
    private static final String EXTRA_APPLY_THEME_NAME_LOCKER =
            "home.solo.theme.extra.NAME";

    public static final String APPLY_THEME = "APPLY_THEME";

    /**
     * Asks the chosen host to apply a theme, with pkn as the theme package and themename as its
     * name. Setup "1" uses the plain APPLY_THEME action with the locker's extra keys, and setup
     * "2" uses the launcher apply action with the launcher's keys. The intent names no target
     * package, so any receiver registered for the action gets it.
     */
    public static void sendApplyThemeBroadcast(Context activity, String pkn, String themename){

        if (activity.getResources().getString(R.string.app_setup).equals("1")) {
            Intent i = new Intent(APPLY_THEME);
            i.putExtra(EXTRA_APPLY_THEME_PACKAGE_LOCKER, pkn);
            i.putExtra(EXTRA_APPLY_THEME_NAME_LOCKER, themename);
            activity.sendBroadcast(i);
        } else {
            if (activity.getResources().getString(R.string.app_setup).equals("2")) {
                Intent i = new Intent(ACTION_APPLY_SOLO_LAUNCHER_THEME);
                i.putExtra(EXTRA_APPLY_THEME_PACKAGE_LAUNCHER, pkn);
                i.putExtra(EXTRA_APPLY_THEME_NAME_LAUNCHER, themename);
                activity.sendBroadcast(i);
            }
        }
    }

    public static void inactiveApplyThemeFlag(Context activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("theme", Context.MODE_PRIVATE);
        // commit() writes synchronously, so a read right after this call already sees false.
        sharedPreferences.edit().putBoolean("apply_current_theme", false).commit();
    }

    public  static void activeApplyThemeFlag(Context activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("theme", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("apply_current_theme", true).commit();
    }


    /**
     * Reads false until the first apply completes, and also during an apply, because applyTheme
     * clears the flag first and sets it only in its delayed step.
     */
    public static boolean isApplyThemeActive(Context activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("theme", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("apply_current_theme", false);
    }

    public static boolean isSoloLockerRunning(Context context){
        boolean exist = false;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        // The break leaves only the inner loop, so the remaining processes are still scanned, but
        // once exist is true it stays true.
        for (ActivityManager.RunningAppProcessInfo processInfo: procInfos) {
            for(String pkg : processInfo.pkgList){
                if(pkg.equals(SOLO_LOCKER_PACKAGENAME)){
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    public static boolean isSoloLauncherRunning(Context context){
        boolean exist = false;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo: procInfos) {
            for(String pkg : processInfo.pkgList){
                if(pkg.equals(SOLO_LAUNCHER_PACKAGENAME)){
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    /**
     * Returns true when either start attempt did not throw. The first attempt uses the package's
     * launch intent. Any Throwable from that lookup or start falls through to an explicit
     * MAIN/LAUNCHER intent aimed at the known activity. A failure there is swallowed, and the
     * method returns false.
     */
    public static boolean startSoloLauncher(final Context context) {
        boolean success = false;

        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(SOLO_LAUNCHER_PACKAGENAME));
            success = true;
        } catch (Throwable t) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(SOLO_LAUNCHER_PACKAGENAME,SOLO_LAUNCHER_CLASSNAME));
                context.startActivity(intent);
                success = true;
            } catch (Throwable t2) {}
        }
        return success;
    }

    public static boolean startSoloLocker(final Context context) {
        boolean success = false;

        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(SOLO_LOCKER_PACKAGENAME);
            context.startActivity(intent);
            success = true;
        } catch (Throwable t) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(SOLO_LOCKER_PACKAGENAME,SOLO_LOCKER_CLASSNAME));
                context.startActivity(intent);
                success = true;
            } catch (Throwable t2) {}
        }
        return success;
    }

    /**
     * Before a new apply, sends this app's package name under the shared inactive-flag extra, so
     * the chosen host learns that this theme is no longer active.
     */
    public static void sendInactiveThemeFlagBroadcast(Context activity){

        if (activity.getResources().getString(R.string.app_setup).equals("1")) {
            Intent intent = new Intent(ACTION_INACTIVE_APPLY_THEME_FLAG_LOCKER);
            intent.putExtra(EXTRA_INACTIVE_THEME_FLAG_PACKAGE, activity.getPackageName());
            activity.sendBroadcast(intent);
        } else {
            if (activity.getResources().getString(R.string.app_setup).equals("2")) {
                Intent intent = new Intent(ACTION_INACTIVE_APPLY_THEME_FLAG_LAUNCHER);
                intent.putExtra(EXTRA_INACTIVE_THEME_FLAG_PACKAGE, activity.getPackageName());
                activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this method must run on a
     * thread that has one, normally the main thread.
     */
    public static void applyTheme(final Context context){

        Handler handler = new Handler();
        // The flag is cleared and the inactive broadcast sent before the host is started, so
        // isApplyThemeActive reads false until the delayed step finishes.
        inactiveApplyThemeFlag(context);
        sendInactiveThemeFlagBroadcast(context);

        if (context.getResources().getString(R.string.app_setup).equals("1")) {
            // Device with Locker
            if(!isSoloLockerRunning(context)) {
                // The result of the start is ignored, so a failed start still leads to the delayed
                // apply broadcast.
                startSoloLocker(context);
            }
        } else {
            if (context.getResources().getString(R.string.app_setup).equals("2")) {
                // Device with Launcher
                if(!isSoloLauncherRunning(context)){
                    startSoloLauncher(context);
                }
            }
        }

        // After 1500 ms, sends the apply broadcast with this app's package name and the
        // package_name string as the theme name. It then sets the flag and shows the toast, and
        // does both even when setup matched neither host.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendApplyThemeBroadcast(context, context.getPackageName(), context.getResources().getString(R.string.package_name));
                activeApplyThemeFlag(context);
                Toast.makeText(context, "Theme Applied Successfully!", Toast.LENGTH_LONG).show();

            }
            }, 1500);
    }

    /**
     * Flag 0 asks for basic package info only. NameNotFoundException is the only exception mapped
     * to false; others propagate.
     */
    public static boolean isApkInstalled(String packagename, PackageManager pm) {
        boolean installed;
        try {
            pm.getPackageInfo(packagename, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * True only when an active network exists and reports itself both available and connected. If
     * the first query returns null, the null check short-circuits the other two
     * getActiveNetworkInfo calls.
     */
    public static boolean isInternetConnection(Context c) {
        ConnectivityManager conMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts a new asynchronous load with a default request and returns the same object for
     * chaining. isLoaded stays false until that load completes.
     */
    public static InterstitialAd loadads(InterstitialAd interstitialAd){

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        return interstitialAd;
    }

    /**
     * The inter string is used both for SDK initialization and as the ad unit id. The first load
     * has only started when this returns, so the caller must check isLoaded before showing the ad.
     */
    public static InterstitialAd initAds(Context c){

        MobileAds.initialize(c, c.getString(R.string.inter));

        InterstitialAd mInterstitialAd = new InterstitialAd(c);
        mInterstitialAd.setAdUnitId(c.getString(R.string.inter));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        return mInterstitialAd;
    }

}
