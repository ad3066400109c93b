package com.zentaria.irecruit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ViewHolder增强版 适配各种View布局
 * 
 * @ClassPath com.zentaria.irecruit.adapter.ViewHolder
 */
@SuppressWarnings("deprecation")
public class ViewHolder {
	private Context context;
	/**
	 * Views cached by id, filled lazily on first lookup.
	 */
	private SparseArray<View> views;
	private View rootView;

	public ViewHolder(Context context, View rootView) {
		this.context = context;
		this.views = new SparseArray<View>();
		this.rootView = rootView;
	}

	/**
	 * 通过viewId获取控件
	 * 
	 * @param viewId
	 * @return
	 */
	public <T extends View> T findView(int viewId) {
		// A lookup that finds nothing stores null, so the next call searches the root view again.
		View view = views.get(viewId);
		if (view == null) {
			view = rootView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: asking for the wrong view type throws ClassCastException where the
		// result is assigned.
		return (T) view;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * All setters return this so calls can be chained.
	 */
	public ViewHolder setSelected2(int viewId, boolean selected) {
		View view = findView(viewId);

		view.setSelected(selected);
		return this;
	}

	/**
	 * 设置TextView文本
	 * 
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText2(int viewId, String text) {
		TextView view = findView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setText4(TextView view, String text) {
		view.setText(text);
		return this;
	}

	/**
	 * 设置TextView文本
	 * 
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText3(int viewId, CharSequence text) {
		TextView view = findView(viewId);

		view.setText(text);
		return this;
	}

	public ViewHolder setText5(TextView view, CharSequence text) {
		view.setText(text);
		return this;
	}

	/**
	 * 设置ImageView背景资源
	 * 
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = findView(viewId);
		// Sets the background, not the image content, despite the method name.
		view.setBackgroundResource(resId);
		return this;
	}

	/**
	 * 设置ImageView图片
	 * 
	 * @param viewId
	 * @param bitmap
	 * @return
	 */
	public ViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
		ImageView view = findView(viewId);

		view.setImageBitmap(bitmap);
		return this;
	}

	/**
	 * 设置ImageView图片
	 * 
	 * @param viewId
	 * @param drawable
	 * @return
	 */
	public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
		ImageView view = findView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param viewId
	 * @param color
	 * @return
	 */
	public ViewHolder setBackgroundColor2(int viewId, int color) {
		// The id must refer to an ImageView, or the cast throws ClassCastException even though
		// only a View method is used.
		ImageView view = findView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	/**
	 * 设置背景资源
	 * 
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public ViewHolder setBackgroundResource2(int viewId, int resId) {
		// The id must refer to an ImageView, as in setBackgroundColor2.
		ImageView view = findView(viewId);
		view.setBackgroundResource(resId);
		return this;
	}

	/**
	 * 设置文本颜色
	 * 
	 * @param viewId
	 * @param colorId
	 * @return
	 */
	public ViewHolder setTextColor2(int viewId, int colorId) {
		TextView view = findView(viewId);
		// colorId is a color resource id, not an ARGB value.
		view.setTextColor(context.getResources().getColor(colorId));
		return this;
	}

	/**
	 * 设置View透明度(兼容)
	 * 
	 * @param viewId
	 * @param alpha
	 * @return
	 */
	@SuppressLint("NewApi")
	public ViewHolder setAlpha2(int viewId, float alpha) {
		View view = findView(viewId);
		// View.setAlpha exists from API 11. Earlier versions get a zero-length AlphaAnimation
		// whose fillAfter keeps the alpha applied.
		if (Build.VERSION.SDK_INT >= 11) {
			view.setAlpha(alpha);
		} else {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
		return this;
	}

	/**
	 * 设置View是否可见(VISIBLE或GONE)
	 * 
	 * @param viewId
	 * @param visible
	 * @return
	 */
	public ViewHolder setVisible(int viewId, boolean visible) {
		View view = findView(viewId);
		// false gives GONE, not INVISIBLE, so the view also gives up its layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * 设置TextView中是否包含Linkify
	 * @param viewId
	 * @return
	 */
	public ViewHolder addLinks(int viewId){
		TextView v =  findView(viewId);
		Linkify.addLinks(v, Linkify.ALL);
		return this;
	}

	/**
	 * 设置TextView字体级别
	 * @param typeface
	 * @param viewIds
	 * @return
	 */
	public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
		for (int viewId : viewIds) {
			TextView view = (TextView) findView(viewId);
			view.setTypeface(typeface);
			// OR keeps the existing paint flags and only adds subpixel positioning.
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

	/**
	 * 设置ProgressBar进度
	 * 
	 * @param viewId
	 * @param progress
	 * @return
	 */
	public ViewHolder setProgress2(int viewId, int progress) {
		ProgressBar view = findView(viewId);
		view.setProgress(progress);
		return this;
	}

	/**
	 * 设置ProgressBar进度和最大刻度
	 * 
	 * @param viewId
	 * @param progress
	 * @param max
	 * @return
	 */
	public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
		ProgressBar view = findView(viewId);
		// Max is set first so the new progress is not clamped to the old max. For example,
		// progress 150 with an old max of 100 would become 100.
		view.setMax(max);
		view.setProgress(progress);
		return this;
	}

	/**
	 * 设置View的Tag
	 * 
	 * @param viewId
	 * @param tag
	 * @return
	 */
	public ViewHolder setTag3(int viewId, Object tag) {
		View view = findView(viewId);

		view.setTag(tag);
		return this;
	}

	/**
	 * 设置View的Tag
	 * 
	 * @param viewId
	 * @param key
	 * @param tag
	 * @return
	 */
	public ViewHolder setTag2(int viewId, int key, Object tag) {
		View view = findView(viewId);

		// View.setTag(int, Object) requires key to be an application resource id, otherwise it
		// throws IllegalArgumentException.
		view.setTag(key,tag);
		return this;
	}

	/**
	 * 设置View是否勾选 如:CheckBox
	 * 
	 * @param viewId
	 * @param checkable
	 * @return
	 */
	public ViewHolder setChecked2(int viewId, boolean checkable) {
		Checkable view = (Checkable)findView(viewId);

		view.setChecked(checkable);
		return this;
	}

	/**
	 * 绑定ClickListener
	 * 
	 * @param viewId
	 * @param listener
	 * @return
	 */
	public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
		View view = findView(viewId);

		view.setOnClickListener(listener);
		return this;
	}

	/**
	 * 绑定onTouchListener
	 * 
	 * @param viewId
	 * @param listener
	 * @return
	 */
	public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
		View view = findView(viewId);

		view.setOnTouchListener(listener);
		return this;
	}

	/**
	 * 绑定onLongClickListener
	 * 
	 * @param viewId
	 * @param listener
	 * @return
	 */
	public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
		View view = findView(viewId);

		view.setOnLongClickListener(listener);
		return this;
	}
}
