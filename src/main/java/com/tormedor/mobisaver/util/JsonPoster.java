package com.tormedor.mobisaver.util;

public class JsonPoster {
    public static void postJson(String url, String jsonData) {
        try {
            // Nothing is sent when url or jsonData is null or empty. Every exception is caught and
            // logged, so the caller never learns of a failure.
            if (!EmptyUtils.isEmpty2(url) && !EmptyUtils.isEmpty2(jsonData)) {
                b.v okHttpClient = new b.v();
                // The body is sent as JSON with the charset set to UTF-8.
                b.z requestBody = b.p.a(b.u.a("application/json; charset=utf-8"), jsonData);
                LogUtils.logInfo((okHttpClient.a(new b.y.a_2().a(url).a(requestBody).a(b.d.a).a()).a().c() ? "post succuss" : "post failed"));
            }
        } catch (Exception e) {
            LogUtils.logInfo("post error");
            e.printStackTrace();
        }
    }
}
