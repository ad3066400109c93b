/*
 * Controls a PlayAudioService for audio playback. The constructor starts the service with a URL
 * extra, and play, pause and refreshUrl send broadcasts with action Control whose PausePlay extra
 * names the command. stopService stops the service; bindService and unbindService only log.
 */
package com.zentaria.irecruit.view.FloatingView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PlayAudioController {
    private Intent intent;


    public PlayAudioController(Context context, String url) {

            // The service is started at construction, so each new controller sends another start
            // request.
            intent = new Intent(context, PlayAudioService.class).putExtra("URL", url);
         Log.d("PLAY","PlayAudioManager");
         context.startService(intent);


    }

    public void bindService(Context context) {
        Log.d("PLAY","atyBindService");
    }

    public void unbindService(Activity activity) {
        Log.d("PLAY","atyUnbindService");
    }

    /**
     * The new URL goes under the URL extra, the same name the constructor uses, together with the
     * refreshUrl command.
     */
    public void refreshUrl(Activity activity,String string){
        Intent intent=new Intent();
        intent.setAction("Control");
        intent.putExtra("PausePlay","refreshUrl");
        intent.putExtra("URL",string);
        activity.sendBroadcast(intent);
    }

    public void stopService(Activity activity){
        Intent intent=new Intent(activity,PlayAudioService.class);
        activity.stopService(intent);
    }

    public void play(Activity activity) {
        Intent intent=new Intent();
        intent.setAction("Control");
        intent.putExtra("PausePlay","play");
        activity.sendBroadcast(intent);
    }

    public void pause(Activity activity) {
        Intent intent=new Intent();
        intent.setAction("Control");
        intent.putExtra("PausePlay","pause");
        activity.sendBroadcast(intent);
    }

}
