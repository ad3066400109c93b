/*
 * The web page calls startOcr through the JavaScript bridge, and the class posts the given ID
 * number to an endpoint built from the passed prefix plus a fixed path. It parses the reply into
 * OcrBean, and on success starts the OCR SDK on the main thread with the returned order id, nonce,
 * user id and signature plus the app id from the constructor. The flag field set by startOcr is
 * shared state: wboCR reads it to pick front or back scan mode, and the scan callback reads it
 * again to choose which fields to return. After a successful scan, the captured image is decoded,
 * turned into Base64, encoded once more, and handed with the card fields to the page's
 * photographCallback function as a JSON object.
 */
package demo.com.fsklibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.cloud.huiyansdkface.okhttp3.Call;
import com.tencent.cloud.huiyansdkface.okhttp3.Callback;
import com.tencent.cloud.huiyansdkface.okhttp3.FormBody;
import com.tencent.cloud.huiyansdkface.okhttp3.OkHttpClient;
import com.tencent.cloud.huiyansdkface.okhttp3.Request;
import com.tencent.cloud.huiyansdkface.okhttp3.Response;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.net.EXIDCardResult;

import java.io.IOException;

public class FddOCR {
    /**
     * Holds the same text as the name of the bridge method startOcr.
     */
    public static String FDDOCR = "startOcr";
    private Activity activity;
    private WbCloudOcrSDK.WBOCRTYPEMODE type;
    /**
     * Written by every startOcr call and read later by asynchronous callbacks, so its value at
     * scan time is whatever the latest startOcr call stored.
     */
    private int flag;//1表示正面，其他表示反面
    private final String TAG = "FddOCR========";
    private WebView webView;
    private String appid;
    /**
     * Appended directly to the prefix passed to startOcr, so the prefix must end with its own path
     * separator, as "api/" giving "api/face/idCardOcrSummary".
     */
    private final String url = "face/idCardOcrSummary";
    //示例用途，
    private String userId = "testCloudFaceVerify" + System.currentTimeMillis();
    private String nonce = "kHoSxvLZGxSoFsjxlbzEoUzh5PAnTU7T";
    //获取签名
    private final String SIGN_URL = com.zentaria.irecruit.utils.ApiUrls.host("http://203.0.113.10:8071/face/computeSummary");
    //活体检测订单号
    private final String orderNo = "0f1aabd77ad24178bac5b75d456d8086";
    /**
     *  构造方法
     * @param activity
     * @param webView
     * @param appId
     */
    public FddOCR(Activity activity, WebView webView, String appId) {
        // The activity supplies the UI thread, the toast context and the SDK context; the WebView
        // receives results; the app id is passed into the SDK input data.
        this.activity = activity;
        this.webView = webView;
        appid = appId;
    }

    /**
     * ocr识别
     * @param cardNumber    身份证号
     * @param token     接口地址前缀
     * @param face  正反面标志，0反面，1正面
     */
    @JavascriptInterface
    public void startOcr(String cardNumber,String token, int face) {
        Log.i(TAG,cardNumber);
        Log.i(TAG,token);
        Log.i(TAG,face+"");
        // Stored before the request because wboCR reads it only after the network reply arrives.
        flag = face;
        requestNetWork(cardNumber,token);
    }



    /**
     * 请求网络 记得是 post请求
     */
    public void requestNetWork(String cardNumer,String dev){
        // A new client is created for every request; nothing is shared between calls.
        OkHttpClient okHttpClient = new OkHttpClient();
        // The ID number is sent as the form field idCard in a POST body.
        FormBody requestBody = new FormBody.Builder().add("idCard",cardNumer).build();
        Request request = new Request.Builder().url(dev+ url)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // The request runs asynchronously, so startOcr returns at once and the page hears back
        // only through photographCallback after a scan finishes.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the page gets no callback and no toast.
                Log.i(TAG,"error:"+e.getMessage());
            }



            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string, which is both logged and parsed.
                String jsonData = response.body().string();
                Log.i(TAG,jsonData);
                // Gson maps the reply onto OcrBean; its success flag, data object and message are
                // read on the UI thread below.
                final OcrBean ocrBean = new Gson().fromJson(jsonData,OcrBean.class);
                // SDK初始化和Toast只能在主线程
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The success flag decides between starting the SDK and showing the
                        // server's message.
                        if (ocrBean.getSuccess()) {
                            // Order id, nonce, user id and signature all come from the server
                            // reply; only the app id comes from this object.
                            wboCR(activity,ocrBean.getData().getOrderId(),appid,ocrBean.getData().getNonceStr(),ocrBean.getData().getUserId(),ocrBean.getData().getSign());
                        } else {
                            // On an unsuccessful reply the server's msg text is shown as a toast.
                            Toast.makeText(activity,ocrBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * 启动OCR
     * @param context
     * @param orderno
     * @param appid
     * @param nonce
     * @param userid
     * @param sign
     */
    public void wboCR(final Context context,final String orderno,final String appid,final String nonce,final String userid,final String sign) {
        // Only 1 selects the front side; any other value, such as 0 or 2, selects the back side.
        if (flag == 1) {
            type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide;//身份证正面
        } else {
            type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide;//身份证反面
        }

        // The SDK input bundles order id, app id, the fixed version "1.0.0", nonce, user id and
        // signature.
        final com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK.InputData inputData = new com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK.InputData(orderno,appid, "1.0.0", nonce,userid,sign);
        Bundle bundle = new Bundle();
        //inputData是计算出来的签名类
        bundle.putSerializable("inputData", inputData);
        Log.w("userId: ",userid);
        Log.w("sign: ",sign);
        // The title bar colour is set to white, and the scan time is 20000 ms, that is 20 seconds.
        bundle.putString("title_bar_color", "#ffffff");
        bundle.putLong("scan_time", 20000);//ms
        // Login is asynchronous; scanning starts only from onLoginSuccess, and failures end in a
        // toast.
        WbCloudOcrSDK.getInstance().init(context, bundle,
                new WbCloudOcrSDK.OcrLoginListener() {
                    //失败登录失败，弹出toast提示错误
                    public void onLoginFailed(String errorCode, String errorMsg) {
                        // Error code "-20000" gets a parameter-error toast; every other code is
                        // shown with its code and message.
                        if(errorCode.equals("-20000")){
                            Toast.makeText(context, "传入参数有误！"+errorMsg, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, "登录OCR sdk失败！errorCode= "
                                    + errorCode + " ;errorMsg=" + errorMsg,
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                    //成功登录
                    public void onLoginSuccess() {
                        // The scan activity starts with the side mode chosen at the top of wboCR.
                        WbCloudOcrSDK.getInstance()
                                .startActivityForOcr(context,
                                        new WbCloudOcrSDK.IDCardScanResultListener() {
                                            public void onFinish(String resultCode,String resultMsg) {
                                                //resultCode为0代表成功
                                                Log.w("resultCode:",resultCode);
                                                Log.w("resultMsg:",resultMsg);
                                                // Only the code "0" counts as success; any other
                                                // code falls through to a toast.
                                                if (resultCode.equals("0")) {
                                                    EXIDCardResult mIDCardResult = WbCloudOcrSDK.getInstance()
                                                            .getResultReturn();
                                                    // flag is checked again here to decide between
                                                    // front-side and back-side fields.
                                                    if (flag == 1) {
                                                        Log.i(TAG,mIDCardResult.name);
                                                        Log.i(TAG,mIDCardResult.address);
                                                        Log.i(TAG,mIDCardResult.birth);
                                                        Log.i(TAG,mIDCardResult.sex);
                                                        Log.i(TAG,mIDCardResult.cardNum);
                                                        Log.i(TAG,mIDCardResult.frontFullImageSrc);//扫描后的图片地址。可以放在ImageView上等使用
                                                        // The saved front image is loaded from its file
                                                        // path, turned into Base64 by Base64Util, and the
                                                        // result is passed through Base64Util.encode; the
                                                        // page must undo both steps.
                                                        Bitmap bitmap = BitmapFactory.decodeFile(mIDCardResult.frontFullImageSrc);
                                                        String imageString = Base64Util.bitmapToBase64(bitmap);
                                                        imageString = Base64Util.encode(imageString);
                                                        Log.i(TAG,imageString);
                                                        JsonObject mJsonObject = new JsonObject();

                                                        // The try block covers both building the JSON and
                                                        // calling the page, so an exception there is only
                                                        // printed.
                                                        try {
                                                            mJsonObject.addProperty("name",mIDCardResult.name);
                                                            mJsonObject.addProperty("sex",mIDCardResult.sex);
                                                            mJsonObject.addProperty("birth",mIDCardResult.birth);
                                                            mJsonObject.addProperty("address",mIDCardResult.address);
                                                            mJsonObject.addProperty("nation",mIDCardResult.nation);
                                                            mJsonObject.addProperty("cardNum",mIDCardResult.cardNum);
                                                            mJsonObject.addProperty("type",flag);//1正面，0反面
                                                            mJsonObject.addProperty("frontFullImageSrc",imageString);
                                                            mJsonObject.addProperty("frontMultiWarning",mIDCardResult.frontMultiWarning);
                                                            Log.i(TAG,mJsonObject.toString());
                                                            // The object's JSON text is spliced in unquoted, so
                                                            // the page function receives an object, as in
                                                            // photographCallback({"name":...,"type":1,...}).
                                                            webView.loadUrl("javascript:" + "photographCallback(" + mJsonObject.toString() + ")");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // Back-side results carry issuing office, validity
                                                        // date and warnings instead of personal fields.
                                                        Log.i(TAG,mIDCardResult.office);
                                                        Log.i(TAG,mIDCardResult.validDate);
                                                        Log.i(TAG,mIDCardResult.backFullImageSrc);
                                                        Log.i(TAG,mIDCardResult.backWarning);
                                                        // The same image pipeline runs on the back image
                                                        // path.
                                                        Bitmap bitmap = BitmapFactory.decodeFile(mIDCardResult.backFullImageSrc);
                                                        String imageString = Base64Util.bitmapToBase64(bitmap);
                                                        imageString = Base64Util.encode(imageString);
                                                        Log.i(TAG,imageString);
                                                        JsonObject mJsonObject = new JsonObject();
                                                        try {
                                                            mJsonObject.addProperty("office",mIDCardResult.office);
                                                            mJsonObject.addProperty("validDate",mIDCardResult.validDate);
                                                            mJsonObject.addProperty("backWarning",mIDCardResult.backWarning);
                                                            mJsonObject.addProperty("type",flag);//1正面，0反面
                                                            mJsonObject.addProperty("backFullImageSrc",imageString);
                                                            mJsonObject.addProperty("backMultiWarning",mIDCardResult.backMultiWarning);

                                                            Log.i(TAG,mJsonObject.toString());
                                                            webView.loadUrl("javascript:" + "photographCallback(" + mJsonObject.toString() + ")");
                                                            // The bitmap is recycled only after its Base64 text
                                                            // has been built and sent to the page.
                                                            bitmap.recycle();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                } else {
                                                    // A failed scan shows both the result code and its
                                                    // message.
                                                    Toast.makeText(context, "resultCode: " + resultCode +
                                                            " ; resultMsg: " + resultMsg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        },type);


                    }
                });

    }

}
