/*
 * Robolectric tests for the main subject screen, run against the stub server. They cover the
 * requested start tab, subject switching from the header and the switch button, the navigation and
 * right menus, the exit prompt on back, the rating prompt, the update offer and failure toasts.
 * Each test opens the screen after logIn, so CustomerInfo holds a customer and a subject name as a
 * login leaves them. Menus are read from the latest popup window and dialogs from the latest
 * dialog, so each check sees whatever was shown last.
 */
package com.sylera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.*;

import com.afollestad.materialdialogs.DialogAction;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sylera.activity.*;
import com.sylera.global.CustomerInfo;
import com.sylera.method.*;
import com.zaltelix.categoryId_1.R;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class CompositeActivityTest extends ServerTest {

	/**
	 * Kept so that a test can drive the lifecycle later, as the rating test does.
	 */
	private ActivityController<CompositeActivity> controller;
	private CompositeActivity activity;

	/** Opens the screen as a login leaves CustomerInfo: a customer and a subject. */
	private void open(Intent intent) {
		logIn();
		CustomerInfo.setSubjectName("财经法规");
		// setup runs create, start and resume, so the screen's first requests start here.
		controller = Robolectric.buildActivity(CompositeActivity.class, intent).setup();
		activity = controller.get();
	}

	private void open() {
		open(new Intent());
	}

	private static ListView menu() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A closed popup, or none at all, gives null, so null means that no menu is open.
		return popup == null || !popup.isShowing() ? null : (ListView) popup.getContentView();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsSubjectTabsAndRequestedTab() {
		// Extra 2 asks for the third page.
		open(new Intent().putExtra("onTabSelected", 2));
		assertEquals("财经法规", text(R.id.textView_subject_name));
		SmartTabLayout tabs = (SmartTabLayout) activity.findViewById(R.id.stl_composite_tab);
		// Index 3 is the fourth tab, which must carry the pay label.
		TextView pay = (TextView) tabs.getTabAt(3).findViewById(R.id.tabs_custom_text);
		assertEquals(activity.getString(R.string.DetailsActivity_Tabs_Pay), pay.getText().toString());
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_composite_content)).getCurrentItem());
	}

	@Test
	public void switchesSubjectFromHeaderAndSwitchButton() throws Exception {
		open();
		// Retried because the subjects load asynchronously; the header opens no menu until they
		// have arrived.
		waitFor(() -> {
			tap(activity, R.id.relativeLayout_subject_name);
			return menu() != null;
		});
		// Rows are numbered from 1 in their text, followed by the subject name.
		assertEquals("1. 财经法规", ((TextView) menu().getAdapter().getView(0, null, menu())).getText().toString());
		// Row 1 picks the second subject; its id and zero-based position must be saved for the
		// next launch.
		tapRow(menu(), 1);
		assertEquals("102", CustomerInfo.getSubjectId());
		assertEquals("会计基础", text(R.id.textView_subject_name));
		assertEquals("102", AccountSave.getLoginInfo(activity, "sId"));
		assertEquals("1", AccountSave.getLoginInfo(activity, "sequence"));

		// The switch button opens the same subject list, and row 2 picks the third subject.
		tap(activity, R.id.tv_switchover);
		tapRow(menu(), 2);
		assertEquals("会计电算化", CustomerInfo.getSubjectName());
	}

	@Test
	public void navigationMenuAndRightButtonOpenTheirScreens() {
		open();
		Class<?>[] screens = {ExerciseActivity.class, ErrorRecognitionActivity.class, FlagRecognitionActivity.class,
				LearnAnalyzeActivity.class};
		for (int i = 0; i < screens.length; i++) {
			tap(activity, R.id.imageButton_navigation);
			tapRow(menu(), i);
			// Row i must open the i-th screen of this array.
			assertEquals(screens[i].getName(), started(activity));
		}
		tap(activity, R.id.imageButton_rightMenu);
		assertEquals(SettingsActivity.class.getName(), started(activity));
	}

	@Test
	public void backPromptKeepsScreenUntilExit() {
		open();
		// A full press, down then up, raises the exit dialog; its positive button keeps the
		// screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		tapDialog(DialogAction.POSITIVE);
		assertFalse(activity.isFinishing());

		// This time only the down event is sent; the negative button must go to the home screen
		// and finish.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tapDialog(DialogAction.NEGATIVE);
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ratingPromptFromTwentyOnReturn() {
		open();
		// A stored count of 20 must raise the rating prompt when the screen comes back.
		GradeEncourage.saveGradeNumber(activity, "20");
		// The stop-and-return cycle that leaving and reopening the screen causes.
		controller.pause().stop().restart().start().resume();
		tapDialog(DialogAction.POSITIVE);
		assertEquals("market://details?id=com.zaltelix.categoryId_1", shadowOf(activity).getNextStartedActivity().getDataString());
		// Accepting the rating resets the count to "0".
		assertEquals("0", GradeEncourage.getGradeNumber(activity).getProperty("GradeNumber"));
	}

	@Test
	public void newerVersionOffersDownloadOncePerLaunch() throws Exception {
		// Raised as the welcome screen raises it; opening the main screen must clear it.
		WelcomeActivity.setUpdata(true);
		open();
		assertFalse(WelcomeActivity.isUpdata());
		// The version check runs asynchronously, so the test waits for its dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		tapDialog(DialogAction.POSITIVE);
		// The stub server's newest version points at this download address.
		assertEquals("http://localhost:8080/download/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void failedFetchOrNoNetworkToastsWithoutCrash() throws Exception {
		// With the server stopped, the subject fetch fails and a network toast is expected.
		server.stop();
		open();
		waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		tap(activity, R.id.relativeLayout_subject_name);
		// Without subjects, the header must open no menu.
		assertNull(menu());

		ShadowToast.reset();
		Context app = RuntimeEnvironment.getApplication();
		// With no active network the toast appears at once, with no wait needed.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open();
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
	}
}
