/*
 * Lets a Cordova page set the music stream volume as a fraction of its maximum and answers with an
 * empty success.
 */
package com.velsanix.navigation.plugins.speech;

import android.content.Context;
import android.media.AudioManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class VolumePlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if(action.equals("setSystemVolume")) {
			this.setSystemVolume(args.getDouble(0));
			callbackContext.success();
		}else {
			return false;
		}
		return true;
	}
	
	// volume is a fraction of the maximum stream volume
	public void setSystemVolume(double volume) {
		AudioManager mAudioMgr = (AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);

		int mMaxSystemVol = mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// With a maximum of 15, 0.5 gives 7 after truncation; unlike SpeechPlugin.setSystemVolume,
		// the value is not divided by 100.
		int systemVol = (int) (mMaxSystemVol * volume);
		mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, systemVol, 0);
	}

}
