/*
 * Footer for a pull-to-load list: an inflated layout whose container height the owner changes,
 * with a text hint and a loading spinner switched by status codes. setStatus picks one of four
 * states, and in state 1 plays a short shake of the hint through an animator built on the first
 * window focus change. setHeight, setBottomMargin, hide and show all work by resizing the same
 * container.
 */
package com.zentaria.irecruit.view.adapterview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

import java.util.Random;

@SuppressLint("NewApi") 
public class DefaultFooter extends LinearLayout {
	
	private RelativeLayout mContainer;
	private DefaultLoadingView mLoading;
	private TextView mHintView;
	/**
	 * Set to 60 dp in pixels at init, for example 120 at density 2, and exposed through
	 * getFooterHeightWhenLoading.
	 */
	private int footerHeightWhenLoading;
	
	private ValueAnimator anim;
	
	private int status = 0;
	/**
	 * True when the shake may start; state 1 clears it when it starts the shake, and states 0, 2
	 * and 3 set it again, so repeated calls with state 1 do not restart it.
	 */
	private boolean isAnim = true;

	public DefaultFooter(Context context) {
		this(context, null);
	}

	public DefaultFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("InflateParams") 
	private void initView(Context context) {
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lv_footer, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP;
		addView(moreView, lp);
		
		mContainer = (RelativeLayout) moreView.findViewById(R.id.rl_foot_container);
		mLoading = (DefaultLoadingView) moreView.findViewById(R.id.xplv_foot_loading);
		mHintView = (TextView) moreView.findViewById(R.id.tv_foot_hint);
		
		footerHeightWhenLoading = (int) (getResources().getDisplayMetrics().density * 60);
	}
	
	public void setStatus(int status){
		this.status = status;
		// Both children are hidden first, so each case shows only what it needs, and an unknown
		// status leaves both hidden.
		mLoading.setVisibility(View.INVISIBLE);
		mHintView.setVisibility(View.INVISIBLE);
		switch (status) {
		case 0:
			if(anim!=null)anim.cancel();
			isAnim = true;
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(" ~ 再拉一拉 ~ ");
			break;
		case 1:
			mHintView.setText("~ 松开立即加载 ~");
			mHintView.setVisibility(View.VISIBLE);
			// Before onWindowFocusChanged has built the animator, state 1 shows the hint without a
			// shake.
			if(isAnim&&anim!=null){
				isAnim=false;
				anim.start();
			}
			break;
		case 2:
			if(anim!=null)anim.cancel();
			isAnim = true;
			mHintView.setVisibility(View.INVISIBLE);
			mLoading.setVisibility(View.VISIBLE);
			break;
		case 3:
			if(anim!=null)anim.cancel();
			isAnim = true;
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(" ~ 已加載全部 ~ ");
			mHintView.setClickable(false);
			break;
		}
	}
	
	public int getStatus(){
		return this.status;
	}

	
	public void setBottomMargin(int height) {
		// Negative heights are ignored here, whereas setHeight clamps them to 0.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) mContainer
				.getLayoutParams();
		lp.height = 0;
		mContainer.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContainer
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContainer.setLayoutParams(lp);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Built only once, on the first focus change; the API check guards ValueAnimator, which
		// needs Honeycomb.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB&&anim==null) {
			anim = ValueAnimator.ofFloat(0, 1).setDuration(200);
			anim.setStartDelay(100);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				private Random r = new Random();

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame sets a random offset within ±5% of the hint width; a width of 200
					// px gives offsets from -10 to 10 px.
					mHintView.setTranslationX(
							(r.nextFloat() -0.5f) * mHintView.getWidth() * 0.1f
					);
				}
			});
		}
	}
	public void setHeight(int height) {
		if(height<0)height=0;
		LayoutParams lp = (LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
		invalidate();
	}

	public int getFooterHeightWhenLoading() {
		return footerHeightWhenLoading;
	}

	public void setFooterHeightWhenLoading(int footerHeightWhenLoading) {
		this.footerHeightWhenLoading = footerHeightWhenLoading;
	}
	
	
}
