/*
 * Wraps one dialog with a spinner and a fixed message; show and dismiss act on that same instance.
 */
package com.sylera.method;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class ProgressDialogLoader {

	private MaterialDialog dialog;

	public ProgressDialogLoader(Context context) {
		// progress(true, 0) makes the spinner indeterminate, and cancelable(false) stops back
		// presses and outside taps from closing it.
		dialog = new MaterialDialog.Builder(context).content("加载中...").progress(true, 0).cancelable(false).build();
	}

	public void showProgressDialog() {
		dialog.show();
	}

	public void dismissProgressDialog() {
		dialog.dismiss();
	}
}
