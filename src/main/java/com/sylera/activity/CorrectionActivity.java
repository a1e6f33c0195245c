/*
 * Lets the user report a fault in the current exam question by picking an error type and typing a
 * description, then sends both with the customer and question ids. ButterKnife binds the text
 * field and click handlers in initContentView, and loadData sets up the picker, whose selection
 * sets correctionType. submit checks the input and starts CorrectionMainAsyncTask, which posts the
 * report, shows the outcome, dismisses the progress dialog and closes the screen whatever the
 * result.
 */
package com.sylera.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dpizarro.uipicker.library.picker.PickerUI;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.BaseActivity;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestUrl;
import com.sylera.utils.CommonUtils;
import com.sylera.utils.CrashApplication;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorrectionActivity extends BaseActivity {

	@InjectView(R.id.editText_correction_content) MaterialEditText editContent;
	private String mark;
	private String examQuestionId;
	private String correctionType;
	private String customerId;
	private ProgressDialogLoader loader;
	/**
	 * The picker position indexes this array, so it must follow the order of
	 * R.array.correction_item; for example, position 0 sends "WrongAnswer".
	 */
	private String[] type = {"WrongAnswer", "Layout", "WrongMater", "WrongAnaly", "Typos", "Other"};
	/**
	 * -1 means nothing has been picked yet.
	 */
	private int currentPosition = -1;

	private PickerUI mPickerUI;
	private TextView tv_type;
	private InputMethodManager inputMethodManager;
	private List<String> options;
	
	/* (non-Javadoc)
	 * @see com.sylera.method.BaseActivity#initContentView(android.os.Bundle)
	 */
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.correction_layout);
		// Injection runs after setContentView so the annotated views exist.
		ButterKnife.inject(this);
	}

	/* (non-Javadoc)
	 * @see com.sylera.method.BaseActivity#loadData()
	 */
	@Override
	protected void loadData() {
		CrashApplication.addActivity(this);
		loader = new ProgressDialogLoader(this);
		mPickerUI = findViewById(R.id.picker_ui_view);
		tv_type = findViewById(R.id.tv_correction_type);

		// Colour resource ids, turned into colours when they are applied to the picker.
		Integer backgroundColor;
		Integer textColorNO;
		Integer linesColor;

		if (CommonUtils.isNightMode()) {
			backgroundColor = R.color.nightBackground;
			textColorNO = R.color.nightText;
			linesColor = R.color.nightLine;
		}  else {
			backgroundColor = R.color.blue2;
			textColorNO = R.color.gray3;
			linesColor = R.color.gray3;
		}

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		options = Arrays.asList(getResources().getStringArray(R.array.correction_item));

		mPickerUI.setItems(CorrectionActivity.this,options);

		mPickerUI.setBackgroundColorPanel(getResources().getColor(backgroundColor));
		mPickerUI.setColorTextCenter(getResources().getColor(R.color.white));
		mPickerUI.setColorTextNoCenter(getResources().getColor(textColorNO));
		mPickerUI.setLinesColor(getResources().getColor(linesColor));

		mPickerUI.setUseBlur(true);
		mPickerUI.setAutoDismiss(true);
		mPickerUI.setItemsClickables(false);

		mPickerUI.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
			@Override
			public void onItemClickPickerUI(int which, int position, String valueResult) {
				currentPosition = position;
				tv_type.setText(valueResult);
				// correctionType stays null until a pick is made, and submit checks for that.
				correctionType = type[position];
			}
		});
	}
	
	@OnClick(R.id.textView_correction_type)
	public void type() {
		// Hides the keyboard before the picker slides in so it is not covered.
		if (inputMethodManager.isActive(editContent)) {
			editContent.requestFocus();
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// Reopens the picker at the last picked row once there is one.
		if (currentPosition == -1) {
			mPickerUI.slide();
		}else{
			mPickerUI.slide(currentPosition);
		}
	}
	
	@OnClick(R.id.imageView_back) public void back() {
		finish();
	}
	
	@OnClick(R.id.textView_submit) public void submit() {
		// Trims the text and strips newlines, so input of only spaces and line breaks becomes ""
		// and is rejected.
		mark = editContent.getText().toString().trim().replace("\n", "");
		if (mark.equals("")) {
			Toast.makeText(CorrectionActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (correctionType == null) {
			Toast.makeText(CorrectionActivity.this, "请选择错误类型", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog shown here is dismissed in onPostExecute.
			loader.showProgressDialog();
			new CorrectionMainAsyncTask().execute();
		}
	}
	
	public class CorrectionMainAsyncTask extends AsyncTask<String, Void, ReturnData> {

		@Override
		protected ReturnData doInBackground(String... params) {
			// Ids are read from CustomerInfo at send time, not when the screen opened.
			customerId = CustomerInfo.getCustomerId();
			examQuestionId = CustomerInfo.getExamQuestionId();
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("customerId", customerId);
			data.put("examQuestionId", examQuestionId);
			data.put("correctionType", correctionType);
			data.put("mark", mark);
			String sendData = RequestUrl.sendData(GlobalProperty.correct, data, CorrectionActivity.this);
			if (sendData != null) {
				return ParseJsonUtils.parseJson(sendData);
			}
			// A null result makes onPostExecute report a network error.
			return null;
		}

		@Override
		protected void onPostExecute(ReturnData result) {
			super.onPostExecute(result);
			if (result != null) {
				// Set whenever any reply arrives, even one with a failure code.
				CustomerInfo.setFinish(true);
				if (result.getC() == 200) {
					Toast.makeText(CorrectionActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CorrectionActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CorrectionActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			// Runs on every outcome, so the screen always closes after one submission.
			loader.dismissProgressDialog();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
