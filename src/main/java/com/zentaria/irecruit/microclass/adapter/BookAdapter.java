/*
 * Binds a flat list of BookInfo entries to rows showing a network-loaded cover plus title, author,
 * size and publish time. Rows are recycled through a BookHolder stored in each row's tag. The
 * cover view's own tag remembers which URL it was last given, so an unchanged cover is not
 * requested again.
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

public class BookAdapter extends BaseAdapter {

	private List<BookInfo> books;

	private LayoutInflater inflater;

	public BookAdapter(Context context, List<BookInfo> books) {
		this.inflater = LayoutInflater.from(context);
		this.books = books;
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookHolder holder;
		View v;

		if(null == convertView) {
			holder = new BookHolder();
			// Inflating with a null parent drops the root layout parameters from the XML, which is
			// why the InflateParams lint warning is suppressed.
			v = inflater.inflate(R.layout.frg_micro_class_courses_course, null);
			holder.layout = (LinearLayout)v.findViewById(R.id.ll_fmc_course);
			holder.cover = (NetworkImageView)v.findViewById(R.id.img_fmc_course_cover);
			holder.nameView= (TextView) v.findViewById(R.id.tv_fmc_course_name);
			holder.authorView = (TextView) v.findViewById(R.id.tv_fmc_course_author);
			holder.sizeView = (TextView) v.findViewById(R.id.tv_fmc_course_size);
			holder.publishTimeView = (TextView) v.findViewById(R.id.tv_fmc_course_publish_time);
			v.setTag(holder);
		} else {
			holder = (BookHolder) convertView.getTag();
			v = convertView;
		}
		
		String imageUrl = books.get(position).getBookCoverUrl();
		// The cover is reloaded when it has no remembered URL or holds a different one, so
		// scrolling a recycled row back onto the same book skips the Volley request. The
		// placeholder and error images are set first, so the default cover shows while loading or
		// after a failure.
		if (TextUtils.isEmpty((String)holder.cover.getTag()) || (!imageUrl.equals((String)holder.cover.getTag()))) {
			holder.cover.setDefaultImageResId(R.drawable.default_cover_5x4);
			holder.cover.setErrorImageResId(R.drawable.default_cover_5x4);
			holder.cover.setImageUrl(imageUrl, App.getInstance().getImageLoader());
			// Recording the URL here is what the check above compares against on the next bind of
			// this row.
			holder.cover.setTag(imageUrl);
		}
		
		holder.nameView.setText(books.get(position).getTitle());
		holder.authorView.setText(books.get(position).getAuthor());
		holder.sizeView.setText(books.get(position).getShowSize());
		holder.publishTimeView.setText(books.get(position).getPublishTime());
		

		return v;
	}

	class BookHolder {
		
		public LinearLayout layout;

		public NetworkImageView cover;

		public TextView nameView;

		public TextView authorView;

		public TextView sizeView;

		public TextView publishTimeView;
	}
}
