/*
 * Routes WebView navigation and page lifecycle callbacks to an optional PageEventListener and
 * PageTitleListener, and keeps its own stack of finished page URLs. For URLs starting with "http",
 * the String overload of shouldOverrideUrlLoading lets the event listener claim them on API 26 and
 * up. Below API 26, both overloads load the URL in the same WebView only when there is no hit-test
 * result. The request overload sends other schemes to the listener or loads them directly.
 * onPageFinished notifies both listeners, trims one trailing slash and pushes the URL, so the
 * history grows only when a page finishes loading.
 */
package com.zentaria.lib.ichat.view.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentaria.irecruit.utils.LogUtils2;

import java.util.Stack;

public class ExtendedWebViewClient extends WebViewClient {

	/**
	 * Receives the URL and display title of each finished page, but only while an event listener
	 * is also set, because onPageFinished checks that first.
	 */
	public interface PageTitleListener {
		void onTitleChanged(String title);

		void onUrlChanged(String url);
	}

	/**
	 * Finished page URLs with the newest on top; pushUrl keeps two adjacent entries from being
	 * equal, ignoring case.
	 */
	private final Stack<String> urlHistory = new Stack<>();
	private PageEventListener eventListener;
	private PageTitleListener titleListener = null;
	/**
	 * True from onPageStarted until the next onPageFinished.
	 */
	private boolean pageStarted;

	//资源文件如果无法查找到，记录日志
	@SuppressLint("NewApi")
	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		LogUtils2.logError("ExtendedWebViewClient", "错误码---StatusCode"+errorResponse.getStatusCode()+"---ReasonPhrase"+errorResponse.getReasonPhrase());
		super.onReceivedHttpError(view, request, errorResponse);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The prefix test covers https as well; any other scheme returns false here and the
		// WebView loads it itself.
		if(url.startsWith("http")){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				// The listener may claim the URL. If it declines or is absent, the URL is loaded
				// explicitly, and true is returned either way so the WebView does not load it a
				// second time.
				if(eventListener == null || !eventListener.shouldOverrideUrlLoading(view, url))
				{
					view.loadUrl(url);
				}
				return true;
			}else {
					WebView.HitTestResult result = view.getHitTestResult();
					//未命中点击目标时在当前WebView中加载
					if(!TextUtils.isEmpty(url) && result == null){
						view.loadUrl(url);
						return true;
					}
			}
		}
		// Reached for non-http URLs, and below API 26 when a hit-test result exists; false leaves
		// loading to the WebView.
		return false;
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override public boolean shouldOverrideUrlLoading(WebView view,
			WebResourceRequest request) {
		String url = request.getUrl().toString();
		if(url.startsWith("http")){
			// On API 26 and up, http URLs fall through to return false, so this overload never
			// asks the listener about them.
			if(Build.VERSION.SDK_INT < 26) {
				WebView.HitTestResult result = view.getHitTestResult();
				//未命中点击目标时在当前WebView中加载
				if (!TextUtils.isEmpty(url) && result == null) {
					view.loadUrl(url);
					return true;
				}
			}
		}else {
            // Non-http schemes go to the listener first; unless it claims the request, the URL is
            // loaded directly, and true is returned in both cases.
            if(eventListener == null || !eventListener.shouldOverrideUrlLoading(view, request))
            {
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }
		return false;
	}

	@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {

		if(eventListener != null)
		{
			eventListener.onPageStarted(url, favicon);
		}
		// A redirect needs nothing held back: the page being left is already in the history and
		// the redirecting page is never pushed, as only finished pages are.
		this.pageStarted = true;
	}

	/**
	 * Empty URLs and URLs equal to the top of the history (ignoring case) are never pushed twice
	 * in a row.
	 */
	public void pushUrl(String url) {
		// Example: with "a.com/x" on top, pushing "A.COM/X" is skipped, while "a.com/y" is pushed.
		String current = currentUrl();
		if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(current)) {
			this.urlHistory.push(url);
		}
	}

	public synchronized String currentUrl() {
		// Returning null on an empty history lets pushUrl compare without a size check, since
		// equalsIgnoreCase(null) is false.
		return this.urlHistory.size() > 0 ? this.urlHistory.peek() : null;
	}

	public String popUrl() {
		// With history [a, b, c] and c on top, both c and b are removed and b is returned, leaving
		// [a]; b is pushed again once its page finishes. With fewer than two entries the stack is
		// untouched and null is returned.
		if (this.urlHistory.size() >= 2) {
			this.urlHistory.pop();
			return this.urlHistory.pop();
		}
		return null;
	}

	@Override public void onPageFinished(WebView view, String url) {

		if(eventListener != null)
		{
			eventListener.onPageFinished(url);
            if(null!=titleListener) {
				titleListener.onUrlChanged(url);
				// A page title containing "www" is replaced by a fixed display name; otherwise the
				// page title is passed on as is.
				if (view.getTitle().contains("www")) {
					titleListener.onTitleChanged("爱口袋");
				} else {
					titleListener.onTitleChanged(view.getTitle());
				}
            }
		}
		if (!TextUtils.isEmpty(url) && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
		pushUrl(url);// 下一页完全加载后再记录
        if (this.pageStarted) {
            this.pageStarted = false;
        }
	}
	@Override public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		// Only forwards this legacy error callback to the event listener and logs it with a
		// timestamp; without a listener nothing happens.
		if(eventListener != null)
		{
			eventListener.onReceivedError(view, errorCode, description, failingUrl);
			LogUtils2.logError("执行了onReceivedError"+System.currentTimeMillis());
		}
	}

	public PageEventListener getEventListener() {
		return eventListener;
	}

	public void setEventListener(PageEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setTitleListener(PageTitleListener listener) {
		this.titleListener = listener;
	}

	public interface PageEventListener {

		public boolean shouldOverrideUrlLoading(WebView view, String url);

		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

		public boolean onPageStarted(String url, Bitmap favicon);

		public boolean onPageFinished(String url);

		public boolean onReceivedError(WebView view, int errorCode,
									   String description, String failingUrl);

	}
}
