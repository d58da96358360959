/*
 * Sends a JSON string by POST and logs the outcome; nothing is returned or thrown, and a null or
 * empty url or body makes the call do nothing.
 */
package com.tormedor.mobisaver.util;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JsonPoster {
    public static void postJson(String url, String jsonData) {
        try {
            if (!EmptyUtils.isEmpty(url) && !EmptyUtils.isEmpty(jsonData)) {
                OkHttpClient okHttpClient = new OkHttpClient();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
                // execute() is synchronous and blocks until the response arrives, so this must run
                // off the main thread; FORCE_NETWORK skips any cached response.
                Response response = okHttpClient.newCall(new Request.Builder().url(url).post(requestBody).cacheControl(CacheControl.FORCE_NETWORK).build()).execute();
                response.close();
                LogUtils.logInfo((response.isSuccessful() ? "post succuss" : "post failed"));
            }
        } catch (Exception e) {
            LogUtils.logInfo("post error");
            e.printStackTrace();
        }
    }
}
