/*
 * An upgrade prompt that shows the new version's details, downloads the APK on a background
 * thread, then offers to install it. The confirm button's tag holds the state: 3 starts the
 * download, 2 means downloading, 1 means install, and 0 means dismiss after a failure. The
 * download thread never touches views; it posts numbered messages to the handler, and the handler
 * updates the layout and the tag. showVersion needs the views made in onCreate, so it has to be
 * called after the dialog is shown, and it must run before confirming because the download reads
 * versionInfo.
 */
package com.zentaria.irecruit.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.VersionInfo;
import com.zentaria.irecruit.utils.LogUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateDialog extends AlertDialog implements View.OnClickListener {
    private Context context;

    private boolean versionShown = false;
    private LinearLayout checkingLayout;
    private LinearLayout buttonLayout;
    private LinearLayout updatingLayout;

    private ProgressBar checkingProgress;
    private ProgressBar downloadProgress;

    private TextView checkUpdateText;
    private TextView titleView;
    private TextView statusText;
    private TextView finishTitle;
    private TextView finishContent;

    private Button confirmButton;
    private Button cancelButton;

    private VersionInfo versionInfo;
    private String title;
    private String apkPath;

    /**
     * Written and read only by the download thread; it is the length reported by the server.
     */
    private long fileSize;

    public UpdateDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_verson);
        // An empty BitmapDrawable draws nothing, so it replaces the window's default background
        // and only the custom layout shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        initViews();
    }

    private void initViews() {
        checkingLayout = (LinearLayout) findViewById(R.id.checking_update_ly);
        buttonLayout = (LinearLayout) findViewById(R.id.btn_group_ly);
        updatingLayout = (LinearLayout) findViewById(R.id.lv_updating_progress_status);
        checkingProgress = (ProgressBar) findViewById(R.id.progressBar);
        downloadProgress = (ProgressBar) findViewById(R.id.progressBar1);
        checkUpdateText = (TextView) findViewById(R.id.tv_check_update);
        titleView = (TextView) findViewById(R.id.update_dialog_title);
        finishTitle = (TextView) findViewById(R.id.update_finish_tv);
        finishContent = (TextView) findViewById(R.id.update_finish_content_tv);
        statusText = (TextView) findViewById(R.id.tv_updating_progress_status);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // 3 is the starting state, so the first confirm begins the download; onConfirm switches on
        // this tag.
        confirmButton.setTag(3);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // With the dialog not cancelable, back presses and outside taps do nothing; only the
        // buttons or the install step close it.
        this.setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

    }

    /**
     * Uses views from initViews, so calling it before the dialog is created would fail on the null
     * layouts.
     */
    public void showVersion(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        this.versionShown = false;
        checkingLayout.setVisibility(View.GONE);
        finishTitle.setVisibility(View.VISIBLE);
        finishContent.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        finishTitle.setText("发现新版本" + versionInfo.getVersion() + ",是否升级？");
        finishContent.setText(versionInfo.getDesc());
    }

    public void dismissDialog() {
        UpdateDialog.this.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                onConfirm();
                break;
            case R.id.btn_cancel:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    private void onConfirm() {
        finishTitle.setVisibility(View.GONE);
        finishContent.setVisibility(View.GONE);
        // Tag 2 matches no case, so a confirm during a download does nothing beyond hiding the two
        // texts.
        switch ((int) confirmButton.getTag()) {
            case 0:
                dismissDialog();
                break;
            case 1:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //判断版本是否在7.0以上
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    data = FileProvider.getUriForFile(context, "com.zentaria.irecruit.camera.fileprovider", new File(getApkPath()));
                }else{
                    data = Uri.fromFile(new File(getApkPath()));
                }
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                context.startActivity(intent);
                cancel();
                break;
            case 3:
                // The name has no separator between package and version; for example, version "3.0
                // 1" gives ".../IRecruit/updateapk/com.zentaria.irecruit3.01.apk".
                String apk = getSaveDirectory() + context.getPackageName() + versionInfo.getVersion().replace(" ", "") + ".apk";
                setApkPath(apk);
                updatingLayout.setVisibility(View.VISIBLE);
                // The new thread reports back only through handler messages, so the UI changes
                // arrive asynchronously.
                new Thread(downloadTask).start();
                break;
        }

    }


    /**
     * Creates the folder if it is missing and returns the path with a trailing slash, so a file
     * name can be appended directly.
     */
    public String getSaveDirectory() {
        String path = AppConfig.StoragePaths.getSdCardPath() + "/IRecruit/updateapk/";
        File saveDir = new File(path);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return path;
    }

    /**
     * Built without an explicit Looper while the dialog is being constructed, so it runs on the
     * constructing thread's Looper, which is the UI thread when the dialog is created from an
     * activity. That lets handleMessage change views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 下载失败
                    statusText.setText("获取更新文件失败,稍后请重试");
                    statusText.setTextColor(context.getResources().getColor(R.color.icon_base_3));
                    // Tag 0 makes the next confirm only dismiss.
                    confirmButton.setTag(0);
                    confirmButton.setClickable(true);
                    confirmButton.setText("确定");
                    cancelButton.setText("取消");
                    downloadProgress.setVisibility(View.GONE);
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // 下载完成
                    statusText.setText("更新文件已下载完成,请点击进行安装");
                    downloadProgress.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    confirmButton.setText("安装");
                    // Tag 1 makes the next confirm open the installer for apkPath.
                    confirmButton.setTag(1);
                    confirmButton.setClickable(true);
                    cancelButton.setText("取消");
                    Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // 下载进度
                    updatingLayout.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    // arg1 carries the percentage from sendProgress; for sendStatus(2), a freshly
                    // obtained Message has arg1 0, so it shows 0%.
                    statusText.setText("正在下载更新文件..." + msg.arg1 + "%");
                    downloadProgress.setProgress(msg.arg1);
                    confirmButton.setText("下载中");
                    confirmButton.setTag(2);
                    // The button stays unclickable until the handler gets a message 0 or 1.
                    confirmButton.setClickable(false);
                    cancelButton.setText("取消");
                    break;
                case 3:
                    // 准备下载
                    Toast.makeText(context, "准备下载", Toast.LENGTH_SHORT).show();
                    break;


            }
            super.handleMessage(msg);
        }
    };

    private void sendProgress(int what, int progress) {
        // Message.obtain reuses a pooled message with its fields cleared and the handler already
        // set as target.
        Message msg = Message.obtain(handler);
        msg.what = what;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

    private void sendStatus(int status) {
        Message msg = Message.obtain(handler);
        msg.what = status;
        handler.sendMessage(msg);
    }


    Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            downloadApk();
        }

        private void downloadApk() {
            InputStream in = null;
            FileOutputStream fos = null;
            try {
                // versionInfo comes from showVersion, so it has to be set before the download
                // starts.
                if (TextUtils.isEmpty(versionInfo.getUrl())) {
                    sendStatus(0);
                    return;
                }
                URL url = new URL(versionInfo.getUrl());
                URLConnection conn = url.openConnection();

                in = conn.getInputStream();
                // getContentLength returns -1 when the length is unknown, so such responses fail
                // the check below.
                fileSize = conn.getContentLength();
                if (fileSize < 1 || in == null) {
                    sendStatus(0);
                    return;
                }
                sendStatus(2);

                // apkPath is set in onConfirm just before the thread starts, so it is empty only
                // if the thread runs without that step.
                if (TextUtils.isEmpty(getApkPath())) {
                    sendStatus(0);
                    return;
                }
                fos = new FileOutputStream(getApkPath());
                byte[] buf = new byte[1024];
                long downloadSize = 0;

                while (true) {
                    int numRead = in.read(buf);
                    if (numRead == -1) {
                        break;
                    }
                    fos.write(buf, 0, numRead);
                    fos.flush();
                    downloadSize = downloadSize + numRead;
                    // The percentage is computed in long arithmetic, so downloadSize*100 does not
                    // overflow; for example, 1,024,000 of 2,048,000 bytes gives 50.
                    LogUtils2.logDebug("UpdateDialog", "文件下载中>>>>" + (downloadSize * 100 / fileSize) + " downloadSize = " + downloadSize + " fileSize = " + fileSize);
                    // One progress message is sent per read chunk of up to 1024 bytes.
                    sendProgress(2, (int) (downloadSize * 100 / fileSize));
                }
                sendStatus(1);

                in.close();
                fos.close();
            } catch (Exception e) {
                sendStatus(0);
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    };



    /**
     * Set by onConfirm and read both by the download thread and by the install branch.
     */
    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

}
