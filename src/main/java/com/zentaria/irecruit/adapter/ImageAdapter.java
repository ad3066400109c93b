/*
 * Supplies an image carousel whose row count is Integer.MAX_VALUE, so every position is folded
 * onto a finite source with a modulo. With a banner list and a HomeItemResult as the extra object,
 * each row loads that banner's picture URL over the R.drawable.ad default. It also gets a
 * ClickListener that hands the banner to the ImageClick set through setImageClick. With a null
 * list the rows cycle through the ids array instead, and recycled rows find their ImageView again
 * through the DataWrapper tag.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.List;

// 适配器
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Object> list;// 轮播数据的list
	private Object object;
	ImageRequest imageRequest;
	
	private static final int SUCCESS = 1;
	private static final int FAILED = 0;

	// 默认图片资源数组
	private static final int[] ids = new int[] { 
		R.drawable.ad,R.drawable.ad,R.drawable.ad};

	public ImageAdapter(Context c, List<Object> list,Object object) {
		mContext = c;
		this.list = list;
		this.object=object;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {

		// The huge count lets the host scroll on without end; getView turns, for example, position
		// 7 with 3 banners into index 7 % 3 = 1.
		return Integer.MAX_VALUE; // 此处为了实现图片轮播，将Integer值设置为最大
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 重写 getView 方法
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imgView;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
			imgView = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(new DataWrapper(imgView));
		} else {
			DataWrapper dataWrrapper = (DataWrapper)convertView.getTag();
			imgView=dataWrrapper.img_icon;
		}
		// A non-null list must be non-empty, since its size is the modulo divisor; if the extra
		// object is not a HomeItemResult, the row keeps whatever image it already had.
		if (list != null) {
			if (object instanceof HomeItemResult) {
				List<HomeItemResult> bannerDetails = (List<HomeItemResult>) (List) list;
				AppUtils.loadImageWithDefault(imgView, R.drawable.ad,bannerDetails.get(position % bannerDetails.size()).getPicUrl());
				imgView.setOnClickListener(new ClickListener(
						bannerDetails.get(position% bannerDetails.size()),imgView));				
			}
		} else {
			imgView.setImageResource(ids[position % ids.length]);
		}

		return convertView;
	}

	public class DataWrapper {
		ImageView img_icon=null;

		public DataWrapper(ImageView img_icon) {
			this.img_icon = img_icon;
		}
	}
	
	protected class ClickListener implements View.OnClickListener {

		private ImageView img;

		private HomeItemResult banner;
		private int item;
		
		public ClickListener(HomeItemResult banner,ImageView img) {
			this.banner=banner;
			this.img=img;
		}

		@Override
		public void onClick(View view) {
			// Clicks do nothing until a callback has been registered through setImageClick.
			if (imageClick != null) {
				imageClick.onImageClick(banner);
			}
		}
	}

	public interface ImageClick {
		void onImageClick(HomeItemResult banner);
	}
	
	private ImageClick imageClick=null;
	
	public void setImageClick(ImageClick imageClick) {
		this.imageClick=imageClick;
	}
}
