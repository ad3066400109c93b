/*
 * Watches the system clipboard, passes each change on to registered ClipChangedListener objects,
 * and also writes plain text to the clipboard. The single instance registers its platform listener
 * once, in its constructor. Change events are coalesced through a Handler before listeners are
 * called with the ClipboardManager.
 */
package com.zentaria.irecruit.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ClipboardManager.OnPrimaryClipChangedListener;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ClipboardMonitor {

    public static final String TAG = ClipboardMonitor.class.getSimpleName();
    private ClipboardManager clipboard;
    private Context context;
    private Handler handler = new Handler();
    
    private static ClipboardMonitor instance;
    
    public static ClipboardMonitor getInstance(Context context) {
        if(instance == null){
            instance = new ClipboardMonitor(context);
        }
        return instance;
    }
    
    /**
     * Field initializers run before this body, so clipListener and the handler already exist when
     * the listener is registered.
     */
    private ClipboardMonitor(Context context) {
        
        this.context = context;
        this.clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        
        clipboard.addPrimaryClipChangedListener(clipListener);
        
    }
    
    /**
     * Returns null until the Context overload has created the instance.
     */
    public static ClipboardMonitor getInstance(){
    	return instance;
    }
    
    public interface ClipChangedListener {
    	public void OnPrimaryClipChanged(ClipboardManager manager);
    }
    
    private List<ClipChangedListener> listeners = new ArrayList<ClipChangedListener>();
    
    public void addListener(ClipChangedListener listener){
    	// Adding the same listener twice has no effect, so each listener is called once per
    	// change.
    	if(!listeners.contains(listener)){
    		listeners.add(listener);
    	}
    }
    
    public void removeListener(ClipChangedListener listener){
    	listeners.remove(listener);
    }

    private OnPrimaryClipChangedListener clipListener = new OnPrimaryClipChangedListener() {
        
        @Override
        @SuppressLint("NewApi")
        public void onPrimaryClipChanged() {
            // Removing the pending task before posting it again debounces the events. Several
            // changes within 100 ms produce a single notification, 100 ms after the last one.
            handler.removeCallbacks(notifyTask);
            handler.postDelayed(notifyTask, 100);
        }

    };
    
    
    private class NotifyRunnable implements Runnable {
    	
        @Override
        public void run() {
            for (ClipChangedListener listener : listeners) {
            	listener.OnPrimaryClipChanged(clipboard);
			}
        }
        
    }
    
    private NotifyRunnable notifyTask = new NotifyRunnable();

    
    public void copyToClipboard(String label, String text){
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    
}
