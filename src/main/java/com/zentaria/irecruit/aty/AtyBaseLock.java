/*
 * Adds MobclickAgent analytics and a gesture-unlock gate to AtyBase. On onStop,
 * resetIsCurrentProcessPause checks whether this app's package is the base of the top running
 * task. It stores the opposite as the security-authorized preference. On onResume, a logged-in
 * user whose preference is true is sent to UnlockGesturePasswordActivity, so leaving for another
 * app arms the lock while moving between this app's screens does not. Both receiver hooks pass the
 * intent through a pool thread to this class's own mHandler, which dispatches to
 * onMsgReceiverEventHandler or onRefreshMenuEventHandler.
 */
package com.zentaria.irecruit.aty;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.lock.UnlockGesturePasswordActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class AtyBaseLock extends AtyBase implements View.OnClickListener {
	/**
	 * This field hides AtyBase.mHandler rather than replacing it, so code inside AtyBase still
	 * posts to the base handler; that is why both receiver methods are overridden below to reach
	 * this one.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONMESSAGE_RECEIVERHANDLER_FLAG:
				onMsgReceiverEventHandler((Intent) msg.obj);
				break;
			case REFRESH_MENU_HANDLER_FLAG:
				onRefreshMenuEventHandler((Intent) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟统计配置
		MobclickAgent.setDebugMode(false);
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.setSessionContinueMillis(1000L);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses the simple class name and is closed in onPause with onPageEnd before
		// onPause, the reverse of this order.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
		if (PreferenceStore.isLoggedIn(this)) {
			// A true value here means the last onStop saw another package on top, so the unlock
			// screen is shown before this page is used.
			if (PreferenceStore.isSecurityAuthorized(getApplication())) {
				startActivity(new Intent(AtyBaseLock.this, UnlockGesturePasswordActivity.class).putExtra("FLAGS", 5));
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {
		com.umeng.analytics.MobclickAgent.onEvent(this, "click", getClass().getSimpleName() + ">>>" + view.getId());
	}

	/** 后台运行时，改变安全验证的值，以便进入时显示解锁界面 */
	protected void resetIsCurrentProcessPause() {
		if (PreferenceStore.isLoggedIn(this)) {
			// Own package on top gives false (no unlock on return); any other package, or no task
			// info, gives true. Users who are not logged in leave the preference unchanged.
			if (isCurrentProcessPause())
				PreferenceStore.setSecurityAuthorized(getApplicationContext(), false);
			else
				PreferenceStore.setSecurityAuthorized(getApplicationContext(), true);
		}
	}

	/**
	 * 判断当前应用程序处于前台还是后台 False 后台
	 */
	private boolean isCurrentProcessPause() {
		boolean isMyProcess = false;

		// activitymgr is set in AtyBase.onCreate; if it is null the method reports false, which
		// arms the lock.
		if (activitymgr != null) {
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activitymgr.getRunningTasks(1);
			if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
				// Only the top task is fetched, and its base activity's package is compared with
				// this app's package.
				ComponentName componentName = runningTaskInfos.get(0).baseActivity;
				String currentPackageName = componentName.getPackageName();
				if (TextUtils.equals(this.getPackageName(), currentPackageName))
					isMyProcess = true;
				else
					isMyProcess = false;
			} else {
				isMyProcess = false;
			}
		}

		return isMyProcess;

	}

	// =====================这里可以规划 客户端业务相关的广播处理事件=============================//
	@Override
	public void onMessageReceiverEventHandler(final Intent intent) {
		try {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Message message = Message.obtain();
					message.obj = intent;
					message.what = AtyBaseLock.ONMESSAGE_RECEIVERHANDLER_FLAG;
					mHandler.sendMessage(message);
				}
			};
			// Same hop as in AtyBase, but posting to this class's mHandler; a shut-down pool makes
			// submit throw and the intent is dropped after printing.
			executorService.submit(runnable);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onRefreshMenuReceiverEventHandler(final Intent intent) {
		try {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Message message = Message.obtain();
					message.obj = intent;
					message.what = AtyBaseLock.REFRESH_MENU_HANDLER_FLAG;
					mHandler.sendMessage(message);
				}
			};
			executorService.submit(runnable);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// ============通过Handler来异步刷新UI界面===================================//
	public void onMsgReceiverEventHandler(final Intent intent) {
	};

	@Override
	public void onRefreshMenuEventHandler(final Intent intent) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, so the lock state always reflects the last time a screen of this
		// family left the foreground.
		resetIsCurrentProcessPause();
	}
}
