/*
 * Handles WebView download requests: it asks the user to confirm, fetches the file in a background
 * AsyncTask into a fixed directory, and then offers to open it. The confirm dialog's positive
 * button starts one DownloadTask, and the downloadTask field blocks any second download until
 * onDownloadComplete or onDownloadFailed clears it. The task first reads Content-Disposition
 * through a URLConnection to pick the file name, then downloads with Apache HttpClient and reports
 * the result on the UI thread. Completion shows an install dialog for APKs, an open dialog for
 * office documents and PDFs, and a toast otherwise. The URI it builds for opening depends on the
 * API level.
 */
package com.zentaria.lib.ichat.view.web;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.zentaria.lib.ichat.util.StorageUtil.PathConfig;
import com.zentaria.lib.ichat.util.path.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class WebFileDownloader implements DownloadListener {

	/**
	 * Every downloaded file is saved to this directory; fileExists creates it when it is missing.
	 */
	private static final String DOWNLOAD_DIR = PathConfig.fileDir;
	/**
	 * Both timeouts are in milliseconds and apply only to the HttpClient request, not to the
	 * URLConnection that reads the header.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int SOCKET_TIMEOUT = 5000;
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Size reported by the WebView, -1 until a download starts; showProgress divides it by 1024
	 * for the bar maximum, so 2,048,000 bytes gives 2000.
	 */
	private long contentLength = -1;
	/**
	 * Non-null while a download runs; the confirm dialog will not start another until completion
	 * or failure resets it.
	 */
	private DownloadTask downloadTask;

	public WebFileDownloader(Context context)
	{
		this.context = context;
	}

	@Override public void onDownloadStart(final String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {

		// Only the URL and content length are used; user agent, disposition and MIME type from the
		// WebView are ignored here.
		this.contentLength = contentLength;

		showDownloadConfirm(url);

		System.out.println("-------------" + url);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDownloadConfirm(final String url)
	{
		// Without mounted external storage the request is dropped silently, with no dialog shown.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}

		String fn_temp = url.substring(url.lastIndexOf("/")
				+ 1);
		final String fileName = fn_temp.contains("?")
				? fn_temp.substring(0, fn_temp.indexOf("?")) : fn_temp;

		// The Holo light theme constructor needs API 11, so older devices get the default theme;
		// the other dialogs use the same choice.
		AlertDialog.Builder builder = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				? new AlertDialog.Builder(context)
				: new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		// Only the name taken from the URL is checked here; the Content-Disposition name the task
		// chooses later may differ.
		String message = fileExists(fileName) ? "文件已存在。是否重新下载 "
				: "是否下载此文件! ";

		AlertDialog alertDialog = builder.setMessage(message)
				.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface d, int arg1) {
						d.dismiss();
						// Downloads run one at a time: confirming again while one is running only
						// shows a toast.
						if (downloadTask == null) {
							downloadTask = new DownloadTask();
							// The URL and the URL-derived name arrive in doInBackground as
							// params[0] and params[1].
							downloadTask.execute(new String []{url, fileName});
						} else {
							Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {

					@Override public void onClick(DialogInterface d, int arg1) {
						d.dismiss();
					}
				}).setTitle("确认下载").create();
		alertDialog.show();
	}

	private boolean fileExists(String fileName)
	{
		// Creating a missing directory here also prepares it for the download, and the result is
		// false since nothing can be in a new directory.
		File dir = new File(DOWNLOAD_DIR);
		boolean ret = true;
		if (!dir.exists()) {
			dir.mkdirs();
			ret = false;
		} else {
			File file = new File(dir, fileName);
			if (!file.exists()) {
				ret = false;
			}
		}
		return ret;
	}

	public boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals("mounted");
	}

	private void onDownloadFailed(final String fileName)
	{
		// Clears the running task so a new download can be confirmed, and deletes any file under
		// the final name so a retry is not told the file already exists.
		dismissProgress();
		downloadTask = null;
		if (fileName != null) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			downloadTask = null;
			File file = new File(DOWNLOAD_DIR, fileName);

			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Runs the download off the UI thread; fileName may be replaced by the server-given name
	 * before handleResult reads it.
	 */
	class DownloadTask extends AsyncTask <String, Integer, Boolean> {

		String url = null;
		String fileName = null;

		@Override protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
		}

		@Override protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override protected Boolean doInBackground(String... params) {
			url = params[0];
			fileName = params[1];
			final HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, WebFileDownloader.CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, WebFileDownloader.SOCKET_TIMEOUT);
			HttpClient client  = new DefaultHttpClient(httpParams);
			HttpGet get = new HttpGet(url);
			InputStream is = null;
			FileOutputStream fos = null;
			boolean isSuccess = false;
			HttpResponse response = null;
			try {
				// A separate URLConnection is opened only to read Content-Disposition and is then
				// disconnected; HttpClient fetches the body afterwards, so the server is contacted
				// twice.
				URLConnection conn = new URL(url).openConnection();
				String dispositionheader = null;
				dispositionheader = parseDispositionFileName(conn.getHeaderField("Content-Disposition"));
				if (conn instanceof HttpURLConnection) {
					((HttpURLConnection) conn).disconnect();
				}
				// The file name from the header is used only if it resolves inside
				// DOWNLOAD_DIR. Otherwise the name taken from the URL is kept.
				if (!TextUtils.isEmpty(dispositionheader) && isInsideDownloadDir(dispositionheader)) {
					fileName = dispositionheader;
				}else {
					fileName = params[1];
				}

				response = client.execute(get);
				StatusLine statusLine = response.getStatusLine();

				final int statusCode = statusLine.getStatusCode();

				// Any status other than 200 writes nothing and reports failure.
				if (HttpStatus.SC_OK == statusCode) {

					is = response.getEntity().getContent();

					File file = new File(DOWNLOAD_DIR, fileName);
					fos = new FileOutputStream(file);
					// Copies in 2 KB chunks until read returns -1.
					byte [] buf = new byte[2048];
					int len = 0;
					while ((len = is.read(buf))!= -1)
					{
						fos.write(buf, 0, len);
					}
					// The finally block closes both streams again, which covers the path where an
					// exception skips these calls.
					fos.close();
					is.close();

					isSuccess = true;
				}
			} catch (IOException e) {
				// IOExceptions from either connection or from the file write are logged and end in
				// a false result.
				e.printStackTrace();
			} finally {
				StreamUtil.closeQuietly(fos);
				StreamUtil.closeQuietly(is);
				// Shutting down the connection manager releases the client's connections however
				// the request ended.
				client.getConnectionManager().shutdown();
			}
			return isSuccess;
		}

		@Override protected void onCancelled() {
			super.onCancelled();
			// A cancelled AsyncTask skips onPostExecute, so this is where the progress dialog is
			// dismissed.
			dismissProgress();
		}

		@Override protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		protected void handleResult(Boolean result) {
			// Runs on the UI thread through onPostExecute and uses the fileName that
			// doInBackground settled on.
			super.onPostExecute(result);
			if (result) {
				onDownloadComplete(fileName);
			} else {
				onDownloadFailed(fileName);
			}
		}

		protected void publishProgressValues(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showPreparingDialog()
	{
		// Creates and shows a cancelable spinner only when no progress dialog exists yet.
		if (progressDialog == null) {
			progressDialog = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
					? new ProgressDialog(context)
					: new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Prepare to download");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showProgress(int progress)
	{
		// The first call creates a horizontal bar sized in KB from contentLength and later calls
		// only move it, so progress must also be given in KB.
		if (progressDialog == null) {
			progressDialog = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
					? new ProgressDialog(context)
					: new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax((int) (contentLength / 1024));
			progressDialog.setProgress(progress);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
		} else {
			progressDialog.setProgress(progress);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void onDownloadComplete(final String fileName)
	{
		// Cleared first so another download can start once this one has finished.
		downloadTask = null;
		String extension = getFileExtension(fileName);

		System.out.println("--------" + extension);

		// The follow-up depends on the extension after the last dot, ignoring case: apk offers
		// install, doc, docx, xls, ppt and pdf offer open, and anything else gets a toast, so
		// "a.xlsx" only gets the toast.
		if (context != null && extension != null && "apk".equalsIgnoreCase(extension)) {
			AlertDialog.Builder builder = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
					? new AlertDialog.Builder(context)
					: new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
			builder.setMessage(fileName + " 下载完成. 是否立即安装?")
					.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

						@Override public void onClick(DialogInterface d, int arg1) {
							d.dismiss();
							File file = new File(DOWNLOAD_DIR, fileName);
							// createOpenIntent picks the MIME type from the file name, so the apk
							// gets the package-archive type.
							Intent intent = createOpenIntent(file);
							context.startActivity(intent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface d, int which) {
					d.dismiss();
				}
			}).create().show();

		} else if ("doc".equalsIgnoreCase(extension)
				|| "docx".equalsIgnoreCase(extension)
				|| "xls".equalsIgnoreCase(extension)
				|| "ppt".equalsIgnoreCase(extension)
				|| "DOC".equalsIgnoreCase(extension)
				|| "DOCX".equalsIgnoreCase(extension)
				|| "XLS".equalsIgnoreCase(extension)
				|| "pdf".equalsIgnoreCase(extension)
				|| "PPT".equalsIgnoreCase(extension)) {

			AlertDialog.Builder builder = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
					? new AlertDialog.Builder(context)
					: new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
			builder.setMessage("存储路径:Iportal/file/" + fileName)
					.setPositiveButton("打开", new DialogInterface.OnClickListener() {

						@Override public void onClick(DialogInterface d, int arg1) {
							d.dismiss();
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							File file = new File(DOWNLOAD_DIR, fileName);
							if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.N) {
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							}
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								Uri apkUri = FileProvider.getUriForFile(context, "com.zentaria.iportal.camera.fileprovider", file);
								// setFlags replaces every flag, including the read grant added
								// above, so the grant is added again on the next line.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								intent.setDataAndType(apkUri, getDocumentMimeType(extension));
							} else {
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setDataAndType(Uri.fromFile(file), getDocumentMimeType(extension));
							}
							intent.setAction(Intent.ACTION_VIEW);
							context.startActivity(intent);
						}
					}).setNegativeButton("取消", (d, arg1) -> dismissDialog(d, arg1)).setTitle("下载完成").create().show();
		} else {
			Toast.makeText(context, fileName + " 下载完成", Toast.LENGTH_SHORT).show();
		}
	}
	private static void dismissDialog(DialogInterface d, int arg1){
		d.dismiss();
	}

	/**
	 * Any extension other than pdf, xls or ppt, including doc and docx, maps to the Word type.
	 */
	private static String getDocumentMimeType(String extension) {
		if ("pdf".equalsIgnoreCase(extension)) {
			return "application/pdf";
		} else if ("xls".equalsIgnoreCase(extension)) {
			return "application/vnd.ms-excel";
		} else if ("ppt".equalsIgnoreCase(extension)) {
			return "application/vnd.ms-powerpoint";
		}
		return "application/msword";
	}

	/**
	 * Splits on semicolons and returns the first filename= value, matched ignoring case, with one
	 * pair of surrounding quotes removed, so attachment; filename="a b.pdf" gives a b.pdf. A
	 * filename*= parameter does not match. Returns null when the header or the parameter is
	 * absent.
	 */
	private static String parseDispositionFileName(String header) {
		if (header == null) {
			return null;
		}
		for (String part : header.split(";")) {
			String p = part.trim();
			if (p.regionMatches(true, 0, "filename=", 0, 9)) {
				String v = p.substring(9).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	/**
	 * Resolves both paths canonically, which removes .. segments and follows links, and accepts
	 * the name only if it lands below the directory, so "../x.apk" is rejected. The added
	 * separator stops a sibling such as "/sd/files" from matching "/sd/file". An I/O error while
	 * resolving counts as outside.
	 */
	private static boolean isInsideDownloadDir(String name) {
		try {
			String base = new File(DOWNLOAD_DIR, ".").getCanonicalPath();
			String target = new File(DOWNLOAD_DIR, name).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	private Intent createOpenIntent(File file)
	{
		// Uses the same URI choice as the document path, but the flags are added rather than set,
		// so the read grant stays in place.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = null;
		if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(context, "com.zentaria.iportal.camera.fileprovider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		String type = getMimeType(file);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}

	private String getMimeType(File file)
	{
		String filePath = file.getName();//获取文件名
		String end = filePath.substring(filePath.lastIndexOf(".") + 1);//获取文件后缀

		if(end.equalsIgnoreCase("pdf")){
			return "application/pdf"; //结尾是pdf
		}
		else if(end.equalsIgnoreCase("m4a")||end.equalsIgnoreCase("mp3")||end.equalsIgnoreCase("mid")||
				end.equalsIgnoreCase("xmf")||end.equalsIgnoreCase("ogg")||end.equalsIgnoreCase("wav")){
			return "audio/*"; //结尾是m4a/mp3/mid/xmf/ogg/wav
		}
		else if(end.equalsIgnoreCase("3gp")||end.equalsIgnoreCase("mp4")){
			return "video/*"; //结尾是3gp/mp4
		}
		else if(end.equalsIgnoreCase("jpg")||end.equalsIgnoreCase("gif")||end.equalsIgnoreCase("png")||
				end.equalsIgnoreCase("jpeg")||end.equalsIgnoreCase("bmp")) {
			return "image/*"; //结尾是jpg/gif/png/jpeg/bmp
		}else if(end.equalsIgnoreCase("apk")) {
			return "application/vnd.android.package-archive"; //结尾是apk
		}else{
			return "*/*";
		}
	}

	private String getFileExtension(String fileName) {
		// Returns null for a null name or a name without a dot; "a.tar.gz" gives "gz", and a
		// trailing dot gives an empty string.
		String extension = null;
		if(fileName == null){
			return null;
		}
		if (fileName.contains(".")) {
			try {
				extension = fileName.substring(fileName.lastIndexOf(".") + 1);
			} catch (IndexOutOfBoundsException e) {
				return null;
			}

		}
		return extension;
	}

	private void dismissProgress(){

		// The field is set to null only after a successful dismiss, so a later showPreparingDialog
		// or showProgress call can create a fresh dialog.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public void release() {
	}

	public boolean isEnabled() {
		return true;
	}
}
