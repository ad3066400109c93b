/*
 * Starts LoadMenuService from a short-lived background thread through launchServiceSafely with an
 * empty intent, so a failed start is ignored, while the service does its real work on its own
 * worker thread.
 */
package com.zentaria.irecruit.service;

import android.content.Context;
import android.content.Intent;

/**
 * 获取菜单icon信息的任务的启动类，开启一个线程，并在该线程中启动获取菜单icon信息的服务
 *
 */
public class LoadMenuStarter {

    private Context context;

    public LoadMenuStarter(Context context) {
        this.context = context;
    }

    /**
     * 开启获取菜单icon信息服务的线程
     *
     * @return void
     */
    public void startLoad() {
        new Thread(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                LoadMenuService.launchServiceSafely(context, intent,
                        LoadMenuService.SERVICE_CLASS_NAME);
            }
        }).start();
    }
}
