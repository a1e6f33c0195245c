/*
 * A screen activity that declares no members of its own; the navigation menu's first row opens it.
 */
package com.sylera.activity;

import android.app.Activity;

public class ExerciseActivity extends Activity {
}
