/*
 * Opens a local document named by the filePath extra in a TbsReaderView that is added to the
 * ll_web container. onCreate requests hardware acceleration, then initView builds the reader and
 * passes the path's last segment to displayFile. There, getFileType takes the extension from that
 * segment, and preOpen decides whether the reader can open it. If it cannot, a toast names the
 * type, the SP_FILE_DIR tree is deleted and the activity finishes. Every pause likewise stops the
 * reader, deletes that tree and finishes, so the screen never outlives going to the background.
 */
package com.zentaria.irecruit.aty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.utils.AppUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * web文档加载器
 */

public class WebDocActivity extends AtyBase implements View.OnClickListener, ValueCallback<String> {
    private TbsReaderView mTbsReaderView;
    private String mHomeUrl;
    private Context context;
    private Activity aty;
    private BroadcastReceiver receiver;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private RelativeLayout rl_system;
    private Button btn_back;
    /**
     * Callback given to the reader; every action it reports is ignored.
     */
    private TbsReaderView.ReaderCallback readerCallback = new TbsReaderView.ReaderCallback() {
        @Override
        public void onCallBackAction(Integer integer, Object o, Object o1) {

        }
    };
    private LinearLayout ll_web;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_doc);
        context = WebDocActivity.this;
        aty = WebDocActivity.this;

        initHardwareAccelerate();
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void initHardwareAccelerate() {
        try {
            // Guarded by SDK level, and any exception is swallowed, so a failure leaves the window
            // as it was without stopping startup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {}
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        mTbsReaderView = new TbsReaderView(this, readerCallback);
        rl_system = (RelativeLayout) findViewById(R.id.rl_system);
        ll_web.addView(mTbsReaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mHomeUrl = getIntent().getStringExtra("filePath");

        // With no "/" the index is -1 and substring(0) keeps the whole string; "/docs/report.docx"
        // gives "report.docx".
        int index = mHomeUrl.lastIndexOf("/");

        displayFile(mHomeUrl.substring(index + 1));
    }

    /**
     * 查看文件
     *
     */
    private void displayFile(String str) {
        boolean isTbsStore = false;

        // Creates the reader's temp directory when absent; mkdir makes only the last level, and a
        // failure is only logged while opening continues.
        String bsReaderTemp = AppConfig.PreferenceKeys.TBS_DIR;
        File bsReaderTempFile = new File(bsReaderTemp);
        if (!bsReaderTempFile.exists()) {

            Log.d("print", "准备创建/TbsReaderTemp！！");
            boolean mkdir = bsReaderTempFile.mkdir();
            if (!mkdir) {

                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }

        Bundle localBundle = new Bundle();
        // The reader receives the full path and the temp directory; only the file name was used
        // for the type check.
        localBundle.putString("filePath", mHomeUrl);
        localBundle.putString("tempPath", AppConfig.PreferenceKeys.TBS_DIR);
        // preOpen judges support from the extension alone; isTbsStore stays false.
        boolean result = mTbsReaderView.preOpen(getFileType(str), isTbsStore);
        Log.d("print", "查看文档---" + result);
        if (result) {
            mTbsReaderView.openFile(localBundle);
        } else {
            Toast.makeText(context, "不支持" + getFileType(str) + "的文件", Toast.LENGTH_SHORT).show();
            AppUtils.deleteRecursively(new File(AppConfig.PreferenceKeys.SP_FILE_DIR));
            finish();
        }


    }

    @Override
    protected void onPause() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Stops the reader, then deletes the SP_FILE_DIR tree and finishes on every pause, so
        // leaving by any route discards those files and the screen.
        mTbsReaderView.onStop();
        super.onPause();
        AppUtils.deleteRecursively(new File(AppConfig.PreferenceKeys.SP_FILE_DIR));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Also stops the reader here, which may run after onPause has already done so.
        mTbsReaderView.onStop();
        super.onDestroy();
    }


    /**
     * Returns the text after the last dot, so "report.v2.pdf" gives "pdf"; null or empty input, no
     * dot, or a trailing dot gives "".
     */
    public static String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            return str;
        }
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }
        str = paramString.substring(i + 1);
        return str;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back key down, then still hands the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceiveValue(String s) {
        // Values delivered through ValueCallback are only logged.
        Log.e("test", "onReceiveValue,val =" + s);
    }
}
