/*
 * Holds the openid that Gson reads from a JSON object.
 */
package com.sylera.data;

public class WXLoginData {

	private String openid;

	public String getOpenid() {
		return openid;
	}
}
