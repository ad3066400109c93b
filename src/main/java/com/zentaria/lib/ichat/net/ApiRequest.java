package com.zentaria.lib.ichat.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.lib.ichat.net.callback.ErrorCallback;
import com.zentaria.lib.ichat.net.callback.FailureCallback;
import com.zentaria.lib.ichat.net.callback.FaultCallback;
import com.zentaria.lib.ichat.net.callback.StringCallback;
import com.zentaria.lib.ichat.util.AesUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call to the chat gateway ({@link NetConfigs#getBaseUrl()}): the parameters (with their "Func") are posted
 * as JSON; a reply with IsOK "1" goes to the success callback as text, any other reply to the error callback
 * with its Msg, and a call that gets no reply to the failure callback. Callbacks run on the main thread.
 * An encrypted request posts the JSON as {@link AesUtil#encrypt} text, and its reply is that text too: the reply is
 * decrypted to read IsOK, and the success callback gets it as it came (the callers decrypt it).
 */
public class ApiRequest {

    private static final OkHttpClient client = new OkHttpClient();

    private Map<String, ?> params;
    /** The gateway's ids for the call (AppId, ServiceId, HandlerId, ApiId, SessionKey), sent with the parameters. */
    private final Map<String, String> ids = new java.util.LinkedHashMap<>();
    private boolean retry;
    private boolean encrypted;
    /** The text of a waiting indicator; a request has no screen, so it is only kept. */
    private String loadingText;
    private boolean showHud;
    private boolean enabled = true;
    /** Another address than the gateway (the robot host), set with {@link #url}. */
    private String url;
    /** File data (or a whole prepared body) sent with the parameters, as the "File" field. */
    private String file;
    /** A request body sent as it is, in place of the parameters. */
    private String raw;
    private boolean cache;
    private StringCallback success;
    private FailureCallback failure;
    private ErrorCallback error;

    public static ApiRequest newBuilder() {
        return new ApiRequest();
    }

    public ApiRequest params(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    public ApiRequest appId(String appId) {
        ids.put("AppId", appId);
        return this;
    }

    public ApiRequest setParam(Map<String, ?> params) {
        return params(params);
    }

    public ApiRequest setParams(Map<String, ?> params) {
        return params(params);
    }

    public ApiRequest serviceId(String serviceId) {
        ids.put("ServiceId", serviceId);
        return this;
    }

    public ApiRequest setCustomHandlerId(String handlerId) {
        ids.put("HandlerId", handlerId);
        return this;
    }

    public ApiRequest funcId(String handlerId) {
        return setCustomHandlerId(handlerId);
    }

    public ApiRequest setApiId(String apiId) {
        return withApiId(apiId);
    }

    public ApiRequest withApiId(String apiId) {
        ids.put("ApiId", apiId);
        return this;
    }

    public ApiRequest withSessionKey(String sessionKey) {
        ids.put("SessionKey", sessionKey);
        return this;
    }

    /** A call that gets no reply is sent once more before the failure callback hears of it. */
    public ApiRequest setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public ApiRequest encrypt(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public ApiRequest encrypted(boolean encrypted) {
        return encrypt(encrypted);
    }

    public ApiRequest loadingText(String loadingText) {
        this.loadingText = loadingText;
        return this;
    }

    public ApiRequest setShowHud(boolean showHud) {
        this.showHud = showHud;
        return this;
    }

    public ApiRequest enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ApiRequest success(StringCallback success) {
        this.success = success;
        return this;
    }

    public ApiRequest failure(FailureCallback failure) {
        this.failure = failure;
        return this;
    }

    public ApiRequest error(ErrorCallback error) {
        this.error = error;
        return this;
    }

    public ApiRequest onSuccess(StringCallback success) {
        return success(success);
    }

    public ApiRequest onFail(FailureCallback failure) {
        return failure(failure);
    }

    public ApiRequest onError(ErrorCallback error) {
        return error(error);
    }

    public ApiRequest setCallback(StringCallback success) {
        return success(success);
    }

    public ApiRequest setErrorCallback(ErrorCallback error) {
        return error(error);
    }

    public ApiRequest setFaultCallback(FaultCallback fault) {
        return failure(fault::onFault);
    }

    public ApiRequest url(String url) {
        this.url = url;
        return this;
    }

    public ApiRequest apiId(String apiId) {
        return withApiId(apiId);
    }

    public ApiRequest setFile(String file) {
        this.file = file;
        return this;
    }

    public ApiRequest setBody(String file) {
        return setFile(file);
    }

    public ApiRequest body(String file) {
        return setFile(file);
    }

    public ApiRequest raw(String raw) {
        this.raw = raw;
        return this;
    }

    public ApiRequest cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public ApiRequest setSilent(boolean silent) {
        return setShowHud(!silent);
    }

    public ApiRequest setEncrypted(boolean encrypted) {
        return encrypt(encrypted);
    }

    public ApiRequest successListener(StringCallback success) {
        return success(success);
    }

    public ApiRequest failListener(ErrorCallback error) {
        return error(error);
    }

    public ApiRequest onFinish(FailureCallback failure) {
        return failure(failure);
    }

    public void postModule() {
        execute();
    }

    /** A GET of the address with the parameters as its query (the robot host). */
    public void get() {
        if (!enabled) {
            return;
        }
        okhttp3.HttpUrl.Builder target = okhttp3.HttpUrl.parse(url != null ? url : NetConfigs.getBaseUrl()).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                target.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        send(new Request.Builder().url(target.build()).get().build());
    }

    public ApiRequest build() {
        return this;
    }

    public void post() {
        execute();
    }

    public void request() {
        execute();
    }

    public void execute() {
        if (!enabled) {
            return;
        }
        JSONObject body = new JSONObject();
        if (params != null) {
            body.putAll(params);
        }
        body.putAll(ids);
        if (file != null) {
            body.put("File", file);
        }
        String json = raw != null ? raw : body.toJSONString();
        String payload = encrypted ? AesUtil.encrypt(json) : json;
        send(new Request.Builder().url(url != null ? url : NetConfigs.getBaseUrl())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload)).build());
    }

    private void send(Request request) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retry) {
                    retry = false;
                    send(request);
                    return;
                }
                main.post(() -> {
                    if (failure != null) failure.onFailure();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body() != null ? response.body().string() : "";
                main.post(() -> deliver(response.code(), text));
            }
        });
    }

    private void deliver(int code, String text) {
        if (url != null && code / 100 == 2) { // another host (the robot) answers in its own form
            if (success != null) success.onSuccess(text);
            return;
        }
        JSONObject reply = null;
        try {
            reply = JSON.parseObject(encrypted ? AesUtil.decrypt(text) : text);
        } catch (Exception ignored) {
        }
        if (reply != null && "1".equals(reply.getString("IsOK"))) {
            if (success != null) success.onSuccess(text);
        } else if (error != null) {
            error.onError(code, reply != null ? reply.getString("Msg") : text);
        }
    }
}
