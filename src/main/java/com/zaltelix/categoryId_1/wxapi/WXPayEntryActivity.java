/*
 * Handles the WeChat SDK payment result. A successful payment is confirmed to the server by
 * WechatPaySuccessTask, using the order number held statically by PayInfoActivity. On a 200 reply
 * it sets a reload flag on the question bank fragment chosen by PayInfoActivity.mAcctype and marks
 * pay info as done. Cancel and failure results only show a message and close the activity.
 */
package com.zaltelix.categoryId_1.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sylera.activity.PayInfoActivity;
import com.sylera.data.ReturnData;
import com.sylera.fragment.QuestionBankPay;
import com.sylera.fragment.QuestionBankSection;
import com.sylera.fragment.QuestionBankTopic;
import com.sylera.global.GlobalProperty;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestUrl;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.BuildConfig;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI iwxapi;
	private ProgressDialogLoader loader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		iwxapi = WXAPIFactory.createWXAPI(this, BuildConfig.AppID);
		iwxapi.handleIntent(getIntent(), this);
		
	}

	@Override  
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  
        setIntent(intent);  
        iwxapi.handleIntent(intent, this);  
    } 
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		// Only ERR_OK starts the server confirmation; the loader shown here is dismissed in
		// onPostExecute.
		if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			
			loader = new ProgressDialogLoader(this);
			loader.showProgressDialog();
			
			new WechatPaySuccessTask().execute();
		}else if (resp.errCode == -2){
			
			// A -2 code gets its own message; this and every other non-OK code finish without
			// contacting the server.
			Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	private class WechatPaySuccessTask extends AsyncTask<String, Void, ReturnData>{

		@Override
		protected ReturnData doInBackground(String... params) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("paySuccess", "success");
			// The order number is read when the task runs, so PayInfoActivity must still hold the
			// order that was just paid.
			param.put("orderNo", PayInfoActivity.getOrderNo());
			param.put("createSource", "Android");
			param.put("APP_ID",BuildConfig.AppID);
			param.put("MCH_ID",BuildConfig.MerchantID);
			param.put("API_KEY",BuildConfig.API_KEY);
			String json = RequestUrl.sendData(GlobalProperty.PayOrderWXSucess, param,WXPayEntryActivity.this);
			// no response means a network failure
			if (json == null) {
				return null;
			}
			return ParseJsonUtils.parseJson(json);
		}
		
		@Override
		protected void onPostExecute(ReturnData returnData) {
			super.onPostExecute(returnData);
			// Success needs both a reply and code 200; a null reply from a network failure takes
			// the failure branch.
			if(returnData != null && returnData.getC() == 200 ){
				
				Toast.makeText(WXPayEntryActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
				
				// mAcctype picks the fragment to reload, e.g. 2 sets QuestionBankTopic's flag;
				// values other than 1, 2 and 4 set no flag but still mark pay info.
				switch (PayInfoActivity.mAcctype) {
				case 1:
					QuestionBankSection.setIsLoadSection(true);
					break;
				case 2:
					QuestionBankTopic.setIsLoadTopic(true);
					break;
				case 4:
					QuestionBankPay.setIsLoadPay(true);
					break;
				default:
					break;
				}
				
				PayInfoActivity.setPayInfo(true);
			}else{
				
				Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			}
			// loader is non-null here because the task is only started after onResp creates it.
			loader.dismissProgressDialog();
			WXPayEntryActivity.this.finish();
		}
	}

}
