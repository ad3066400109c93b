/*
 * Keeps a UDP push connection alive in a started, sticky service and turns incoming push messages
 * into notifications. A repeating wake-up alarm fires TickAlarmReceiver, which restarts the
 * service with CMD TICK; onStartCommand takes the partial wake lock for TICK or RESET, rebuilds
 * the connection on RESET, then sends a heartbeat. The wake lock is shared with PushConnection,
 * whose trySystemSleep releases it, and heartbeat releases it directly while no connection exists.
 * Messages with command 32 are decoded from JSON and shown by showNotification, whose tap is
 * handled by NotificationClickReceiver.
 */
package com.zentaria.mfrspush.ddpush;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.mfrspush.PushPrefs;
import com.zentaria.mfrspush.R;
import com.zentaria.mfrspush.util.DeviceInfo;

import java.security.SecureRandom;

import org.ddpush.im.v1.client.appuser.Message;
import org.ddpush.im.v1.client.appuser.UDPClientBase;

public class OnlineService extends Service {

    protected TickAlarmReceiver tickReceiver = new TickAlarmReceiver();
    public static final String CHANNEL_ID = "irecruit_service";
    PowerManager.WakeLock wakeLock;//锁屏唤醒
    PushConnection connection;
    /**
     * Set by scheduleTicks, which cancelTicks relies on, so scheduleTicks has to run before
     * cancelTicks.
     */
    protected PendingIntent tickIntent;
    Notification notification;

    private int startCount = 0;



    @Override
    public void onCreate() {
        super.onCreate();
        //初始化定时器
        scheduleTicks();
        // From API 26 a notification needs an existing channel, so the low-importance channel is
        // created before the blank foreground notification is posted.
        if (Build.VERSION.SDK_INT>=26){                      //版本大于等于26时以前台服务启动
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(getApplicationContext(), CHANNEL_ID).build());
        }
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Acquired in onStartCommand and released by releaseWakeLock, which PushConnection.trySystemSleep()
        // also calls.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OnlineService");//电源管理
        reconnect();//创建连接

    }

    @Override
    @SuppressLint("NewApi")
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // 关闭前台通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(getApplicationContext(), CHANNEL_ID).build());
            // 0.1秒后移除前台通知
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 最终的关闭操作
                    stopForeground(true);
                }
            }, 100);
        }

        String action;
        // A null intent arrives when the system restarts this sticky service, so it is treated as
        // RESET to rebuild the connection.
        if(intent != null){
            action = intent.getStringExtra("CMD");
        } else {
            action = "RESET";
        }
        // An intent without CMD becomes the empty string, which matches no command but still
        // reaches the heartbeat below.
        if(action == null){
            action = "";
        }

        // Wake locks are reference counted by default, so acquiring only when not held keeps a
        // single hold that one releaseWakeLock call frees.
        if(action.equals("TICK") && wakeLock != null && !wakeLock.isHeld()){
            wakeLock.acquire();//获得wakeLock锁
            Log.d("DDPush", "TICK");
        }

        if(action.equals("RESET")){
            if(wakeLock != null && !wakeLock.isHeld()){
                wakeLock.acquire();
                Log.d("DDPush", "RESET");
            }
            reconnect();//建立连接
        }

        //弹出吐司
        if(action.equals("TOAST")){
            // intent cannot be null here, because a null intent yields RESET instead of TOAST.
            String text = intent.getStringExtra("TEXT");
            if(text != null && text.trim().length() != 0){
                Toast.makeText(this, text, Toast.LENGTH_LONG).show();
                Log.d("DDPush", "TOAST");
            }
        }

        //心跳
        heartbeat();
        // START_STICKY makes the system recreate the service after killing it, delivering the null
        // intent handled above.
        return START_STICKY;
    }

    @Override
    @SuppressLint("NewApi")
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    protected void heartbeat(){
        // Only releases the wake lock until reconnect has created a connection.
        if(connection == null){
            releaseWakeLock();
            return;
        }
        connection.heartbeat();
        connection.endHeartbeat();
    }

    //重新连接
    protected void reconnect(){
        // Errors from stopping the old client are ignored so that a new one is still created.
        if(connection != null){
            try {
                connection.stop();
            } catch (Exception e) {
            }
        }
        try {
            //使用ddpushId作为秘钥
            connection = new PushConnection(DeviceInfo.digest(PushPrefs.getDdpushId(this)), 1, System.getProperty("irecruit.ddpushHost", "127.0.0.1"), 9967);//连接
            connection.setHeartbeatInterval(50);//设置心跳时间
            connection.start();//启动连接
        } catch (Exception e) {
            // A failure only shows a toast with the exception message; nothing retries until the
            // next RESET command.
            Toast.makeText(getApplicationContext(), "操作失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inner class so that its callbacks reach this service's wake lock and context.
     */
    public class PushConnection extends UDPClientBase{

        public PushConnection(byte[] secureKey, int secureKeyId, String host, int port) throws Exception {
            super(secureKey, secureKeyId, host, port);
        }

        @Override
        public boolean hasNetworkConnection() {
            return DeviceInfo.isNetworkConnected(OnlineService.this);
        }


        @Override
        public void trySystemSleep() {
            // Releases the hold taken in onStartCommand for TICK or RESET.
            OnlineService.this.releaseWakeLock();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onPushMessage(Message pushMessage){
            // Null messages and empty payloads return early, skipping the heartbeat at the end.
            if(pushMessage == null){
                return;
            }

            if(pushMessage.getData() == null || pushMessage.getData().length == 0){
                return;
            }

            // Only messages whose getCmd() is 32 become notifications. Others still reach the heartbeat
            // below.
            if(pushMessage.getCmd() == 32){//确认消息类型
                String msg;
                try {
                    // Text starts at byte 5 of getData() and is getContentLength() bytes long. For example, a getContentLength() of
                    // 20 reads bytes 5 to 24.
                    msg = new String(pushMessage.getData(), 5, pushMessage.getContentLength(), "UTF-8");
                } catch (Exception e) {
                    // If decoding fails, the same byte range is passed on as hex text, and any
                    // parse error from it is caught in handlePush.
                    msg = DeviceInfo.toHex(pushMessage.getData(), 5, pushMessage.getContentLength());
                }
                handlePush(32, msg);
            }

            //重新注册新的心跳包
            OnlineService.this.heartbeat();
        }

    }


    //释放手机锁屏控制权限
    protected void releaseWakeLock(){
        // The isHeld check means release is only called on a held lock, so heartbeat,
        // trySystemSleep and onDestroy can all call this repeatedly.
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
    }

    protected void scheduleTicks(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        tickIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, TickAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // First fires immediately, then every 1000*60*5 = 300000 ms (five minutes), waking the
        // device because it uses RTC_WAKEUP; request code 0 with FLAG_UPDATE_CURRENT keeps one
        // PendingIntent, so a repeat call replaces the alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 5, tickIntent);
    }
    protected void cancelTicks(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(tickIntent);
    }

    protected void cancelNotification(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    private void handlePush(int variable, String content) {
        Log.d("msg    =======", content);
        try {
            // A payload that is not valid OnlinePush JSON, or that parses to null, ends in the
            // catch, so no notification is shown.
            OnlinePush push = JSON.parseObject(content, OnlinePush.class);
            showNotification(variable, push.getTitle(), push.getContent(), push.getPushId());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void showNotification(int variable, String title, String content, String pushId) {
        // The same variable means the same request code, so with FLAG_UPDATE_CURRENT each call
        // overwrites the MSG and PUSHID extras of the single shared PendingIntent.
        Intent intentNotificationClickReceiver = new Intent(OnlineService.this, NotificationClickReceiver.class);
        intentNotificationClickReceiver.putExtra("MSG", content);
        intentNotificationClickReceiver.putExtra("PUSHID", pushId) ;
        PendingIntent pi = PendingIntent.getBroadcast(OnlineService.this, variable, intentNotificationClickReceiver,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(OnlineService.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId("" + variable);
        builder.setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSmallIcon(PushPrefs.getIcon(this))
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .build();
        notification = builder.build();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.createNotificationChannel(new NotificationChannel("" + variable, "消息通知", NotificationManager.IMPORTANCE_HIGH));
        // A random id gives each push its own notification instead of replacing the previous one.
        nm.notify(new SecureRandom().nextInt(), notification);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("DDPush", "onDestroy");
        // Teardown reverses onCreate by letting go of the wake lock, the five-minute alarm and the
        // client, and errors from stop are ignored.
        releaseWakeLock();//服务销毁时释放WakeLock
        cancelTicks();
        if(connection != null){
            try {
                connection.stop();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
