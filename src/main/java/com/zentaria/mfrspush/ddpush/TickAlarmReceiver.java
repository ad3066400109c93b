/*
 * Receives the repeating alarm and, when the network is up, starts OnlineService with CMD TICK so
 * that it takes the wake lock and sends a heartbeat; when offline it does nothing.
 */
package com.zentaria.mfrspush.ddpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zentaria.mfrspush.util.DeviceInfo;

//定时器到时后调用
public class TickAlarmReceiver extends BroadcastReceiver {


    PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        //检查网络是否连接
        if(!DeviceInfo.isNetworkConnected(context)){
            return;
        }
        //启动OnlineService服务
        Intent intent2 = new Intent(context, OnlineService.class);
        //在OnlineService服务中会根据CMD所传的不同参数执行不同的命令
        //CMD==TICK的时候会执行心跳
        intent2.putExtra("CMD", "TICK");
        context.startService(intent2);
    }

}
