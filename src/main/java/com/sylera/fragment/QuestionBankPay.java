package com.sylera.fragment;

import android.support.v4.app.Fragment;

/** Its flag asks the tab to load its content anew. */
public class QuestionBankPay extends Fragment {

	/**
	 * Static, so the flag can be set before any instance of the tab exists.
	 */
	public static boolean isLoadPay;

	public static void setIsLoadPay(boolean isLoad) {
		isLoadPay = isLoad;
	}
}
