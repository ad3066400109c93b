/*
 * A background audio player that is started with a URL extra. Each start command builds a fresh
 * MediaPlayer, prepares it asynchronously and starts playback in onPrepared, so no separate play
 * command is needed. Later commands arrive as broadcasts with action Control, whose PausePlay
 * extra selects play, pause or refreshUrl. The receiver is not exported on Android 13 and later.
 * onUnbind and onDestroy clear the counters and stop the player; onDestroy also releases it and
 * unregisters the receiver.
 */
package com.zentaria.irecruit.view.FloatingView;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

public class PlayAudioService extends  Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;
    private String url;

    private int bufferProgress;

    private long startTime;

    private long pauseTime;

    private boolean playing = false;

    private long position;

    private ControlReceiver controlReceiver;


    private int errorCount;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command replaces the player; the receiver is registered only once.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        createPlayer();
        // The URL must be read before setupPlayer, which passes it to setDataSource.
        url = intent.getStringExtra("URL");
        setupPlayer();
        if (controlReceiver == null) {
            IntentFilter filter = new IntentFilter("Control");
            controlReceiver = new ControlReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(controlReceiver, filter);
            }
        }

        // START_NOT_STICKY: if the system kills the service, it is not recreated, so playback does
        // not resume by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clears the counters and stops playback but keeps the player object, so the next start
        // command still releases it before creating another.
        startTime = 0;
        pauseTime = 0;
        position = 0;
        errorCount = 0;
        playing = false;
        mediaPlayer.stop();
        return true;

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(controlReceiver);
        startTime = 0;
        pauseTime = 0;
        position = 0;
        errorCount = 0;
        playing = false;
        mediaPlayer.stop();
        mediaPlayer.release();
        super.onDestroy();
    }

    // 创建播放器
    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
    }

    // 初始化播放器
    private  void setupPlayer(){

        startTime = 0;
        pauseTime = 0;
        position = 0;
        errorCount = 0;
        // Any failure in setDataSource or prepareAsync is only printed. onPrepared then never
        // runs, and nothing plays.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });

    }

    // 刷新url并重置播放器
    public void reloadUrl(String url){
        this.url = url;
        // reset returns the player to its idle state, which setDataSource requires before a new
        // source can be set.
        mediaPlayer.reset();
        setupPlayer();

    }

    //播放
    public void play(){

        playing = true;
        mediaPlayer.start();
        startTime = System.currentTimeMillis();
    }

    public void pause(){
        playing = false;
        pauseTime = position;
        mediaPlayer.pause();
    }


    private class ControlReceiver extends BroadcastReceiver{
        public void onReceive(Context context, Intent intent){
            // A missing or unknown "PausePlay" extra is ignored.
            if(intent.getAction().equals("Control")){
                String temp = intent.getStringExtra("PausePlay");
                if("play".equals(temp)){
                    play();
                }else if("pause".equals(temp)){
                    pause();
                }else if("refreshUrl".equals(temp)){
                    // The new address comes from the URL extra of the same broadcast.
                    reloadUrl(intent.getStringExtra("URL"));
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins as soon as preparation completes, both after a start command and after
        // refreshUrl.
        playing = true;
        mediaPlayer.start();
        startTime = System.currentTimeMillis();

    }
}
