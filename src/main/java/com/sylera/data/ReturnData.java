package com.sylera.data;

import com.google.gson.JsonElement;

/**
 * The server's answer: code c (200 for success), message m, the data as JSON text.
 */
public class ReturnData {

	private int c;
	private String m;
	private JsonElement data;

	public int getC() {
		return c;
	}

	public String getM() {
		return m;
	}

	public String getData() {
		// The element is serialised again, so objects and arrays come back as JSON text. Absent
		// data gives null.
		return data == null ? null : data.toString();
	}
}
