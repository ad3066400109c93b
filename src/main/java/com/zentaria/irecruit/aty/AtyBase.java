/*
 * Base activity that registers each screen with the App singleton, keeps an App flag in step with
 * whether the app is in the foreground across onResume and onStop, and owns a pool of 20 threads
 * that onDestroy can shut down. The receiver-style methods are hooks for subclasses.
 * onRefreshMenuReceiverEventHandler hands the intent to a pool thread, which posts a REFRESH_MENU
 * message to mHandler. That makes onRefreshMenuEventHandler run on the looper thread that built
 * the handler. userInfoHasChanged starts from App.isPending() and is left to subclasses to read
 * and reset.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.error.NetworkUtil;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.LogUtils2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public abstract class AtyBase extends AtyPermissionCheck {
	private static final int DEFAULT_THREAD_SIZE = 20;

	/**
	 * What-codes carried by mHandler messages; the base handler ignores
	 * ONMESSAGE_RECEIVERHANDLER_FLAG and only acts on the refresh code.
	 */
	protected static final int ONMESSAGE_RECEIVERHANDLER_FLAG = 0;
	protected static final int REFRESH_MENU_HANDLER_FLAG = 1;
	protected App app;
	protected ExecutorService executorService = Executors.newFixedThreadPool(AtyBase.DEFAULT_THREAD_SIZE);
	protected ActivityManager activitymgr;
	protected android.content.Context mContext = this;
	private boolean userInfoHasChanged = false;	
	@Override
	@TargetApi(14)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = App.getInstance();
		app.registerAty(this);
		userInfoHasChanged = app.isPending();

		activitymgr = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		// A pool left shut down by an earlier onmygc call is replaced here so the receiver hooks
		// can still submit work.
		if (executorService == null || executorService.isShutdown() || executorService.isTerminated())
			executorService = Executors.newFixedThreadPool(AtyBase.DEFAULT_THREAD_SIZE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onStop writes whether the app is still in the foreground into this flag, so the first
		// resume after returning from the background finds it false, sets it back and calls
		// AppUtils.doNothing.
		if (!app.isLoggedIn()) {
			app.setLoggedIn(true);
			AppUtils.doNothing(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		app.setLoggedIn(AppUtils.isAppInForeground(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown stops new submissions but lets tasks already queued finish, so a pending
		// refresh may still post to mHandler.
		this.onmygc();
		System.gc();
		LogUtils2.logDebug(getClass(), "-----onDestroy");
	}

	public void onmygc() {
		if (!executorService.isShutdown() || executorService.isTerminated())
			executorService.shutdown();
	}

	@Override
	public void finish() {
		super.finish();
		app.unregisterAty(this);
	}

	// =================================通用方法=====================================================//

	public boolean getNetworkstate(){
		return NetworkUtil.isNetworkAvailable(this);
	}
	
	/** 判断有无用户登陆 */
	protected boolean getIsLogin() {
		return PreferenceStore.isLoggedIn(this);
	}

	// ====================广播相关方法==========================================//
	/** Broadcast Receiver Event Handler */
	public void onNetworkChangeEventHandler(Intent intent, boolean networkstate) {
	};

	public void onMessageReceiverEventHandler(final Intent intent) {

	}

	public void onRefreshMenuReceiverEventHandler(final Intent intent) {
		try {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Message message = Message.obtain();
					message.obj = intent;
					message.what = AtyBase.REFRESH_MENU_HANDLER_FLAG;
					mHandler.sendMessage(message);
				}
			};
			// Once the pool is shut down, submit throws; the exception is printed and the intent
			// is dropped.
			executorService.submit(runnable);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void onRefreshMenuEventHandler(final Intent intent) {
	}
	
	/**
	 * Created during construction, so it is bound to the main looper and handleMessage runs on the
	 * UI thread.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONMESSAGE_RECEIVERHANDLER_FLAG:
				break;
			case REFRESH_MENU_HANDLER_FLAG:
				onRefreshMenuEventHandler((Intent) msg.obj);
				break;
			}
		}
	};
	
	// ===================新增用户信息发作变化 或者 数据未加载 ，再次加载数据方法===============================//

	public String getSysUserID() {
		return app.getUserId();
	}

	public boolean isUserInfoHasChanged() {
		return userInfoHasChanged;
	}

	public void setUserInfoHasChanged(boolean userInfoHasChanged) {
		this.userInfoHasChanged = userInfoHasChanged;
	}

}
