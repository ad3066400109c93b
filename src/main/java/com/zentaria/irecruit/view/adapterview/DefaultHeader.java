/*
 * Header for pull-to-refresh: the inflated content starts at height 0 and is pinned to the bottom,
 * so growing its height through setHeight reveals it from below. setStatus moves through three
 * states (pull hint, release hint with a short random shake of the text, and refreshing with a
 * frame animation on the icon) and ignores a repeat of the current state.
 */
package com.zentaria.irecruit.view.adapterview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

import java.util.Random;

public class DefaultHeader extends LinearLayout {

	private LinearLayout mContainer;
	private ImageView iv_header_icon;
	private TextView tv_header_hint;
	private RelativeLayout rl_header_container;
	private int headerHeightWhenRefresh;
    private AnimationDrawable animDrawable;


	private int mStatus = 0;
	private ValueAnimator anim;
	
	public DefaultHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DefaultHeader(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * init some params
	 **/
	@SuppressLint("InflateParams") 
	private void initView(Context context) {
		// Height 0 keeps the header hidden until the owner calls setHeight.
		LayoutParams  params=new LayoutParams(LayoutParams.MATCH_PARENT,0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(	R.layout.lv_header, null);
		addView(mContainer, params);
		setGravity(Gravity.BOTTOM);
		tv_header_hint= (TextView) findViewById(R.id.tv_header_hint);
		iv_header_icon=(ImageView)findViewById(R.id.iv_header_icon);
		rl_header_container= (RelativeLayout) findViewById(R.id.rl_header_container);
		// Density is multiplied before truncating to an int, so density 1.5 gives 90 px.
		headerHeightWhenRefresh = (int) (getResources().getDisplayMetrics().density * 60);

	}
	
	
	@SuppressLint("NewApi") 
	public void setStatus(int status) {
		// Repeats are skipped so the shake and the frame animation are not restarted by each
		// repeated call.
		if (status == mStatus) return ;
		switch (status) {
		case 0:
			tv_header_hint.setText("   下拉刷新    ");
			iv_header_icon.setImageResource(R.mipmap.icon_refresh_1);
			break;
		case 1:
			tv_header_hint.setText("  松开立即刷新  ");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if(anim==null){
					anim = ValueAnimator.ofFloat(0, 1).setDuration(200);
				}
				anim.setStartDelay(100);
				// The animator is reused, so old listeners are dropped first to keep a single
				// shake listener.
				anim.removeAllUpdateListeners();
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
					private Random r = new Random();

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						tv_header_hint.setTranslationX(
								(r.nextFloat() -0.5f) * tv_header_hint.getWidth() * 0.1f
						);
					}
				});
				anim.start();
			}
			break;
		case 2:
			tv_header_hint.setText(" ~ 正在刷新 ~ ");
			iv_header_icon.setImageResource(R.drawable.second_step_animation);
			// The cast needs the drawable resource to be an animation list.
			animDrawable=(AnimationDrawable)iv_header_icon.getDrawable();  
			animDrawable.start();
			break;
		}
		// Stored after the switch, so any value becomes the current status, including values no
		// case handles.
		mStatus = status;
	}


	public void setHeight(int height) {
		if(height<0)height=0;
		LayoutParams lp = (LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getHeaderHeightWhenRefresh() {
		return headerHeightWhenRefresh;
	}


	public void setHeaderHeightWhenRefresh(int headerHeightWhenRefresh) {
		this.headerHeightWhenRefresh = headerHeightWhenRefresh;
		// The cast needs the inner container to have RelativeLayout params; the container is
		// resized so the refreshing area matches the new height.
		android.widget.RelativeLayout.LayoutParams lp=(android.widget.RelativeLayout.LayoutParams) rl_header_container.getLayoutParams();
		lp.height=headerHeightWhenRefresh;
		rl_header_container.setLayoutParams(lp);
	}
}
