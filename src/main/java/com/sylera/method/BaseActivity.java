package com.sylera.method;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: the content view is set first, then the data is loaded.
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initContentView must set up the views, because loadData runs right after it and may use
		// them.
		initContentView(savedInstanceState);
		loadData();
	}

	protected abstract void initContentView(Bundle savedInstanceState);

	protected abstract void loadData();
}
