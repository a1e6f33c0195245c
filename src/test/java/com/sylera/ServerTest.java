package com.sylera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.afollestad.materialdialogs.*;
import com.sylera.activity.WelcomeActivity;
import com.sylera.global.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stubs server for each test and points the app's addresses at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 makes the server pick a free port.
		server = new StubServer(0);
		// The server's url ends in "/", as the relative paths and the token path below require.
		GlobalProperty.baseUrl = server.url();
		GlobalProperty.wxTokenUrl = server.url() + "sns/oauth2/access_token";
		// The static flag would otherwise carry over between tests. Cleared, no version check runs
		// unless a test sets it.
		WelcomeActivity.setUpdata(false);
	}

	/** A customer as a login leaves it, in CustomerInfo and on the server. */
	void logIn() {
		// Index 1 holds the openid, which is how WeChatTest reads it.
		server.customers.put("1", new String[] {"1", "o-test"});
		CustomerInfo.setCustomerId("1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main thread's tasks until done holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Ten seconds at most before the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs the posted tasks, such as onPostExecute, that are waiting on the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			// Gives background threads time to finish between rounds.
			Thread.sleep(10);
		}
	}

	/** A tap, then the main thread's tasks (ButterKnife takes no tap before them). */
	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tapRow(ListView list, int position) {
		// Passes a freshly built row view, with id equal to position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static String started(Activity activity) {
		// Consumes the started intent, so each call sees the next one.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Taps only the newest dialog, never an older one that is still open.
	 */
	static void tapDialog(DialogAction button) {
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(button).performClick();
	}
}
