package com.tormedor.mobisaver.util;

public class JsonPoster {
    public static void postJson(String url, String jsonData) {
        try {
            // Nothing is sent when url or jsonData is null or empty. Every exception is caught and
            // logged, so the caller never learns of a failure.
            if (!EmptyUtils.isEmpty(url) && !EmptyUtils.isEmpty(jsonData)) {
                okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient();
                // The body is sent as JSON with the charset set to UTF-8.
                okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonData);
                okhttp3.Response response = okHttpClient.newCall(new okhttp3.Request.Builder().url(url).post(requestBody).cacheControl(okhttp3.CacheControl.FORCE_NETWORK).build()).execute();
                response.close();
                LogUtils.logInfo((response.isSuccessful() ? "post succuss" : "post failed"));
            }
        } catch (Exception e) {
            LogUtils.logInfo("post error");
            e.printStackTrace();
        }
    }
}
