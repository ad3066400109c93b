/*
 * Lists enrolled courses grouped under their dates in an expandable list, and each course row can
 * open the course detail, a leave dialog or a QR panel. At most one row's QR panel is open:
 * unfoldedDetail names that course, and qrImageView, qrHintView and schId point at its views and
 * schedule id before loadQrCode runs. The QR request is tagged with TAG, so a new fetch or a fold
 * cancels the previous one. A successful result is turned into a QR image file and shown, and a
 * 60-second QrRefreshTimer then fetches it again until the panel is folded or the screen is
 * destroyed.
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
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassDetail;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.VacateDialog;
import com.zentaria.irecruit.view.adapterview.ExpandableAdapterBase;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/** 微课堂已报名课程适配器 */
public class MyCourseQrAdapter extends ExpandableAdapterBase
{
	private static final String TAG = "f";
	private Context		      context;
	private App		      app;
	private List<MicroClassMyCourseOfDate> courseDays;
	/**
	 * The course whose QR panel is open, or null; opening another course clears this course's
	 * unfold flag first.
	 */
	private MicroClassMyCourseDetail unfoldedDetail;
	/**
	 * Runs only after a successful QR result; handleQrResult cancels it before anything else, and
	 * so does folding the panel.
	 */
	private CountDownTimer refreshTimer;
	private VacateDialog      vacateDialog;
	// 二维码图片存储路径
	private String qrImagePath = AppConfig.StoragePaths.CACHE_DIR + "course_qrcode.png";
	/**
	 * Views of the open row that the asynchronous QR result writes to. They are replaced each time
	 * a panel opens, and qrHintView is cleared when the panel folds.
	 */
	private ImageView qrImageView;
	private TextView  qrHintView;
	/**
	 * Schedule id of the open course, read by loadQrCode on every fetch and refresh.
	 */
	private String schId;

	/**
	 * 构造
	 * @param context	上下文环境
	 * @param courseDays	微课课程列表
	 */
	public MyCourseQrAdapter(Context context, List<MicroClassMyCourseOfDate> courseDays)
	{
		this.context    = context;
		this.app        = App.getInstance();
		this.courseDays = courseDays;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, View convertView, ViewGroup parent)
	{
		final MicroClassMyCourseDetail detail;
		CourseViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.aty_micro_my_course_qr_item, null);
			holder = new CourseViewHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_info);
			holder.qrLayout = (RelativeLayout) convertView.findViewById(R.id.rl_qr);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_course_name);
			holder.teacherView = (TextView) convertView.findViewById(R.id.tv_course_teacher);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_course_address);
			holder.beginTimeView = (TextView) convertView.findViewById(R.id.tv_course_begin_time);
			holder.vacateView = (ImageView) convertView.findViewById(R.id.img_vacate);
			holder.qrIconView = (ImageView) convertView.findViewById(R.id.img_qr_icon);
			holder.qrView = (ImageView) convertView.findViewById(R.id.img_qr);
			holder.noQrView = (TextView) convertView.findViewById(R.id.tv_no_qr);
			holder.dividerView = (TextView) convertView.findViewById(R.id.v_divider);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CourseViewHolder) convertView.getTag();
		}

		detail = courseDays.get(groupPosition).getCourseDetails().get(childPosition);
		holder.nameView.setText(detail.getCourseName());
		holder.teacherView.setText(detail.getCourseLecturer());
		holder.addressView.setText(detail.getStudy_address());
		holder.beginTimeView.setText(detail.getStudy_time());
		// The unfold flag set by the click listener decides whether this recycled row shows its QR
		// panel.
		if (detail.isUnfoldQR())
		{
			holder.qrLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.qrLayout.setVisibility(View.GONE);
		}
		// A new listener is made on each bind to tie clicks to this row's course and holder, since
		// the recycled view may have shown another course.
		CourseItemClickListener listener = new CourseItemClickListener(groupPosition, childPosition, holder);
		// Read first, because each setOnClickListener call below turns clickable on, which would
		// lose the hint's retry state.
		boolean retryEnabled = holder.noQrView == qrHintView && holder.noQrView.isClickable();
		holder.infoLayout.setOnClickListener(listener);
		holder.vacateView.setOnClickListener(listener);
		holder.qrIconView.setOnClickListener(listener);
		holder.noQrView.setOnClickListener(listener);
		// The retry hint keeps its state only on the open row; handleQrResult enables it only
		// after a failed or unparsable result.
		holder.noQrView.setClickable(retryEnabled);

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, View convertView, ViewGroup parent)
	{
		MyCourseQrAdapter.DateViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.course_group_item, null);
			holder = new DateViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_course_date);
			convertView.setTag(holder);
		}
		else
		{
			holder = (MyCourseQrAdapter.DateViewHolder) convertView.getTag();
		}

		holder.dateView.setText(courseDays.get(groupPosition).getCourse_date());

		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public int getGroupCount()
	{
		return courseDays.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return courseDays.get(groupPosition).getCourseDetails().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return courseDays.get(groupPosition).getCourseDetails().get(childPosition);
	}

	class DateViewHolder
	{
		public TextView dateView;
	}

	class CourseViewHolder
	{
		public RelativeLayout itemLayout;
		public RelativeLayout infoLayout;
		public RelativeLayout qrLayout;
		public TextView nameView;
		public TextView teacherView;
		public TextView addressView;
		public TextView beginTimeView;
		public TextView noQrView;
		public TextView dividerView;
		public ImageView vacateView;
		public ImageView qrIconView;
		public ImageView qrView;
	}

	class CourseItemClickListener implements View.OnClickListener
	{
		private MicroClassMyCourseDetail detail;
		private CourseViewHolder         holder;

		public CourseItemClickListener(int groupPosition, int childPosition, CourseViewHolder holder)
		{
			// The course is fixed at bind time, so later clicks act on that object.
			this.detail = courseDays.get(groupPosition).getCourseDetails().get(childPosition);
			this.holder = holder;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.rl_info:// 点击课程详情panel
					Intent intent = new Intent(context, AtyMicroClassDetail.class);
					intent.putExtra("COURSE_DETAIL_URL", detail.getCourseDetail());
					intent.putExtra("SCH_ID", detail.getSch_id());
					intent.putExtra("COURSE_ID", detail.getCourseId());
					context.startActivity(intent);
					break;
				case R.id.img_vacate:
					vacateDialog = new VacateDialog(context, 0, detail.getSch_id(), detail.getCourseName());
					vacateDialog.setVacateListener(new VacateDialog.VacateListener()
					{
						@Override
						public void onVacated()
						{
							// After a successful leave, the course is removed by identity. A day
							// holding only this course is dropped whole; otherwise the course is
							// taken out of that day's list. The list is then redrawn.
							for (int i = 0; i < courseDays.size(); i++) {

								if (courseDays.get(i).getCourseDetails().size() == 1 && courseDays.get(i).getCourseDetails().get(0) == detail) {
									courseDays.remove(i);
								}  else if (courseDays.get(i).getCourseDetails().size() != 1) {
									for (int j = 0; j < courseDays.get(i).getCourseDetails().size(); j++) {
										if (courseDays.get(i).getCourseDetails().get(j) == detail) {
											courseDays.get(i).getCourseDetails().remove(j);
										}
									}
								}
							}
							MyCourseQrAdapter.this.notifyDataSetChanged();
						}

						@Override
						public void onCancelled()
						{

						}
					});
					vacateDialog.show();
					break;
				case R.id.img_qr_icon:
					// 二维码图片区域点击事件
					if (holder.qrLayout.getVisibility() == View.VISIBLE)
					{
						// Folding undoes the open state: the flag and unfoldedDetail are cleared,
						// the pending fetch is cancelled and the timer is stopped.
						holder.qrLayout.setVisibility(View.GONE);
						detail.setUnfoldQR(false);
						// 重置相关变量值
						unfoldedDetail = null;
						app.cancelRequests(TAG);
						qrHintView = null;
						if (refreshTimer != null)
						{
							refreshTimer.cancel();
							refreshTimer = null;
						}
					}
					else
					{
						// Only one course is unfolded at a time. If another is open, its flag is
						// cleared before this course takes its place, and notifyDataSetChanged
						// rebinds so the old row hides its panel.
						if (unfoldedDetail == null)
						{
							detail.setUnfoldQR(true);
							unfoldedDetail = detail;
						}
						else
						{
							unfoldedDetail.setUnfoldQR(false);
							detail.setUnfoldQR(true);
							unfoldedDetail = detail;
						}
						notifyDataSetChanged();

						// The row is put in a loading state with a white image and a hint that
						// takes no taps. Then the shared view fields and schId are pointed at this
						// row before loadQrCode, which reads them.
						holder.noQrView.setClickable(false);
						holder.noQrView.setText("加载中...");
						holder.qrView.setImageResource(R.color.white);
						holder.qrLayout.setVisibility(View.VISIBLE);
						qrImageView = holder.qrView;
						qrHintView  = holder.noQrView;
						schId       = detail.getSch_id();
						loadQrCode();
					}
					break;
				case R.id.tv_no_qr:
					// Retry after a failed load: the hint stops taking taps until the next result,
					// and the fetch restarts for the same schId.
					holder.noQrView.setClickable(false);
					holder.noQrView.setText("加载中...");
					holder.qrView.setImageResource(R.color.white);
					loadQrCode();
					break;
			}
		}
	}

	/**
	 * 加载二维码
	 */
	private void loadQrCode()
	{
		try
		{
			// The URL is built from the URL-encoded value of AppUtils.getEncryptedImei, the
			// URL-encoded AesCrypto.encrypt of the user id, and schId. Any request still tagged
			// TAG is cancelled first, so only one fetch is pending. If building the URL throws,
			// the exception is only printed and no request is sent.
			String qrUrl = String.format(ApiUrls.gmcqrUrl, URLEncoder.encode(AppUtils.getEncryptedImei(context)), URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),schId);
			app.cancelRequests(TAG);
			requestQrCode(qrUrl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 发送请求，获取二维码地址
	 * @param url	二维码获取地址
	 */
	private void requestQrCode(String url)
	{
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject response)
					{
						handleQrResult(response);
					}
				}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// 请求发生错误，提示用户
				ErrorHandler.handle(error, context);
				// The retry text goes to qrHintView, which is the open row's hint at the time the
				// error arrives.
				qrHintView.setText(context.getResources().getString(R.string.server_error) + "\n\n轻触重新加载");
				qrHintView.setVisibility(View.VISIBLE);
				qrHintView.setClickable(true);
			}
		});

		app.addRequest(request, TAG);
	}

	/**
	 * 解析二维码获取结果，加载二维码图片
	 * @param res	二维码获取结果
	 */
	private void handleQrResult(JSONObject res)
	{
		// 取消已有的刷新计时器
		if (refreshTimer != null)
		{
			// Stopping the old timer first means each response starts at most one new countdown.
			refreshTimer.cancel();
			refreshTimer = null;
		}

		// A null result means the response could not be read, "0" is a refused refresh that shows
		// the server message, "1" carries the QR payload, and "5" shows a dialog that closes all
		// activities on confirm. Both failure cases make the hint tappable for a retry.
		CommonResult result = JsonParser.parseCommonResult(res, "GetMyCourseQRCodeResult");
		if (result == null)
		{
			qrImageView.setImageResource(R.color.white);
			qrHintView.setText(context.getResources().getString(R.string.server_error) + "\n\n轻触重新加载");
			qrHintView.setVisibility(View.VISIBLE);
			qrHintView.setClickable(true);
		}
		// 刷新二维码失败
		else if ("0".equals(result.getIsOk()))
		{
			qrImageView.setImageResource(R.color.white);
			qrHintView.setText(result.getMsg() + "\n\n轻触重新加载");
			qrHintView.setVisibility(View.VISIBLE);
			qrHintView.setClickable(true);
		}
		else if ("1".equals(result.getIsOk()))
		{
			if (BarcodeUtils.saveQrCodeWithLogo("iRecruit://"+result.getMsg(), 800, 800, null, qrImagePath))
			{
				qrImageView.setImageBitmap(BitmapFactory.decodeFile(qrImagePath));
				qrHintView.setText("");
			}

			// 开始刷新60s倒计时
			refreshTimer = new QrRefreshTimer(60000, 1000);
			// 60000 ms with 1000 ms ticks, and only onFinish acts, so the QR is fetched again
			// about a minute after each successful load.
			refreshTimer.start();
		}
		else if ("5".equals(result.getIsOk()))
		{
			ExitDialog dialog =new ExitDialog(context,result.getMsg());
			dialog.setCallback(new ExitDialog.ExitCallback() {
				@Override
				public void onConfirm() {
					app.finishAllActivities();
				}

				@Override
				public void onCancel() {

				}
			});
			dialog.show();
		}
	}

	/** 二维码刷新倒计时器 */
	private class QrRefreshTimer extends CountDownTimer
	{
		public QrRefreshTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// A finished timer is dropped before the next fetch; the next successful result starts
			// a new one.
			if (refreshTimer != null)
			{
				refreshTimer = null;
			}
			// The cycle ends once the host screen is closed.
			if (context instanceof Activity && AppUtils.isActivityDestroyed((Activity) context))
			{
				return;
			}
			loadQrCode();
		}

		@Override
		public void onTick(long millisUntilFinished)
		{

		}
	}

	public void cancelRequests()
	{
		// Cancels only the pending QR requests; a running refreshTimer keeps going and fetches
		// again when it finishes.
		app.cancelRequests(TAG);
	}
}
