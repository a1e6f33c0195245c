/*
 * A screen activity that declares no members of its own; the navigation menu's third row opens it.
 */
package com.sylera.activity;

import android.app.Activity;

public class FlagRecognitionActivity extends Activity {
}
