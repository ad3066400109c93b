package com.tencent.cloud.huiyansdkface.okhttp3;

import java.io.IOException;

/** Stand-in for the face SDK's relocated okhttp3.Callback. */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
