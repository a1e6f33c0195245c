/*
 * A screen activity that declares no members of its own; the navigation menu's second row opens
 * it.
 */
package com.sylera.activity;

import android.app.Activity;

public class ErrorRecognitionActivity extends Activity {
}
