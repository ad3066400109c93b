/*
 * Lists a user's booked courses grouped by date, with one section header per date and one row per
 * course, and shows an attendance QR code in at most one expanded row at a time. Tapping a row's
 * QR icon marks its bean as unfolded and points the shared img_qr/tv_no_qr/schId fields at that
 * row. It then requests the QR payload and draws it from a cached PNG. Each successful load starts
 * a one-minute timer whose finish requests the code again. Tapping the QR icon again, or pressing
 * back, cancels requests tagged TAG. Other taps open the course detail screen or a leave dialog,
 * and a confirmed leave removes the course from the data.
 */
package com.zentaria.irecruit.microclass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassDetail;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.irecruit.tools.VolleyErrorHelper;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.MicroClassResponseUtil;
import com.zentaria.irecruit.utils.UrlUtil;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.VacateDialog;
import com.zentaria.irecruit.view.adapterview.SectionBaseAdapter;
import com.zentaria.irecruit.zxing.tools.QRCodeUtils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class CourseToStartAdapter extends SectionBaseAdapter {

	private static final String TAG = CourseToStartAdapter.class.getSimpleName();
	
	private App app;
	private String filePath;
	private RefreshQRTime refreshQR;
	/**
	 * The bean whose QR is currently unfolded, or null. It is used to fold the previous row when
	 * another one opens.
	 */
	private MicroClassMyCourseDetail temp;
	/**
	 * img_qr, tv_no_qr and schId are the shared targets the network callback writes into. They are
	 * redirected each time a row is unfolded.
	 */
	private ImageView img_qr;
	private TextView tv_no_qr;
	private String schId;
	
	private Context context;
	private VacateDialog dialog;
	private List<MicroClassMyCourseOfDate> datas;
	
	public CourseToStartAdapter(Context context, List<MicroClassMyCourseOfDate> data) {
		// Every QR is written to this one cache file and overwritten on each successful load.
		this.filePath = AppConfig.StoragePaths.CACHE_DIR + "course_qrcode.png";
		this.context = context;
		this.app = App.getInstance();
		this.datas = data;
	}
	
	@Override
	public Object getItem(int section, int position) {
		return datas.get(section).getCourseDetails().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return datas.size();
	}

	@Override
	public int getCountForSection(int section) {
		return datas.get(section).getCourseDetails().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ItemHolder mHolder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.aty_micro_my_course_qr_item, null);
			mHolder = new ItemHolder();
			
			mHolder.rl_item = (RelativeLayout)convertView.findViewById(R.id.rl_item);
			mHolder.rl_info = (RelativeLayout)convertView.findViewById(R.id.rl_info);
			mHolder.rl_qr = (RelativeLayout)convertView.findViewById(R.id.rl_qr);
			
			mHolder.tv_course_name = (TextView)convertView.findViewById(R.id.tv_course_name);
			mHolder.tv_course_teacher = (TextView)convertView.findViewById(R.id.tv_course_teacher);
			mHolder.tv_course_address = (TextView)convertView.findViewById(R.id.tv_course_address);
			mHolder.tv_course_begin_time = (TextView)convertView.findViewById(R.id.tv_course_begin_time);
			mHolder.img_vacate = (ImageView)convertView.findViewById(R.id.img_vacate);
			mHolder.img_qr_icon = (ImageView)convertView.findViewById(R.id.img_qr_icon);
			mHolder.img_qr = (ImageView)convertView.findViewById(R.id.img_qr);
			mHolder.tv_no_qr = (TextView)convertView.findViewById(R.id.tv_no_qr);
			mHolder.v_divider = (TextView)convertView.findViewById(R.id.v_divider);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ItemHolder)convertView.getTag();
		}

		MicroClassMyCourseDetail detail = datas.get(section).getCourseDetails().get(position);
		mHolder.tv_course_name.setText(detail.getCourseName());
		mHolder.tv_course_teacher.setText(detail.getCourseLecturer());
		mHolder.tv_course_address.setText(detail.getStudy_address());
		mHolder.tv_course_begin_time.setText(detail.getStudy_time());

		// The unfold state lives on the bean, not the view, so recycled rows show the right state
		// after notifyDataSetChanged.
		if(detail.isUnfoldQR()) {
			mHolder.rl_qr.setVisibility(View.VISIBLE);
		} else {
			mHolder.rl_qr.setVisibility(View.GONE);
		}
		
		// A single listener serves all four clickable views and tells them apart by view id.
		ItemListener lister = new ItemListener(section, position, mHolder);
		mHolder.rl_info.setOnClickListener(lister);
		mHolder.img_vacate.setOnClickListener(lister);
		mHolder.img_qr_icon.setOnClickListener(lister);
		mHolder.tv_no_qr.setOnClickListener(lister);
		// The reload text stays inert until a failed load makes it clickable as a retry target.
		mHolder.tv_no_qr.setClickable(false);
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,	ViewGroup parent) {
		
		SectionHolder mHolder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.course_group_item, null);
			
			mHolder = new SectionHolder();
			mHolder.tv_course_date = (TextView)convertView.findViewById(R.id.tv_course_date);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (SectionHolder)convertView.getTag();
		}

		mHolder.tv_course_date.setText(datas.get(section).getCourse_date());
		return convertView;
	}

	private void loadQR() {
		try {
			// The URL combines the encrypted IMEI, the AES-encrypted user id and the schedule id
			// of the last unfolded row. If building it throws, the stack trace is printed and no
			// request is sent.
			String url = String.format(UrlUtil.MC_QRCode, URLEncoder.encode(AppUtils.getEncryptedImei(context)), URLEncoder.encode(AesCrypto.encrypt(app.getUserId())), schId);
			// Drops any earlier QR request so that a stale response cannot overwrite the row now
			// shown.
			app.cancelRequests(TAG);
			getQRInfo(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getQRInfo(String url) {
		JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				
				// Stops a pending refresh before handling the result, so at most one refresh timer
				// runs.
				if(refreshQR != null) {
					refreshQR.cancel();
					refreshQR = null;
				}
				
				// A null result is treated as a server error, with the same white image and
				// tappable retry text as the "0" case.
				CommonResult result = MicroClassResponseUtil.commonResponse(response, "GetMyCourseQRCodeResult");
				if(result == null) {
					img_qr.setImageResource(R.color.white);
					tv_no_qr.setText(context.getResources().getString(R.string.server_error) + "\n\n轻触重新加载");
					tv_no_qr.setVisibility(View.VISIBLE);
					tv_no_qr.setClickable(true);
				} else {
					// "0" shows the server message with a retry prompt. "1" means msg is the QR
					// payload. "5" shows an ExitDialog whose confirm calls finishAllActivities. Any other
					// value changes nothing.
					if("0".equals(result.getIsOk())) {
						img_qr.setImageResource(R.color.white);
						tv_no_qr.setText(result.getMsg() + "\n\n轻触重新加载");
						tv_no_qr.setVisibility(View.VISIBLE);
						tv_no_qr.setClickable(true);
					} else if("1".equals(result.getIsOk())) {
						String qrCode_str = "iRecruit://" + result.getMsg();
						
						// Renders the prefixed payload as an 800×800 image into filePath. The
						// image view is updated only when rendering reports success.
						boolean qrImage = QRCodeUtils.createQRImage(qrCode_str, 800, 800, null, filePath);

						if(qrImage) {
							img_qr.setImageBitmap(BitmapFactory.decodeFile(filePath));
							tv_no_qr.setText("");
						}

						//一分钟刷新一次二维码
						refreshQR = new RefreshQRTime(60000, 1000);
						// Only the success branch arms the timer. After 60000 ms its onFinish
						// calls loadQR again, and the 1000 ms ticks do nothing.
						refreshQR.start();
					} else if ("5".equals(result.getIsOk())) {
						final ExitDialog dialog = new ExitDialog(context, result.getMsg());
						dialog.setCallback(new ExitDialog.ExitCallback() {
	
							@Override
							public void onConfirm() {
								// Confirming finishes every activity tracked by the app.
								app.finishAllActivities();
							}
	
							@Override
							public void onCancel() {
							}
						});
						dialog.show();
					}					
				}
			}
		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyErrorHelper.showMessage(error, context);
					}
				});
		
		// Tagging with TAG lets loadQR, folding the QR and onBackPressed cancel this request.
		app.addRequest(jRequest, TAG);
	}
	
	public void onBackPressed() {
		// Cancels any outstanding QR request tagged TAG.
		app.cancelRequests(TAG);
	}
	
	class ItemHolder {
		public RelativeLayout rl_item, rl_info, rl_qr;
		public TextView tv_course_name, tv_course_teacher, tv_course_address, tv_course_begin_time, tv_no_qr, v_divider;
		public ImageView img_vacate, img_qr_icon, img_qr;
	}

	class SectionHolder {
		public TextView tv_course_date;
	}
	
	class ItemListener implements View.OnClickListener {
		private MicroClassMyCourseDetail detail;
		private ItemHolder mHolder;
		
		public ItemListener(int section, int position, ItemHolder mHolder) {
			// The bean is resolved once, when the listener is built at bind time, and is kept for
			// every later click.
			detail = datas.get(section).getCourseDetails().get(position);
			this.mHolder = mHolder;
		}
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.rl_info:
				Intent i = new Intent(context, AtyMicroClassDetail.class);
				i.putExtra("COURSE_DETAIL_URL", detail.getCourseDetail());
				i.putExtra("SCH_ID", detail.getSch_id());
				i.putExtra("COURSE_ID", detail.getCourseId());
				context.startActivity(i);
				
				break;
			case R.id.img_vacate:
				dialog = new VacateDialog(context, 0, detail.getSch_id(), detail.getCourseName());
				dialog.setVacateListener(new VacateDialog.VacateListener() {
					@Override
					public void onVacated() {
						for(int i=0;i<datas.size();i++) {
							// Beans are matched by reference. A date whose only course is this one
							// is removed entirely, and otherwise just the matching course is
							// removed from that date.
							if(datas.get(i).getCourseDetails().size() == 1 && datas.get(i).getCourseDetails().get(0) == detail) {
								datas.remove(i);
							} else if(datas.get(i).getCourseDetails().size() != 1) {
								for(int j=0;j<datas.get(i).getCourseDetails().size();j++) {
									if(datas.get(i).getCourseDetails().get(j) == detail) {
										datas.get(i).getCourseDetails().remove(j);
									}
								}
							}
						}
						notifyDataSetChanged();
					}

					@Override
					public void onCancelled() {
					}
				});
				dialog.show();
				
				break;
			case R.id.img_qr_icon:
				// Closing clears temp, tv_no_qr and the timer, and cancels the pending QR request.
				// img_qr keeps pointing at this row.
				if(mHolder.rl_qr.getVisibility() == View.VISIBLE) {
					mHolder.rl_qr.setVisibility(View.GONE);
					detail.setUnfoldQR(false);
					
					temp = null;
					tv_no_qr = null;
					app.cancelRequests(TAG);
					
					if(refreshQR != null) {
						refreshQR.cancel();
						refreshQR = null;
					}
				} else {
					// If another row is unfolded, it is folded first so that only one row shows a
					// QR. The rebind below then applies both visibility changes.
					if(temp == null) {
						detail.setUnfoldQR(true);
						temp = detail;
					} else {
						temp.setUnfoldQR(false);
						detail.setUnfoldQR(true);
						temp = detail;
					}
					notifyDataSetChanged();
					// After the rebind, this row's views are set directly to the loading
					// placeholder with a blank image.
					mHolder.tv_no_qr.setText("加载中...");
					mHolder.img_qr.setImageResource(R.color.white);
					mHolder.rl_qr.setVisibility(View.VISIBLE);
					
					// The shared targets are pointed at this row before loadQR, so the response is
					// drawn here.
					img_qr = mHolder.img_qr;
					tv_no_qr = mHolder.tv_no_qr;
					schId = detail.getSch_id();
					
					loadQR();
				}
				
				break;
			case R.id.tv_no_qr:
				// Retry is disabled again until the next failed load makes it clickable.
				mHolder.tv_no_qr.setClickable(false);
				mHolder.tv_no_qr.setText("加载中...");
				mHolder.img_qr.setImageResource(R.color.white);
				loadQR();
				
				break;
			}
		}
	}
	
	/**
	 * Ticks are ignored. Only onFinish acts, by reloading the QR while the host screen is open.
	 */
	private class RefreshQRTime extends CountDownTimer {
 
		public RefreshQRTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
		}
 
		@Override
		public void onFinish() {
			// The finished timer releases its reference, so the next successful load creates a new
			// one.
			if(refreshQR != null) {
				refreshQR = null;
			}
			// The cycle ends once the host screen is closed.
			if(context instanceof Activity && AppUtils.isActivityDestroyed((Activity) context)) {
				return;
			}
			loadQR();
		}
		
	}
}
