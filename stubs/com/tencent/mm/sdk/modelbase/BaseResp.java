// Stand-in for the WeChat SDK, which no registry serves: WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/**
	 * Only ERR_OK is defined here; the SDK also names codes such as ERR_USER_CANCEL (-2).
	 */
	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
}
