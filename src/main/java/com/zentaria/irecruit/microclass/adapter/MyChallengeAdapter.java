/*
 * Binds a list of challenge details to rows showing a cover image, title, author, last score, game
 * time and topic rate, reusing row views through a ViewHolder stored in each row's tag.
 */
package com.zentaria.irecruit.microclass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.microclass.bean.ChallengeInfos;

import java.util.List;

public class MyChallengeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference and read directly by every adapter method, so getCount and getView reflect
	 * the caller's list as it is when they run.
	 */
	private List<ChallengeInfos.ChallengeDetail> detailes;
	
	public MyChallengeAdapter(Context context, List<ChallengeInfos.ChallengeDetail> detailes) {
		inflater = LayoutInflater.from(context);
		this.detailes = detailes;
	}
	
	@Override
	public int getCount() {
		return detailes.size();
	}

	@Override
	public Object getItem(int position) {
		return detailes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder mHolder;
		
		// New rows inflate the layout once and cache every child view in the holder; recycled rows
		// fetch the holder back from their tag, avoiding repeated findViewById lookups.
		if(convertView == null){
			mHolder = new ItemViewHolder();
			
			convertView = inflater.inflate(R.layout.aty_micro_class_my_challenge_item, null);
			
			mHolder.ll_amcmc_course = (LinearLayout) convertView.findViewById(R.id.ll_amcmc_course);
			mHolder.img_amcmc_cover = (NetworkImageView) convertView.findViewById(R.id.img_amcmc_cover);
			mHolder.tv_amcmc_name = (TextView) convertView.findViewById(R.id.tv_amcmc_name);
			mHolder.tv_amcac_author = (TextView) convertView.findViewById(R.id.tv_amcac_author);
			mHolder.tv_amcmc_credit = (TextView) convertView.findViewById(R.id.tv_amcmc_credit);
			mHolder.tv_amcmc_time = (TextView) convertView.findViewById(R.id.tv_amcmc_time);
			mHolder.tv_amcmc_accuracy = (TextView) convertView.findViewById(R.id.tv_amcmc_accuracy);
			convertView.setTag(mHolder);
		}else
			mHolder = (ItemViewHolder) convertView.getTag();
		
		String cover = detailes.get(position).getBookPic();
		// The URL is stored in the image view's tag after a load starts, so a recycled row already
		// showing the same cover skips resetting its placeholders and request; an empty or
		// different tag triggers a fresh load.
		if(TextUtils.isEmpty((String) mHolder.img_amcmc_cover.getTag()) || !((String) mHolder.img_amcmc_cover.getTag()).equals(cover)){
			mHolder.img_amcmc_cover.setDefaultImageResId(R.drawable.default_cover_5x4);
			mHolder.img_amcmc_cover.setErrorImageResId(R.drawable.default_cover_5x4);
			mHolder.img_amcmc_cover.setImageUrl(cover, App.getInstance().getImageLoader());
			mHolder.img_amcmc_cover.setTag(cover);
		}
		
		// Text fields are set on every call, since a recycled row may still show another
		// challenge's values.
		mHolder.tv_amcmc_name.setText(detailes.get(position).getTitle());
		mHolder.tv_amcac_author.setText(detailes.get(position).getAuthor());
		mHolder.tv_amcmc_credit.setText(detailes.get(position).getLastScore());
		mHolder.tv_amcmc_time.setText(detailes.get(position).getGameTime());
		mHolder.tv_amcmc_accuracy.setText(detailes.get(position).getTopicRate());
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views; each field matches one view id in the row layout.
	 */
	class ItemViewHolder{
		LinearLayout ll_amcmc_course;
		NetworkImageView img_amcmc_cover;
		TextView tv_amcmc_name;
		TextView tv_amcac_author;
		TextView tv_amcmc_credit;
		TextView tv_amcmc_time;
		TextView tv_amcmc_accuracy;
	}
	
}
