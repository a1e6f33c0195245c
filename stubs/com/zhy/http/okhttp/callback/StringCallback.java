// Stand-in for okhttputils, which no registry serves: see com.zhy.http.okhttp.OkHttpUtils.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Only onResponse and onError; okhttputils' StringCallback also inherits onBefore, onAfter and
 * inProgress.
 */
public abstract class StringCallback {

	public abstract void onResponse(String response, int id);

	public abstract void onError(Call call, Exception e, int id);
}
