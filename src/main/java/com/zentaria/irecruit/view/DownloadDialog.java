/*
 * Non-cancelable dialog that starts downloading an attachment URL on a background thread as soon
 * as it is created. The worker posts status 1 (success) or 0 (failure) through a Handler, which
 * switches the layout from progress to a result with a button. The open button's text doubles as
 * state. After a failure it reads the retry label and a tap restarts the download; otherwise a tap
 * opens the saved file with an ACTION_VIEW intent chosen by extension. fileName is written by the
 * worker thread and read later by the click handler.
 */
package com.zentaria.irecruit.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.utils.DownloadUtils;

import java.io.File;

public class DownloadDialog extends AlertDialog implements View.OnClickListener {
		private Button cancelButton;
		private Button openButton;
		private String url;
		private Activity activity;
		private PPView progressView;
		private TextView titleView;
		private TextView pathView;
		private LinearLayout buttonGroup;

		private String fileName;

		/**
		 * Created with no explicit Looper, so it runs on the thread that built the dialog. That
		 * must be the UI thread, since handleMessage changes views.
		 */
		private Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					buttonGroup.setVisibility(View.VISIBLE);
					titleView.setText("下载失败");
					progressView.setVisibility(View.GONE);
					pathView.setVisibility(View.VISIBLE);
					pathView.setText("是否重新下载?");
					openButton.setText("下载");
					break;
				case 1:
					buttonGroup.setVisibility(View.VISIBLE);
					progressView.setVisibility(View.GONE);
					titleView.setText("下载完成");
					pathView.setVisibility(View.VISIBLE);
					// Shows a fixed relative folder plus the name returned by the download.
					pathView.setText("存储路径:\n/IRecruit/download/" + fileName);
					openButton.setText("打开");
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};

		public DownloadDialog(Activity activity, String url) {
			super(activity, R.style.Theme_CustomDialog);
			this.activity = activity;
			this.url = url;
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.download_dialog);
			// Back and outside taps do nothing; only the cancel button or a finished open closes
			// the dialog.
			setCancelable(false);
			initViews();
			startDownload();
		}

		private void initViews() {
			this.titleView = (TextView) findViewById(R.id.tv_title);
			this.pathView = (TextView) findViewById(R.id.tv_path);// 存储路径
			this.buttonGroup = (LinearLayout) findViewById(R.id.ly_btn_group);
			this.cancelButton = (Button) findViewById(R.id.btn_cancel);
			this.openButton = (Button) findViewById(R.id.btn_open);
			this.progressView = (PPView) findViewById(R.id.ppview);
			this.cancelButton.setOnClickListener(this);
			this.openButton.setOnClickListener(this);
		}

		private void postStatus(int status) {
			// Takes a pooled Message already targeted at handler, so the worker thread never
			// touches views itself.
			Message msg = Message.obtain(handler);
			msg.what = status;
			handler.sendMessage(msg);
		}

		private void startDownload() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A null name is read as failure; any non-null name as success.
					fileName = new DownloadUtils().downloadAttachment(url, activity);
					if (fileName != null) {
						postStatus(1);
					} else {
						postStatus(0);
					}
				}
			}).start();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_open:
				// The text check works because only the failure branch of handleMessage sets the
				// button to the retry label.
				if (openButton.getText().equals("下载")) {
					// 点击下载
					titleView.setText("下载中...");
					pathView.setVisibility(View.GONE);
					buttonGroup.setVisibility(View.GONE);
					progressView.setVisibility(View.VISIBLE);
					// Retry reuses the same url and overwrites fileName on the new worker thread.
					startDownload();
				} else {
					// 点击打开
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					File file = new File(
							AppConfig.StoragePaths.getStorageRootPath() + AppConfig.StoragePaths.DOWNLOAD_DIR_RELATIVE + fileName);
					// Takes the text after the last dot, e.g. "report.v2.pdf" gives "pdf". With no
					// dot, lastIndexOf returns -1 and the whole name is used.
					String name = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
					Uri uri;
					if (Build.VERSION.SDK_INT >= 24) {
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						uri = FileProvider.getUriForFile(activity, "com.zentaria.irecruit.camera.fileprovider", file);
					} else {
						uri = Uri.fromFile(file);
					}
					if (name.equalsIgnoreCase("jpg")
							|| name.equalsIgnoreCase("JPG")
							|| name.equalsIgnoreCase("jpeg")
							|| name.equalsIgnoreCase("JPEG")
							|| name.equalsIgnoreCase("png")
							|| name.equalsIgnoreCase("PNG")
							|| name.equalsIgnoreCase("gif")
							|| name.equalsIgnoreCase("GIF")) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "image/*");
						activity.startActivity(intent);
					} else if (name.equalsIgnoreCase("doc")
							|| name.equalsIgnoreCase("docx")
							|| name.equalsIgnoreCase("xls")
							|| name.equalsIgnoreCase("ppt")
							|| name.equalsIgnoreCase("DOC")
							|| name.equalsIgnoreCase("DOCX")
							|| name.equalsIgnoreCase("XLS")
							|| name.equalsIgnoreCase("pdf")
							|| name.equalsIgnoreCase("PPT")) {
						// pdf, xls and ppt get their own types; doc and docx both fall back to the
						// Word type.
						String mimeType = name.equalsIgnoreCase("pdf") ? "application/pdf"
								: name.equalsIgnoreCase("xls") ? "application/vnd.ms-excel"
								: name.equalsIgnoreCase("ppt") ? "application/vnd.ms-powerpoint"
								: "application/msword";
						if (Build.VERSION.SDK_INT >= 24) {
							Uri mUri = FileProvider.getUriForFile(activity, "com.zentaria.irecruit.camera.fileprovider", file);
							// setFlags replaces any flags set earlier, so the read grant is added
							// after it.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.setDataAndType(mUri, mimeType);
						} else {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.fromFile(file), mimeType);
						}
						intent.setAction(Intent.ACTION_VIEW);
						activity.startActivity(intent);
					} else if (name.equalsIgnoreCase("apk")) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						activity.startActivity(intent);
					}
					// Reached for every extension, so a file whose type matches no branch closes
					// the dialog without opening anything.
					dismiss();
				}
				break;
			}
		}
	}
