/*
 * Each public method opens its connection through open, checks for status 200 and reads the body
 * through read. The connection is disconnected in finally on success and failure alike, and
 * IOExceptions are logged through LogUtils2 and turned into null.
 */
package com.zentaria.irecruit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls for use off the main thread: a GET returning the body, a JSON POST with a
 * cookie, and an image download. Each returns null when the request fails or the status isn't 200.
 */
public class HttpHelper {

	/**
	 * Milliseconds, applied to both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public String httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			// getResponseCode sends the request and waits for the status; any status other than
			// 200 yields null without reading the body.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? read(conn.getInputStream()) : null;
		} catch (IOException e) {
			LogUtils2.logError(getClass(), e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public String postJsonWithCookie(String url, String json, String cookie) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			// With a null cookie no Cookie header is sent.
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			// Closing the output stream ends the body before the status is read.
			out.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? read(conn.getInputStream()) : null;
		} catch (IOException e) {
			LogUtils2.logError(getClass(), e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public Bitmap loadBitmap(String url) {
		if (url == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data that isn't an image, so a 200 response can still
			// give null.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			LogUtils2.logError(getClass(), e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Bytes are gathered first and decoded as UTF-8 at the end, so a multi-byte character
		// split across reads still decodes whole.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
