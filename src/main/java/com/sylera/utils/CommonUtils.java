/*
 * True only when AppCompat's default night mode is set to always-on night.
 */
package com.sylera.utils;

import android.support.v7.app.AppCompatDelegate;

public class CommonUtils {

	public static boolean isNightMode() {
		return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
	}
}
