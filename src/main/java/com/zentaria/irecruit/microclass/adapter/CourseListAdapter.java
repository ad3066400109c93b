/*
 * Feeds a flat list of BookInfo items to a list view, with one row per book showing a
 * network-loaded cover, title, author, size and publish time. Rows are recycled through a
 * ViewHolder stored as the view's tag. The cover image view's own tag remembers the URL it was
 * last given, so rebinding a row to the same book does not restart its image load.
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
import com.zentaria.irecruit.bean.BookInfo;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount and getView read it directly, so the list's contents must match
	 * what the list view was last notified of.
	 */
	private List<BookInfo> books;
	private LayoutInflater inflater;
	
	public CourseListAdapter(Context context, List<BookInfo> books) {
		this.inflater=LayoutInflater.from(context);
		this.books=books;
	}
	
	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.frg_micro_class_courses_course, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_fmc_course);
			holder.coverImage = (NetworkImageView) convertView.findViewById(R.id.img_fmc_course_cover);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_fmc_course_name);
			holder.authorText = (TextView) convertView.findViewById(R.id.tv_fmc_course_author);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tv_fmc_course_size);
			holder.publishTimeText = (TextView) convertView.findViewById(R.id.tv_fmc_course_publish_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Reload the cover only when the recycled view shows another URL
		String url = books.get(position).getBookCoverUrl();
		// A fresh row's image tag is null, so TextUtils.isEmpty is true and the cover loads. For a
		// recycled row tagged "a.jpg" that now shows "b.jpg", the equals test fails and the cover
		// reloads. When the tag is non-empty, url.equals is called on this book's URL, so that URL
		// must not be null.
		if (TextUtils.isEmpty((String) holder.coverImage.getTag()) || !url.equals((String) holder.coverImage.getTag())) {
			// The same placeholder serves as the default image while loading and as the error
			// image if the load fails.
			holder.coverImage.setDefaultImageResId(R.drawable.default_cover_5x4);
			holder.coverImage.setErrorImageResId(R.drawable.default_cover_5x4);
			// Fetching and caching go through the app-wide image loader from App.getInstance().
			holder.coverImage.setImageUrl(url, App.getInstance().getImageLoader());
			// Recording the URL here is what lets the check above skip the reload the next time
			// this view shows the same book.
			holder.coverImage.setTag(url);
		}
		holder.nameText.setText(books.get(position).getTitle());
		holder.authorText.setText(books.get(position).getAuthor());
		holder.sizeText.setText(books.get(position).getShowSize());
		holder.publishTimeText.setText(books.get(position).getPublishTime());
		return convertView;
	}

	class ViewHolder {
		public LinearLayout layout;
		public NetworkImageView coverImage;
		public TextView nameText;
		public TextView authorText;
		public TextView sizeText;
		public TextView publishTimeText;
	}
}
