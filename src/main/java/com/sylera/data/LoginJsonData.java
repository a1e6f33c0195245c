/*
 * The customer id and category name, read by Gson from JSON fields of the same names.
 */
package com.sylera.data;

public class LoginJsonData {

	private String customerId;
	private String categoryName;

	public String getCustomerId() {
		return customerId;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
