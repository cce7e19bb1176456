/*
 * Holds five application package names as string constants, so code that needs one of these
 * related apps can refer to it by name instead of repeating the literal.
 */
package com.midenix.familylibrary.familysource;

public class FamilyConstant {

	/**
	 * 顶级应用包名
	 */
	public static final String PACKAGE_NAME_OF_SOLO_SECURITY = "com.newborntown.android.solo.security.free";
	public static final String PACKAGE_NAME_OF_SOLO_BATTERY = "com.newborntown.android.solo.batteryapp";
	public static final String PACKAGE_NAME_OF_SOLO_CLEAN = "com.newborntown.android.solocleaner";
	public static final String PACKAGE_NAME_OF_SOLO_LAUNCHER = "home.solo.launcher.free";
	public static final String PACKAGE_NAME_OF_SOLO_LOCKER = "com.ztapps.lockermaster";
}
