/*
 * Saves a given Bitmap as a PNG file in the public DCIM directory on a background thread and
 * reports progress as toasts. Worker threads send message codes to a Handler, which shows the
 * matching toast, asks the media scanner to index a saved file, and clears downloadTask. That
 * field marks the latest save, so a repeat request for the same file name is refused while it
 * runs.
 */
package com.zentaria.irecruit.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zentaria.irecruit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageDownloader {
	
	private ImageDownloader(){}
	
	private static ImageDownloader instance = null;
	private Activity activity;
	public static ImageDownloader getInstance(Activity activity){
		if(instance == null){
			instance = new ImageDownloader();
		}
		// The shared instance is rebound to the latest Activity on every call, so toasts and
		// broadcasts go to that Activity.
		instance.activity = activity;
		return instance;
	}
	
	
	
	class DownloadThread extends Thread{
		
		private String fileName;
		private Bitmap bitmap;
		
		public DownloadThread(String fileName, Bitmap bitmap){
			this.fileName = fileName;
			this.bitmap = bitmap;
		}
		
		@Override
		public void run() {
			super.run();
			File file = getImageFile(fileName);
			if(file == null){
				handler.sendEmptyMessage(142);
				// The task is cleared only if no newer save has replaced this thread as the
				// current one.
				if(downloadTask == this){
					downloadTask = null;
				}
				return;
			}
			try {
				if(!file.exists()){
					file.createNewFile();
				}
				handler.sendEmptyMessage(134);
				OutputStream os = new FileOutputStream(file);
				// PNG is lossless, so the encoder ignores the quality value of 100.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.close();
				Message msg = handler.obtainMessage(218, file);
				handler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtil.show(activity, R.string.download_fail);
				if(downloadTask == this){
					downloadTask = null;
				}
			}
		}
		
	}
	
	private DownloadThread downloadTask = null;

	public void download(String fileName, Bitmap bitmap){
		// The thread's name is its file name, so only a repeat of the current name is refused. A
		// different name starts another thread and replaces the tracked task.
		if(downloadTask != null && fileName.equals(downloadTask.getName())){
			ToastUtil.show(activity, "下载中，请稍后");
			return;
		}
		downloadTask = new DownloadThread(fileName, bitmap);
		downloadTask.setName(fileName);
		downloadTask.start();
	}
	
	public File getImageFile(String fileName){
		String capturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
		File dir = new File(capturePath);
		if(!dir.exists() && !dir.mkdirs()){
			return null;
		} else {
			return new File(dir, fileName);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 154:
				ToastUtil.show(activity, R.string.link_error);
				break;
			case 142:
				ToastUtil.show(activity, R.string.io_error);
				break;
			case 134:
				ToastUtil.show(activity, R.string.download_begin);
				break;
			case 151:
				ToastUtil.show(activity, R.string.download_success);
				break;
			case 218:
				File file = (File) msg.obj;
				ToastUtil.showLong(activity, "已成功下载至图库");
				if(activity != null){
					// Ask the media scanner to add the saved image to the gallery
					Intent intent  =  new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
					Uri  uri  =  Uri.fromFile(file);  
					intent.setData(uri);  
					activity.sendBroadcast(intent);  
				}
				downloadTask = null;
				break;
			case 139:
				ToastUtil.showLong(activity, "文件已存在");
				downloadTask = null;
				break;
			default:
				break;
			}
		}
	};
	
}
