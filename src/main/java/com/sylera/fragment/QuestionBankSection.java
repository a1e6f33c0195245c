package com.sylera.fragment;

import android.support.v4.app.Fragment;

/** Its flag asks the tab to load its content anew. */
public class QuestionBankSection extends Fragment {

	/**
	 * Used for orders whose acctype is 1, the section tab.
	 */
	public static boolean isLoadSection;

	public static void setIsLoadSection(boolean isLoad) {
		isLoadSection = isLoad;
	}
}
