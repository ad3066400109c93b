/*
 * Drives text-to-speech through a SpeechSynthesizer and controls the music stream volume for a
 * Cordova page. The init action first reads the SDK key and app details from the package metadata,
 * then creates the synthesizer with that key and the voice options passed in, and replies with the
 * current volume. speak and cancel use that synthesizer, so init must run before them. When speech
 * ends, an "end" event goes to the context of the latest init or speak call. Volume on the page
 * side is a percentage of the stream maximum, and a shared silence flag keeps the stream at zero
 * while speech progresses.
 */
package com.velsanix.navigation.plugins.speech;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechPlugin extends CordovaPlugin {

	SpeechSynthesizer synthesizer = null;
	private CallbackContext callbackContext = null;
	String voiceKey = "";
	String indoorNaviKey = "";
	String version = "";
	String packageName = "";
	String appName = "";
	/**
	 * Static, so the flag is shared by every instance for the life of the process; silence sets it
	 * and onSpeakProgress reads it.
	 */
	private static boolean silenced = false;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Only init and speak replace the stored context, so the "end" event from onCompleted
		// goes to the latest speak call.
		if (action.equals("init") || action.equals("speak")) this.callbackContext = callbackContext;

		if (action.equals("init")) {
			// logConfig must come first because it fills voiceKey, which init puts into the
			// utility's appid.
			logConfig();
			init(args.getJSONObject(0));
		} else if (action.equals("speak")) {
			JSONObject opt = args.getJSONObject(0);
			String text = opt.getString("text");
			synthesizer.startSpeaking(text, synthesizerListener);
		} else if (action.equals("cancel")) {
			synthesizer.stopSpeaking();
		} else if (action.equals("silence")) {
			silence(args.getJSONObject(0));
		} else if (action.equals("setSystemVolume")) {
			setSystemVolume(args.getDouble(0));
		} else if (action.equals("getSystemVolume")) {
			// Replies with the current volume as a percentage of the maximum.
			callbackContext.success(this.getSystemVolume());
		} else {
			return false;
		}

		return true;
	}

	public void init(JSONObject args) {
		Activity context = cordova.getActivity();
		SpeechUtility.createUtility(context, "appid=" + voiceKey + ",engine_mode=auto");

		synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);

		synthesizer.setParameter("engine_type", "cloud");

		String voiceName = "xiaoyan";
		String speed = "50";
		String pitch = "50";
		String requestFocus = "true";
		// A missing key leaves only that value at its default
		try {
			voiceName = args.has("VOICE_NAME") ? args.getString("VOICE_NAME") : voiceName;
			speed = args.has("SPEED") ? args.getString("SPEED") : speed;
			pitch = args.has("PITCH") ? args.getString("PITCH") : pitch;
			// If a read throws, keys read before it keep their new values and the rest stay at
			// their defaults.
			requestFocus = args.has("KEY_REQUEST_FOCUS") ? args.getString("KEY_REQUEST_FOCUS") : requestFocus;
		} catch (JSONException e) {
		}

		synthesizer.setParameter("voice_name", voiceName);
		synthesizer.setParameter("pitch", pitch);
		synthesizer.setParameter("speed", speed);
		// 3 is the value of AudioManager.STREAM_MUSIC, the same stream that the volume methods
		// read and set.
		synthesizer.setParameter("stream_type", "3");
		synthesizer.setParameter("request_audio_focus", requestFocus);
		
		int volume = getSystemVolume();
		callbackContext.success(volume);

	}

	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {

		}

	};

	private SynthesizerListener synthesizerListener = new SynthesizerListener() {

		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Runs after speech finishes or fails; error is null on success, and the end event is
			// sent in both cases.
			Log.e("speak", "speak execute onCompleted error=" + (error == null ? null : error.getMessage()));
			sendType(callbackContext, "end");
		}

		@Override
		public void onSpeakProgress(int arg0, int arg1, int arg2) {
			// keep the stream muted while silence is on
			if (silenced) {
				// setSystemVolume(0) gives 0 for any maximum, so each progress callback pushes the
				// stream back to mute.
				setSystemVolume(0);
			}
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}

	};

	private String getResourcePath(Context context) {
		StringBuffer tempBuffer = new StringBuffer();
		tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
		tempBuffer.append(";");
		tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/xiaoyan.jet"));
		return tempBuffer.toString();
	}

	// Reports the event type through both the success and the error callback
	private void sendType(CallbackContext callback, String type) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
		} catch (JSONException e) {

		}

		callback.success(json);
		callback.error(json);
	}

	/**
	 * When silence is true, the music stream is muted and the flag keeps it muted during speech.
	 * Otherwise systemVolume is applied as a percentage, like the other volume methods. A missing key is
	 * logged and changes nothing.
	 */
	public void silence(JSONObject args) {

		AudioManager mAudioMgr = (AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);

		try {
			if (args.getBoolean("silence")) {
				mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				silenced = true;
			} else {
				// systemVolume is a percentage; for example 40 with a maximum of 15 sets 6. If
				// this key is missing, the flag keeps its previous value.
				int systemVolume = args.getInt("systemVolume");
				setSystemVolume(systemVolume);
				silenced = false;
			}
		} catch (JSONException e) {
			Log.e("speak", "silence err");
			e.printStackTrace();
		}

	}

	public void setSystemVolume(double volume) {
		AudioManager mAudioMgr = (AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);

		int mMaxSystemVol = mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// volume is a percentage: with a stream maximum of 15, 50 gives 15 * 0.5 = 7.5, which is
		// truncated to 7. The value is not clamped here.
		int systemVol = (int) (mMaxSystemVol * (volume / 100));
		mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, systemVol, 0);
	}

	public int getSystemVolume() {
		AudioManager mAudioMgr = (AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);
		int mMaxSystemVol = mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int mCurrSystemVol = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The float cast avoids integer division, which would give 0 for any level below the
		// maximum. At 7 of 15 this returns 46, so setting 50 and reading it back gives 46.
		return (int) ((mCurrSystemVol / (float) mMaxSystemVol) * 100);
	}

	public String getVoiceKey() {
		Context context = cordova.getActivity();
		String apikey = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing metaData bundle throws a NullPointerException that the catch absorbs,
			// leaving an empty string; a missing key returns null.
			apikey = appInfo.metaData.getString("VOICE_SDK_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apikey;
	}

	public String getIndoorNaviKey() {
		Context context = cordova.getActivity();
		String naviKey = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Same lookup as getVoiceKey, with the same empty or null result on failure.
			naviKey = appInfo.metaData.getString("INDOOR_NAVI_SDK_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return naviKey;
	}

	public String getVersion() {
		Context context = cordova.getActivity();
		String version = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public String getPackageName() {
		Context context = cordova.getActivity();
		String name = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			name = packageInfo.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	public String getAppName() {
		Context context = cordova.getActivity();
		String appName = "";
		try {
			PackageInfo package_info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			appName = package_info.applicationInfo.loadLabel(context.getPackageManager()).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	public void logConfig() {
		// Each value is fetched only while it is null or empty, so values found once are reused on
		// later init calls and a missing one is looked up again.
		if (null == voiceKey || voiceKey.length() < 1) {
			voiceKey = getVoiceKey();
		}

		if (null == indoorNaviKey || indoorNaviKey.length() < 1) {
			indoorNaviKey = getIndoorNaviKey();
		}

		if (null == version || version.length() < 1) {
			version = getVersion();
		}

		if (null == packageName || packageName.length() < 1) {
			packageName = getPackageName();
		}

		if (null == appName || appName.length() < 1) {
			appName = getAppName();
		}
		Log.e("speak", "ver=" + version + ",pkg=" + packageName + ",appname=" + appName);
	}
}
