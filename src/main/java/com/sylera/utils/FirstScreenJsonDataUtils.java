/*
 * Parses a JSON array of subjects into FirstScreenJsonData objects with Gson.
 */
package com.sylera.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylera.data.FirstScreenJsonData;

import java.util.List;

public class FirstScreenJsonDataUtils {

	public static List<FirstScreenJsonData> parseJson(String json) {
		// The TypeToken keeps the List's element type, which a plain class literal would lose to
		// erasure.
		return new Gson().fromJson(json, new TypeToken<List<FirstScreenJsonData>>() {}.getType());
	}
}
