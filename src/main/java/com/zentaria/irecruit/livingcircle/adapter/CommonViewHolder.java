/*
 * Generic RecyclerView holder that finds child views of one item by id and exposes chainable
 * setters for text, images, colors, progress, ratings, tags and listeners. Holders come from of()
 * for a view that already exists or from inflate() for a layout resource. Every setter goes
 * through getView, so the first access to an id searches the item tree and later accesses read the
 * cache. Each setter casts the found view, so the id passed must belong to a widget of that type,
 * and each returns the holder so several calls can chain.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * @ClassName CommonViewHolder
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Cache from view id to the child found under itemView; it fills lazily in getView and lives
	 * as long as the holder, so it stays valid across rebinds because the item tree never changes.
	 */
	private SparseArray<View> views;
	/**
	 * The same root view that is handed to super; every lookup in getView searches below it.
	 */
	private View itemView;
	/**
	 * Kept only to resolve color resources in setTextColorRes.
	 */
	private Context context;

	public CommonViewHolder(Context context, View itemView) {
		super(itemView);
		this.context = context;
		this.itemView = itemView;
		views = new SparseArray<>();
	}

	/**
	 * 获取ViewHolder
	 * 
	 * @param container
	 *            the item view
	 */
	public static CommonViewHolder of(Context context, View container) {
		// Wraps a view that is already built; nothing is inflated or attached.
		return new CommonViewHolder(context, container);
	}

	/**
	 * 用ViewHolder来填充container
	 * 
	 * @param parent
	 *            as inflate container
	 * @param layoutId
	 *            the layout of you want to use
	 */
	public static CommonViewHolder inflate(Context context, ViewGroup parent,
			int layoutId) {
		// attachToRoot is false so the parent only supplies layout params; the RecyclerView adds
		// the item view itself when it lays it out.
		View itemView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		return new CommonViewHolder(context, itemView);
	}

	/**
	 * 注意这里不能根据不同的AdapterPosition做缓存
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {// 返回value View
		// A hit returns the cached child; a miss searches the tree once and stores the result.
		View view = views.get(viewId);
		if (view == null) {
			// An id with no matching child gives null, which is stored; since a null entry reads
			// back as a miss, each later call searches again, and setters that use the result
			// throw NullPointerException.
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The unchecked cast is not checked here; a wrong T fails with ClassCastException where
		// the caller assigns or uses the result.
		return (T) view;
	}

	/**
	 * get itemView of ViewHolder
	 */
	public View getItemView() {
		return itemView;
	}

	/**
	 * set view text
	 */
	public CommonViewHolder setText(int viewId, String str) {
		((TextView) getView(viewId)).setText(str);
		// Returning the holder lets calls chain, e.g. setText(...).setTextColor(...).
		return this;
	}

	/**
	 * set view image resource
	 */
	public CommonViewHolder setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
		return this;
	}

	/**
	 * set view image bitmap
	 */
	public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
		((ImageView) getView(viewId)).setImageBitmap(bitmap);
		return this;
	}

	/**
	 * set view image drawable
	 */
	public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
		((ImageView) getView(viewId)).setImageDrawable(drawable);
		return this;
	}

	/**
	 * set view background color
	 */
	public CommonViewHolder setBackgroundColor(int viewId, int color) {
		getView(viewId).setBackgroundColor(color);
		return this;
	}

	/**
	 * set view background resource
	 */
	public CommonViewHolder setBackgroundResource(int viewId, int resId) {
		getView(viewId).setBackgroundResource(resId);
		return this;
	}

	/**
	 * set TextView text color
	 */
	public CommonViewHolder setTextColor(int viewId, int textColor) {
		((TextView) getView(viewId)).setTextColor(textColor);
		return this;
	}

	/**
	 * set TextView text color by resoure
	 */
	public CommonViewHolder setTextColorRes(int viewId, int textRes) {
		((TextView) getView(viewId)).setTextColor(context.getResources()
				.getColor(textRes));
		return this;
	}

	/**
	 * set view alpha
	 */

	@SuppressLint("NewApi")
	public CommonViewHolder setAlpha(int viewId, float value) {
		// API 11 added View.setAlpha.
		if (Build.VERSION.SDK_INT >= 11) {
			// On older versions, a zero-length AlphaAnimation whose start and end are the same
			// value, held with fillAfter, keeps the view drawn at that alpha.
			getView(viewId).setAlpha(value);
		} else {
			// use a AlphaAnimation
			AlphaAnimation alpha = new AlphaAnimation(value, value);
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			getView(viewId).startAnimation(alpha);
		}
		return this;
	}

	/**
	 * set view visibility
	 */
	public CommonViewHolder setVisible(int viewId, boolean visible) {
		// GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * set auto link on TextView
	 */
	public CommonViewHolder autoLink(int viewId) {
		TextView tv_content = (TextView) getView(viewId);
		// addLinks scans the text the view holds right now, so call this after setText; text set
		// later is not linked.
		Linkify.addLinks(tv_content, Linkify.ALL);
		return this;
	}

	/**
	 * set TextView's font
	 */
	public CommonViewHolder setTypeface(Typeface typeface, int... viewIds) {
		TextView view;
		for (int viewId : viewIds) {
			view = getView(viewId);
			view.setTypeface(typeface);
			// OR-ing keeps the paint flags already set and adds subpixel positioning; an empty
			// viewIds array changes nothing.
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

	/**
	 * set ProgressBar progress
	 */
	public CommonViewHolder setProgress(int viewId, int progress) {
		((ProgressBar) getView(viewId)).setProgress(progress);
		return this;
	}

	/**
	 * set ProgressBar progress and max
	 */
	public CommonViewHolder setProgressWithMax(int viewId, int progress, int max) {
		ProgressBar pb = getView(viewId);
		// Max is set before progress because ProgressBar clamps progress to the current max;
		// progress 80 with an old max of 50 would otherwise end up at 50.
		pb.setMax(max);
		pb.setProgress(progress);
		return this;
	}

	/**
	 * set ProgressBar max value
	 */
	public CommonViewHolder setMax(int viewId, int max) {
		((ProgressBar) getView(viewId)).setMax(max);
		return this;
	}

	/**
	 * set RatingBar rating
	 */
	public CommonViewHolder setRating(int viewId, float rating) {
		((RatingBar) getView(viewId)).setRating(rating);
		return this;
	}

	/**
	 * set RatingBar rating and max
	 */
	public CommonViewHolder setRatingWithMax(int viewId, float rating, int max) {
		RatingBar rb = getView(viewId);
		// As above, the new max is applied first, so the rating is set against it.
		rb.setMax(max);
		rb.setRating(rating);
		return this;
	}

	/**
	 * set view tag
	 *
	 */
	public CommonViewHolder setTag(int viewId, Object tag) {
		getView(viewId).setTag(tag);
		return this;
	}

	/**
	 * set view tag
	 *
	 */
	public CommonViewHolder setTagWithKey(int viewId, int key, Object tag) {
		// View.setTag(int, Object) needs a key that is a resource id and throws
		// IllegalArgumentException otherwise.
		getView(viewId).setTag(key, tag);
		return this;
	}

	/**
	 * set checked status to Checkable view such as CheckBox
	 */
	public CommonViewHolder setChecked(int viewId, boolean checked) {
		Checkable view = (Checkable) getView(viewId);
		view.setChecked(checked);
		return this;
	}

	/**
	 * 全能型入口，可以添加任意的View的点击事件
	 */
	public CommonViewHolder setOnClickListener(int viewId,
			View.OnClickListener listener) {
		View view = getView(viewId);
		// A view keeps a single click listener, so each call replaces the one set before; passing
		// null removes it.
		view.setOnClickListener(listener);
		return this;
	}

	/**
	 * 全能型入口，可以添加任意的View的触摸事件
	 */
	public CommonViewHolder setOnTouchListener(int viewId,
			View.OnTouchListener listener) {
		View view = getView(viewId);
		view.setOnTouchListener(listener);
		return this;
	}

	/**
	 * 全能型入口，可以添加任意的View的长按事件
	 */
	public CommonViewHolder setOnLongClickListener(int viewId,
			View.OnLongClickListener listener) {
		View view = getView(viewId);
		view.setOnLongClickListener(listener);
		return this;
	}
}
