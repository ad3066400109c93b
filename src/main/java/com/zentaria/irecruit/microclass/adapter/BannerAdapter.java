/*
 * Supplies image pages for a banner view that can scroll without end: the count is reported as
 * Integer.MAX_VALUE, and each position is folded back onto the real list with a modulo. With a
 * banner list, each bind queues a Volley ImageRequest on the shared App request queue and attaches
 * a click listener that opens AtyMicroClassDetail. With a null list it cycles through three
 * bundled drawables.
 */
package com.zentaria.irecruit.microclass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassDetail;
import com.zentaria.irecruit.microclass.bean.HomeBannerInfo;

import java.util.List;

public class BannerAdapter extends BaseAdapter {

	private List<HomeBannerInfo.BannerDetail> banners;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Fallback pages used only when banners is null, picked as position modulo 3; position 5 gives
	 * index 2, the ad_2 drawable.
	 */
	private final static int[] bannerResIds = { R.drawable.ad_1, R.drawable.ad_4, R.drawable.ad_2, };

	public BannerAdapter(Context context, List<HomeBannerInfo.BannerDetail> banners) {
		this.context = context;
		this.banners = banners;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reporting the largest int lets the host page forward almost indefinitely, while getView
		// maps each position back onto a real item.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView != null) {
			imageView =  ((BannerHolder)convertView.getTag()).imageView;
		} else {
			convertView = inflater.inflate(R.layout.image_item, null);
			imageView = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(new BannerHolder(imageView));
		}

		final ImageView target = imageView;
		
		if (banners != null) {
			// Position 7 with three banners gives 7 % 3 = 1, the second banner; a non-null list
			// must therefore hold at least one entry.
			String url = banners.get(position % banners.size()).linkUrl;

			// Passing 0 for the maximum width and height asks Volley not to scale the bitmap, and
			// RGB_565 stores two bytes per pixel instead of four.
			ImageRequest request = new ImageRequest(url, new Response.Listener() {

				@Override
				public void onResponse(Object response) {
					showBitmap((Bitmap) response);
				}

				public void showBitmap(Bitmap bitmap) {
					target.setImageBitmap(bitmap);
				}
			}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed download leaves the page showing the bundled ad drawable instead of
					// an empty image.
					target.setImageResource(R.drawable.ad);
				}
			});

			App.getInstance().getRequestQueue().add(request);

			imageView.setOnClickListener(new BannerClickListener(banners.get(position % banners.size())));
		} else {
			imageView.setImageResource(bannerResIds[position % bannerResIds.length]);
		}

		return convertView;
	}
	
	protected class BannerClickListener implements View.OnClickListener {
		
		private HomeBannerInfo.BannerDetail banner;
		
		public BannerClickListener(HomeBannerInfo.BannerDetail banner) {
			this.banner = banner;
		}

		@Override
		public void onClick(View arg0) {
			// No activity starts when the banner's imageUrl is null or empty; otherwise that value
			// goes out as COURSE_DETAIL_URL, with title and endTime sent as COURSE_ID and SCH_ID.
			if (! TextUtils.isEmpty(banner.imageUrl)) {
				Intent intent = new Intent(context, AtyMicroClassDetail.class);
				intent.putExtra("COURSE_DETAIL_URL", banner.imageUrl);
				intent.putExtra("COURSE_ID", banner.title);
				intent.putExtra("SCH_ID", banner.endTime);
				context.startActivity(intent);
			}
		}
		
	}
	
	public class BannerHolder {
		ImageView imageView;
		
		public BannerHolder(ImageView imageView) {
			this.imageView = imageView;
		}
	}
}
