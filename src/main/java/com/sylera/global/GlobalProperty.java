package com.sylera.global;

/**
 * Server paths, relative to baseUrl, and the addresses that a run may point elsewhere.
 */
public class GlobalProperty {

	/** The backend's base address (this machine by default). */
	public static String baseUrl = "http://localhost:8080/";
	/**
	 * Tests point this at their stub server, as they do with baseUrl.
	 */
	public static String wxTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";

	/**
	 * Paths are appended to baseUrl with no separator, so baseUrl must end in "/".
	 */
	public static final String allSubjectInformation = "subject/allSubjectInformation.do";
	public static final String correct = "correction/correct.do";
	public static final String PayOrderWXSucess = "order/payOrderWXSucess.do";
	public static final String newestVersion = "version/newestVersion.do";
}
