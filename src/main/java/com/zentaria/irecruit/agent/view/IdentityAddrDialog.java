/*
 * Lets the user pick a province, city and county from three scrolling lists and returns them as
 * one "province-city-county" string. Each list's backing array is padded with one blank flag=false
 * entry at each end, so the entry at firstVisibleItem + 1 is taken as the selection. The onScroll
 * callbacks record firstVisibleItem, and the idle callbacks snap the list and rebuild the
 * dependent lists from the new selection. fillData builds the initial lists and, when
 * selectedAddress has three parts, scrolls to that address; confirm joins the three selected names
 * in the same format and passes the string to the listener.
 */
package com.zentaria.irecruit.agent.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.IdentityCity;
import com.zentaria.irecruit.agent.bean.IdentityCounty;
import com.zentaria.irecruit.agent.bean.IdentityProvince;

import java.util.ArrayList;
import java.util.List;

public class IdentityAddrDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private List<IdentityProvince> provinceData;
	private String selectedAddress;
	private Button cancelButton;
	private Button confirmButton;

	private ListView provinceListView;
	private ListView cityListView;
	private ListView countyListView;

	private ProvinceAdapter provinceAdapter = null;
	private CityAdapter cityAdapter = null;
	private CountyAdapter countyAdapter = null;
	/**
	 * The city and county lists are the same objects handed to their adapters, so they are cleared
	 * and refilled in place and the adapters only need notifyDataSetChanged.
	 */
	private List<IdentityCity> cities = new ArrayList<IdentityCity>();
	private List<IdentityCounty> counties = new ArrayList<IdentityCounty>();
	private List<IdentityProvince> provinces = new ArrayList<IdentityProvince>();

	/**
	 * The first visible row of each list as last reported by onScroll; the selected entry sits one
	 * index higher because of the leading blank.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	private int countyIndex = 0;

	private OnAddressSelectListener listener;

	public IdentityAddrDialog(Context context,
			List<IdentityProvince> provinceData, String selectedAddress) {
		super(context, R.style.dialog);
		this.context = context;
		this.provinceData = provinceData;
		this.selectedAddress = selectedAddress;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_addr);

		initViews();
		// initViews must run first, because fillData sets adapters on the list views it finds.
		fillData();

	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		provinceListView = (ListView) findViewById(R.id.listview_province);
		cityListView = (ListView) findViewById(R.id.listview_city);
		countyListView = (ListView) findViewById(R.id.listview_county);

		provinceListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollStatus) {
				// Example: provinces [blank, A, B, C, blank] with firstVisibleItem 1 gives
				// provinceIndex 1, so cities are rebuilt from B and both lower lists reset to
				// their first real entry.
				if (scrollStatus == OnScrollListener.SCROLL_STATE_IDLE) {
					// 当省列表滚动结束时，初始化市和县列表
					cityIndex = 0;
					countyIndex = 0;
					// Snaps a list that stopped partway between rows so the row at provinceIndex
					// is at the top.
					provinceListView.setSelection(provinceIndex);
					cities.clear();
					IdentityCity city = new IdentityCity();
					city.setFlag(false);
					cities.add(city);
					cities.addAll(provinces.get(provinceIndex + 1).getList());
					cities.add(city);
					if (cityAdapter == null) {
						cityAdapter = new CityAdapter(context, cities);
						cityListView.setAdapter(cityAdapter);
					} else {
						cityAdapter.notifyDataSetChanged();
					}
					cityListView.setSelection(cityIndex);
					counties.clear();
					IdentityCounty county = new IdentityCounty();
					county.setFlag(false);
					counties.add(county);
					counties.addAll(cities.get(cityIndex + 1).getList());
					counties.add(county);
					if (countyAdapter == null) {
						countyAdapter = new CountyAdapter(context, counties);
						countyListView.setAdapter(countyAdapter);
					} else {
						countyAdapter.notifyDataSetChanged();
					}
					countyListView.setSelection(countyIndex);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only records the top row; nothing is rebuilt until scrolling goes idle.
				provinceIndex = firstVisibleItem;
			}
		});

		cityListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Repeats the province logic one level down: counties are rebuilt from
				// cities.get(cityIndex + 1) and reset to the first entry.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// 当市列表滚动结束时，初始化县列表
					countyIndex = 0;
					cityListView.setSelection(cityIndex);
					counties.clear();
					IdentityCounty county = new IdentityCounty();
					county.setFlag(false);
					counties.add(county);
					counties.addAll(cities.get(cityIndex + 1).getList());
					counties.add(county);
					if (countyAdapter == null) {
						countyAdapter = new CountyAdapter(context, counties);
						countyListView.setAdapter(countyAdapter);
					} else {
						countyAdapter.notifyDataSetChanged();
					}
					countyListView.setSelection(countyIndex);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				cityIndex = firstVisibleItem;
			}
		});

		countyListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Counties have no dependent list, so going idle only snaps the row.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					countyListView.setSelection(countyIndex);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				countyIndex = firstVisibleItem;
			}
		});

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

	}

	/**
	 * Builds the padded province list and, by default, the cities of the first province and the
	 * counties of that province's first city. provinceData must not be null, since it is passed to
	 * addAll.
	 */
	private void fillData() {
		IdentityProvince province = new IdentityProvince();
		// The same sentinel object is added at both ends; its name is never shown, because the
		// adapters blank flag=false rows.
		province.setFlag(false);
		provinces.add(province);
		provinces.addAll(provinceData);
		provinces.add(province);

		IdentityCity city = new IdentityCity();
		city.setFlag(false);
		cities.add(city);
		cities.addAll(provinces.get(1).getList());
		cities.add(city);

		IdentityCounty county = new IdentityCounty();
		county.setFlag(false);
		counties.add(county);
		counties.addAll(cities.get(1).getList());
		counties.add(county);

		if (provinceAdapter == null) {
			provinceAdapter = new ProvinceAdapter(context, provinces);
			provinceListView.setAdapter(provinceAdapter);
		} else {
			provinceAdapter.notifyDataSetChanged();
		}
		if (cityAdapter == null) {
			cityAdapter = new CityAdapter(context, cities);
			cityListView.setAdapter(cityAdapter);
		} else {
			cityAdapter.notifyDataSetChanged();
		}
		if (countyAdapter == null) {
			countyAdapter = new CountyAdapter(context, counties);
			countyListView.setAdapter(countyAdapter);
		} else {
			countyAdapter.notifyDataSetChanged();
		}

		// Preselection runs only when there are exactly three "-"-separated parts. For example
		// "A-B", or a name that itself contains "-", keeps the defaults. selectedAddress must not
		// be null.
		String[] list = selectedAddress.split("-");
		if (list.length == 3) {
			// The loops skip the blank ends. setSelection(i - 1) puts the match at i one row below
			// the top, which is the row treated as selected.
			for (int i = 1; i < provinces.size() - 1; i++) {
				if (provinces.get(i).getProvinceName().equals(list[0])) {
					provinceListView.setSelection(i - 1);
					cities.clear();
					IdentityCity selectedCity = new IdentityCity();
					selectedCity.setFlag(false);
					cities.add(selectedCity);
					cities.addAll(provinces.get(i).getList());
					cities.add(selectedCity);
					cityAdapter.notifyDataSetChanged();
					for (int j = 1; j < cities.size() - 1; j++) {
						if (cities.get(j).getTitle().equals(list[1])) {
							cityListView.setSelection(j - 1);
							counties.clear();
							IdentityCounty selectedCounty = new IdentityCounty();
							selectedCounty.setFlag(false);
							counties.add(selectedCounty);
							counties.addAll(cities.get(j).getList());
							counties.add(selectedCounty);
							countyAdapter.notifyDataSetChanged();
							for (int k = 1; k < counties.size() - 1; k++) {
								if (counties.get(k).getCountyName()
										.equals(list[2])) {
									countyListView.setSelection(k - 1);
									return;
								}
							}
							// Once a city matched, the method returns whether or not the county
							// matched, and the county list then stays at its first entry.
							return;
						}
					}
					return;
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			// Both buttons dismiss the dialog whether or not a listener is set.
			if (this.getListener() != null) {
				listener.onCancel();
			}
			this.dismiss();
			break;
		case R.id.bt_confirm:
			if (this.getListener() != null) {
				// Uses the same +1 offset as the lists, because the indices count from the leading
				// blank entry.
				IdentityProvince province = provinces
						.get(provinceIndex + 1);
				IdentityCity city = cities.get(cityIndex + 1);
				IdentityCounty county = counties.get(countyIndex + 1);
				// This format is the one fillData parses, so passing the string back as
				// selectedAddress reopens the dialog at the same choice.
				String address = province.getProvinceName() + "-"
						+ city.getTitle() + "-" + county.getCountyName();
				listener.onConfirm(address);
			}
			this.dismiss();
			break;
		}

	}

	public interface OnAddressSelectListener {
		public void onConfirm(String address);

		public void onCancel();

	}

	public OnAddressSelectListener getListener() {
		return listener;
	}

	public void setListener(OnAddressSelectListener listener) {
		this.listener = listener;
	}

	class ProvinceAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<IdentityProvince> list;

		public ProvinceAdapter(Context context, List<IdentityProvince> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			TextView nameView = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.identity_addr_item, null);
				nameView = (TextView) view.findViewById(R.id.tv_name);
				holder = new ViewHolder(nameView);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
				nameView = holder.nameView;
			}

			IdentityProvince province = list.get(position);
			// Padding rows render as empty text, leaving blank space above the first real entry
			// and below the last.
			if (province.isFlag()) {
				nameView.setText(province.getProvinceName());
			} else {
				nameView.setText("");
			}

			return view;
		}

		class ViewHolder {
			TextView nameView = null;

			public ViewHolder(TextView nameView) {
				this.nameView = nameView;
			}
		}
	}

	class CityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<IdentityCity> list;

		public CityAdapter(Context context, List<IdentityCity> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			TextView nameView = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.identity_addr_item, null);
				nameView = (TextView) view.findViewById(R.id.tv_name);
				holder = new ViewHolder(nameView);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
				nameView = holder.nameView;
			}

			IdentityCity city = list.get(position);
			if (city.isFlag()) {
				nameView.setText(city.getTitle());
			} else {
				nameView.setText("");
			}

			return view;
		}

		class ViewHolder {
			TextView nameView = null;

			public ViewHolder(TextView nameView) {
				this.nameView = nameView;
			}
		}
	}

	class CountyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<IdentityCounty> list;

		public CountyAdapter(Context context, List<IdentityCounty> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			TextView nameView = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.identity_addr_item, null);
				nameView = (TextView) view.findViewById(R.id.tv_name);
				holder = new ViewHolder(nameView);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
				nameView = holder.nameView;
			}

			IdentityCounty county = list.get(position);
			if (county.getFlag()) {
				nameView.setText(county.getCountyName());
			} else {
				nameView.setText("");
			}

			return view;
		}

		class ViewHolder {
			TextView nameView = null;

			public ViewHolder(TextView nameView) {
				this.nameView = nameView;
			}
		}
	}

}
