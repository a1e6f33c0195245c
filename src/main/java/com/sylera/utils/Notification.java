/*
 * Chained setters write an icon, a title, text and two buttons into one MaterialDialog builder.
 * showDiaLog then builds and shows the dialog and returns it, so the setters must come before it.
 */
package com.sylera.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

public class Notification {

	private Context context;
	private MaterialDialog.Builder builder;

	public Notification(Context context) {
		this.context = context;
		builder = new MaterialDialog.Builder(context);
	}

	public Notification setIcon(IIcon icon) {
		// The icon-font glyph is drawn as a 24dp drawable.
		builder.icon(new IconicsDrawable(context, icon).sizeDp(24));
		return this;
	}

	public Notification setTitle(String title) {
		builder.title(title);
		return this;
	}

	public Notification setDescription(String description) {
		builder.content(description);
		return this;
	}

	public Notification setPositive(String text, MaterialDialog.SingleButtonCallback callback) {
		// The callback runs when the positive button is tapped.
		builder.positiveText(text).onPositive(callback);
		return this;
	}

	public Notification setNegative(String text, MaterialDialog.SingleButtonCallback callback) {
		// A null callback, as UpData passes, leaves the button only closing the dialog.
		builder.negativeText(text).onNegative(callback);
		return this;
	}

	public MaterialDialog showDiaLog() {
		return builder.show();
	}
}
