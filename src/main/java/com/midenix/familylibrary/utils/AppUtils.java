package com.midenix.familylibrary.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells whether an app is installed, and opens it or its store page.
 */
public class AppUtils {

	/**
	 * Any package the package manager does not know counts as not installed.
	 */
	public static boolean isAppInstalled(Context context, String pkgName) {
		try {
			context.getPackageManager().getPackageInfo(pkgName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void jumpApp(Context context, String pkgName) {
		// This is null when the package has no launcher activity, and then nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
		if (intent != null) {
			// NEW_TASK lets the start work from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the click URL, or the market page of the package when there is none.
	 */
	public static void jumpLocalMarket(Context context, String clickUrl, String pkgName) {
		String url = TextUtils.isEmpty(clickUrl) ? "market://details?id=" + pkgName : clickUrl;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With no app for the URL, the tap only logs the exception.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
