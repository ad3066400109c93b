/*
 * Stores the application instance in a static field on create. initModelsAsync starts a new thread
 * that copies the model files and then calls FaceCheckController.init. modelsReady and
 * cacheDirPath are shared static state, and copyModelFiles writes cacheDirPath.
 */
package com.valroto.seetatech.silentliving;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.valroto.seetatech.silentliving.mvp.FaceCheckController;
import com.valroto.seetatech.silentliving.util.FileUtil;

public class SeetaApplication extends Application {

	private static SeetaApplication instance;
	public static boolean modelsReady = false;
	public static String cacheDirPath;

	public static SeetaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Log.i("SeetaApplication", "onCreate");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static void initModelsAsync(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtil.copyModelFiles(context);
				FaceCheckController.init();
			}
		}).start();
	}
}
