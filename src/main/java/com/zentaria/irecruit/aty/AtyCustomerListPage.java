/*
 * Shows the customer-service staff who are online for a user and can read that list aloud with the
 * iFlytek speech synthesizer. onCreate builds the request URL from the user id (or a random guest
 * id), the user type and a factory id, then loadCustomerList sends it through Volley.
 * getServiceCustomerList parses the response, and renderCustomerList puts it into the ListView and
 * into one spoken string. That string goes to a VoicePlayListener shared by the play icon and its
 * label, which starts, pauses and resumes the synthesizer. Tapping a row opens
 * AtyCustomServiceOnline for that staff member.
 */
package com.zentaria.irecruit.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CustomerListResult;
import com.zentaria.irecruit.bean.CustomerService;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.VoiceLogger;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyCustomerListPage extends AtyBase {
	private static final String TAG = "AtyCustomerListPage" ;
	
	/**
	 * Four %s slots, filled in onCreate in this order: user id, user type, an empty type and the
	 * factory id.
	 */
	private static final String CUSTOMER_LIST_URL = 
		com.zentaria.irecruit.utils.ApiUrls.host("http://203.0.113.10:8082/api/online_service/get?") +
		"userid=%s&roleid=%s&type=%s&factory=%s" ;
	
	private Context context ;
	private ListView customer_list ;
	private CustomerListAdapter  customerListAdapter ;
	/**
	 * Same list instance the adapter reads, so renderCustomerList refills it in place and then
	 * calls notifyDataSetChanged.
	 */
	private List<CustomerService> customerList ;
	private TextView no_customer_service ;
	private TextView tips ;
	
	/**
	 * Animated drawable taken from btn_voice_play on each click; it stays null until the first
	 * click, which is why onCompleted checks it.
	 */
	private AnimationDrawable animationDrawable ;
	private ImageView btn_voice_play ;
	private TextView tv_voice_play ;
	private VoicePlayListener onVoicePlayListener ;
	
	/**
	 * Static click handler that holds the page only through a weak reference and reaches its views
	 * and synthesizer through it. The paused flag belongs to each instance, and renderCustomerList
	 * makes a new instance for each response, so every fresh list starts unpaused.
	 */
	static class VoicePlayListener implements OnClickListener{
		private boolean paused = false ;
		private String text ;
		private WeakReference<Activity> activityRef ;
		
		public VoicePlayListener(Activity atyClicker, String text) {
			this.text = text ;
			this.activityRef = new WeakReference<Activity>(atyClicker) ;
		}

		@Override
		public void onClick(View view) {
			AtyCustomerListPage atyClickee = (AtyCustomerListPage) activityRef.get() ;
			// Every click first swaps in the speaker animation and starts it; the branches below
			// then resume, pause (stopping it again) or start speech.
			atyClickee.btn_voice_play.setImageResource(R.drawable.loudspeaker_play);
			atyClickee.animationDrawable = (AnimationDrawable) atyClickee.btn_voice_play.getDrawable();
			atyClickee.animationDrawable.start();
			// A click after a pause resumes where speech stopped rather than starting the text
			// over.
			if (paused) {
				if(atyClickee.animationDrawable != null){
    				atyClickee.animationDrawable.start();
    			}
				atyClickee.mTts.resumeSpeaking();
				paused = false ;
				return ;
			}
			// While speech runs, a click pauses it and freezes the animation; the next click then
			// takes the resume branch above.
			if (atyClickee.mTts.isSpeaking()) {
				if(atyClickee.animationDrawable != null){
    				atyClickee.animationDrawable.stop();
    			}
				atyClickee.mTts.pauseSpeaking();
				paused = true ;
			} else {
				// A non-zero return means synthesis could not start, so the toast shows the code
				// and the icon goes back to its idle image. The voice log is sent after each start
				// attempt whatever the code.
				int code = atyClickee.mTts.startSpeaking(text, atyClickee.mTtsListener);
				if (code != 0) {
					Toast.makeText(atyClickee, "语音合成失败,错误码: " + code, Toast.LENGTH_SHORT).show();
					atyClickee.animationDrawable.stop();
					atyClickee.btn_voice_play.setImageResource(R.drawable.loudspeaker_state_2);
				}
				VoiceLogger.sendVoiceLog(atyClickee,"6001","1") ;
			}
		}
		
	}
	
	/**
	 * setTtsParams uses the first name as the voice.
	 */
	private String[] voicer = { "xiaoyan", "xiaoyu" };
	
	/**
	 * Spoken segments for the latest response. renderCustomerList joins them into the listener's
	 * text, so onCompleted clearing this list does not change what the next click speaks.
	 */
	private List<String> playStringList = new ArrayList<String>() ;
	private SpeechSynthesizer mTts ;
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_service_list_header);
		this.context = this ;
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("客服列表");
		customer_list = (ListView) findViewById(R.id.cutomer_list) ;
		no_customer_service = (TextView) findViewById(R.id.no_customer_service_tips) ;
		tips = (TextView) findViewById(R.id.tips) ;
		tv_voice_play = (TextView) findViewById(R.id.tv_voice_play) ;
		btn_voice_play = (ImageView) findViewById(R.id.btn_voice_play) ;
		// 初始化控件信息
		customerList = new ArrayList<CustomerService>() ;
		customerListAdapter = new CustomerListAdapter(customerList) ;
		customer_list.setAdapter(customerListAdapter) ;
		// 初始化语音合成SDK
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		setTtsParams() ;
		// 获取用户信息
		String homeFactoryId ;
		String userId = app.getUserId();
		String userType ;
		// With no logged-in user, a throwaway id of "guest" plus five random digits is used, e.g.
		// "guest40718", so each onCreate makes a new one.
		if(TextUtils.isEmpty(userId)){
			Random rand = new Random() ;
			StringBuilder guestId = new StringBuilder() ;
			guestId.append("guest") ;
			for(int i = 0 ; i < 5 ; i ++){
				guestId.append(rand.nextInt(10)) ;
			}
			userId = guestId.toString() ;
		}
		// A "site" extra from the caller takes priority over the stored home factory id.
		homeFactoryId = getIntent().getStringExtra("site");
		if(TextUtils.isEmpty(homeFactoryId)) {
			homeFactoryId = AppPreferences.getHomeFactoryId(context);
		}
		userType = AppPreferences.getUserType(context);
		String customerLisUrl = String.format(CUSTOMER_LIST_URL, 
			userId,userType,"",homeFactoryId);
		loadCustomerList(customerLisUrl);
	}

	/**
	 * Passing null for "params" resets every earlier setting before the new values go in; the last
	 * two lines also make the synthesizer save the audio as wav under the app's external files
	 * directory.
	 */
	private void setTtsParams() {
		/* 清空参数 **/
		mTts.setParameter("params", null);

		/** 设置合成.*/
		mTts.setParameter("engine_type", "cloud");

		/** 设置发音人 **/
		mTts.setParameter("voice_name", voicer[0]);
		
		/** 设置合成语速  **/
		mTts.setParameter("speed", "60");
		
		/** 设置合成音调 **/
		mTts.setParameter("pitch", "50");
		
		/** 设置合成音量 **/
		mTts.setParameter("volume", "50");
		
		/** 设置播放器音频流类型 **/
		mTts.setParameter("stream_type", "3");
		
		/**  设置播放合成音频打断音乐播放 **/
		mTts.setParameter("request_audio_focus", "true");
		
		/** 设置音频格式和保存路径 **/
		mTts.setParameter("audio_format", "wav");
		mTts.setParameter("tts_audio_path", 
			App.getInstance().getExternalFilesDir("") + "/msc/tts.wav");
	}
	
	/**
	 * Cancels with interruption only a task that has not finished; a null task is ignored.
	 */
	private void closeTask(AsyncTask task){
		if(task != null && !AsyncTask.Status.FINISHED.equals(task.getStatus())){
			task.cancel(true);
		}
	}
	
	/**
	 * Sends the GET through the app's request queue under TAG. Success parses and renders; failure
	 * goes to ErrorHandler and leaves the list and the voice button as they were.
	 */
	private void loadCustomerList(String customerListUrl){
		JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest
			.Method.GET, customerListUrl, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					parseResponse(response) ;
				}
				public void parseResponse(JSONObject response){
					CustomerListResult customerListResult = getServiceCustomerList(response) ;
					renderCustomerList(customerListResult) ;
				}
				// The spoken text always starts with the greeting and then depends on the case.
				// IsOk "1" with staff adds the tips, a header and one masked entry per person.
				// IsOk "1" with no staff shows the empty view and adds a no-staff line. Any other
				// IsOk only toasts the message. A null result toasts and speaks the server error.
				private void renderCustomerList(CustomerListResult customerListResult) {
					playStringList.clear() ;
					playStringList.add("欢迎咨询在线客服") ;
					if(customerListResult != null){
						if("1".equals(customerListResult.getIsOk())){
							if(customerListResult.getCustomerList() != null
									&& !customerListResult.getCustomerList().isEmpty()){
								playStringList.add(customerListResult.getTips()) ;
								playStringList.add("当前客服在线如下：") ;
								StringBuilder customer = new StringBuilder() ;
								for(CustomerService cs : customerListResult.getCustomerList()){
									// 每个客服单独一条播报内容
									customer.setLength(0) ;
									// Names are masked as first two chars + "****" + last two
									// chars, so "ABCDEF" becomes "AB****EF". A shorter name keeps
									// fewer, so at least its middle is hidden: "ABCD" is "A****D".
									int keep = Math.min(2, (cs.getService_name().length() - 1) / 2) ;
									customer.append(cs.getService_name().substring(0, keep)) ;
									customer.append("****") ;
									customer.append(cs.getService_name().substring(
										cs.getService_name().length() - keep,cs.getService_name().length())) ;
									// In the spoken text the count and type follow the masked name
									// with no separator; the list row adds a space before the
									// type.
									customer.append(cs.getCount()) ;
									customer.append(cs.getService_type()) ;
									
									playStringList.add(customer.toString()) ;
									
								}
								customerList.clear() ;
								customerList.addAll(customerListResult.getCustomerList()) ;
								customer_list.setVisibility(View.VISIBLE);
								no_customer_service.setVisibility(View.GONE);
								// Tips may carry HTML markup, so they go through Html.fromHtml;
								// blank tips clear the label.
								tips.setText(Html.fromHtml(TextUtils
									.isEmpty(customerListResult.getTips()) ? 
										"" : customerListResult.getTips())) ;
								customerListAdapter.notifyDataSetChanged();
							}else{
								customer_list.setVisibility(View.GONE);
								no_customer_service.setVisibility(View.VISIBLE);
								playStringList.add("当前无客服在线，请稍候重试。") ;
							}
						}else{
							Toast.makeText(context, customerListResult.getMsg(), 
								Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context, getResources().getString(R.string.server_error), 
							Toast.LENGTH_SHORT).show();
						// 无返回数据
						playStringList.add(getResources().getString
							(R.string.server_error)) ;
					}
					// Segments are joined without separators into one utterance.
					StringBuilder playString = new StringBuilder() ;
					for(String s : playStringList){
						playString.append(s) ;
					}
					// The icon and its label share this one listener, so the pause state is the
					// same whichever is tapped; it replaces any listener from an earlier response.
					onVoicePlayListener = new VoicePlayListener(
							AtyCustomerListPage.this, playString.toString()) ;
					btn_voice_play.setOnClickListener(onVoicePlayListener
							) ;
					tv_voice_play.setOnClickListener(onVoicePlayListener
							) ;
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ErrorHandler.handle(error, context) ;
				}
			});
		app.addRequest(request, TAG);
	}
	/**
	 * 解析返回的客服列表JSON，转换为实体类
	 */
	public CustomerListResult getServiceCustomerList(JSONObject jsonObject) {
		// Returns null for a null object, or when an expected key is missing or has the wrong
		// type, since a JSONException ends the parse. When IsOK is not "1", only IsOk is filled,
		// and prompt and service_list are not read.
		CustomerListResult customerListResult = null ;
		if (jsonObject != null) {
			customerListResult = new CustomerListResult();
			try {
				JSONObject customerListJson = jsonObject.getJSONObject("serviceListResult");
				customerListResult.setIsOk(customerListJson.getString("IsOK"));
				// Local list, separate from the field the adapter reads; renderCustomerList copies
				// it into that field.
				List<CustomerService> customerList = new ArrayList<CustomerService>();
				if("1".equals(customerListResult.getIsOk())){
					customerListResult.setTips(customerListJson.getString("prompt")) ;
					JSONArray customerArray = customerListJson.getJSONArray("service_list");
					for (int i = 0; i < customerArray.length(); i++) {
						JSONObject customerJson = customerArray.getJSONObject(i);
						CustomerService customer = new CustomerService();
						customer.setService_name(customerJson.getString("service_name"));
						customer.setService_type(customerJson.getString("service_type"));
						// count is read with getString, so a numeric JSON value becomes its text
						// form.
						customer.setCount(customerJson.getString("count"));
						customerList.add(customer);
					}
					customerListResult.setCustomerList(customerList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null ;
			}
		}
		return customerListResult ;
	}
	
	
	@Override
	protected void onDestroy() {
		// Stops any playing speech before releasing the synthesizer.
		if (null != mTts) {
			mTts.stopSpeaking();
			mTts.destroy() ;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 语音合成回调
	 */
	int mPercentForBuffering;
	/**
	 * Latest playing percent from onSpeakProgress; mPercentForBuffering just above holds the value
	 * from onBufferProgress.
	 */
	int mPercentForPlaying;
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		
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
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			mPercentForBuffering = percent;
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			mPercentForPlaying = percent;
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Runs when speech ends, also with an error; it resets the icon and clears the
			// segments but keeps the listener's text for replay.
			if(animationDrawable != null){
				animationDrawable.stop();
			}
			btn_voice_play.setImageResource(R.drawable.loudspeaker_state_2);
			playStringList.clear() ;
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			
		}
		
	};
	
	/**
	 * Holds the same list instance as customerList, so it shows each refill once
	 * notifyDataSetChanged is called.
	 */
	class CustomerListAdapter extends BaseAdapter{
		private List<CustomerService> customers ;
		
		public CustomerListAdapter(List<CustomerService> customers) {
			super();
			this.customers = customers;
		}

		@Override
		public int getCount() {
			return customers == null ? 0 : customers.size();
		}

		@Override
		public Object getItem(int position) {
			return customers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CustomerViewHolder holder ;
			// Rows are recycled: a new row inflates the layout and stores its TextView in a holder
			// tag, and a reused row reads the holder back.
			if(convertView == null){
				holder = new CustomerViewHolder() ;
				convertView = LayoutInflater.from(context).inflate(R.layout.simple_textview_item, null) ;
				holder.label = (TextView) convertView.findViewById(R.id.textView) ;
				convertView.setTag(holder);
			}else{
				holder = (CustomerViewHolder) convertView.getTag();
			}
			CustomerService customerService = customers.get(position) ;
			holder.label.setTextColor(getResources().getColor(R.color.customer_prompt_color)) ;
			holder.label.setPadding(0, 10,0, 10) ;
			String customer = customerService.getService_name() ;
			// Same masking as the spoken text: "ABC" gives keep = (3-1)/2 = 1, so the row reads
			// "A****C" followed by the count, a space and the type.
			int keep = Math.min(2, (customer.length() - 1) / 2) ;
			String services = customer.substring(0, keep) + "****"
				+ customer.substring(customer.length() - keep, customer.length())
				+ customerService.getCount() + " " + customerService.getService_type() ;
			holder.label.setText(services) ;
			// A new listener is attached on each bind, so it carries the row's current position.
			holder.label.setOnClickListener(new CustomerClickListener(position)) ;
			return convertView;
		}
		
		class CustomerClickListener implements OnClickListener{
			int position ;
			
			public CustomerClickListener(int position) {
				super();
				this.position = position;
			}

			@Override
			public void onClick(View view) {
				// The full, unmasked name is passed as "who"; a null or empty name opens nothing.
				CustomerService customerService = customers.get(position) ;
				String who = customerService.getService_name() ;
				if(who == null || "".equals(who)) {
					return ;
				}
				Intent chatWinIntent = new Intent(context, AtyCustomServiceOnline.class) ;
				chatWinIntent.putExtra("who", who);
				startActivity(chatWinIntent);
			}
		}
	}
	
	static class CustomerViewHolder{ 
		TextView label ;
	}
}
