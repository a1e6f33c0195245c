/*
 * Asks the server for its newest version in the background. When that versionCode is above this
 * build's VERSION_CODE, a dialog offers to open the version's url. A missing answer or a non-200
 * code ends the check with nothing shown. initDatas is called on the main thread, as AsyncTask
 * requires, and the context must still be able to show a dialog when the answer arrives.
 */
package com.sylera.method;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.sylera.data.ReturnData;
import com.sylera.global.GlobalProperty;
import com.sylera.utils.Notification;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.BuildConfig;

import java.util.HashMap;

/**
 * Offers the download of the server's newest version when it is newer than this build.
 */
public class UpData {

	private Context context;

	public UpData(Context context) {
		this.context = context;
	}

	public void initDatas() {
		new UpDataAsyncTask().execute();
	}

	private class UpDataAsyncTask extends AsyncTask<Object, Object, ReturnData> {
		@Override
		protected ReturnData doInBackground(Object... params) {
			// No parameters are needed, so the empty map gives an empty form.
			String sendData = RequestUrl.sendData(GlobalProperty.newestVersion, new HashMap<String, Object>(), context);
			return sendData == null ? null : ParseJsonUtils.parseJson(sendData);
		}

		@Override
		protected void onPostExecute(ReturnData result) {
			if (result == null || result.getC() != 200) {
				return;
			}
			// The data must be a JSON object with versionCode, versionName and url. It is final so
			// that the download callback can read url later.
			final JsonObject version = new Gson().fromJson(result.getData(), JsonObject.class);
			// Example: a server code of 12 against build 11 offers the download; equal or lower
			// codes show nothing.
			if (version.get("versionCode").getAsInt() > BuildConfig.VERSION_CODE) {
				// The second button gets a null callback, so it only closes the dialog.
				new Notification(context)
				.setIcon(MaterialDesignIconic.Icon.gmi_download)
				.setTitle("发现新版本 " + version.get("versionName").getAsString())
				.setDescription("是否下载新版本？")
				.setPositive("下载", new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dlg, DialogAction which) {
						// ACTION_VIEW with the url lets the system choose the app that opens it.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.get("url").getAsString())));
					}
				})
				.setNegative("以后再说", null)
				.showDiaLog();
			}
		}
	}
}
