/*
 * Builds a list whose rows each hold one horizontally sized GridView of course series, one column
 * per series in that row's inner list. Each row sizes its grid to fit all its series side by side
 * and fills it through the inner GridViewAdapter, which binds a cover and title per cell. Tapping
 * a cell opens the course section screen with the series id and name. Built grids are tagged with
 * their row position and kept in gvs.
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
import com.zentaria.irecruit.microclass.bean.MCCourseSerie;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class HomeSerieAdapter extends BaseAdapter {

	// Collects the latest grid built in getView for each row, in build order; a rebuilt row
	// replaces its earlier grid.
	public List<GridView> gvs;
	
	private float density;
	private Context context;
	private LayoutInflater inflater;
	// Outer list gives the rows; each inner list gives the series of one row's grid, left to
	// right.
	private List<List<MCCourseSerie>> datum;
	
	@SuppressWarnings("deprecation")
	public HomeSerieAdapter(Context context, List<List<MCCourseSerie>> datum) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.density = context.getResources().getDisplayMetrics().density;
		this.datum = datum;
	}
	
	@Override
	public int getCount() {
		return datum.size();
	}

	@Override
	public Object getItem(int position) {
		return datum.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row and GridView; gvs below then
		// drops the earlier grid for this position.
		convertView = inflater.inflate(R.layout.frg_micro_class_home_item, null);
		
		GridView gv = (GridView) convertView.findViewById(R.id.gv);
		
		// Two sevenths of the first entry of App's integer list, divided before multiplying: 1080
		// gives 1080 / 7 = 154, then 308. The cover width in the inner adapter uses the same
		// formula.
		int columnWidth = (App.getInstance().getIntegerList().get(0) / 7) * 2;
		// Width fits every column plus 4 density-scaled units each: 3 series, column width 308 and
		// density 2 give 3 * (308 + 8) = 948.
		int gridviewWidth = (int) (datum.get(position).size() * (columnWidth + 4 * density));
		int itemWidth = columnWidth;
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gv.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gv.setColumnWidth(itemWidth); // 设置列表项宽
        gv.setHorizontalSpacing(2); // 设置列表项水平间距
        gv.setStretchMode(GridView.NO_STRETCH);
        gv.setNumColumns(datum.get(position).size()); // 设置列数量=列表集合数
        gv.setAdapter(new GridViewAdapter(datum.get(position)));
        // Reads the series from datum at click time, using the captured outer position and the
        // clicked column.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				MCCourseSerie serie = datum.get(position).get(pos);
				Intent intent = new Intent(context,AtyMicroClassCourseSection.class);
				intent.putExtra("SERIE_ID", serie.getSerieId());
				intent.putExtra("SERIE_NAME", serie.getSerieName());
				context.startActivity(intent);
			}
        });
        
        if(null == gvs)
        	gvs = new ArrayList<GridView>();
        // Walks backwards so a removal never shifts entries still to be visited; a grid with no
        // tag simply fails the equals check.
        for (int i = gvs.size() - 1; i >= 0; i--)
        	if (Integer.valueOf(position).equals(gvs.get(i).getTag(R.id.gv)))
        		gvs.remove(i);
        gv.setTag(R.id.gv, position);
        gvs.add(gv);
		
		return convertView;
	}

	class GridViewAdapter extends BaseAdapter{
		
		private List<MCCourseSerie> data;
		
		public GridViewAdapter(List<MCCourseSerie> data) {
			this.data = data;
		}

		class ViewHolder{
			NetworkImageView img_serie_cover;
			TextView tv_serie_title;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			
			// A new cell caches its two child views in a holder; a recycled cell gets the holder
			// back from its tag.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.frg_micro_class_home_series_item, null);
				
				mHolder = new ViewHolder();
				mHolder.img_serie_cover = (NetworkImageView) convertView.findViewById(R.id.img_serie_cover);
				mHolder.tv_serie_title = (TextView) convertView.findViewById(R.id.tv_serie_title);
				
				convertView.setTag(mHolder);
			}else
				mHolder = (ViewHolder) convertView.getTag();
			
			MCCourseSerie serie = data.get(position);
			
			String coverUrl = serie.getSerieCover();
			if(TextUtils.isEmpty((String) mHolder.img_serie_cover.getTag()) || !((String) mHolder.img_serie_cover.getTag()).equals(coverUrl)){
				int width = App.getInstance().getIntegerList().get(0) / 7 * 2;
				// Height is five quarters of the width, divided first: 308 gives 308 / 4 = 77,
				// then 385.
				int heigh = width / 4 * 5;
				
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width, heigh);
				mHolder.img_serie_cover.setLayoutParams(imgParams);
				// Volley shows the default image while the URL loads and the error image if
				// loading fails; both use the same placeholder.
				mHolder.img_serie_cover.setDefaultImageResId(R.drawable.default_cover_5x4);
				mHolder.img_serie_cover.setErrorImageResId(R.drawable.default_cover_5x4);
				mHolder.img_serie_cover.setImageUrl(serie.getSerieCover(), App.getInstance().getImageLoader());
			}
			
			mHolder.tv_serie_title.setText(serie.getSerieName());
			return convertView;
		}
		
	}
}
