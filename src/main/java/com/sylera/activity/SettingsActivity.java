/*
 * A screen activity that declares no members of its own; the main screen's right menu button opens
 * it.
 */
package com.sylera.activity;

import android.app.Activity;

public class SettingsActivity extends Activity {
}
