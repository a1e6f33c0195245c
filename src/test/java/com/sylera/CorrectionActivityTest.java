/*
 * Tests the correction form. Blank text and a missing type are stopped by toasts before any
 * request is sent. A server refusal shows its failure toast and stores nothing. A valid form is
 * stored with the type code of the picked label and then closes the screen.
 */
package com.sylera;

import static org.junit.Assert.*;

import android.widget.*;

import com.sylera.activity.CorrectionActivity;
import com.sylera.global.CustomerInfo;
import com.zaltelix.categoryId_1.R;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

public class CorrectionActivityTest extends ServerTest {

	private CorrectionActivity activity;

	/** Started as the question screen starts it. */
	@Before
	public void open() {
		logIn();
		// The question that the correction refers to, read by the screen when it sends.
		CustomerInfo.setExamQuestionId("q-7");
		activity = Robolectric.buildActivity(CorrectionActivity.class).setup().get();
	}

	private void submit(String text) {
		((EditText) activity.findViewById(R.id.editText_correction_content)).setText(text);
		tap(activity, R.id.textView_submit);
	}

	private void pickType(int position) {
		tap(activity, R.id.textView_correction_type);
		// The type picker's list appears after the tap, and the row at this position is chosen.
		tapRow((ListView) activity.findViewById(R.id.picker_ui_view), position);
	}

	@Test
	public void emptyTextOrNoTypeIsNotSentAndRefusalSaysSendFailed() throws Exception {
		// Text of only spaces and newlines counts as empty.
		submit(" \n ");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// Valid text with no type picked is still stopped.
		submit("答案应为B");
		assertEquals("请选择错误类型", ShadowToast.getTextOfLatestToast());

		// A null question id leads the server to refuse, so the failure toast is expected and
		// nothing is stored.
		CustomerInfo.setExamQuestionId(null);
		pickType(0);
		submit("答案应为B");
		waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.corrections.isEmpty());
	}

	@Test
	public void correctionIsStoredWithTheTypeOfThePickedLabel() throws Exception {
		// Position 2 is the third label, whose type code is WrongMater.
		pickType(2);
		assertEquals("题干错误", ((TextView) activity.findViewById(R.id.tv_correction_type)).getText().toString());
		submit("题干缺少条件");
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The TreeMap sorts the fields by name, so the string compares the same way on every run.
		assertEquals("{correctionType=WrongMater, customerId=1, examQuestionId=q-7, mark=题干缺少条件}",
				new TreeMap<>(server.corrections.get(0)).toString());
		// Sending successfully also closes the form.
		assertTrue(activity.isFinishing());
	}
}
