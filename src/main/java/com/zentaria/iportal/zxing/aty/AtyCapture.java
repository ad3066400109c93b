/*
 * Runs the QR scanning screen: after the runtime permissions are granted it builds the views,
 * opens the camera on the preview surface and hands frames to a CaptureActivityHandler, which
 * reads the crop rectangle and delivers decodes back to handleDecode. A code can also be decoded
 * from a gallery image chosen through onActivityResult. Either path ends in doResult, which
 * returns the raw text to the caller, validates app-specific prefixes with the server, opens URLs
 * in a web view, or shows plain text. The camera, handler and surface state are shared across the
 * lifecycle callbacks, so the order of onResume, surfaceCreated and onPause decides when the
 * camera is opened and released.
 */
package com.zentaria.iportal.zxing.aty;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.iportal.zxing.camera.CameraManager;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyInductionTrainingSign;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.EnrollPointList;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.ScanQrcodeResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;
import com.zentaria.irecruit.zxing.tools.BeepManager;
import com.zentaria.irecruit.zxing.tools.CaptureActivityHandler;
import com.zentaria.irecruit.zxing.tools.InactivityTimer;
import com.zentaria.irecruit.zxing.tools.QrImageDecoder;
import com.google.zxing.Result;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity opens the camera and scans QR codes, either from the live
 * preview or from an image picked from the gallery, and then dispatches on
 * the decoded content.
 */
public final class AtyCapture extends AtyBase implements SurfaceHolder.Callback {
    /**
     * Intent extra key whose value picks the button layout in initCaptureView; the three values
     * below are compared against it.
     */
    public static final String FLAG = "flag";
    public static final String FLAG_INDUCTION_TRAINING = "InductionTraining";
    /**
     * With this flag, or any unknown flag, the rescan button is shown and the sign-manager button
     * hidden.
     */
    public static final String FLAG_COMMON = "common"; //普通的二维码
    /**
     * Not compared anywhere here, so a caller passing it gets the same buttons as FLAG_COMMON.
     */
    public static final String FLAG_DISPATH_ENROLL = "FrgDispatchIWouldEnroll";
    // 相册请求码
    private static final int REQUEST_CODE = 110;
    private static final String TAG = "AtyCapture";

    /**
     * Created in initCamera only while null, and quit and nulled in onPause, so each resume that
     * opens the camera gets a fresh handler.
     */
    private CaptureActivityHandler handler;

    private TranslateAnimation animation;
    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;

    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    /**
     * Holds the most recent player from startMusic; each sound creates a new one, and each
     * releases itself when playback completes.
     */
    public MediaPlayer music;
    private SurfaceView scanPreview = null;
    Button btn_photo;
    Button btn_sign_manager;
    Button btn_rescan;//重新扫描

    String photo_path = "";
    Bitmap scanBitmap;

    Button caputer_back;

    protected TextView title, tv_scan_result, capture_mask_top;

    /**
     * Stays null until initCrop runs after layout, so getCropRect can return null early in a
     * session.
     */
    private Rect mCropRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera directly and waiting for the surface callback.
     */
    private boolean isHasSurface = false;

    /**
     * Set from the "Report" extra; when it equals "Report", plain-text results are returned with
     * result code 11 instead of being shown.
     */
    private String report = "";

    private CameraManager cameraManager;

    /**
     * 是否从H5扫描的SCAN
     */
    private boolean resultForH5 = false;

    /**
     * H5返回的ID
     */
    private String h5_id = "";


    /**
     * Lets other components post messages to the current decode handler; returns null while paused
     * or before the camera has been opened.
     */
    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before the permission check so they are in place when the permission
        // callback builds the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_main);
        report = getIntent().getStringExtra("Report");

        resultForH5 = getIntent().getBooleanExtra("RESULT_FOR_H5", false);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("H5_ID"))){
            h5_id = getIntent().getStringExtra("H5_ID");
        }
        // Views and camera are only set up inside onPermissionGranted; if permission is denied,
        // only a toast appears and the preview stays unset.
        new TedPermission(this).setPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        initCaptureView();
                        // onResume may already have created the manager, so it is only built when
                        // still missing.
                        if(cameraManager==null){
                            cameraManager = new CameraManager(getApplication());
                        }
                        // initCamera returns at once if the camera is already open, so this call
                        // and a later surfaceCreated cannot open it twice.
                        initCamera(scanPreview.getHolder());
                        // Registers for surface events so that surfaceCreated can open the camera
                        // if the surface was not ready for the call above.
                        scanPreview.getHolder().addCallback(AtyCapture.this);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        ToastUtils.showToast(AtyCapture.this,"请开启相应权限");
                    }
                })
                .check();
    }

    /**
     * Binds the views, sets button visibility from the FLAG extra, wires the click handlers, and
     * starts the scan-line animation; it must run before any method that touches scanPreview,
     * animation or the timers.
     */
    private void initCaptureView(){
        caputer_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(com.mylhyl.acp.R.id.title);
        tv_scan_result = (TextView) findViewById(R.id.tv_scan_result);
        capture_mask_top = (TextView) findViewById(R.id.capture_mask_top);
        title.setText("扫一扫");
        caputer_back = (Button) findViewById(R.id.btn_back);
        btn_photo = (Button) findViewById(R.id.btn_photo);
        btn_sign_manager = (Button) findViewById(R.id.btn_sign_manager);
        btn_rescan = (Button) findViewById(R.id.btn_rescan);
        // With no extras or no FLAG value, both buttons keep the visibility set in the layout.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString(FLAG) != null) {
            if (getIntent().getExtras().getString(FLAG).equals(FLAG_COMMON)) {
                btn_rescan.setVisibility(View.VISIBLE);
                btn_sign_manager.setVisibility(View.GONE);
            } else if (getIntent().getExtras().getString(FLAG).equals(FLAG_INDUCTION_TRAINING)) {
                btn_rescan.setVisibility(View.GONE);
                btn_sign_manager.setVisibility(View.VISIBLE);
            } else {
                btn_rescan.setVisibility(View.VISIBLE);
                btn_sign_manager.setVisibility(View.GONE);
            }
        }
        btn_sign_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AtyCapture.this, AtyInductionTrainingSign.class);
                // The sign screen is only started when extras exist; it receives the caller's
                // "Date" and "Cid" values, which may be null.
                if (getIntent().getExtras() != null) {
                    intent.putExtra("Date", getIntent().getExtras().getString("Date"));
                    intent.putExtra("Cid", getIntent().getExtras().getString("Cid"));
                    startActivity(intent);
                }
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectQCoder();
            }
        });
        caputer_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_rescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-arms the preview after 500 ms, the same delay used when a live decode returns
                // no result.
                reScan(500);
            }
        });

        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // Moves the scan line from the top of its parent down to 98% of the parent's height,
        // restarting from the top every 4500 ms and repeating indefinitely.
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.98f);
        animation.setDuration(4500);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setRepeatMode(ValueAnimator.RESTART);
        scanLine.startAnimation(animation);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // If permissions have not been granted yet, initCaptureView has not run, so scanPreview
        // and inactivityTimer are still null; the exception is caught here and the permission
        // callback sets up the camera instead.
        try {
            LogUtils2.logDebug(TAG, "=========onResume()");  
            if(cameraManager==null){
                cameraManager = new CameraManager(getApplication());
            }
            if (isHasSurface) {
                // The activity was paused but not stopped, so the surface still
                // exists. Therefore
                // surfaceCreated() won't be called, so init the camera here.
                initCamera(scanPreview.getHolder());
            } else {
                // Install the callback and wait for surfaceCreated() to init the
                // camera.
                scanPreview.getHolder().addCallback(this);
            }
            inactivityTimer.onResume();
        }catch(final Exception ex){
        }
    }

    @Override
    protected void onPause() {
    	// Teardown order is handler first, so no more decode messages arrive, then timer and beep,
    	// then the camera driver; any exception, such as views not yet built, is swallowed so
    	// super.onPause still runs.
    	try{
            if (handler != null) {
                handler.quit();
                handler = null;
            }
            inactivityTimer.onPause();
            beepManager.close();
            cameraManager.closeDriver();
            // While the surface has not been created, the callback is dropped so a later
            // surfaceCreated cannot open the camera while the activity is paused.
            if (!isHasSurface) {
                scanPreview.getHolder().removeCallback(this);
            }
    	}catch(final Exception ex){
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
    	// Exceptions are ignored so super.onDestroy always runs, even when the views or timer were
    	// never built because permission was denied.
    	try{
            if(scanPreview!=null){
                scanPreview.getHolder().removeCallback(this);
            }
            inactivityTimer.shutdown();
        }catch(final Exception ex){
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a second surfaceCreated, for example after the callback was added both in
        // onCreate and in onResume, from initialising the camera again.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera itself is released in onPause.
        isHasSurface = false;

    }


    /**
     * Stops the scan-line animation and marks the scan complete; a non-null result is beeped,
     * converted with QrImageDecoder.convertToGb2312 and dispatched through doResult, while a null
     * result shows a toast and re-arms scanning after 500 ms.
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        capture_mask_top.setText("扫描完成");
        animation.cancel();
        if (rawResult != null) {
              inactivityTimer.onActivity();

              beepManager.playBeepSoundAndVibrate();

        	final String str = rawResult.toString();

            final String results = QrImageDecoder.convertToGb2312(str);
            doResult(results);
        } else {
        	ToastUtils.showToast(this, "未识别到二维码");
            restartPreviewAfterDelay(500);
            capture_mask_top.setText("正在扫描...");
            tv_scan_result.setText(getResources().getString(R.string.scan_tips));
        }

    }
    
    
    /**
     * 需要执行的结果
     * @param results
     */
    public void doResult(final String results){
      // The H5 caller gets its own intent back with SCAN_RESULT added, so any extras it sent are
      // returned along with the text.
      if(resultForH5){
    	  setResult(RESULT_OK,getIntent().putExtra("SCAN_RESULT", results));
    	  finish();
      }else{
    	  // 01.判断是否iRecruit二维码 ==================================
          // 规则：以iRecruit://开头为iRecruit二维码
          String startWithStr = "iRecruit://";
          if (!TextUtils.isEmpty(results) && results.length() > startWithStr.length()) {
              String startStr = results.substring(0, startWithStr.length());
              Boolean blStartWith = startStr.equals(startWithStr);
              if (blStartWith) {
                  try {
                      String qrcodeInfo = results.replace(startWithStr, "").trim();

                      //验证二维码是否存在，存在将跳转到相应的页面
                      if(getNetworkstate()){
                          CheckIsValidQrcode(qrcodeInfo);
                      }else{
                          // Without a network the error screen is shown and the scanner finishes,
                          // so validation is never attempted.
                          startActivity(new Intent(AtyCapture.this, AtyScanResultTxt.class).putExtra("FLAG", "ERROR_NETWORK"));
                          finish();
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
              } else if(Boolean.valueOf(results.substring(0, "iportal:".length()).equals("iportal:"))){
                  try{
                      String qrcodeForAKDInfo = results.replace("iportal:", "").toString().trim();
                      if(getNetworkstate()){
                          CheckIsValidQrcodeForAKD(qrcodeForAKDInfo);
                      }else{
                          // Unlike the iRecruit branch, the scanner stays open here after the
                          // network error screen is started.
                          startActivity(new Intent(AtyCapture.this,AtyScanResultTxt.class).putExtra("FLAG", "ERROR_NETWORK"));
                      }
                  }catch (Exception e){
                      e.printStackTrace();
                  }
              } else if (isUrl(results)) {
                  // 判断url是否是网址 ================
                  Intent intent = new Intent(this, AtyWebView.class);
                  // Flag 1 and an empty menu name are the same settings the server-driven "W"
                  // event uses in CheckIsValidQrcodeForAKD when opening a URL.
                  GridViewItemInfo itemInfo = new GridViewItemInfo();
                  itemInfo.setFlag(1);
                  itemInfo.setMenuName("");
                  itemInfo.setWebURL(results);
                  intent.putExtra("itemInfo", itemInfo);
                  startActivity(intent);
                  finish();
              } else {
                  // Report mode hands the raw text back with result code 11 instead of showing it,
                  // matching the code used by the "A" event in CheckIsValidQrcode.
                  if (report != null && report.equals("Report")) {
                      setResult(11, new Intent().putExtra("SCAN_RESULT", results));
                      finish();
                  } else {
                      // 显示结果 ===================
                      Intent intent = new Intent(this, AtyScanResultTxt.class);
                      intent.putExtra("SCAN_RESULT", results);
                      intent.putExtra("FLAG", "OK");
                      startActivity(intent);
                      finish();
                  }

              }
          } else {
              Intent intent = new Intent(this, AtyScanResultTxt.class);
              intent.putExtra("SCAN_RESULT", results);
              intent.putExtra("FLAG", "OK");
              startActivity(intent);
              finish();
          }
      }
    }
    //判断是否网址
   private boolean isUrl(String urlStr){
       if(urlStr.contains("http://")||urlStr.contains("www.")||urlStr.contains("https://")){
           return true;
       }else{
           return false;
       }
   }


    /**
     * Opens the camera driver on the given surface, creates the decode handler if needed, and
     * schedules the crop calculation; a missing holder is a programming error and throws, while an
     * open camera makes the call a no-op.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isCameraOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                // 解码模式
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }

            // 扫描框要在布局完成后才有位置和大小
            scanContainer.post(new Runnable() {
                @Override
                public void run() {
                    initCrop();
                }
            });
        } catch (IOException ioe) {
        } catch (RuntimeException e) {
        }
    }

    /**
     * Asks the decode handler to restart the preview after the delay and restarts the scan-line
     * animation; while paused the handler is null, so only the animation restarts.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        if (animation != null) {
            scanLine.startAnimation(animation);
        }
    }
    public Rect getCropRect() {
        return mCropRect;
    }

    /**
     * Looks up the status bar height via reflection on the internal dimension resource; any
     * failure is printed and the method returns 0, which leaves the crop top unadjusted.
     */
    private int getStatusBarHeight() { 
        int result = 0;
        try {
             Class<?> c = Class.forName("com.android.internal.R$dimen"); 
             Object obj = c.newInstance();
             Field field = c.getField("status_bar_height");
             int x = Integer.parseInt(field.get(obj).toString());
             result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
             e.printStackTrace();
        }
        return result; 
   }

    /**
     * Maps the crop view's on-screen rectangle into camera preview coordinates by scaling against
     * the container. Width and height are taken from the resolution's y and x in that order, which
     * treats the preview as portrait. Example: resolution 1920x1080 gives cameraWidth 1080 and
     * cameraHeight 1920; with a 720x1280 container and a 500x500 crop at left 110, top 300, the
     * result is x 165, y 450, width 750, height 750, i.e. Rect(165, 450, 915, 1200).
     */
    private void initCrop() { 
         int cameraWidth = cameraManager.getCameraResolution().y; 
         int cameraHeight = cameraManager.getCameraResolution().x;
         /** 获取布局中扫描框的位置信息 */
         int[] location = new int[2]; 
         scanCropView.getLocationInWindow(location);
         int cropLeft = location[0];
         // getLocationInWindow gives the top in window coordinates, so the status bar height is
         // subtracted to measure it from the same origin as the container.
         int cropTop = location[1] - getStatusBarHeight();
         int cropWidth = scanCropView.getWidth(); 
         int cropHeight = scanCropView.getHeight();
         /** 获取布局容器的宽高 **/
         int containerWidth = scanContainer.getWidth(); 
         int containerHeight = scanContainer.getHeight();
         /** 计算最终截取的矩形的左上角顶点x坐标 **/
         int x = cropLeft * cameraWidth / containerWidth;
         /** 计算最终截取的矩形的左上角顶点y坐标 **/
         int y = cropTop * cameraHeight / containerHeight;
         /** 计算最终截取的矩形的宽度 **/
         int width = cropWidth * cameraWidth / containerWidth;
         /** 计算最终截取的矩形的高度 **/
         int height = cropHeight * cameraHeight / containerHeight; 
         /** 生成最终的截取的矩形 **/
         mCropRect= new Rect(x, y, width + x, height + y); 
    }
    
    
    /**
     * 从相册中选二维码
     */
    protected void selectQCoder() {
        // Asks for the same permissions as onCreate before opening a picker; on denial only a
        // toast is shown.
        new TedPermission(this).setPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionListener(new PermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        Intent intent;
                        // Below API 19 a chooser over ACTION_GET_CONTENT is used; newer versions
                        // pick directly from the external images collection. Both report back with
                        // REQUEST_CODE.
                        if (Build.VERSION.SDK_INT < 19) {
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            Intent wrapperIntent = Intent.createChooser(intent, "选择二维码图片");
                            startActivityForResult(wrapperIntent, REQUEST_CODE);
                        } else {
                            intent = new Intent("android.intent.action.PICK", null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        ToastUtils.showToast(AtyCapture.this,"请开启相应权限");
                    }
                })
                .check();
    }

    /**
     * 处理选择的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for REQUEST_CODE is handled; cancellations and other requests are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {

            final String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                // Resolves the picked URI to a file path through the media DATA column; a null
                // data intent throws here and is silently caught below.
                cursor = getContentResolver().query(data.getData(),
                        proj, null, null, null);
                if (null != cursor) {
                    // An empty cursor ends handling with no message, so nothing is decoded.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow
                                (MediaStore.Images.Media.DATA);
                        photo_path = cursor.getString(columnIndex);
                        // When the DATA column holds no path, BarcodeUtils.getPathFromUri resolves
                        // the URI instead.
                        if (photo_path == null) {
                            photo_path = BarcodeUtils.getPathFromUri(
                                    getApplicationContext(), data.getData());
                        }
                        ScanImageQRcode(photo_path);
                    }
                } else {
                    photo_path = BarcodeUtils.getPathFromUri(
                            getApplicationContext(), data.getData());
                    // The retry repeats the same call with the same URI, so it gives the same
                    // result as the first attempt.
                    if (photo_path == null) {
                        photo_path = BarcodeUtils.getPathFromUri(
                                getApplicationContext(), data.getData());
                    }
                    ScanImageQRcode(photo_path);
                }
            } catch (Exception e) {

            } finally {
                // Closing in finally releases the cursor whether decoding succeeded, threw, or
                // never started.
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
            }

        }
    }
    /**
     * 验证二维码
     * @param Qrcode
     */
    private void CheckIsValidQrcode(String Qrcode){
        //scan-扫描。
        // 01.扫描二维码，进行验证
        JSONObject requestEntity = new JSONObject();
        // Payload for the Core-Scan call: the user, the code with its prefix stripped, and the H5
        // id (empty unless one was supplied). It is encrypted with AppUtils.encryptJson; if
        // building it throws JSONException, the request is sent with the empty object made above.
        JSONObject _Data = new JSONObject();
        try {
            _Data.put("Func", "Core-Scan");
            _Data.put("UserNo", getSysUserID());
            _Data.put("Code", Qrcode);
            _Data.put("Id",h5_id);
            requestEntity = AppUtils.encryptJson(_Data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POSTs to the iRecruit API; the listener dispatches on the parsed ScanResult, and network
        // or HTTP errors go to ErrorHandler.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                JsonObjectRequest.Method.POST, ApiUrls.iRecruitApiUrl,
                requestEntity, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // 01.解析扫描二维码返回的数据 =========
                ScanResult scanResult = ResponseParser.parseResponse(response).toScanResult();
                // A null parse result shows the generic error screen and closes the scanner; a
                // result with an IsOK other than "1" or "0" does nothing.
                if (scanResult != null) {
                    // 02.判断是否验证成功 ===============
                    if (scanResult.getIsOK().equals("1")) {
                        try {
                            ArrayList<ScanResultItem> list = scanResult.getList();
                            // An empty argument list on success does nothing and leaves the
                            // scanner stopped on "扫描完成".
                            if (list != null && list.size() > 0) {
                                if ("W".equals(scanResult.getEventType())) {
                                    //跳转到iWeb
                                    String webUrl = list.get(0).getVal();
                                    Intent intent = new Intent(AtyCapture.this, AtyWebView.class);
                                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                                    itemInfo.setFlag(1);
                                    itemInfo.setMenuName(list.get(1).getVal());
                                    itemInfo.setWebURL(webUrl);
                                    intent.putExtra("itemInfo", itemInfo);
                                    startActivity(intent);
                                } else if ("N".equals(scanResult.getEventType())) {
                                    //页面跳转
                                    Intent intent = new Intent();
                                    // Item 0 is a fully qualified class name, which
                                    // AppUtils.classForName resolves to the screen to open.
                                    Class newClass = AppUtils.classForName(list.get(0).getVal());
                                    intent.setClass(AtyCapture.this, newClass);
                                    startActivity(intent);
                                } else if ("M".equals(scanResult.getEventType())) {// M---组合（按分组配置顺序明确返回哪项操作）
                                    //播放提示音或显示消息
                                    String nextAction = "";
                                    String param = "";
                                    String msg = "";
                                    String seq = "";
                                    // Items are read by position (0 action, 1 continue flag, 2
                                    // message, 3 sound result), and missing positions stay empty.
                                    // Example: ["WS","Y","Signed in","S"] plays the success sound,
                                    // shows "Signed in" centred, and rescans after 600 ms.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i == 0) {
                                            nextAction = list.get(0).getVal();
                                        } else if (i == 1) {
                                            param = list.get(1).getVal();
                                        } else if (i == 2) {
                                            msg = list.get(2).getVal();
                                        } else if (i == 3) {
                                            seq = list.get(3).getVal();
                                        }
                                    }
                                    //01.进行数据处理
                                    if ("W".equals(nextAction)) {// W表示显示消息 ======
                                        ToastUtils.showToastWithGravity(AtyCapture.this, msg, Gravity.CENTER);
                                    } else if ("S".equals(nextAction)) {// S表示Sound  ======
                                        if ("S".equals(seq)) {
                                            startMusic(R.raw.micro_class_ok);
                                        } else {
                                            startMusic(R.raw.micro_class_error);
                                        }
                                    } else if ("WS".equals(nextAction)) {
                                        if ("S".equals(seq)) {
                                            startMusic(R.raw.micro_class_ok);
                                        } else {
                                            startMusic(R.raw.micro_class_error);
                                        }
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastUtils.showToastWithGravity(AtyCapture.this, msg, Gravity.CENTER);
                                        }
                                    }

                                    //判断是否连续扫描：Y表示是；N表示否。
                                    if ("Y".equals(param)) {
                                        reScan(600);
                                    }
                                } else if("A".equals(scanResult.getEventType())){
                                    EnrollPointList info = new EnrollPointList();
                                    // Item 0 becomes the id and item 1 the organisation name,
                                    // returned as a Serializable "ID" extra with result code 11;
                                    // with fewer than two items nothing happens.
                                    if(list!=null&&list.size()>=2){
                                        info.setId(list.get(0).getVal());
                                        info.setOrgName(list.get(1).getVal());
                                        Bundle mBundle = new Bundle();
                                        mBundle.putSerializable("ID", info);

                                        Intent mIntent = new Intent();
                                        mIntent.putExtras(mBundle);
                                        setResult(11, mIntent);
                                        finish();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (scanResult.getIsOK().equals("0")) {
                        // A failed validation only shows the server's message; scanning is not
                        // re-armed.
                        ToastUtils.showToast(AtyCapture.this, scanResult.getMsg());
                    }
                } else {
                    startActivity(new Intent(AtyCapture.this, AtyScanResultTxt.class).putExtra("FLAG", "ERROR"));
                    finish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyCapture.this);
            }
        });

        // Adding request to volley request queue
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * 验证iportal二维码
     * @param Qrcode
     */
    private void CheckIsValidQrcodeForAKD(String Qrcode){
        //scan-扫描。
        // 01.扫描二维码，进行验证
        String requestEntity = String.format(new ApiUrls().
                scanUrl,URLEncoder.encode(AppUtils.getEncryptedImei(this)),URLEncoder.encode(AppUtils.encrypt(app.getUserCode())),URLEncoder.encode(Qrcode),URLEncoder.encode(AppUtils.encrypt("Android")));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                JsonObjectRequest.Method.GET, requestEntity,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // 01.解析扫描二维码返回的数据 =========
                ScanQrcodeResult scanQRcodeResult = getScanResult(response);
                // Logs the whole parsed result before any checks.
                LogUtils2.logDebug("ScanQrcodeResult===",scanQRcodeResult.toString());
                // 02.判断是否验证成功 ===============
                if (scanQRcodeResult.getIsOk().equals("1")) {
                    try {
                        ArrayList<CommonResult> list = scanQRcodeResult.getEventArgs();
                        if (list != null && list.size() > 0) {
                            if ("W".equals(scanQRcodeResult.getEventType())) {
                                //跳转到iWeb
                                LogUtils2.logDebug("webUrl===",scanQRcodeResult.getEventType());
                                // In this path each argument's value is its "Name" field, stored
                                // as nextAction by getScanResult; item 0 is the URL.
                                String webUrl = list.get(0).getNextAction();
                                Intent intent = new Intent(AtyCapture.this, AtyWebView.class);
                                GridViewItemInfo itemInfo = new GridViewItemInfo();
                                itemInfo.setFlag(1);
                                itemInfo.setMenuName("");
                                itemInfo.setWebURL(webUrl);
                                intent.putExtra("itemInfo", itemInfo);
                                startActivity(intent);
                                finish();
                            } else if ("N".equals(scanQRcodeResult.getEventType())) {
                                if(!TextUtils.isEmpty(scanQRcodeResult.getParam())) {
                                    // Param is a comma-separated list whose first field is
                                    // "Invalid" or "Valid"; any other first field does nothing.
                                    // Example: "Valid,1001,NameA,DeptB" opens the class named by
                                    // item 0.
                                    String[] param = scanQRcodeResult.getParam().split(",");
                                    if(param[0].equals("Invalid")){
                                        //二维码失效
                                        startActivity(new Intent(AtyCapture.this, AtyScanResultTxt.class).putExtra("FLAG", "Invalid"));
                                        finish();
                                    }else if(param[0].equals("Valid")){
                                        //页面跳转
                                        Intent intent = new Intent();
                                        Class newClass = AppUtils.classForName(list.get(0).getNextAction());
                                        intent.setClass(AtyCapture.this, newClass);
                                        // Only for the QR detail screen are fields 1 to 3 passed
                                        // as USER_ID, USER_NAME and DEPT, so its Param must carry
                                        // at least four fields; every target also gets the full
                                        // Param string as PUBLIC_PARAM.
                                        if(list.get(0).getNextAction().equals("com.zentaria.iportal.zxing.aty.AtyMyQRCodeDetailInfo")) {
                                            intent.putExtra("USER_ID", param[1]);
                                            intent.putExtra("USER_NAME", param[2]);
                                            intent.putExtra("DEPT", param[3]);
                                        }
                                        intent.putExtra("PUBLIC_PARAM", scanQRcodeResult.getParam());
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } else if ("M".equals(scanQRcodeResult.getEventType())) {// M---组合（按分组配置顺序明确返回哪项操作）
                                //播放提示音或显示消息
                                String nextAction = "";
                                String param = "";
                                String msg = "";
                                String seq = "";
                                // Same positional layout as the Core-Scan "M" event: action,
                                // continue flag, message, sound result.
                                for (int i = 0; i < list.size(); i++) {
                                    if (i == 0) {
                                        nextAction = list.get(0).getNextAction();
                                    } else if (i == 1) {
                                        param = list.get(1).getNextAction();
                                    } else if (i == 2) {
                                        msg = list.get(2).getNextAction();
                                    } else if (i == 3) {
                                        seq = list.get(3).getNextAction();
                                    }
                                }
                                //01.进行数据处理
                                if ("W".equals(nextAction)) {// W表示显示消息 ======
                                    ToastUtils.showToastWithGravity(AtyCapture.this, msg, Gravity.CENTER);
                                } else if ("S".equals(nextAction)) {// S表示Sound  ======
                                    if ("S".equals(seq)) {
                                        startMusic(R.raw.micro_class_ok);
                                    } else {
                                        startMusic(R.raw.micro_class_error);
                                    }
                                } else if ("WS".equals(nextAction)) {
                                    if ("S".equals(seq)) {
                                        startMusic(R.raw.micro_class_ok);
                                    } else {
                                        startMusic(R.raw.micro_class_error);
                                    }
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.showToastWithGravity(AtyCapture.this, msg, Gravity.CENTER);
                                    }
                                }
                                //判断是否连续扫描：Y表示是；N表示否。
                                if ("Y".equals(param)) {
                                    reScan(3000);
                                } else {
                                    finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (scanQRcodeResult.getIsOk().equals("0")) {
                    // On failure only the server's message is toasted, and the activity remains on
                    // the stopped scan.
                    ToastUtils.showToast(AtyCapture.this, scanQRcodeResult.getMsg());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyCapture.this);
            }
        });

        // Adding request to volley request queue
        App.getInstance().addRequest(jsonObjectRequest, TAG);
    }

    /**
     * 解析扫描二维码的返回结果
     * @param response
     * @return
     */
    public ScanQrcodeResult getScanResult(JSONObject response){
        // Returns null only when the response is null. Fields are read in order IsOK, Msg,
        // EventType, EventArgs, NextAction, Param; a missing key throws, is printed, and leaves
        // every later field unset on the returned object.
        ScanQrcodeResult scanResult=null;
        if(response!=null){
            scanResult = new ScanQrcodeResult();
            try {
                JSONObject scanResultObj=response.getJSONObject(ScanQrcodeResult.TAG.ScanResult);
                scanResult.setIsOk(scanResultObj.getString("IsOK"));
                scanResult.setMsg(scanResultObj.getString("Msg"));
                scanResult.setEventType(scanResultObj.getString(ScanQrcodeResult.TAG.EventType));
                JSONArray array=scanResultObj.getJSONArray(ScanQrcodeResult.TAG.EventArgs);
                ArrayList<CommonResult> eventArgsList = new ArrayList<CommonResult>();
                // Each EventArgs element contributes only its "Name" string, stored as the item's
                // nextAction, so list order follows the server's array order.
                for(int i=0;i<array.length();i++){
                    JSONObject sonObject=array.getJSONObject(i);
                    CommonResult scanResultItem = new CommonResult();
                    scanResultItem.setNextAction(sonObject.getString("Name"));
                    eventArgsList.add(scanResultItem);
                }
                scanResult.setEventArgs(eventArgsList);
                scanResult.setNextAction(scanResultObj.getString("NextAction"));
                scanResult.setParam(scanResultObj.getString(ScanQrcodeResult.TAG.Param));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scanResult;
    }



    /**
     * 扫描二维码图片的方法
     * @param path
     */
    private void ScanImageQRcode(String path){

        // Loads the picked file as a bitmap and decodes it asynchronously; the callback beeps
        // whether or not a code was found.
        QrImageDecoder.decodeBitmap(BitmapUtils.loadBitmapFromPath(path), new QrImageDecoder.DecodeCallback() {
            @Override
            public void onResult(Result result) {
                beepManager.playBeepSoundAndVibrate();
                if(result == null){
                    // On a null result a Looper is prepared on the callback's thread before
                    // opening the error screen and finishing; Looper.loop then blocks that thread
                    // until its Looper is quit.
                    Looper.prepare();
                    startActivity(new Intent(AtyCapture.this, AtyScanResultTxt.class).putExtra("FLAG", "ERROR"));
                    finish();
                    Looper.loop();
                }else{
                    // A found code goes through the same GB2312 conversion and doResult dispatch
                    // as a live camera decode.
                    final String str = QrImageDecoder.convertToGb2312(result.toString());
                    doResult(str);
                }

            }

        });

    }

    /**
     * 播放音乐
     * @param res_id
     */
    private void startMusic(int res_id){
        // Each call creates its own player from the raw resource; the completion listener releases
        // it, so overlapping sounds do not share a player.
        music = MediaPlayer.create(AtyCapture.this, res_id);
        music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        music.start();
    }

    /**
     * 重新开始扫描
     * @param millis
     */
    private void reScan(long millis){
        // Re-arms decoding through the handler after the delay, then resets the label; the preview
        // restart is asynchronous, while the label change is immediate.
        restartPreviewAfterDelay(millis);
        capture_mask_top.setText("正在扫描...");
        if (animation != null) {
            animation.start();
        }
    }

}
