/*
 * Collects every activity passed to addActivity in one static list shared across the process; the
 * same activity added twice is kept twice.
 */
package com.sylera.utils;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class CrashApplication extends Application {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}
}
