/*
 * Tests the WeChat flows through WXAPIFactory. The manifest's launcher activity must be
 * WelcomeActivity, and logging in through WXEntryActivity must open CompositeActivity at the saved
 * subject. A refused login must bring back the login button with nothing stored. The payment
 * screen's result must be checked against the stub server's order record. Payment tests fill
 * PayInfoActivity and the topic tab's flag as an order would, then check the server's record and
 * the raised or untouched flags.
 */
package com.sylera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylera.activity.*;
import com.sylera.fragment.QuestionBankTopic;
import com.sylera.global.CustomerInfo;
import com.sylera.method.AccountSave;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaltelix.categoryId_1.R;
import com.zaltelix.categoryId_1.wxapi.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

public class WeChatTest extends ServerTest {

	/** The activity that the manifest names for MAIN/LAUNCHER, started as Android starts it. */
	private static WelcomeActivity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zaltelix.categoryId_1");
		// The launcher is resolved through the package manager, so the manifest entry is tested
		// rather than assumed.
		String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
		// The cast fails unless the manifest's launcher is WelcomeActivity.
		return (WelcomeActivity) Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
	}

	/** Taps the login button; the WeChat stand-in answers with this intent. */
	private static Intent logIn(WelcomeActivity welcome) {
		// The login button must be visible before it is tapped.
		assertTrue(welcome.findViewById(R.id.button_wx_login).isShown());
		tap(welcome, R.id.button_wx_login);
		Intent wechat = shadowOf(welcome).getNextStartedActivity();
		// The tap must start WXEntryActivity, whose intent carries the login answer back.
		assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
		return wechat;
	}

	@Test
	public void launcherLoginOpensMainScreenAtSavedSubject() throws Exception {
		WelcomeActivity welcome = launch();
		// Saved position 1 must make the second subject current after login.
		AccountSave.saveSubjectSequence(welcome, "1");
		// Running WXEntryActivity with that intent completes the login.
		Robolectric.buildActivity(WXEntryActivity.class, logIn(welcome)).setup();
		// Waits until the welcome screen starts its next activity.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);

		assertEquals(CompositeActivity.class.getName(), started(welcome));
		// The login created one customer on the server; its id and openid must match the session
		// and the stored value.
		String customerId = server.customers.keySet().iterator().next();
		assertEquals(customerId, CustomerInfo.getCustomerId());
		assertEquals(server.customers.get(customerId)[1], AccountSave.getLoginInfo(welcome, "openId"));
		assertEquals("会计基础", CustomerInfo.getSubjectName());
		// The update flag must be raised for the main screen.
		assertTrue(WelcomeActivity.isUpdata());
	}

	@Test
	public void refusedLoginShowsMessageAndLoginAgain() throws Exception {
		WelcomeActivity welcome = launch();
		// WeChat's token endpoint rejects the code and gives no openid, which the server refuses
		Robolectric.buildActivity(WXEntryActivity.class, logIn(welcome).putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "")).setup();
		waitFor(() -> "openId不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// The refused login must lead back to the visible login button.
		assertTrue(welcome.findViewById(R.id.button_wx_login).isShown());
		// A refused login leaves no customer on the server.
		assertTrue(server.customers.isEmpty());
	}

	/** PayInfoActivity's order, for topic content. */
	private static void order() {
		PayInfoActivity.setOrderNo("WX20260001");
		// Type 2 marks topic content.
		PayInfoActivity.mAcctype = 2;
		// Both flags start false, so the test can see them raised.
		PayInfoActivity.setPayInfo(false);
		QuestionBankTopic.setIsLoadTopic(false);
	}

	private boolean paidAfter(int errCode, String toast) throws Exception {
		order();
		// Sets the errCode that the payment result carries; 0 is success.
		WXAPIFactory.setPayResult(errCode);
		WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		// The payment screen must close itself after its toast.
		assertTrue(activity.isFinishing());
		// Whether the server now records this order as paid.
		return server.orders.get("WX20260001");
	}

	@Test
	public void paidOrderIsConfirmedAndItsTabReloads() throws Exception {
		// A successful payment must confirm the order and raise both the topic reload flag and the
		// pay flag.
		assertTrue(paidAfter(0, "购买成功"));
		assertTrue(QuestionBankTopic.isLoadTopic);
		assertTrue(PayInfoActivity.isPayInfo);
	}

	@Test
	public void unpaidByDefaultAndPaidOrderRefused() throws Exception {
		// With no pay result set, the screen reports a cancel and the order stays unpaid.
		Robolectric.buildActivity(WXPayEntryActivity.class).setup();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertFalse(server.orders.get("WX20260001"));

		// An order the server already holds as paid is refused, so the failure toast appears and
		// the pay flag stays false.
		server.orders.put("WX20260001", true);
		paidAfter(0, "支付失败");
		assertFalse(PayInfoActivity.isPayInfo);
	}
}
