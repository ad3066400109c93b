/*
 * Rotates a list of notice titles through a TextSwitcher at a fixed interval and makes each shown
 * title clickable. A Timer thread fires RefreshTask, which only posts message 1 to mHandler, so
 * advancing the index and calling setText happen on the thread that created the view. The timer is
 * cancelled on detach and rebuilt on reattach using the last interval passed to setTextStillTime.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private Context context;
	/**
	 * Starts at -1 so that the first tick moves to item 0.
	 */
	private int index = -1;// 当前文字位置
	private List<HomeItemResult> resources;// 文字集合
	private Timer timer;// 定时器，用来动态加载文字
	private long stillTime;// 文字切换间隔，重新附加到窗口时使用

	public MyTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MyTextSwitcher(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public void setResources(List<HomeItemResult> resources) {
		this.resources = resources;
	}

	/** 初始化定时器 */
	private void init() {
		if (null == timer) {
			timer = new Timer();
		}
		setFactory(this);// 自行创建TextView
		setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.text_switcher_in));// 设置动画
		setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.text_switcher_out));// 设置动画
	}

	/** 定时多久显示一次文字 */
	public void setTextStillTime(long time) {
		// The constructor always creates the timer, so the else branch normally runs. Each call
		// schedules another repeating task on the same timer, with the first tick after 1 ms. If
		// the timer is null, the interval is neither stored nor scheduled.
		if (null == timer) {
			timer = new Timer();
		} else {
			stillTime = time;
			timer.scheduleAtFixedRate(new RefreshTask(), 1, time);
		}
	}

	/** 利用handle，控制text切换的速度 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				index = next();
				updateText();
			}
		}
	};

	/** 切换到下一个文字 */
	private int next() {
		// Wraps past the end: with 3 items, index 2 gives 3, which exceeds 2, so the result
		// becomes 0. The list must be set and non-empty before the first tick.
		int off = index + 1;
		if (off > resources.size() - 1) {
			off -= resources.size();
		}
		return off;
	}

	/** 更新文字 */
	private void updateText() {
		setText(resources.get(index).getItemName());// 切换文字
		// The click listener is replaced on every switch so that a click opens the title currently
		// shown.
		setOnClickListener(new ItemClickListener(resources.get(index)));
	}

	@Override
	public View makeView() {
		return new TextView(context);// 自行创建TextView
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The task is rescheduled only after a detach has set the timer to null. On the first
		// attach the timer from init already exists, so scheduling is left to setTextStillTime.
		if (null == timer) {
			timer = new Timer();
			if (stillTime > 0) {
				timer.scheduleAtFixedRate(new RefreshTask(), 1, stillTime);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		// Removes any tick the timer has already posted, so the text does not change after detach.
		mHandler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	/** 定时任务，每隔一定时间就轮换一组文字 */
	private class RefreshTask extends TimerTask {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);// 用handle，控制text切换的速度
		}
	}

	/** 公告点击事件 */
	private class ItemClickListener implements OnClickListener {
		HomeItemResult item;

		public ItemClickListener(HomeItemResult item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			GridViewItemInfo itemInfo = new GridViewItemInfo();
			itemInfo.setFlag(1);
			itemInfo.setMenuName("公告");
			itemInfo.setWebURL(item.getLinkTo());
			itemInfo.setRowType(item.getRowType());
			// Link type S does nothing, N opens the native screen named by the item's Android
			// class, and any other value opens the link in AtyWebView. Both launches carry
			// itemInfo under the key itemInfo.
			if (item.getLinkType().equals("S")) {// S类型不跳转
			} else if (item.getLinkType().equals("N")) {// 跳转到Native
				Class<?> clas = AppUtils.classForName(item.getAndroidClass());
				intent.setClass(context, clas);
				intent.putExtra("itemInfo", itemInfo);
				context.startActivity(intent);
			} else {// 跳转到网页
				intent.setClass(context, AtyWebView.class);
				intent.putExtra("itemInfo", itemInfo);
				context.startActivity(intent);
			}
		}
	}

}
