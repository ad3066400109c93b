package com.tencent.cloud.huiyansdkface.okhttp3;

/** Stand-in for the face SDK's relocated okhttp3.Response, passed on to the served okhttp3. */
public class Response {
    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public ResponseBody body() {
        return new ResponseBody(response.body());
    }
}
