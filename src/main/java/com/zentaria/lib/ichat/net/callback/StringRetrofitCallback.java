/*
 * Routes a Retrofit call whose body is converted to a String to four optional listeners, skipping
 * any that are null. A 2xx status passes the body string to the string listener, and other
 * statuses send code and message to the error listener. A transport failure fires the failure
 * listener and then the lifecycle listener's onFailed. Every path finishes by calling complete().
 */
package com.zentaria.lib.ichat.net.callback;

import com.zentaria.irecruit.utils.LogUtils2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StringRetrofitCallback implements Callback<String> {
    private final LifecycleCallback completeListener;
    private final StringCallback stringCallback;
    private final FailureCallback failureCallback;
    private final ErrorCallback errorCallback;

    public StringRetrofitCallback(LifecycleCallback completeListener, StringCallback stringCallback, FailureCallback failureCallback, ErrorCallback errorCallback) {
        this.completeListener = completeListener;
        this.stringCallback = stringCallback;
        this.failureCallback = failureCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A success result is delivered only when call.isExecuted() also holds. Otherwise the response
        // produces no callback at all.
        if (response.isSuccessful()) {
            // 请求成功
            if (call.isExecuted()) {
                if (stringCallback != null)
                    stringCallback.onSuccess(response.body());
            }
        } else {
            // 服务器返回错误
            if (errorCallback != null) {
                // Logging happens only when an error listener is set, so an unhandled error status
                // leaves no log entry.
                errorCallback.onError(response.code(), response.message());
                LogUtils2.logError("ERROR", "response.code--" + response.code() + "  response.message()" + response.message());
            }
        }
        complete();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        LogUtils2.logError("FAILURE", "  Throwable.message() " + t.getMessage());
        // The failure listener runs before the lifecycle listener's onFailed; code relying on that
        // order must keep it.
        if (failureCallback != null)
            failureCallback.onFailure();
        //请求失败回调
        if (completeListener != null)
            completeListener.onFailed();
        complete();
    }

    private void complete() {
    }
}
