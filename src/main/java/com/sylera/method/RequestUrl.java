/*
 * Sends blocking form POSTs to the configured backend through one shared OkHttp client, so callers
 * run it off the main thread, as the AsyncTasks here do.
 */
package com.sylera.method;

import android.content.Context;

import com.sylera.global.GlobalProperty;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestUrl {

	/**
	 * One client for all calls, so requests share its connection pool.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * POSTs the non-null values as a form to baseUrl + path: the body, or null without an answer.
	 */
	public static String sendData(String path, Map<String, Object> data, Context context) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			// Null values are skipped rather than sent as the text "null".
			if (entry.getValue() != null) {
				form.add(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		// baseUrl is read on each call, so a changed address applies from the next request.
		Request request = new Request.Builder().url(GlobalProperty.baseUrl + path).post(form.build()).build();
		try (Response response = client.newCall(request).execute()) {
			// The response is closed by try-with-resources. An HTTP error status and an
			// IOException both give null.
			return response.isSuccessful() ? response.body().string() : null;
		} catch (IOException e) {
			return null;
		}
	}
}
