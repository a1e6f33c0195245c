package com.sylera.fragment;

import android.support.v4.app.Fragment;

/** Its flag asks the tab to load its content anew. */
public class QuestionBankScroll extends Fragment {

	/**
	 * Static, so any screen can set the flag without a fragment instance.
	 */
	public static boolean isLoadScroll;

	public static void setIsLoadScroll(boolean isLoad) {
		isLoadScroll = isLoad;
	}
}
