/*
 * Downloads files from URLs and saves bitmaps as PNG files on background threads, then reports
 * each outcome to a Handler that shows toasts. getInstance hands out one shared instance and
 * rebinds the Activity it uses for toasts and media-scan broadcasts on every call. download starts
 * one DownloadThread per link and records it in a static map keyed by that link, so a repeat
 * request is refused until the thread's finally block removes the entry. saveBitmap keeps the
 * latest BitmapSaveThread and refuses a repeat of the same file name. Before writing, both thread
 * types use isInsideDirectory to check that the target file resolves inside its intended folder.
 */
package com.zentaria.irecruit.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppConfig;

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

/**
 * 文件下载器，downloadingTasks用于判断是否有重复 的下载
 */
public class FileDownloader {

	public static final int MSG_DOWNLOAD_BEGIN = 134;
	public static final int MSG_DOWNLOAD_SUCCESS = 151;
	public static final int MSG_IO_ERROR = 142;
	public static final int MSG_LINK_ERROR = 154;
	public static final int MSG_SAVE_SUCCESS = 218;
	public static final int MSG_FILE_EXISTS = 139;
	/**
	 * Shares the value 139 with MSG_FILE_EXISTS, so the handler treats both codes alike.
	 */
	public static final int MSG_FILE_EXISTS_ALT = 139;
	
	/**
	 * Created lazily on the first download. Entries are added on the calling thread and removed by
	 * each worker thread when it ends.
	 */
	private static Map<String, DownloadThread> downloadingTasks = null;
	/**
	 * Value in milliseconds, so 300000 ms is 5 minutes. It limits only opening the connection, not
	 * the reads that follow.
	 */
	public static final int CONNECT_TIMEOUT = 300000;
	private static FileDownloader instance = null;
	/**
	 * Cleared by handler on MSG_SAVE_SUCCESS or MSG_FILE_EXISTS. saveBitmap compares this thread's
	 * name to spot a repeat.
	 */
	private BitmapSaveThread saveThread;
	
	private Activity activity;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOAD_BEGIN:
				ToastUtils.showToastRes(activity, R.string.download_begin);
				break;
			case MSG_SAVE_SUCCESS:
				ToastUtils.showLongToast(activity, "已成功下载至图库");
				
				if (activity != null) {
					Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

					// msg.obj is the File that BitmapSaveThread passes to obtainMessage. The
					// broadcast asks the media scanner to index that file so it appears in the
					// gallery.
					intent.setData(Uri.fromFile((File)msg.obj));
					activity.sendBroadcast(intent);
				}
				
				saveThread = null;
				break;
			case MSG_DOWNLOAD_SUCCESS:
				ToastUtils.showToastRes(activity, R.string.download_success);
				break;
			case MSG_IO_ERROR:
				ToastUtils.showToastRes(activity, R.string.io_error);
				break;
			case MSG_LINK_ERROR:
				ToastUtils.showToastRes(activity, R.string.link_error);
				break;
			case MSG_FILE_EXISTS:
				ToastUtils.showLongToast(activity, "文件已存在");
				saveThread = null;
				break;
			}
		};
	};
	
	// 私有化 构造方法
	private FileDownloader() {
		
	}
	
	/**
	 * Creates the shared instance on first use and overwrites activity on every call, so a running
	 * thread's toasts go to whichever Activity called last.
	 */
	public static FileDownloader getInstance(Activity act) {
		if (instance == null) {
			instance = new FileDownloader();
		}
		instance.activity = act;
		return instance;
	}

	/**
	 * 下载文件
	 * 
	 *  fileName: 类似"test.png"带后缀 <br/>
	 *  savePath 绝对路径
	 *  downloadLink 文件的url
	 */
	public void download(String downloadLink, String fileName, String savePath) {
		if (TextUtils.isEmpty(downloadLink)) {
			ToastUtils.showToastRes(activity, R.string.link_empty);
			return;
		}
		
		if (TextUtils.isEmpty(fileName)) {
			// Takes the text after the last slash: a link ending in /files/report.pdf yields
			// report.pdf.
			fileName = downloadLink.substring(downloadLink.lastIndexOf("/") + 1);
		}
		
		if (TextUtils.isEmpty(savePath)) {
			if (isExternalStorageMounted()) {
			  // 共享sd卡
				savePath = AppConfig.StoragePaths.ROOT_DIR + File.separator + "download"; // 下载所在文件夹
			}
			else {
				savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
			}
		}
		
		if (downloadingTasks == null) {
			downloadingTasks = new HashMap<String, FileDownloader.DownloadThread>();
		}
		
		// Refuses a link that is already in the map, so the same URL never downloads twice at
		// once, while different links run in parallel threads.
		if (downloadingTasks.containsKey(downloadLink)) {
			ToastUtils.showToastRes(activity, R.string.download_ing);
			return;
		}
		
		DownloadThread task = new DownloadThread(fileName, savePath, downloadLink);
		downloadingTasks.put(downloadLink, task);
		task.start();
	}
	
	public void saveBitmap(String fileName, Bitmap bitmap) {
		if (saveThread != null && fileName.equals(saveThread.getName())) {
			ToastUtils.showToast(activity, "下载中，请稍后");
			return;
		}
		
		saveThread = new BitmapSaveThread(fileName, bitmap);
		// The thread name holds the file name, which is what saveBitmap checks to refuse a second
		// save of the same file.
		saveThread.setName(fileName);
		saveThread.start();
	}

	/**
	 * 判断是否有外部存储设备sdcard
	 * 
	 * @return true | false
	 */
	public static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links. A separator is appended to
	 * the base so a sibling such as /sd/download2/x does not count as inside /sd/download.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
	/**
	 * 
	 * 下载线程
	 * 
	 * 
	 */
	private class DownloadThread extends Thread {

		private String fileName;
		private String directory;
		private String url;
		public DownloadThread(String fileName, String path, String url) {
			this.fileName = fileName;
			this.directory = path;
			this.url = url;
		}

		@Override
		public void run() {
			
			super.run();
			
			InputStream inputStream = null;
			OutputStream outputStream = null;
			URLConnection connection = null;
			try {
				
				URL link = new URL(url);
				connection = link.openConnection();
				connection.setConnectTimeout(CONNECT_TIMEOUT);
				connection.connect();
				inputStream = connection.getInputStream();

				if (inputStream != null) {
					File pathFile = new File(directory);
					
					if (!pathFile.exists()) {
						// mkdir creates only the last path element. If a parent is missing, the
						// folder stays absent, createNewFile below throws IOException, and the
						// user sees MSG_IO_ERROR.
						pathFile.mkdir();
					}
					File file = new File(pathFile, fileName);
					// Rejects names such as ../x that resolve outside directory. The IOException
					// is reported as MSG_IO_ERROR.
					if (!isInsideDirectory(pathFile, file)) {
						throw new IOException("Invalid file name: " + fileName);
					}
					if (!file.exists()) {
						file.createNewFile();
					}
					outputStream = new FileOutputStream(file);
					
					byte[] buffer = new byte[1024];
					int temp = 0;

					// Sent only after the connection is open and the output file exists, so an
					// earlier failure shows an error toast with no begin toast.
					handler.sendEmptyMessage(MSG_DOWNLOAD_BEGIN);
					
					while ((temp = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, temp);
					}

					handler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
					
					if (activity != null) {
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(file));
						activity.sendBroadcast(intent);
					}
				}
			} catch (MalformedURLException e) {
				// MalformedURLException is a subclass of IOException, so it has to be caught first
				// to report MSG_LINK_ERROR instead of MSG_IO_ERROR.
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_LINK_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_IO_ERROR);
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even if closing a stream throws, so the link is freed for a later
					// attempt.
					if (downloadingTasks != null && downloadingTasks.containsKey(url)) {
						downloadingTasks.remove(url);
					}
				}
			}
		}
	}
	
	/**
	 * Resolves fileName inside the public DCIM folder without creating anything. It returns null
	 * only when that folder does not exist.
	 */
	public File getImageFile(String fileName) {
		String savePath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getAbsolutePath();

		File pathFile = new File(savePath);
		if (!pathFile.exists()) {
			return null;
		}

		File saveFile = new File(pathFile, fileName);
		return saveFile;
	}
	
	class BitmapSaveThread extends Thread {
		
		private String fileName;
		private Bitmap bitmap;
		
		public BitmapSaveThread(String fileName, Bitmap bitmap) {
			this.fileName = fileName;
			this.bitmap = bitmap;
		}
		
		@Override
		public void run() {
			super.run();
			
			OutputStream stream = null;
			File file = getImageFile(fileName);
			
			try {
				// A null file from getImageFile and a name escaping DCIM both end in the catch
				// block with its failure toast.
				if (file == null || !isInsideDirectory(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM), file)) {
					throw new IOException("Invalid file name: " + fileName);
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				
				handler.sendEmptyMessage(MSG_DOWNLOAD_BEGIN);
				
				stream = new FileOutputStream(file);
				
				// PNG is lossless, so the quality value 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.close();
				
				// The file travels in msg.obj so the handler can request a media scan for it.
				Message msg = handler.obtainMessage(MSG_SAVE_SUCCESS, file);
				handler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				// 子线程中显示提示需要Looper
				Looper.prepare();
				ToastUtils.showToastRes(activity, R.string.download_fail);
				Looper.loop();
			}
		}
	}
	
}
