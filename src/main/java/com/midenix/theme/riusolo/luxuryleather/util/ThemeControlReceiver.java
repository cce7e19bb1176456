package com.midenix.theme.riusolo.luxuryleather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.midenix.theme.riusolo.luxuryleather.R;

/**
 * This is a class for theme apply receiver.
 */

public class ThemeControlReceiver extends BroadcastReceiver{
    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;
    @SuppressWarnings("unused")
    private static final String TAG = "ThemeControlReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (context.getResources().getString(R.string.app_setup).equals("1")){ //Solo Locker
            if (action.equals("com.ztapps.lockermaster.action.Locker_START")) {
                if (ThemeUtils.isApplyThemeActive(context)) {
                    ThemeUtils.sendApplyThemeBroadcast(context, context.getPackageName(), context.getResources().getString(R.string.package_name));
                    ThemeUtils.inactiveApplyThemeFlag(context);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } else if (action.equals("com.ztapps.lockermaster.action.INACTIVE_APPLY_THEME_FLAG")) {
                String activePackgeName = intent.getStringExtra("EXTRA_ACTIVE_PACKAGENAME");
                if (activePackgeName == null || !activePackgeName.equals(context.getPackageName())) {
                    ThemeUtils.inactiveApplyThemeFlag(context);
                }
            } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName) &&
                        packageName.contains("com.ztapps.lockermaster")) {
                    ThemeUtils.inactiveApplyThemeFlag(context);
                }
            }
        } else if (context.getResources().getString(R.string.app_setup).equals("2")){// Solo Launcher
            if (action.equals("home.solo.launcher.free.action.LAUNCHER_START")) {
                if (ThemeUtils.isApplyThemeActive(context)){
                    ThemeUtils.sendApplyThemeBroadcast(context, context.getPackageName(), "");
                    ThemeUtils.inactiveApplyThemeFlag(context);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } else if (action.equals("home.solo.launcher.free.action.INACTIVE_APPLY_THEME_FLAG")){
                String activePackgeName=intent.getStringExtra("EXTRA_ACTIVE_PACKAGENAME");
                if (activePackgeName == null || !activePackgeName.equals(context.getPackageName()) ){
                    ThemeUtils.inactiveApplyThemeFlag(context);
                }
            } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName) &&
                        packageName.contains("home.solo.launcher.free")) {
                    ThemeUtils.inactiveApplyThemeFlag(context);
                }
            }
        }
    }
}
