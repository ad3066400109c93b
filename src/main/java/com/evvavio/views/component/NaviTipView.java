/*
 * Shows a non-interactive tip bar made of an icon slot, a thin divider and centred white text, all
 * built by Initialize from the constructor, so setText and setImageSource can be called at once.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvavio.utlis.ViewHelper;

public class NaviTipView extends LinearLayout {

	
	private ImageView mImageView = null;
	private View      mSpliteView = null;
	private TextView  mTextView = null;
	
	public NaviTipView(Context context) {
		super(context);
		Initialize();
	}
	 
	 public void setText(String text) {
		 mTextView.setText(text);
	 }
	 
	 public void setImageSource(Bitmap bmp){	
		 mImageView.setImageBitmap(bmp);		
	 }
	
	 public void setImageSource(int rid){		
		 mImageView.setImageResource(rid);			
	 }	 
	 
	public void Initialize() {	
		
		setBackgroundColor(Color.parseColor("#282C37"));
		
		int padd = 15;
		padd =  ViewHelper.toPixels(padd);
		mImageView = new ImageView(getContext());
		// The placeholder system icon stays until setImageSource replaces it.
		mImageView.setImageResource(android.R.drawable.ic_lock_idle_alarm);
		mImageView.setPadding(padd, padd, padd, padd);	
		
		LayoutParams linearLayoutParams = new LayoutParams(ViewHelper.toPixels(120), LayoutParams.MATCH_PARENT);
		this.addView(mImageView, linearLayoutParams);
		
		int margin = 5;
		margin =  ViewHelper.toPixels(margin);
		mSpliteView = new View(getContext());
		mSpliteView.setBackgroundColor(Color.parseColor("#393442"));
		
		linearLayoutParams = new LayoutParams(ViewHelper.toPixels(2), LayoutParams.MATCH_PARENT);
		// The right margin separates the divider from the text, while equal top and bottom margins
		// keep it short of the bar's edges.
		linearLayoutParams.setMargins(0, margin, margin, margin);
		this.addView(mSpliteView, linearLayoutParams);
		
		mTextView = new TextView(getContext());	
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTextSize(18.0f);
		// With no weight, MATCH_PARENT on this last child takes the width left after the 120-unit
		// icon and the divider.
		linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);		
		mTextView.setGravity(Gravity.CENTER);		
		this.addView(mTextView, linearLayoutParams);
	}    
}
