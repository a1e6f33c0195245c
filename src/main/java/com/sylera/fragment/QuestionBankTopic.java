package com.sylera.fragment;

import android.support.v4.app.Fragment;

/** Its flag asks the tab to load its content anew. */
public class QuestionBankTopic extends Fragment {

	/**
	 * A confirmed payment for an order with acctype 2 sets this true.
	 */
	public static boolean isLoadTopic;

	public static void setIsLoadTopic(boolean isLoad) {
		isLoadTopic = isLoad;
	}
}
