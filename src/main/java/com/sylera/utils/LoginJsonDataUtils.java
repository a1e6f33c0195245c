/*
 * Parses one JSON object into LoginJsonData with a new Gson instance on each call.
 */
package com.sylera.utils;

import com.google.gson.Gson;
import com.sylera.data.LoginJsonData;

public class LoginJsonDataUtils {

	public static LoginJsonData parseJson(String json) {
		return new Gson().fromJson(json, LoginJsonData.class);
	}
}
