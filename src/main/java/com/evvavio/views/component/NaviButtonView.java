/*
 * Lays out a horizontal bar of icon, thin divider, text and blank spacer, and routes taps to an
 * optional NaviButtonListener. A tap on the icon asks for exit confirmation, and a tap on the text
 * calls onTextClick. Initialize builds every child view from the constructor, so the setters work
 * as soon as the view exists. The listener's showExitConfirm opens a dialog whose confirm button
 * ends navigation through the NaviManager singleton, while onTextClick does nothing unless a
 * subclass overrides it.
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

import com.evvavio.control.NaviManager;
import com.evvavio.dialog.CommomDialog;
import com.evvavio.utlis.ViewHelper;

public class NaviButtonView extends LinearLayout {

	
	private ImageView mImageView = null;
	private View      mSpliteView = null;
	private TextView  mTextView = null;
	protected String mText = "";	
	
	public NaviButtonView(Context context) {
		super(context);
		Initialize();
	}	
	
	 /**
	  * This is a concrete class rather than an interface, so callers subclass it and override only
	  * what they need; each showExitConfirm call replaces the stored dialog with a new one.
	  */
	 public static class NaviButtonListener{
		private CommomDialog dialog ;
		public void showExitConfirm(Context context) {
			    dialog = new CommomDialog(context, "确定要退出本次导航吗？", "取消", "确定",
						new CommomDialog.DialogButtonListener() {
							@Override
							public void onButtonClick(CommomDialog dialog,
									int whichButton) {
								// The base handling runs before the index check; only whichButton
								// 1 leads to exitNavi, and any other index gets just the base
								// handling.
								super.onButtonClick(dialog, whichButton);								
								
								// 1: 确定按钮
								if (whichButton == 1) {
									 NaviManager.getInstance().exitNavi();
								}
							}
						});
				dialog.show();
			}
		 
		 public void onTextClick(){}
	 }
	 
	protected NaviButtonListener mNaviButtonListener = null;
	public void setNaviButtonListener(NaviButtonListener listener){
		mNaviButtonListener = listener;
	}	
	
	 public void setText(String text) {
		 mTextView.setText(text);
	 }
	 
	 public void setTextColor(int color){
		 mTextView.setTextColor(color);
	 }
	 
	 public void setImageSource(Bitmap bmp){	
		 mImageView.setImageBitmap(bmp);		
	 }
	
	 public void setImageSource(int rid){		
		 mImageView.setImageResource(rid);			
	 }	 
	 
	public void Initialize() {	
		
		// 230/255f sets the whole bar to about 90% opacity.
		setAlpha(230 / 255f);
		setBackgroundColor(Color.parseColor("#5A5963"));		
		
		int padd = 7;
		padd =  ViewHelper.toPixels(padd);
		mImageView = new ImageView(getContext());
		mImageView.setImageResource(android.R.drawable.ic_lock_idle_alarm);
		mImageView.setPadding(padd, padd, padd, padd);	
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps on the icon and on the text are ignored.
				if (mNaviButtonListener != null) {
					mNaviButtonListener.showExitConfirm(getContext());					
				}
			}
		});
		LayoutParams linearLayoutParams = new LayoutParams(ViewHelper.toPixels(48), LayoutParams.MATCH_PARENT);
		this.addView(mImageView, linearLayoutParams);
		
		int margin = 2;
		margin =  ViewHelper.toPixels(margin);
		mSpliteView = new View(getContext());
		mSpliteView.setBackgroundColor(Color.parseColor("#393442"));
		
		linearLayoutParams = new LayoutParams(ViewHelper.toPixels(2), LayoutParams.MATCH_PARENT);
		linearLayoutParams.setMargins(0, margin, 0, margin);
		this.addView(mSpliteView, linearLayoutParams);
		
		mTextView = new TextView(getContext());	
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTextSize(16.0f);
		// Weight 1 lets the text take the width left after the 48-unit icon, the divider and the
		// 50-unit spacer.
		linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		mTextView.setGravity(Gravity.CENTER);
		margin = 5;
		margin =  ViewHelper.toPixels(margin);
		mTextView.setPadding(margin, margin, margin, margin);
		this.addView(mTextView, linearLayoutParams);		
		
		mTextView.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (mNaviButtonListener != null) {
					mNaviButtonListener.onTextClick();
				}			
			}
		});
		
		// The empty spacer keeps a fixed gap between the text and the right end of the bar.
		TextView spaceView = new TextView(getContext());	
		spaceView.setText("");
		linearLayoutParams = new LayoutParams(ViewHelper.toPixels(50), LayoutParams.MATCH_PARENT);		
		this.addView(spaceView, linearLayoutParams);	
	}    
}
