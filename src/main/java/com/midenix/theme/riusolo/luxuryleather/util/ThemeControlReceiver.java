/*
 * Handles broadcasts for applying this theme in one of two modes, chosen by the app_setup string
 * resource: "1" for the locker host and "2" for the launcher host. Any other value ignores every
 * broadcast. In each mode, the host's start action sends the apply broadcast through ThemeUtils if
 * the apply flag is set, then clears the flag and ends this process. An inactive-flag broadcast
 * clears the flag unless it names this package, and removal of the host package clears it too.
 */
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
        // A broadcast with no action would make action.equals throw, so every intent delivered
        // here is expected to carry one.
        String action = intent.getAction();
        if (context.getResources().getString(R.string.app_setup).equals("1")){ //Solo Locker
            if (action.equals(ThemeUtils.ACTION_LOCKER_START_LOCKER)) {
                if (ThemeUtils.isApplyThemeActive(context)) {
                    ThemeUtils.sendApplyThemeBroadcast(context, context.getPackageName(), context.getResources().getString(R.string.package_name));
                    // The flag is cleared before killProcess, since nothing after that call runs.
                    ThemeUtils.inactiveApplyThemeFlag(context);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } else if (action.equals(ThemeUtils.ACTION_INACTIVE_APPLY_THEME_FLAG_LOCKER)) {
                String activePackageName = intent.getStringExtra(ThemeUtils.EXTRA_INACTIVE_THEME_FLAG_PACKAGE);
                // A missing extra also clears the flag; only a broadcast naming this package keeps
                // it.
                if (activePackageName == null || !activePackageName.equals(context.getPackageName())) {
                    ThemeUtils.inactiveApplyThemeFlag(context);
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // The data string is the removed package's URI, so contains() finds the host
                // package name inside it.
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName) &&
                        packageName.contains(ThemeUtils.SOLO_LOCKER_PACKAGENAME)) {
                    ThemeUtils.inactiveApplyThemeFlag(context);
                }
            }
        } else if (context.getResources().getString(R.string.app_setup).equals("2")){// Solo Launcher
            if (action.equals(ThemeUtils.ACTION_LAUNCHER_START_LAUNCHER)) {
                if (ThemeUtils.isApplyThemeActive(context)){
                    // Unlike locker mode, this passes an empty string instead of the package_name
                    // resource as the third argument.
                    ThemeUtils.sendApplyThemeBroadcast(context, context.getPackageName(), "");
                    ThemeUtils.inactiveApplyThemeFlag(context);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } else if (action.equals(ThemeUtils.ACTION_INACTIVE_APPLY_THEME_FLAG_LAUNCHER)){
                String activePackageName=intent.getStringExtra(ThemeUtils.EXTRA_INACTIVE_THEME_FLAG_PACKAGE);
                // Same rule as in locker mode: a null extra or another package's name clears the
                // flag.
                if (activePackageName == null || !activePackageName.equals(context.getPackageName()) ){
                    ThemeUtils.inactiveApplyThemeFlag(context);
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName) &&
                        packageName.contains(ThemeUtils.SOLO_LAUNCHER_PACKAGENAME)) {
                    ThemeUtils.inactiveApplyThemeFlag(context);
                }
            }
        }
    }
}
