/*
 * Parses the server's common answer, with code, message and data, into ReturnData with Gson.
 */
package com.sylera.utils;

import com.google.gson.Gson;
import com.sylera.data.ReturnData;

public class ParseJsonUtils {

	public static ReturnData parseJson(String json) {
		return new Gson().fromJson(json, ReturnData.class);
	}
}
