package com.sylera.method;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The rating prompt's counter "GradeNumber", kept in a properties file, and the store page.
 */
public class GradeEncourage {

	private static final String FILE = "grade.properties";

	/** null when nothing is stored yet */
	public static Properties getGradeNumber(Context context) {
		Properties pro = new Properties();
		// A missing file throws FileNotFoundException, which is an IOException, so the result is
		// null.
		try (InputStream in = context.openFileInput(FILE)) {
			pro.load(in);
			return pro;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Replaces the whole file with this single key, for example "20". The main screen writes "0"
	 * once it has prompted.
	 */
	public static void saveGradeNumber(Context context, String gradeNumber) {
		Properties pro = new Properties();
		pro.setProperty("GradeNumber", gradeNumber);
		// A failed write is dropped without notice.
		try (OutputStream out = context.openFileOutput(FILE, Context.MODE_PRIVATE)) {
			pro.store(out, null);
		} catch (IOException ignored) {
		}
	}

	/** Opens this package's page in the app store. */
	public static void GradeDialog(Context context) {
		// This needs an app that handles market: links. Without one, startActivity throws
		// ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
	}
}
