/*
 * The launcher screen shows a WeChat login button. Once SubjectsData is called, it fetches the
 * category's subjects from the server off the main thread. The instance stored in initContentView
 * is exposed statically, so any class can reach this screen to call SubjectsData or
 * showLoginLayout. On a 200 answer, the saved subject position picks a subject into CustomerInfo,
 * the update flag is raised, and CompositeActivity replaces this screen. On no answer or another
 * code, a toast is shown and the login layout is set again.
 */
package com.sylera.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sylera.data.FirstScreenJsonData;
import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.AccountSave;
import com.sylera.method.BaseActivity;
import com.sylera.method.RequestUrl;
import com.sylera.utils.CrashApplication;
import com.sylera.utils.FirstScreenJsonDataUtils;
import com.sylera.utils.ParseJsonUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaltelix.categoryId_1.BuildConfig;
import com.zaltelix.categoryId_1.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher: logs in with WeChat, then loads the subjects and opens the main screen.
 */
public class WelcomeActivity extends BaseActivity {

	/**
	 * The last instance created; it stays null until some WelcomeActivity has run initContentView.
	 */
	private static WelcomeActivity welcomeActivity;
	/** Set for the main screen's once-per-launch update check. */
	private static boolean updata;

	public static WelcomeActivity getWelcomeActivity() {
		return welcomeActivity;
	}

	public static boolean isUpdata() {
		return updata;
	}

	public static void setUpdata(boolean updata) {
		WelcomeActivity.updata = updata;
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		// Stored before the layout is set, so getWelcomeActivity already returns this screen while
		// it is being built.
		welcomeActivity = this;
		showLoginLayout();
	}

	@Override
	protected void loadData() {
		CrashApplication.addActivity(this);
	}

	public void showLoginLayout() {
		setContentView(R.layout.welcome_layout);
		findViewById(R.id.button_wx_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendAuth.Req req = new SendAuth.Req();
				// WeChat is asked for a login with the user-info scope.
				req.scope = "snsapi_userinfo";
				// The API object is created with the build's AppID on each tap rather than kept in
				// a field.
				WXAPIFactory.createWXAPI(WelcomeActivity.this, BuildConfig.AppID).sendReq(req);
			}
		});
	}

	/**
	 * Loads the subjects, picks the saved zero-based sequence or the first, opens the main screen.
	 */
	public void SubjectsData() {
		new SubjectsAsyncTask().execute();
	}

	private class SubjectsAsyncTask extends AsyncTask<Object, Object, ReturnData> {
		@Override
		protected ReturnData doInBackground(Object... params) {
			Map<String, Object> data = new HashMap<String, Object>();
			// The customerId may still be null here; RequestUrl leaves null values out of the
			// form.
			data.put("customerId", CustomerInfo.getCustomerId());
			data.put("categoryId", CustomerInfo.getCategoryId());
			String sendData = RequestUrl.sendData(GlobalProperty.allSubjectInformation, data, WelcomeActivity.this);
			// A null from RequestUrl means no usable answer, so parsing is skipped and
			// onPostExecute receives null.
			return sendData == null ? null : ParseJsonUtils.parseJson(sendData);
		}

		@Override
		protected void onPostExecute(ReturnData result) {
			// A missing answer and a non-200 code are handled the same way; only the toast text
			// differs, the fixed network message or the server's m.
			if (result == null || result.getC() != 200) {
				Toast.makeText(WelcomeActivity.this, result == null ? "网络异常" : result.getM(), Toast.LENGTH_SHORT).show();
				showLoginLayout();
				return;
			}
			List<FirstScreenJsonData> subjects = FirstScreenJsonDataUtils.parseJson(result.getData());
			String sequence = AccountSave.getLoginInfo(WelcomeActivity.this, "sequence");
			// With a saved "1", index is 1 and the second subject is picked; with nothing saved,
			// index is 0.
			int index = sequence == null ? 0 : Integer.parseInt(sequence);
			// An index at or past the list's end falls back to the first subject, for example
			// index 3 with two subjects.
			FirstScreenJsonData subject = subjects.get(index < subjects.size() ? index : 0);
			CustomerInfo.setSubjectId(subject.getSubjectId());
			CustomerInfo.setSubjectName(subject.getSubjectName());
			// Raised so the main screen runs its update check once for this launch.
			setUpdata(true);
			startActivity(new Intent(WelcomeActivity.this, CompositeActivity.class));
			// Finishing removes the welcome screen, so back from the main screen does not return
			// here.
			finish();
		}
	}
}
