/*
 * Takes the user through an app update inside one dialog: a checking state, the version found, a
 * background APK download and the package installer. The confirm button's tag holds the state: 3
 * starts the download, 2 means downloading, 1 installs the file, and 0 means a failed download
 * that only closes the dialog. The download thread never touches views. It posts what codes to the
 * main-thread handler, which rewrites the texts, buttons and progress and moves the tag.
 * showVersionInfo must run before confirm is tapped, because the download path and the handler
 * both read versionInfo.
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

public class UpdateDialogView extends AlertDialog implements View.OnClickListener {

	private LinearLayout checkingLayout, buttonGroup;
	private ProgressBar checkProgressBar, downloadProgressBar;
	private TextView checkUpdateText, updatingStatusText, titleText, finishText, finishContentText;
	private LinearLayout updatingStatusLayout;

	/**
	 * Set false by showFinish and showVersionInfo; updateProgress loops for as long as it is true.
	 */
	private boolean downloading = false;
	private Button confirmButton, cancelButton;
	private Context context;
	/**
	 * Set when the download starts. The download thread writes the file to this path and the
	 * install step reads it from there.
	 */
	private String apkPath;
	private VersionInfo versionInfo;
	private String fileName;
	/**
	 * Written by the download thread from the Content-Length header, and used as the divisor for
	 * the percentage.
	 */
	private long fileSize;
	private String title;

	public UpdateDialogView(Context context) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
	}

	/**
	 * If this title is non-empty, it replaces the layout's title text once the views exist in
	 * onCreate.
	 */
	public UpdateDialogView(Context context, String title) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_verson);
		// An empty BitmapDrawable gives the window a background that draws nothing, so only the
		// layout's own background shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		initViews();
		
	}

	private void initViews() {
		checkingLayout = (LinearLayout) findViewById(R.id.checking_update_ly);
		buttonGroup = (LinearLayout) findViewById(R.id.btn_group_ly);
		updatingStatusLayout = (LinearLayout) findViewById(R.id.lv_updating_progress_status);
		checkProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		downloadProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		checkUpdateText = (TextView) findViewById(R.id.tv_check_update);
		titleText = (TextView) findViewById(R.id.update_dialog_title);
		finishText = (TextView) findViewById(R.id.update_finish_tv);
		finishContentText = (TextView) findViewById(R.id.update_finish_content_tv);
		updatingStatusText = (TextView) findViewById(R.id.tv_updating_progress_status);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		// The starting state is 3, so the first confirm tap starts a download.
		confirmButton.setTag(3);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Back presses and taps outside the dialog do not cancel it; it closes through the
		// buttons, the install step or showFinish's timer.
		setCancelable(false);
		
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
	}

	public void setCheckingMessage(String msg) {
		checkUpdateText.setText(msg);
	}

	public void updateProgress() {
		int i = 0;
		while (downloading) {
			checkProgressBar.setProgress(i);
			i += 10;
		}
	}

	/**
	 * Hides the buttons and the checking views, shows msg, and closes the dialog after 2000 ms. It
	 * creates a Handler, so the calling thread must have a Looper.
	 */
	public void showFinish(String msg) {
		downloading = false;
		buttonGroup.setVisibility(View.GONE);
		checkingLayout.setVisibility(View.GONE);
		finishText.setVisibility(View.VISIBLE);
		finishText.setText(msg);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				dismissDialog();
			}
		}, 2000);

	}

	public void showVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
		downloading = false;
		checkingLayout.setVisibility(View.GONE);
		finishText.setVisibility(View.VISIBLE);
		finishContentText.setVisibility(View.VISIBLE);
		buttonGroup.setVisibility(View.VISIBLE);
		finishText.setText("发现新版本" + versionInfo.getVersion() + ",是否升级？");
		finishContentText.setText(versionInfo.getDesc());
		// IsOk "3" hides cancel, leaving confirm as the only way forward; the handler repeats this
		// check after each download outcome.
		if (versionInfo.getIsOk().equals("3")) {
			cancelButton.setVisibility(View.GONE);
		}
	}

	public void dismissDialog() {
		this.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.btn_confirm:
			onConfirmClicked();
			break;
		case R.id.btn_cancel:
			dismissDialog();
			break;
		default:
			break;
		}
	}

	private void onConfirmClicked() {
		finishText.setVisibility(View.GONE);
		finishContentText.setVisibility(View.GONE);
		// Unboxes the tag set in initViews or by the handler. Tag 2 falls to default, and confirm
		// is also unclickable in that state.
		switch ((Integer) confirmButton.getTag()) {
		// Download failed
		case 0:
			dismissDialog();
			break;

		case 1:
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri;
				if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
					// The authority must match a FileProvider declared in the manifest, or
					// getUriForFile throws.
					uri = FileProvider.getUriForFile(context, "com.zentaria.irecruit.camera.fileprovider", new File(getApkPath()));
				} else {
					uri = Uri.fromFile(new File(getApkPath()));
				}
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(intent);
				// Once the APK is handed to the installer the dialog is cancelled. Any exception
				// on the way only shows a failure toast and leaves the dialog open with tag 1.
				cancel();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();
			}
			break;
		// Update
		case 3:
			// Spaces are removed from the version: package "a.b" and version "2.0 1" give the file
			// updateapk/a.b2.01.apk under the download directory.
			setApkPath(getDownloadDir() + context.getPackageName() + versionInfo.getVersion().replace(" ", "") + ".apk");
			updatingStatusLayout.setVisibility(View.VISIBLE);
			// Starts a new thread on each tap; the tag only becomes 2 when the first progress
			// message is handled.
			new Thread(downloadTask).start();
			break;

		default:
			break;
		}
	}

	/**
	 * Created on the thread that builds the dialog, so messages from the download thread are
	 * handled there and can safely change views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载失败
			case 0:
				updatingStatusText.setText("获取更新文件失败,稍后请重试");
				updatingStatusText.setTextColor(context.getResources().getColor(R.color.icon_base_3));
				confirmButton.setTag(0);
				if (versionInfo.getIsOk().equals("3")) {
					cancelButton.setVisibility(View.GONE);
				} else {
					cancelButton.setVisibility(View.VISIBLE);
				}
				confirmButton.setClickable(true);
				confirmButton.setText("确定");
				cancelButton.setText("取消");
				downloadProgressBar.setVisibility(View.GONE);
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			// 下载完毕
			case 1:
				// On success, tag 1 switches confirm to installing the file at apkPath.
				updatingStatusText.setText("更新文件已下载完成,请点击进行安装");
				downloadProgressBar.setVisibility(View.GONE);
				if (versionInfo.getIsOk().equals("3")) {
					cancelButton.setVisibility(View.GONE);
				} else {
					cancelButton.setVisibility(View.VISIBLE);
				}
				confirmButton.setText("安装");
				confirmButton.setTag(1);
				confirmButton.setClickable(true);
				cancelButton.setText("取消");
				Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
				break;

			// 正在下载
			case 2:
				// arg1 is the percentage. Each progress message hides cancel, disables confirm and
				// sets tag 2 again.
				updatingStatusLayout.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				updatingStatusText.setText("正在下载更新文件..." + msg.arg1 + "%");
				downloadProgressBar.setProgress(msg.arg1);
				confirmButton.setText("下载中");
				confirmButton.setTag(2);
				confirmButton.setClickable(false);
				cancelButton.setText("取消");
				break;
			// 准备下载
			case 3:
				// Only shows a toast and changes no state.
				Toast.makeText(context, "准备下载", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Message.obtain(handler) takes a message from the pool already targeted at this handler; for
	 * code 2, arg1 carries the percentage.
	 */
	private void sendProgressMessage(int what, int arg1) {
		Message message = Message.obtain(handler);
		message.what = what;
		message.arg1 = arg1;
		handler.sendMessage(message);
	}

	private void sendStatusMessage(int what) {
		Message message = Message.obtain(handler);
		message.what = what;
		handler.sendMessage(message);
	}

	Runnable downloadTask = new Runnable() {
		public void run() {
			download();
		}

		private void download() {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				// An empty URL fails at once with code 0, before any connection is opened.
				if (TextUtils.isEmpty(versionInfo.getUrl())) {
					sendStatusMessage(0);
					return;
				}
				URL url = new URL(versionInfo.getUrl());
				URLConnection conn = url.openConnection();
				in = conn.getInputStream();
				// getContentLength returns -1 when the server sends no length. That and 0 both
				// count as failure, because the percentage divides by fileSize.
				fileSize = conn.getContentLength();
				if (fileSize < 1 || in == null) {
					sendStatusMessage(0);
					return;
				}
				// Pooled messages start with arg1 0, so this first status message shows 0% before
				// the first chunk arrives.
				sendStatusMessage(2);
				if (TextUtils.isEmpty(getApkPath())) {
					sendStatusMessage(0);
					return;
				}
				out = new FileOutputStream(getApkPath());
				byte[] buf = new byte[1024];
				// Download file notice user progress
				long downloadSize = 0;
				int len = 0;
				// Each chunk of up to 1024 bytes is flushed and reported: 51200 of 102400 bytes
				// gives 50. The long arithmetic keeps downloadSize * 100 from overflowing an int.
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					out.flush();
					downloadSize += len;
					LogUtils2.logVerbose("UpdateDialog",
							"文件下载中>>>>" + downloadSize * 100 / fileSize + " downloadSize = " + downloadSize + " fileSize = "
									+ fileSize);
					sendProgressMessage(2, (int) (downloadSize * 100 / fileSize));
				}
				// Completion is posted before the explicit close calls. The finally block closes
				// both streams on every path, including the early returns.
				sendStatusMessage(1);
				in.close();
				out.close();
			} catch (Exception e) {
				// Any exception, such as a malformed URL or a write error, reports code 0.
				sendStatusMessage(0);
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Creates the update directory on first use. The returned path ends with a slash, so a file
	 * name can be appended directly.
	 */
	public String getDownloadDir() {
		String dir = AppConfig.StoragePaths.getAppExternalDir() + "/IRecruit/updateapk/";
		if (!new File(dir).exists()) {
			new File(dir).mkdirs();
		}
		return dir;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}
}
