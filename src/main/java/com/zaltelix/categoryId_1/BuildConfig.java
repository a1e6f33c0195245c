package com.zaltelix.categoryId_1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltelix.categoryId_1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "categoryId_1";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "4.0.1";
 
	/**微信支付的AppID*/
	public static final String AppID = "YOUR_WECHAT_APP_ID";
	/**微信商户号秘钥*/
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	/**微信支付的商家ID*/
	public static final String MerchantID = "YOUR_MERCHANT_ID";
	
	public static final String AppSecret = "YOUR_WECHAT_APP_SECRET";
}
