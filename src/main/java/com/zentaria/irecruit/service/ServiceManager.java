/*
 * Launches LoadMenuService from a new background thread, using the Context held since
 * construction; each call starts another thread.
 */
package com.zentaria.irecruit.service;

import android.content.Context;
import android.content.Intent;

public class ServiceManager {
	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	// 启动服务IntentService 加载菜单
	public void startLoadMenuIntentService() {
		Thread threadLoadMenuIntentService = new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				// The service class is named by a string, so renaming or moving LoadMenuService
				// must also update it.
				LoadMenuService.launchService(context, intent,
						"com.zentaria.irecruit.service.LoadMenuService");
			}
		});
		threadLoadMenuIntentService.start();
	}
}
