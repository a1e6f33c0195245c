// Stand-in for the WeChat SDK (sign-in and billing, served by no registry). A login request starts
// the app's wxapi.WXEntryActivity with a new auth code, as WeChat does once the user agrees; a
// payment is unpaid (-2) unless a test's own setPayResult sets the next result.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

	public static final String EXTRA_AUTH_CODE = "wx_auth_code";

	private static int payResult = -2;

	public static void setPayResult(int errCode) {
		payResult = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				// Every request, whatever its type, comes back as a login with a fresh code, where
				// the SDK would open WeChat.
				context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString()));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				String code = intent.getStringExtra(EXTRA_AUTH_CODE);
				BaseResp resp = new BaseResp();
				if (code != null) {
					resp = new SendAuth.Resp();
					((SendAuth.Resp) resp).code = code;
				} else {
					resp.errCode = payResult;
					payResult = -2;
				}
				handler.onResp(resp);
				return true;
			}
		};
	}
}
