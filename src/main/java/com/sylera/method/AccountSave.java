package com.sylera.method;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account values kept on the device: "sId" the subject id, "sequence" the subject's
 * zero-based position, "openId" the WeChat login.
 */
public class AccountSave {

	/**
	 * All keys share one private preferences file named "account".
	 */
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	/** The stored value of the key, or null. */
	public static String getLoginInfo(Context context, String key) {
		return preferences(context).getString(key, null);
	}

	private static void save(Context context, String key, String value) {
		// apply() writes in the background, but a read right after it already sees the new value.
		preferences(context).edit().putString(key, value).apply();
	}

	public static void saveSubjectId(Context context, String subjectId) {
		save(context, "sId", subjectId);
	}

	/**
	 * Stored as text. WelcomeActivity parses it with Integer.parseInt, so only digits are allowed.
	 */
	public static void saveSubjectSequence(Context context, String sequence) {
		save(context, "sequence", sequence);
	}

	public static void saveWXLoginInfo(Context context, String openId) {
		save(context, "openId", openId);
	}
}
