/*
 * Shows three linked wheels for choosing a province, a city and a district, and reports the chosen
 * names when the confirm button is pressed. setData fills all three wheels from a list of Province
 * objects and registers change listeners. When the province changes, the city and district wheels
 * are rebuilt and reset to their first entries. When the city changes, the district wheel is
 * rebuilt. On confirm, onClick reads the three current indexes back into the same provinces list,
 * so setData must be called before the buttons are used.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.Province;
import com.zentaria.lib.wheel.area.WheelChangedListener;
import com.zentaria.lib.wheel.area.WheelScrollListener;
import com.zentaria.lib.wheel.area.WheelView;
import com.zentaria.lib.wheel.area.adapter.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AreaPicker extends LinearLayout implements View.OnClickListener {
	private Context context = null;
	private PickerListener pickerListener;
	private View parentView = null;
	private Button btn_cancel;
	private Button btn_confirm;
	private WheelView wv_provience;
	private WheelView wv_city;
	private WheelView wv_county;
	private List<String> provience;
	private List<List<List<String>>> area;
	private List<Province> provinces;

	public AreaPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	@SuppressLint("NewApi")
	public AreaPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initWithContext(context);
	}

	@SuppressLint("NewApi")
	public AreaPicker(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initWithContext(context);
	}

	public AreaPicker(Context context) {
		super(context);
		initWithContext(context);
	}

	/**
	 * Every constructor ends here, so the buttons and wheels exist before setData or onClick can
	 * use them. The layout is inflated with a null root and then added as the only child of this
	 * LinearLayout.
	 */
	private void initWithContext(Context context) {
		this.context = context;
		parentView = LayoutInflater.from(context).inflate(
				R.layout.layout_area_picker, null);
		addView(parentView);

		btn_cancel = (Button) parentView.findViewById(R.id.btn_cancel);
		btn_confirm = (Button) parentView.findViewById(R.id.btn_confirm);

		wv_provience = (WheelView) parentView.findViewById(R.id.wv_provience);
		wv_city = (WheelView) parentView.findViewById(R.id.wv_city);
		wv_county = (WheelView) parentView.findViewById(R.id.wv_county);

		// 给两个按钮加上监听事件
		btn_confirm.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		adjustView();
	}

	private void adjustView() {
		adjustFontSize();
	}

	/**
	 * Maps the first value of App's integer list to a wheel height by upper bounds that are
	 * checked in order. For example, 360 fails the 240 and 320 checks and falls into the 480 band,
	 * giving 34. Any value above 800 gives 44.
	 */
	private int adjustFontSize() {
		int wheelHeight = 0;
		int dip = App.getInstance().getIntegerList().get(0);
		if (dip <= 240) {
			wheelHeight = 20;
		} else if (dip <= 320) {
			wheelHeight = 24;
		} else if (dip <= 480) {
			wheelHeight = 34;
		} else if (dip <= 540) {
			wheelHeight = 36;
		} else if (dip <= 800) {
			wheelHeight = 40;
		} else {
			wheelHeight = 44;
		}
		return wheelHeight;
	}

	/**
	 * The incoming list is copied into a new ArrayList, and later selections index that copy. The
	 * list must not be empty, and its first province needs at least one city; otherwise the get(0)
	 * calls below throw IndexOutOfBoundsException.
	 */
	public void setData(List<Province> area) {
		provinces = new ArrayList<Province>();
		provinces.addAll(area);
		wv_provience.setViewAdapter(new AreaAdapter(context, provinces, null,
				null));
		// The change listeners keep the lower wheels pointing at children of the selected upper
		// entry. Without them, the confirm indexes could fall outside the lists they are applied
		// to.
		wv_provience.addChangingListener(wvProvinceChanged);
		wv_provience.setCyclic(false);

		wv_city.setViewAdapter(new AreaAdapter(context, null,
				provinces.get(0).cities, null));
		wv_city.addChangingListener(wvCityChanged);
		wv_city.setCyclic(false);

		wv_county.setViewAdapter(new AreaAdapter(context, null, null,
				provinces.get(0).cities.get(0).districts));
		wv_county.addChangingListener(wvCountyChanged);
		wv_county.setCyclic(false);

		wv_provience.addScrollingListener(wvProvinceScroll);
		wv_city.addScrollingListener(wvCityScroll);

		invalidate();
	}

	/**
	 * Both buttons hide the picker. Confirm also resolves the three current wheel positions
	 * through the nested lists. For example, province 2, city 0 and county 3 yield
	 * provinces.get(2).cities.get(0).districts.get(3).district. This only works because the
	 * listeners reset lower wheels whenever a higher one changes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			setVisibility(View.GONE);
			break;
		case R.id.btn_confirm:
			setVisibility(View.GONE);
			if (pickerListener != null) {
				pickerListener.OnConfirm(provinces.get(
						wv_provience.getCurrentItem()).province, provinces.get(
						wv_provience.getCurrentItem()).cities.get(
						wv_city.getCurrentItem()).city, provinces.get(
						wv_provience.getCurrentItem()).cities.get(
						wv_city.getCurrentItem()).districts.get(
						wv_county.getCurrentItem()).district);
			}
		}

	}

	public PickerListener getPickerListener() {
		return pickerListener;
	}

	public void setPickerListener(PickerListener pickerListener) {
		this.pickerListener = pickerListener;
	}

	public interface PickerListener {
		void OnConfirm(String provience, String city, String county);

		void OnCancel(String provience, String city, String county);
	}

	/**
	 * One adapter class serves all three levels. The caller passes exactly one non-null list, and
	 * the level is chosen by checking provinces, then cities, then districts in that order.
	 */
	private class AreaAdapter extends WheelArrayAdapter {
		List<Province> provinces;
		List<Province.City> cities;
		List<Province.District> districts;

		protected AreaAdapter(Context context, List<Province> provinces,
				List<Province.City> cities, List<Province.District> districts) {
			super(context, R.layout.layout_area_item, 0);
			setItemTextResource(R.id.area_name);
			this.provinces = provinces;
			this.cities = cities;
			this.districts = districts;

		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parentView) {
			cachedView = super.getItem(index, cachedView, parentView);

			return cachedView;
		}

		@Override
		public int getItemsCount() {
			if (provinces != null) {
				return provinces.size();
			} else if (cities != null) {
				return cities.size();
			} else if (districts != null) {
				return districts.size();
			}
			return 0;
		}

		@Override
		protected CharSequence getItemText(int index) {
			if (provinces != null) {
				return provinces.get(index).province;
			} else if (cities != null) {
				return cities.get(index).city;
			} else if (districts != null) {
				return districts.get(index).district;
			}
			return null;
		}

	}

	// 省级滑动监听器
	private final WheelScrollListener wvProvinceScroll = new WheelScrollListener() {

		@Override
		public void onScrollingFinished(WheelView wheel) {

		}

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}
	};

	// 市级滑动监听器
	private final WheelScrollListener wvCityScroll = new WheelScrollListener() {

		@Override
		public void onScrollingFinished(WheelView wheel) {

		}

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}
	};

	// 省级监听器
	private final WheelChangedListener wvProvinceChanged = new WheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The province is read from the wheel rather than from newValue. Every province must
			// have at least one city, because cities.get(0) supplies the new district list. Both
			// lower wheels go back to index 0 so the confirm lookup stays in range.
			int cur_p = wv_provience.getCurrentItem();
			// city list根据当前的省收到更新
			wv_city.setViewAdapter(new AreaAdapter(context, null,
					provinces.get(cur_p).cities, null));
			// 选中两级列表的第一个
			wv_city.setCurrentItem(0);

			// county list根据当前省级列表中的省份的第一个城市的，收到更新
			wv_county.setViewAdapter(new AreaAdapter(context, null, null,
					provinces.get(cur_p).cities.get(0).districts));
			// 选中第三级列表的第一个
			wv_county.setCurrentItem(0);

			invalidate();
		}
	};

	// 市级监听器
	private final WheelChangedListener wvCityChanged = new WheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Only the district wheel is rebuilt, and it keeps its current index. The debug log
			// reads districts.get(0), so the selected city must have at least one district.
			int cur_p = wv_provience.getCurrentItem();
			int cur_c = wv_city.getCurrentItem();
			Log.d("", "curP:curC = " + cur_p + " : " + cur_c);
			Log.d("",
					""
							+ provinces.get(cur_p).cities.get(cur_c).districts
									.get(0).district);
			// county的收到数据更新
			wv_county.setViewAdapter(new AreaAdapter(context, null, null,
					provinces.get(cur_p).cities.get(cur_c).districts));

			invalidate();
		}
	};

	// 区/县级监听器
	private final WheelChangedListener wvCountyChanged = new WheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	};
}
