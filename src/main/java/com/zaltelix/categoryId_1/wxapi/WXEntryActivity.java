/*
 * Handles the result of a WeChat SDK login authorization and turns it into an app login. The SDK
 * delivers the response to onResp through onCreate or onNewIntent. On success, the auth code is
 * exchanged at GlobalProperty.wxTokenUrl, mStringCallback parses the openid, and WXLoginTask sends
 * it with the category id to the app server. The loader field is created in onResp and passed
 * along the chain so the last step can dismiss it; the failure branches and the task's completion
 * all call finish().
 */
package com.zaltelix.categoryId_1.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sylera.activity.WelcomeActivity;
import com.sylera.data.LoginJsonData;
import com.sylera.data.ReturnData;
import com.sylera.data.WXLoginData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.AccountSave;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestUrl;
import com.sylera.utils.LoginJsonDataUtils;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.BuildConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	/**
	 * SDK handle created in onCreate with the configured app ID; onNewIntent reuses it, so
	 * onCreate must run first.
	 */
	private IWXAPI iwxapi;
	private ProgressDialogLoader loader;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        iwxapi = WXAPIFactory.createWXAPI(this, BuildConfig.AppID); 
		iwxapi.handleIntent(getIntent(), this);

    }
    
    @Override  
    protected void onNewIntent(Intent intent) {  
    	super.onNewIntent(intent);  
      
        // setIntent makes later getIntent() calls return this delivery rather than the one the
        // activity started with.
        setIntent(intent);  
        iwxapi.handleIntent(intent, this);  
    }  
        
	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		
		// Only ERR_OK carries an auth code; the cast assumes every response reaching this activity
		// is a SendAuth.Resp.
		if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			String code = ((SendAuth.Resp)resp).code;
			loader = new ProgressDialogLoader(WXEntryActivity.this);
			loader.showProgressDialog();
			
			// Exchanges the one-time code using the authorization_code grant; the reply goes to
			// mStringCallback, and the dialog stays open meanwhile.
			OkHttpUtils.get()
			.url(GlobalProperty.wxTokenUrl)
			.addParams("appid", BuildConfig.AppID)
			.addParams("secret", BuildConfig.AppSecret)
			.addParams("code", code)
			.addParams("grant_type", "authorization_code")
			.build()
			.execute(mStringCallback);
			
		}else{
			// Any other code closes the activity without showing a dialog or contacting the
			// server.
			finish();
		}
	}
	
	private StringCallback mStringCallback = new StringCallback() {
		
		@Override
		public void onResponse(String response, int id) {
			// Only the openid is used from the token reply; the still-open loader is handed to the
			// task, which dismisses it.
			WXLoginData wxLoginData = new Gson().fromJson(response, WXLoginData.class);
			new WXLoginTask(WXEntryActivity.this, wxLoginData.getOpenid(),loader).execute();
		}
		
		@Override
		public void onError(Call request, Exception e, int id) {
			// On a failed token request, close the dialog, switch the welcome screen back to its
			// login layout, and finish.
			loader.dismissProgressDialog();
			Toast.makeText(WXEntryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			WelcomeActivity.getWelcomeActivity().showLoginLayout();
			finish();
		}
	};
	
	/**微信登录*/
	public class WXLoginTask extends AsyncTask<String, Void, ReturnData>{

		private Context context;
		private String openId;
		private ProgressDialogLoader loader;
		
		public WXLoginTask(Context context,String openId,ProgressDialogLoader loader){
			this.context = context;
			this.openId = openId;
			this.loader = loader;
		}
		
		@Override
		protected ReturnData doInBackground(String... params) {
			String url = "customer/weiXinCome.do";
			ReturnData returnData = null;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("categoryId", CustomerInfo.getCategoryId());
			map.put("openId", openId);
			
			// sendData gets the relative path and the map; a null result leaves returnData null.
			String data = RequestUrl.sendData(url, map,WXEntryActivity.this);
			if (data != null) {
				
				returnData = ParseJsonUtils.parseJson(data);
			}
			// null means no response and is treated as a network error in onPostExecute.
			return returnData;
		}

		@Override
		protected void onPostExecute(ReturnData result) {
			if (result != null) {
				
				int code = result.getC();
				String message = result.getM();
				// On 200, data holds login JSON; its customer id and category name go into
				// CustomerInfo before subject data is reloaded.
				if (code == 200) {
					String data = result.getData();
					LoginJsonData loginData = LoginJsonDataUtils
							.parseJson(data);
					CustomerInfo.setCustomerId(loginData.getCustomerId());
					CustomerInfo.setCategoryName(loginData.getCategoryName());
					
					//重新加载试卷信息
					WelcomeActivity.getWelcomeActivity().SubjectsData();
					//存储微信登录成功时的用户信息
					if (!TextUtils.isEmpty(openId)){
						AccountSave.saveWXLoginInfo(context,openId);
					}
				} else{
					// A non-200 code shows the server's message and returns to the login layout.
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					
					//跳转到登录界面
					WelcomeActivity.getWelcomeActivity().showLoginLayout();
				}
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				
				
				//跳转到登录界面
				WelcomeActivity.getWelcomeActivity().showLoginLayout();
			}

			// Whatever the outcome, the dialog is dismissed and the activity closed.
			if (loader != null)
				loader.dismissProgressDialog();
			finish();
			super.onPostExecute(result);
		}
	}
}
