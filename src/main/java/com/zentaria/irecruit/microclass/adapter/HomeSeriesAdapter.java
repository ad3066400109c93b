/*
 * Shows series as list rows, each row being one inner list drawn as a single-line GridView of
 * covers and titles. The outer getView sizes the grid from the row's item count, gives it a
 * SeriesItemAdapter over that inner list and adds a click listener that opens the section screen
 * for the tapped series. Each grid it builds is also recorded in the public gridViews list, tagged
 * with its row position.
 */
package com.zentaria.irecruit.microclass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassCourseSection;
import com.zentaria.irecruit.microclass.bean.BookListResponse;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 精品系列适配器
 *
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class HomeSeriesAdapter extends BaseAdapter {
	// One inner list per row; its size sets the number of grid columns for that row.
	private List<List<BookListResponse>> seriesLists;
	private Context context;
	private LayoutInflater inflater;
	private float density;// 屏幕密度因子，针对不同尺寸的屏幕进行适配
	// Created on the first getView call; it holds one grid per row position, found by the Integer
	// tag.
	public List<GridView> gridViews;

	public HomeSeriesAdapter(Context context,
			List<List<BookListResponse>> seriesList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		density = context.getResources().getDisplayMetrics().density;
		this.seriesLists = seriesList;
	}

	@Override
	public int getCount() {
		return seriesLists.size();
	}

	@Override
	public Object getItem(int position) {
		return seriesLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, so a recycled convertView is ignored and the grid is
		// rebuilt.
		convertView = inflater.inflate(R.layout.frg_micro_class_home_item,
				null);
		GridView gv = (GridView) convertView.findViewById(R.id.gv);

		int width = App.getInstance().getIntegerList().get(0);
		// Columns are two sevenths of the first value in App's integer list, and the grid width
		// adds 4 density-scaled pixels per column. With 1080 and density 3, columnWidth = 154 * 2
		// = 308, and four books give w = 4 * (308 + 12) = 1280.
		int columnWidth = (width / 7) * 2;
		int w = (int) (seriesLists.get(position).size() * (columnWidth + 4 * density));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
				LinearLayout.LayoutParams.MATCH_PARENT);
		gv.setLayoutParams(params);
		gv.setColumnWidth(columnWidth);
		gv.setHorizontalSpacing(2);
		gv.setStretchMode(GridView.NO_STRETCH);
		gv.setNumColumns(seriesLists.get(position).size());
		gv.setAdapter(new SeriesItemAdapter(seriesLists.get(position)));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position1, long id) {
				// position is the outer row, captured as final, and position1 is the cell inside
				// that row's grid.
				BookListResponse item = seriesLists.get(position).get(position1);
				Intent intent = new Intent(context,
						AtyMicroClassCourseSection.class);
				intent.putExtra("SERIE_ID", item.getSerieId());
				intent.putExtra("SERIE_NAME", item.getSerieName());
				context.startActivity(intent);
			}
		});
		if (gridViews == null) {
			gridViews = new ArrayList<GridView>();
		}
		// Replaces any grid held for the same position, so gridViews holds one grid per row.
		for (int i = gridViews.size() - 1; i >= 0; i--) {
			if (Integer.valueOf(position).equals(gridViews.get(i).getTag())) {
				gridViews.remove(i);
			}
		}
		// The row position is stored as an Integer so that the equals check above finds this grid
		// on the next bind.
		gv.setTag(position);
		gridViews.add(gv);
		return convertView;
	}

	class SeriesItemAdapter extends BaseAdapter {
		/**
		 * The row's own inner list, fixed when the grid is built.
		 */
		private List<BookListResponse> series;

		public SeriesItemAdapter(List<BookListResponse> series) {
			this.series = series;
		}

		@Override
		public int getCount() {
			return series.size();
		}

		@Override
		public Object getItem(int position) {
			return series.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SeriesViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.frg_micro_class_home_series_item, null);
				holder = new SeriesViewHolder();
				holder.coverView = (NetworkImageView) convertView
						.findViewById(R.id.img_serie_cover);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_serie_title);
				convertView.setTag(holder);
			} else {
				holder = (SeriesViewHolder) convertView.getTag();
			}
			BookListResponse item = series.get(position);

			String coverUrl = item.getCoverUrl();
			if (TextUtils.isEmpty((String) holder.coverView.getTag())
					|| !((String) holder.coverView.getTag()).equals(coverUrl)) {
				// The cover width matches the column width and its height is five quarters of that
				// width. A size of 308 gives height = (308 / 4) * 5 = 77 * 5 = 385.
				int width = App.getInstance().getIntegerList().get(0);
				int size = (width / 7) * 2;
				int height = (size / 4) * 5;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						size, height);
				holder.coverView.setLayoutParams(params);
				holder.coverView.setDefaultImageResId(R.drawable.default_cover_5x4);
				holder.coverView.setErrorImageResId(R.drawable.default_cover_5x4);
				holder.coverView.setImageUrl(item.getCoverUrl(), App.getInstance()
						.getImageLoader());
			}

			holder.titleView.setText(item.getSerieName());
			return convertView;
		}

		class SeriesViewHolder {
			NetworkImageView coverView;
			TextView titleView;
		}
	}
}
