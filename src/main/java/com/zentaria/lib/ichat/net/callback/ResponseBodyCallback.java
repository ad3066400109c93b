/*
 * Listener receiving the raw OkHttp body of a successful request.
 */
package com.zentaria.lib.ichat.net.callback;

import okhttp3.ResponseBody;

public interface ResponseBodyCallback {
    void onSuccess(ResponseBody body);
}
