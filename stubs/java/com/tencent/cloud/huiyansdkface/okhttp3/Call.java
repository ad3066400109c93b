package com.tencent.cloud.huiyansdkface.okhttp3;

import java.io.IOException;

/** Stand-in for the face SDK's relocated okhttp3.Call, passed on to the served okhttp3. */
public class Call {
    private final okhttp3.Call call;

    Call(okhttp3.Call call) {
        this.call = call;
    }

    public void enqueue(final Callback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, new Response(response));
            }
        });
    }
}
