package com.tencent.cloud.huiyansdkface.okhttp3;

/**
 * Stand-in for the copy of OkHttp that the Tencent Cloud face SDK carries under its own package:
 * the members its callers use, each passed on to the served okhttp3.
 */
public class OkHttpClient {
    final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(client.newCall(request.request));
    }
}
