/*
 * Downloads files from URLs and saves bitmaps into the public DCIM folder, each on its own
 * background thread, and reports progress as toasts. startDownload picks a file name and folder,
 * records the URL in a shared map so the same URL cannot run twice at once, and starts a
 * DownloadTask. saveToDCIM starts a SaveTask. Both threads post status codes to mHandler, which
 * shows toasts on its looper thread, asks the media scanner to index saved files and clears
 * saveTask when a DCIM save ends.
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
import android.text.TextUtils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppContants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloadUtil {	
	private static FileDownloadUtil instance;
	private Activity context;
    /**
     * Static and created lazily in startDownload; a URL key is present only while a download of
     * that URL is running.
     */
    private static Map<String, DownloadTask> threadObserver;
    private SaveTask saveTask;
    
	/**
	 * Five minutes in milliseconds (1000 * 60 * 5 = 300000), used only as the connect timeout.
	 */
	public static final int TIME_OUT = 1000 * 60 * 5;
	public static final int EXCEPTION_URL = 154;
	public static final int DOWNLOAD_BEGIN = 134;
	public static final int DOWNLOAD_SUCCESS = 151;
	public static final int EXCEPTION_FILE = 139;
	public static final int EXCEPTION_IO = 142;
	public static final int DCIM_SAVE = 218;
	public static final int FILE_EXSIST = 139;	
	
	private FileDownloadUtil() {
	}

	/**
	 * Not synchronized, and every call overwrites context, so toasts and scan broadcasts go to the
	 * activity passed most recently.
	 */
	public static FileDownloadUtil getInstance(Activity context) {
		if (instance == null) {
			instance = new FileDownloadUtil();
		}
		instance.context = context;
		return instance;
	}	

	/**
	 * 文件下载
	 * 
	 * @param url 路径
	 * @param fileName 文件命名，为空则保持原名
	 * @param savePath 存储路径，不存在则自动创建，为空则存储到应用目录下的download目录
	 */
	public void startDownload(final String url, String fileName, String savePath) {
		if(TextUtils.isEmpty(url)){
			ToastUtils.showToastRes(context, R.string.link_empty);
			return;
		}
		
		if(TextUtils.isEmpty(fileName)) {
			fileName = url.substring(url.lastIndexOf("/") + 1);
		}
		
		// With mounted external storage the file goes to the app's download folder, otherwise to
		// the public DCIM folder.
		if(TextUtils.isEmpty(savePath)) {
			if(isSdExist()) {
				savePath =  AppContants.SYS_DIR_CONF.LocalHost_dirpath_complete
						+ File.separator + "download";
			}else{
				//保存里SD卡相册
				savePath = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM).getAbsolutePath();
			}
		}
		
		if (threadObserver == null) {
			threadObserver = new ConcurrentHashMap<String, DownloadTask>();
		}
		
		// A second request for a URL already in progress is refused with a toast until the running
		// task's finally block removes the key.
		if (threadObserver.containsKey(url)) {
			ToastUtils.showToastRes(context, R.string.download_ing);
			return;
		} 	
		DownloadTask mTask = new DownloadTask(fileName, savePath, url);
		// The entry is stored before start so that it exists before the thread can try to remove
		// it.
		threadObserver.put(url, mTask);
		mTask.start();
	}
		
	private class DownloadTask extends Thread {	
		private String fileName;
		private String savePath;
		private String url;
		
		public DownloadTask(String fileName, String savePath, String url) {
			this.fileName = fileName;
			this.savePath = savePath;
			this.url = url;
		}
			
		@Override
		public void run() {
			super.run();
			InputStream is = null;
			OutputStream os = null;
			
			try {
				URL u = new URL(url);
				URLConnection conn = u.openConnection();
				// Only the connect phase is bounded; no read timeout is set, so a stalled transfer
				// keeps the URL locked in threadObserver.
				conn.setConnectTimeout(TIME_OUT);	
				conn.connect();
				is = conn.getInputStream();
				
				if (is != null) {
					File dir = new File(savePath);
					if (!dir.exists()) {
						// mkdir creates only the last folder level; if a parent is missing,
						// opening the output stream throws FileNotFoundException, which the
						// IOException branch reports as EXCEPTION_IO.
						dir.mkdir();
					}
					final File file = new File(dir, fileName);
					if (!file.exists()) {
						file.createNewFile();
					}
					// Opening the stream truncates an existing file, so an older file with the
					// same name is overwritten.
					os = new FileOutputStream(file);
					byte[] temp = new byte[1024];
					int len;
					mHandler.sendEmptyMessage(DOWNLOAD_BEGIN);
					while ((len = is.read(temp)) != -1) {
						os.write(temp, 0, len);
					}
					mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
					
					// The broadcast asks the media scanner to index the new file so gallery apps
					// can see it.
					if (context != null) {
						//更新相册
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(file);
						intent.setData(uri);
						context.sendBroadcast(intent);
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(EXCEPTION_URL);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(EXCEPTION_IO);
			} finally {
				try {
					if (os != null){
						os.close();
					}
					if (is != null){
						is.close();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}finally{
				    // This innermost finally runs after success and failure alike, so the same URL
				    // can be downloaded again later.
				    if(threadObserver != null && threadObserver.containsKey(url)){
                        threadObserver.remove(url);
                    }
				}
			}
		}
	}
	
	class SaveTask extends Thread {
		private String fileName;
		private Bitmap bitmap;
		public SaveTask(String fileName, Bitmap bitmap) {
			this.fileName = fileName;
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			super.run();
			// Null only when the DCIM folder is missing. saveTask is cleared only if it still
			// points to this task, so a newer save started meanwhile is kept.
			File file = isExistInDCIM(fileName);
			if (file == null) {
				if (saveTask == this) {
					saveTask = null;
				}
				mHandler.sendEmptyMessage(EXCEPTION_IO);
				return;
			}
			
			try {
				if(!file.exists()) {
					file.createNewFile();
				} 
				
				mHandler.sendEmptyMessage(DOWNLOAD_BEGIN);
				OutputStream os = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.close();
				// The saved File travels in msg.obj so the handler can pass it to the media
				// scanner.
				Message msg = mHandler.obtainMessage(DCIM_SAVE, file);
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				if (saveTask == this) {
					saveTask = null;
				}
				ToastUtils.showToastRes(context, R.string.download_fail);
			}
		} 
	}

	/**
	 * Only the MEDIA_MOUNTED state counts, so storage mounted read-only gives false.
	 */
	public static boolean isSdExist(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public void saveToDCIM(String fileName, Bitmap bitmap) {
		// A save with the same name as the current task is refused. The handler resets saveTask on
		// DCIM_SAVE or EXCEPTION_FILE, and a failed save resets it itself.
		if(saveTask != null && fileName.equals(saveTask.getName())) {
			ToastUtils.showToast(context, "下载中，请稍后");
		}else{
			// The thread name is set to the file name before start, because saveToDCIM compares
			// against getName to spot a repeated save.
			saveTask = new SaveTask(fileName, bitmap);
			saveTask.setName(fileName);
			saveTask.start();
		}
	}
	
	/**
	 * Returns the target File whether or not that file already exists; null means only that the
	 * DCIM folder does not exist.
	 */
	public File isExistInDCIM(String fileName){
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
		File dir = new File(path);		
		if(!dir.exists()) {
			return null;
		}
		return new File(dir, fileName);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXCEPTION_URL:
				ToastUtils.showToastRes(context, R.string.link_error);
				break;
			case EXCEPTION_FILE:
				ToastUtils.showLongToast(context, "文件已存在");
				saveTask = null;
				break;
			case EXCEPTION_IO:
				ToastUtils.showToastRes(context, R.string.io_error);
				break;
			case DOWNLOAD_BEGIN:
				ToastUtils.showToastRes(context, R.string.download_begin);
				break;
			case DOWNLOAD_SUCCESS:
				ToastUtils.showToastRes(context, R.string.download_success);
				break;
			case DCIM_SAVE:
				ToastUtils.showLongToast(context, "已成功下载至图库");
				if (context != null) {
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile((File)msg.obj);
					intent.setData(uri);
					context.sendBroadcast(intent);
				}
				// Clearing saveTask lets a later save with the same file name start.
				saveTask = null;
				break;
			}
		}
	};
}
