package com.sylera.activity;

import android.app.Activity;

/**
 * The order being paid: its number and the tab whose content it buys (1 section, 2 topic, 4 pay).
 */
public class PayInfoActivity extends Activity {

	/**
	 * A topic order sets 2 here.
	 */
	public static int mAcctype;
	/**
	 * True once the server confirms this order's payment, and false when it refuses it.
	 */
	public static boolean isPayInfo;
	private static String orderNo;

	public static String getOrderNo() {
		return orderNo;
	}

	public static void setOrderNo(String orderNo) {
		PayInfoActivity.orderNo = orderNo;
	}

	public static void setPayInfo(boolean isPayInfo) {
		PayInfoActivity.isPayInfo = isPayInfo;
	}
}
