// Stand-in for okhttputils, which no registry serves: the GET request that the app makes, handed
// on to OkHttp 3, with the callback run on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

	private static final OkHttpClient client = new OkHttpClient();

	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static class GetBuilder {
		private HttpUrl.Builder url;

		public GetBuilder url(String url) {
			this.url = HttpUrl.get(url).newBuilder();
			return this;
		}

		public GetBuilder addParams(String key, String value) {
			url.addQueryParameter(key, value);
			return this;
		}

		/**
		 * Returns the same builder, where okhttputils' build() returns a RequestCall that execute
		 * is then called on.
		 */
		public GetBuilder build() {
			return this;
		}

		public void execute(StringCallback callback) {
			Handler main = new Handler(Looper.getMainLooper());
			client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					main.post(() -> callback.onError(call, e, 0));
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try (Response answer = response) {
						String body = answer.body().string();
						main.post(answer.isSuccessful() ? () -> callback.onResponse(body, 0)
								: () -> callback.onError(call, new IOException("HTTP " + answer.code()), 0));
					}
				}
			});
		}
	}
}
