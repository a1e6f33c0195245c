/*
 * The session's customer, category, subject and question values are static fields, so every class
 * reads whatever a login or subject pick last wrote. The category id alone is fixed when the class
 * loads and has no setter; the other fields start as null or false and change only through their
 * setters.
 */
package com.sylera.global;

import com.zaltelix.categoryId_1.BuildConfig;

/**
 * The values of the session, static so that every screen reads the same.
 */
public class CustomerInfo {

	/**
	 * Null until a login sets it; requests sent before then carry no customerId field.
	 */
	private static String customerId;
	/** The flavour "categoryId_1" names category "1". */
	private static String categoryId = BuildConfig.FLAVOR.replace("categoryId_", "");
	private static String categoryName;
	private static String subjectId;
	private static String subjectName;
	/**
	 * Read by the correction screen; a null id is sent as a missing field.
	 */
	private static String examQuestionId;
	private static boolean finish;

	public static String getCustomerId() {
		return customerId;
	}

	public static void setCustomerId(String customerId) {
		CustomerInfo.customerId = customerId;
	}

	public static String getCategoryId() {
		return categoryId;
	}

	public static void setCategoryName(String categoryName) {
		CustomerInfo.categoryName = categoryName;
	}

	public static String getSubjectId() {
		return subjectId;
	}

	public static void setSubjectId(String subjectId) {
		CustomerInfo.subjectId = subjectId;
	}

	public static String getSubjectName() {
		return subjectName;
	}

	public static void setSubjectName(String subjectName) {
		CustomerInfo.subjectName = subjectName;
	}

	public static String getExamQuestionId() {
		return examQuestionId;
	}

	public static void setExamQuestionId(String examQuestionId) {
		CustomerInfo.examQuestionId = examQuestionId;
	}

	public static void setFinish(boolean finish) {
		CustomerInfo.finish = finish;
	}
}
