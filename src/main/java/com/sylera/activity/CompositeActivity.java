/*
 * Runs the main question-bank screen: a ViewPager of four question-bank fragments under a
 * SmartTabLayout strip, a header with the current subject name, a navigation drop-down and a
 * subject switcher. loadData fills views, listeners and pager in that order, because initOnClick
 * and initDatas use the views that initViews finds. SubjectsAsyncTask fetches the subject list in
 * the background and fills parallel id, name and sequence lists. setSubjectMenu reads those lists
 * by position, stores the chosen subject in CustomerInfo and AccountSave, and rebuilds the pager
 * through getData. Static fields expose this screen's header, subject name and tab flags to other
 * classes without an instance.
 */
package com.sylera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sylera.data.FirstScreenJsonData;
import com.sylera.data.ReturnData;
import com.sylera.fragment.QuestionBankPay;
import com.sylera.fragment.QuestionBankScroll;
import com.sylera.fragment.QuestionBankSection;
import com.sylera.fragment.QuestionBankTopic;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.AccountSave;
import com.sylera.method.BaseActivity;
import com.sylera.method.GradeEncourage;
import com.sylera.method.NetworkInfoUtils;
import com.sylera.method.RequestUrl;
import com.sylera.method.UpData;
import com.sylera.method.menu.DropDownMenu;
import com.sylera.method.menu.MenuItem;
import com.sylera.utils.CommonUtils;
import com.sylera.utils.CrashApplication;
import com.sylera.utils.FirstScreenJsonDataUtils;
import com.sylera.utils.Notification;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CompositeActivity extends BaseActivity {

	private ImageButton ib_navigation;
	/**
	 * Static so the static setSubjectName can reach them; they stay null until initViews assigns
	 * them.
	 */
	private static TextView tv_subject;
	private static TextView tv_switchover;
	private RelativeLayout layout_subjectName;
	private String subjectIdstr;
	/**
	 * Parallel with subjectNames and subjectSequence: index i in each list describes the same
	 * subject, because onPostExecute fills all three in one loop.
	 */
	private List<String> subjectId;
	private List<String> subjectNames;
	/**
	 * Written by doInBackground on the worker thread; initDatas starts a fetch only while it is
	 * still null.
	 */
	private List<FirstScreenJsonData> subjectDatas;
	private List<String> subjectSequence;
	private static String subjectName;
	/**
	 * Set only in loadData when a network is available, so it stays unset when the first load runs
	 * offline.
	 */
	public static CompositeActivity instance;
	public static boolean isInstance;
	/**
	 * These four tab flags are static so other classes can read and set them through the accessors
	 * at the end of the class.
	 */
	public static boolean isSection;
	public static boolean isTopic;
	public static boolean isScroll;
	public static boolean isPay;
	private ImageButton ib_menu_right;
	private String categoryId;
	private String customerId;
	private SmartTabLayout stl_tab;
	private ViewPager vp_content;
	/**
	 * Restored from the saved bundle, but initDatas then overwrites it with the "onTabSelected"
	 * extra.
	 */
	private int mIndex;
	private FragmentPagerItemAdapter mAdapter;
	private List<FirstScreenJsonData> datas;
	
	public static String getSubjectName() {
		return subjectName;
	}
	
	/* (non-Javadoc)
	 * @see com.sylera.method.BaseActivity#initContentView(android.os.Bundle)
	 */
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		// On recreation the ids and tab index come from the saved bundle; on a fresh start the ids
		// come from CustomerInfo.
		if (savedInstanceState != null) {
			categoryId = savedInstanceState.getString("categoryId");
			customerId = savedInstanceState.getString("customerId");
			mIndex = savedInstanceState.getInt("Index");
		} else {
			customerId = CustomerInfo.getCustomerId();
			categoryId = CustomerInfo.getCategoryId();
		}
		setContentView(R.layout.composite_layout);
	}
	
	/* (non-Javadoc)
	 * @see com.sylera.method.BaseActivity#loadData()
	 */
	@Override
	protected void loadData() {
		// Registers the activity with CrashApplication.
		CrashApplication.addActivity(this);
		// Without a network nothing is initialised, so views, listeners and the tab adapter stay
		// unset; onResume then leaves the unset tab strip alone.
		if (NetworkInfoUtils.checkNetState(this)) {
			instance = this;
			setInstance(true);
			initViews();
			// The update flag is cleared right after the update runs, so a later loadData does not
			// repeat it.
			if (WelcomeActivity.isUpdata()) {
				UpData updata = new UpData(this);
				updata.initDatas();
				WelcomeActivity.setUpdata(false);
				AccountSave.getLoginInfo(this, "sId");
			}
			// Must come after initViews, since both calls dereference the views found there.
			initOnClick();
			initDatas();
		} else {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		tv_subject = findViewById(R.id.textView_subject_name);
		tv_subject.setText(CustomerInfo.getSubjectName());
		tv_switchover = findViewById(R.id.tv_switchover);
		layout_subjectName = findViewById(R.id.relativeLayout_subject_name);
		ib_navigation = findViewById(R.id.imageButton_navigation);
		ib_menu_right = findViewById(R.id.imageButton_rightMenu);
		stl_tab = findViewById(R.id.stl_composite_tab);
		vp_content = findViewById(R.id.vp_composite_content);
	}
	
	/* (non-Javadoc)
	 * @see com.sylera.method.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Holds a colour resource id, not a colour; getResources().getColor turns it into a colour
		// below.
		int mode;
		if (CommonUtils.isNightMode()) {
			mode = R.color.nightBackground;
		} else {
			mode = R.color.white;
		}
		if (stl_tab != null) {
			stl_tab.setBackgroundColor(getResources().getColor(mode));
		}
	}

	/**
	 * 设置头布局的科目名
	 */
	public static void setSubjectName (String value) {
		// Throws a NullPointerException if called before initViews has run. The stored name is
		// what getSubjectName returns, separate from CustomerInfo's subject name that initViews
		// shows.
		tv_subject.setText(value);
		subjectName = value;
	}
	
	/**
	 * Other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the prompt and is consumed, so the screen stays until "退出" is chosen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			new Notification(this)
			.setIcon(MaterialDesignIconic.Icon.gmi_notifications_active)
			.setTitle("Warm Prompt!")
			.setDescription("亲，不再学习一会儿吗？")
			.setPositive("继续", new MaterialDialog.SingleButtonCallback() {
				
				@Override
				public void onClick(MaterialDialog dlg, DialogAction which) {
					dlg.dismiss();
				}
			})
			.setNegative("退出", new MaterialDialog.SingleButtonCallback() {
				
				@Override
				public void onClick(MaterialDialog dlg, DialogAction which) {
					dlg.dismiss();
					// Brings the home screen to the front and then finishes this activity, instead
					// of using normal back navigation.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
					finish();
				}
			})
			.showDiaLog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 评分鼓励服务
	 */
	private void GradeMethod() {
		// GradeNumber is a counter stored as text. The prompt appears once it reaches 20, and both
		// buttons reset it to "0", so the prompt waits until the counter climbs back to 20.
		Properties pro = GradeEncourage.getGradeNumber(this);
		if (pro != null) {
			String GradeNumber = pro.getProperty("GradeNumber");
			if (!TextUtils.isEmpty(GradeNumber)) {
				if (Integer.parseInt(GradeNumber) >= 20) {
					new Notification(this)
					.setIcon(MaterialDesignIconic.Icon.gmi_favorite)
					.setTitle("Warm Prompt!")
					.setDescription("如果您觉得我们做的还不错，请给我们评分鼓励一下吧 :）")
					.setPositive("鼓励一下", new MaterialDialog.SingleButtonCallback() {
						
						@Override
						public void onClick(MaterialDialog dlg, DialogAction which) {
							dlg.dismiss();
							GradeEncourage.GradeDialog(CompositeActivity.this);
							GradeEncourage.saveGradeNumber(CompositeActivity.this, "0");
						}
					})
					.setNegative("以后再说", new MaterialDialog.SingleButtonCallback() {
						
						@Override
						public void onClick(MaterialDialog dlg, DialogAction which) {
							dlg.dismiss();
							GradeEncourage.saveGradeNumber(CompositeActivity.this, "0");
						}
					})
					.showDiaLog();
				}
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs each time the activity comes back from the stopped state, not on first creation.
		GradeMethod();
	}
	
	/**
	 * Indexes the fetched id list, so it throws while subjects are not yet loaded or when i is out
	 * of range.
	 */
	public String getSubjectId(int i) {
		subjectIdstr = subjectId.get(i);
		return subjectIdstr;
	}
	
	@SuppressLint("HandlerLeak")
	public void initDatas() {
		// The tab to open comes from the intent; when the extra is absent it is 0, the first tab
		// (section).
		mIndex = getIntent().getIntExtra("onTabSelected", 0);

		// A limit of 4 is above the other three pages, so all four fragments stay alive while
		// swiping.
		vp_content.setOffscreenPageLimit(4);

		getData();
		// Must follow getData, because the adapter has to be attached before an item can be
		// selected.
		vp_content.setCurrentItem(mIndex);

		if (subjectDatas == null) {
			new SubjectsAsyncTask().execute();
		}
	}

	/**
	 * 初始化控件监听
	 */
	public void initOnClick() {

		// One listener serves all four views and dispatches on the view id.
		ClickListener clickListener = new ClickListener();
		ib_navigation.setOnClickListener(clickListener);
		ib_menu_right.setOnClickListener(clickListener);
		layout_subjectName.setOnClickListener(clickListener);
		tv_switchover.setOnClickListener(clickListener);
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton_navigation: // 导航菜单
				setMenu(ib_navigation);
				break;
			case R.id.imageButton_rightMenu: // 右菜单
				startActivity(new Intent(CompositeActivity.this, SettingsActivity.class));
				break;
			case R.id.relativeLayout_subject_name: // 科目
				setSubjectMenu(layout_subjectName);
				break;
			case R.id.tv_switchover: // 切换
				setSubjectMenu(tv_switchover);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 导航菜单
	 */
	private void setMenu(View v) {
		// Menu positions 0–3 follow the order added here and map to the activities in the switch
		// below.
		final List<MenuItem> list = new ArrayList<MenuItem>();
		list.add(new MenuItem(R.drawable.exercise, "我的练习"));
		list.add(new MenuItem(R.drawable.mistake, "我的错题"));
		list.add(new MenuItem(R.drawable.sign, "我的标记"));
		list.add(new MenuItem(R.drawable.analyze, "学习分析"));
		final DropDownMenu dropDownMenu = new DropDownMenu(this);
		dropDownMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).showIcon(true)
				.dimBackground(true).needAnimationStyle(true).setAnimationStyle(R.style.TRM_ANIM_LEFT_STYLE)
				.addMenuList(list).isCheckItem(false).setOnMenuItemClickListener(new DropDownMenu.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position) {
						switch (position) {
						case 0:
							startActivity(new Intent(CompositeActivity.this, ExerciseActivity.class));
							break;
						case 1:
							startActivity(new Intent(CompositeActivity.this, ErrorRecognitionActivity.class));
							break;
						case 2:
							startActivity(new Intent(CompositeActivity.this, FlagRecognitionActivity.class));
							break;
						case 3:
							startActivity(new Intent(CompositeActivity.this, LearnAnalyzeActivity.class));
							break;
						default:
							break;
						}
					}
				}).showAsDropDown(v, -225, 0);
	}
	
	/**
	 * 设置科目的菜单
	 */
	private void setSubjectMenu(View v) {
		final List<MenuItem> list = new ArrayList<MenuItem>();
		// subjectNames is only set after SubjectsAsyncTask succeeds; earlier or after a failed
		// fetch there is no menu to open. Items are numbered from 1, e.g. "1. name".
		if (subjectNames == null) {
			return;
		}
		for (int i = 0; i < subjectNames.size(); i++) {
			list.add(new MenuItem((i + 1) + ". " + subjectNames.get(i)));
		}
		final DropDownMenu dropDownMenu = new DropDownMenu(this);
		dropDownMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).showIcon(false)
				.dimBackground(true).needAnimationStyle(true).setAnimationStyle(R.style.TRM_ANIM_MIDDLE_STYLE)
				.addMenuList(list).setOnMenuItemClickListener(new DropDownMenu.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(final int position) {
						// Marks the picked row as checked in the menu.
						dropDownMenu.setCheckItem(position);

						// The position indexes the parallel lists, so position 2 picks the third
						// name and its id.
						CustomerInfo.setSubjectName(subjectNames.get(position));
						CustomerInfo.setSubjectId(subjectId.get(position));
						AccountSave.saveSubjectId(CompositeActivity.this, CustomerInfo.getSubjectId());
						// Saves the 0-based menu position (third item gives "2"), not the server
						// value held in subjectSequence.
						final String sequence = String.valueOf(position);
						AccountSave.saveSubjectSequence(CompositeActivity.this, sequence);
						CompositeActivity.setSubjectName(subjectNames.get(position));
						// Rebuilds the pager so every fragment reloads for the new subject.
						getData();
					}
				}).showAsDropDown(v, -225, 0);
	}
	
	
	/**
	 * Returns the server result code, or -200 when no request was made or no response came back;
	 * onPostExecute treats 200 as success.
	 */
	public class SubjectsAsyncTask extends AsyncTask<Object, Object, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			// 取到内存中的顾客id，拿着它去取科目
			String customerId = CustomerInfo.getCustomerId();
			String categoryId = CustomerInfo.getCategoryId();

			Map<String, Object> data = new HashMap<String, Object>();
			data.put("customerId", customerId);
			data.put("categoryId", categoryId);
			// The request is sent only when both ids are known; otherwise the task falls through
			// to -200.
			if (customerId != null && categoryId != null) {
				String sendData = RequestUrl.sendData(GlobalProperty.allSubjectInformation, data, CompositeActivity.this);
				if (sendData != null) {
					ReturnData returnData = ParseJsonUtils.parseJson(sendData);
					String subjectsJson = returnData.getData();
					// Assigned before the code is returned, so onPostExecute on the UI thread can
					// read it.
					subjectDatas = FirstScreenJsonDataUtils.parseJson(subjectsJson);
					return returnData.getC();
				}
			}
			return -200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 200) {
				// Fresh lists replace the old ones on each success, so a new fetch never appends
				// duplicates.
				subjectId = new ArrayList<String>();
				subjectNames = new ArrayList<String>();
				subjectSequence = new ArrayList<String>();
				for (FirstScreenJsonData data : subjectDatas) {
					subjectId.add(data.getSubjectId());
					subjectNames.add(data.getSubjectName());
					subjectSequence.add(data.getSequence());
				}
			} else if (result == -200) {
				Toast.makeText(CompositeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CompositeActivity.this, "获取科目失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sets the four load flags first so each fragment reloads, then replaces the adapter with four
	 * tabs in fixed order (section, topic, scroll, pay), matching tab indexes 0–3.
	 */
	public void getData() {
		QuestionBankSection.setIsLoadSection(true);
		QuestionBankTopic.setIsLoadTopic(true);
		QuestionBankScroll.setIsLoadScroll(true);
		QuestionBankPay.setIsLoadPay(true);

		mAdapter = new FragmentPagerItemAdapter(
				getSupportFragmentManager(), FragmentPagerItems.with(this)
				.add(R.string.DetailsActivity_Tabs_Section, QuestionBankSection.class)
				.add(R.string.DetailsActivity_Tabs_Topic, QuestionBankTopic.class)
				.add(R.string.DetailsActivity_Tabs_Scroll, QuestionBankScroll.class)
				.add(R.string.DetailsActivity_Tabs_Pay, QuestionBankPay.class)
				.create());
		vp_content.setAdapter(mAdapter);
		// The custom tab view has to be set before setViewPager, which builds the tab views from
		// it.
		stl_tab.setCustomTabView(R.layout.tabs_layout_item, R.id.tabs_custom_text);
		stl_tab.setViewPager(vp_content);
	}

	public static boolean isInstance() {
		return isInstance;
	}

	public static void setInstance(boolean isInstance) {
		CompositeActivity.isInstance = isInstance;
	}

	public static boolean isSection() {
		return isSection;
	}

	public static void setSection(boolean isSection) {
		CompositeActivity.isSection = isSection;
	}
	
	public static boolean isTopic() {
		return isTopic;
	}

	public static void setTopic(boolean isTopic) {
		CompositeActivity.isTopic = isTopic;
	}
	
	public static boolean isScroll() {
		return isScroll;
	}

	public static void setScroll(boolean isScroll) {
		CompositeActivity.isScroll = isScroll;
	}
	
	public static boolean isPay() {
		return isPay;
	}

	public static void setPay(boolean isPay) {
		CompositeActivity.isPay = isPay;
	}
}
