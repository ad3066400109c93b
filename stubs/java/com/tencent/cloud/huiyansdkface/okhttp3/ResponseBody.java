package com.tencent.cloud.huiyansdkface.okhttp3;

import java.io.IOException;

/** Stand-in for the face SDK's relocated okhttp3.ResponseBody, passed on to the served okhttp3. */
public class ResponseBody {
    private final okhttp3.ResponseBody body;

    ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }
}
