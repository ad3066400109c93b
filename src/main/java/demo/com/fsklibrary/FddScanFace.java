/*
 * The web page calls startFace with an order id and a URL prefix, and the class posts the order
 * id, a fixed nonce and a generated user id to a signing endpoint. It reads name, ID number,
 * signature, user id, face id and order id from the reply, then on the main thread logs into the
 * face verification SDK and starts the check. When verification finishes, a 1 or 0 result is
 * posted with the stored order id to a save endpoint. A successful save makes the Handler call the
 * page's getDataFromNative with that order id, and an upload failure shows a toast through the
 * same Handler. The fields ipurl, orderId and message carry state between these asynchronous
 * steps, while gohome separately opens the activity class given to the constructor.
 */
package demo.com.fsklibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.tencent.cloud.huiyansdkface.okhttp3.Call;
import com.tencent.cloud.huiyansdkface.okhttp3.Callback;
import com.tencent.cloud.huiyansdkface.okhttp3.FormBody;
import com.tencent.cloud.huiyansdkface.okhttp3.OkHttpClient;
import com.tencent.cloud.huiyansdkface.okhttp3.Request;
import com.tencent.cloud.huiyansdkface.okhttp3.Response;

import java.io.IOException;

public class FddScanFace {
    public static String SCANFACE = "scanface";
    public static final String UA = "fdd_authentication";
    private Activity activity;
    private WebView webView;
    private String appid;
    private String LICENSE;
    private Class cls;
    /**
     * Set by startFace and reused by uploadResult, so results go to the same server prefix as the
     * signing request.
     */
    private String ipurl = null;
    private final String TAG = "FddScanFace========";
    /**
     * Fixed once per object, so every signing request from this instance sends the same user id.
     */
    private String userId = "testCloudFaceVerify" + System.currentTimeMillis();

    private String nonce = "kHoSxvLZGxSoFsjxlbzEoUzh5PAnTU7T";

    /**
     * Filled from the signing reply and later used both as the upload serial number and as the
     * value passed to the page.
     */
    private String orderId = null;

    /**
     * Both paths are appended directly to the prefix the page passes in.
     */
    private final String SIGN_URL = "face/computeSummary";
    private final String SAVE_URL = "face/saveRecognition";
    /**
     * Written on the network thread just before message 1 is sent, and read by the Handler when it
     * shows the toast.
     */
    private String message = null;

    /**
     * The Handler runs on the looper of the thread that builds this object; what 0 calls the page
     * and what 1 shows the stored message.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The order id is placed inside single quotes, so the page receives it as a string
                // argument.
                webView.loadUrl("javascript:getDataFromNative('" + orderId + "')");
            } else if(msg.what == 1) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 刷脸
     *
     * @param activity
     * @param webView
     * @param appId
     * @param license
     */
    public FddScanFace(Activity activity, WebView webView,String appId,String license,Class cls) {
        // cls is the activity gohome opens; the license is passed into the SDK input data.
        this.activity = activity;
        this.webView = webView;
        appid = appId;
        LICENSE = license;
        this.cls = cls;
    }


    /**
     * 开始刷脸
     * @param orderId
     * @param url
     */
    @JavascriptInterface
    public void startFace(String orderId, String url) {
        ipurl = url;
        requestSign(orderId, url);
    }

    /**
     * 回到首页
     */
    @JavascriptInterface
    public void gohome() {
        // Starts the given activity and then finishes the current one, so going back does not
        // return here.
        Intent intent = new Intent(activity,cls);
        activity.startActivity(intent);
        activity.finish();
    }

    private void requestSign(String id, final String url) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Log.i(TAG,"userId:" + userId);
        Log.i(TAG,"nonceStr:" + nonce);
        Log.i(TAG,"order:" + id);

        // The signing request sends the page's order id, the fixed nonce and this instance's user
        // id.
        FormBody body = new FormBody.Builder().add("orderId",id)
                .add("nonceStr",nonce)
                .add("userId",userId)
                .build();
        Request request = new Request.Builder().url(url + SIGN_URL)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed signing request is only logged; the page gets no callback.
                Log.i(TAG,"error:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.i(TAG,json);
                final FaceBean bean = new Gson().fromJson(json,FaceBean.class);
                // On success the SDK start is posted to the main thread, using the page's own id
                // as the order number.
                if (bean.getSuccess()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scanFaceByWB(bean.getData().getName(),bean.getData().getIdCard(),bean.getData().getSign(),id,bean.getData().getUserId(),bean.getData().getFaceId());
                        }
                    });
                    // Stored after the SDK start is posted; it is read only later, by the upload
                    // and the Handler.
                    orderId = bean.getData().getOrderId();
                } else {
                    // Toast只能在主线程显示
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,bean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

    /**
     * 扫脸
     */
    private void scanFaceByWB(String name, String cardNumber,String sign ,String orderNo ,String userId,String faceId) {
        Log.i(TAG,"name:" + name + ",idCard:" + cardNumber + ",sign:" + sign + ",orderNo:" + orderNo + ",userId:" + userId + ",faceId:" + faceId);

        // The input combines server-supplied face id, user id and signature with this object's app
        // id, nonce and license, using GRADE mode and version "1.0.0".
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId,orderNo,appid,"1.0.0",nonce,userId,sign,
                FaceVerifyStatus.Mode.GRADE, LICENSE);
        Bundle bundle = new Bundle();
        Log.i(TAG,"inputData:" + inputData);
        bundle.putSerializable("inputData", inputData);
        // SDK logging is turned off, and its success and fail pages are hidden so control returns
        // straight to onFinish.
        bundle.putBoolean("isEnableLog", false);
        bundle.putBoolean("showSuccessPage", false);
        bundle.putBoolean("showFailPage", false);
        WbCloudFaceVerifySdk.getInstance().initSdk(activity, bundle, new WbCloudFaceVerifyLoginListener() {
            //登录成功回调
            public void onLoginSuccess() {
                Log.i(TAG,"onLoginSuccess");
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // A null result is only logged; nothing is uploaded and the page is not
                        // called.
                        if (result != null){
                            int resultCode;
                            // Success maps to 1 and any failure to 0, and that number is what gets
                            // uploaded.
                            if(result.isSuccess()){
                                resultCode = 1;
                                Log.d(TAG, "刷脸成功! Sign=" + result.getSign() + "; liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity()+"userImageString="+result.getUserImageString());

                            }else{
                                resultCode = 0;
                                WbFaceError error = result.getError();
                                if(error!=null) {
                                    Log.d(TAG, "刷脸失败！domain=" + error.getDomain() + " ;code= "+ error.getCode() + " ;desc=" + error.getDesc() + ";reason="+error.getReason());
                                    // For the compare-server error domain, live rate and
                                    // similarity are logged as well.
                                    if(error.getDomain().equals("WBFaceErrorDomainCompareServer")){
                                        Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate() + "; similarity="+ result.getSimilarity());
                                    }
                                }else{
                                    Log.e(TAG, "sdk返回error为空！");
                                }
                            }
                            // Reads the orderId field set from the signing reply, not the orderNo
                            // argument of this method.
                            uploadResult(ipurl,FddScanFace.this.orderId,resultCode);
                        }else{
                            Log.e(TAG, "sdk返回结果为空！");
                        }
                        //释放资源
                        WbCloudFaceVerifySdk.getInstance().release();
                    }
                });
            }

            //登录失败的回调
            public void onLoginFailed(WbFaceError error) {

                Log.i(TAG,"onLoginFailed!");
                if(error!=null){
                    Log.d(TAG, "登录失败！domain=" + error.getDomain() + " ;code= "+ error.getCode() + " ;desc=" + error.getDesc() + ";reason="+error.getReason());

                    // A parameter-domain error and other errors show different toast texts, both
                    // with the error description.
                    if(error.getDomain().equals("WBFaceErrorDomainParams")){
                        //传入参数有误
                        Toast.makeText(activity, "传入参数有误！"+error.getDesc(), Toast.LENGTH_SHORT).show();
                    }else{
                        //其他错误。。。
                        Toast.makeText(activity, "登录刷脸sdk失败！"+error.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // A null error on login failure is only logged.
                    Log.e(TAG, "sdk返回error为空！");
                }
            }
        });
    }

    //上传结果
    private void uploadResult(String url,String orderId,int flag) {
        OkHttpClient okHttpClient = new OkHttpClient();
        // The upload sends the order id as serialNo and the result as the text "1" or "0".
        FormBody body = new FormBody.Builder()
                .add("serialNo",orderId)
                .add("result",flag + "")
                .build();
        Request request = new Request.Builder().url(url + SAVE_URL)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On upload failure, message is stored first so the Handler can show it through
                // message 1.
                Log.i(TAG,"upload error:" + e.getMessage());
                message = "上传结果失败！" + e.getMessage();
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.i("reuslt===========api",json);
                FaceBean faceBean = new Gson().fromJson(json,FaceBean.class);
                // Only a successful save reply sends message 0; an unsuccessful reply triggers
                // neither the page call nor a toast.
                if (faceBean.getSuccess()) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
