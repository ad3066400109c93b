/*
 * Presents a three-step province, city and county picker in a popup and reports the choice as one
 * "province-city-county" string. Nothing is built until setCallback receives a non-null callback;
 * it inflates the layout, sizes the window, copies the callback's provinces and calls
 * refreshSelection to restore any preset address. The three adapters read the outer provinces,
 * cities and counties lists, which the click listeners clear and refill in place, then refresh
 * with notifyDataSetChanged. The tab row above the lists is rebuilt from selectedItems after each
 * change: a tab's code decides its text and its note decides its highlight.
 */
package com.zentaria.irecruit.agent.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.AgentInfo;
import com.zentaria.irecruit.agent.bean.IdentityCity;
import com.zentaria.irecruit.agent.bean.IdentityCounty;
import com.zentaria.irecruit.agent.bean.IdentityProvince;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.view.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AddressPopupWindow extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener {
	private View contentView;
	private ImageView closeButton;
	private WarpLinearLayout addressLayout;
	private ListView provinceList;
	private ListView cityList;
	private ListView countyList;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private CountyAdapter countyAdapter;
	private Activity activity;
	/**
	 * These lists are handed to the adapters by reference, so they are cleared and refilled in
	 * place rather than replaced; a new list object would not be seen by an existing adapter.
	 */
	private List<IdentityProvince> provinces = new ArrayList();
	private List<IdentityCity> cities = new ArrayList();
	private List<IdentityCounty> counties = new ArrayList();
	/**
	 * Three tab models in province, city, county order, created by refreshSelection; code "1" or
	 * "2" shows the label, "3" shows nothing, and note "1" marks the active tab.
	 */
	private List<AgentInfo> selectedItems;
	/**
	 * Index of the chosen entry at each level, used to scroll a list back to it when its tab is
	 * tapped.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	private int countyIndex = 0;
	/**
	 * Preset from the callback, expected as "province-city-county".
	 */
	private String addressText;
	private float density;

	private AddressCallback callback;

	/**
	 * All setup runs only for a non-null callback; before that the window has no content and
	 * selectedItems is null. initViews must come first because setupWindow and refreshSelection
	 * use the views it finds, and addressText must be read before refreshSelection splits it.
	 */
	public void setCallback(AddressCallback callback) {
		this.callback = callback;
		if(callback != null){
			initViews(activity);
			setupWindow();
			provinces.addAll(callback.getProvinces());
			addressText=callback.getAddressText();
			refreshSelection();
		}
	}

	/**
	 * getProvinces supplies the address tree, getAddressText the preset to restore, and
	 * onAddressSelected receives the joined result once a county is tapped.
	 */
	public interface AddressCallback {

		public List<IdentityProvince> getProvinces();
		public void onAddressSelected(String address);
		public String getAddressText();
	}

	/**
	 * Only keeps the activity and its screen density; views are created later by setCallback.
	 */
	public AddressPopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		density = activity.getResources().getDisplayMetrics().density;

	}

	/**
	 * Inflates the layout with no parent, keeps the tab row and the three lists, wires the close
	 * button to this class's onClick and installs the layout as the window content.
	 */
	@SuppressLint("InflateParams")
	private void initViews(Activity activity){
		contentView = activity.getLayoutInflater().inflate(R.layout.aty_identity_popupwindow, null);
		this.closeButton = contentView.findViewById(R.id.identity_close);
		this.addressLayout = contentView.findViewById(R.id.ly_address);
		this.provinceList=contentView.findViewById(R.id.listview_province);
		this.cityList=contentView.findViewById(R.id.listview_city);
		this.countyList=contentView.findViewById(R.id.listview_county);
		this.closeButton.setOnClickListener(this);
		setContentView(contentView);
	}

	//地址选择类
	class ItemClickListener implements View.OnClickListener {

		private int position;
		private AgentInfo tab;
		public ItemClickListener(AgentInfo tab, int position) {
			super();
			this.position = position;
			this.tab = tab;
		}
		/**
		 * Makes the tapped tab the only one with note "1", rebuilds the row so the new highlight
		 * shows, shows just that level's list and scrolls it to the remembered index; for example,
		 * tapping position 1 shows cityList at cityIndex. Tab codes and labels are left unchanged.
		 */
		@Override
		public void onClick(View view) {
			if(position == 0) {//点击第一个省
				selectedItems.get(0).setNote("1");
				selectedItems.get(1).setNote("2");
				selectedItems.get(2).setNote("2");
				addressLayout.removeAllViews();
				for(int i=0;i<selectedItems.size();i++) {
					addressLayout.addView(createTabView(selectedItems.get(i), i));
				}
				provinceList.setVisibility(View.VISIBLE);
				cityList.setVisibility(View.GONE);
				countyList.setVisibility(View.GONE);
				provinceList.setSelection(provinceIndex);

			} else if(position == 1) {//点击第二个市
				selectedItems.get(0).setNote("2");
				selectedItems.get(1).setNote("1");
				selectedItems.get(2).setNote("2");
				addressLayout.removeAllViews();
				for(int i=0;i<selectedItems.size();i++) {
					addressLayout.addView(createTabView(selectedItems.get(i), i));
				}
				provinceList.setVisibility(View.GONE);
				cityList.setVisibility(View.VISIBLE);
				countyList.setVisibility(View.GONE);
				cityList.setSelection(cityIndex);

			} else if(position == 2) {//点击第三个县
				selectedItems.get(0).setNote("2");
				selectedItems.get(1).setNote("2");
				selectedItems.get(2).setNote("1");
				addressLayout.removeAllViews();
				for(int i=0;i<selectedItems.size();i++) {
					addressLayout.addView(createTabView(selectedItems.get(i), i));
				}
				provinceList.setVisibility(View.GONE);
				cityList.setVisibility(View.GONE);
				countyList.setVisibility(View.VISIBLE);
				countyList.setSelection(countyIndex);
			}
			if(TextUtils.equals(tab.getCode(), "2")) {

			}else if(TextUtils.equals(tab.getCode(), "1")) {

			}
		}
	}
	/**
	 * Starts from three placeholder tabs: the province tab gets code "2" (shows "请选择") and note
	 * "1", the others code "3" (blank) and note "2". Only a preset that splits into exactly three
	 * parts is restored; then each level is walked, flagging just the entries whose names match
	 * and loading the matched parent's children into the shared lists.
	 */
	private void refreshSelection() {
		addressLayout.removeAllViews();
		selectedItems=new ArrayList<AgentInfo>();
		for(int i=0;i<3;i++) {
			AgentInfo tab = new AgentInfo();
			tab.setLabel("请选择");
			if(i==0){
				tab.setCode("2");
				tab.setNote("1");
			}else{
				tab.setCode("3");
				tab.setNote("2");
			}
			selectedItems.add(tab);
			addressLayout.addView(createTabView(tab, i));
		}
		// A preset such as "X-Y" has two parts and falls through to the plain province list in the
		// else branch.
		String[] tempAddressTXT = addressText.split("-");
		if(tempAddressTXT.length==3){
			for(int i=0;i<provinces.size();i++){
				if(TextUtils.equals(provinces.get(i).getProvinceName(), tempAddressTXT[0])){
					provinceIndex =i;
					provinces.get(i).setFlag(true);
					// The city list is refilled from the matching province before the inner loop
					// compares its titles with the second part.
					cities.clear();
					cities.addAll(provinces.get(i).getList());
					for(int j=0;j<cities.size();j++){
						if(TextUtils.equals(cities.get(j).getTitle(), tempAddressTXT[1])){
							cityIndex =j;
							cities.get(j).setFlag(true);
							counties.clear();
							counties.addAll(cities.get(j).getList());
							for(int k=0;k<counties.size();k++){
								if(TextUtils.equals(counties.get(k).getCountyName(), tempAddressTXT[2])){
									countyIndex =k;
									counties.get(k).setFlag(true);
								}
								else{
									counties.get(k).setFlag(false);
								}
							}
						} else{
							cities.get(j).setFlag(false);
						}
					}
				}else{
					provinces.get(i).setFlag(false);
				}
			}
			// Adapters are built over the shared lists here, and setSelection scrolls each list to
			// the index found above.
			provinceAdapter=new ProvinceAdapter(activity, provinces);
			provinceList.setAdapter(provinceAdapter);
			provinceList.setSelection(provinceIndex);
			cityAdapter=new CityAdapter(activity, cities);
			cityList.setAdapter(cityAdapter);
			cityList.setSelection(cityIndex);
			countyAdapter=new CountyAdapter(activity,counties);
			countyList.setAdapter(countyAdapter);
			countyList.setSelection(countyIndex);
			// Every tab gets code "1" so its restored label is shown; only the county tab keeps
			// note "1", so "X-Y-Z" opens on the county list with the county tab highlighted.
			selectedItems.get(0).setLabel(tempAddressTXT[0]);
			selectedItems.get(0).setCode("1");
			selectedItems.get(0).setNote("2");
			selectedItems.get(1).setLabel(tempAddressTXT[1]);
			selectedItems.get(1).setCode("1");
			selectedItems.get(1).setNote("2");
			selectedItems.get(2).setLabel(tempAddressTXT[2]);
			selectedItems.get(2).setCode("1");
			selectedItems.get(2).setNote("1");
			// createTabView reads code and note only when it builds a view, so the row must be
			// rebuilt after the models change.
			addressLayout.removeAllViews();
			for(int i=0;i<selectedItems.size();i++) {
				addressLayout.addView(createTabView(selectedItems.get(i), i));
			}
			provinceList.setVisibility(View.GONE);
			cityList.setVisibility(View.GONE);
			countyList.setVisibility(View.VISIBLE);
		} else {
			// Without a usable preset only the province adapter exists; cityAdapter and
			// countyAdapter stay null until a click creates them.
			provinceAdapter=new ProvinceAdapter(activity, provinces);
			provinceList.setAdapter(provinceAdapter);
		}

	}

	//省级列表
	class ProvinceAdapter extends BaseAdapter {

		/**
		 * Holds whatever list it is given; refreshSelection passes the outer provinces list, so
		 * flags set by the click listener show after notifyDataSetChanged.
		 */
		private LayoutInflater inflater;
		private List<IdentityProvince> provinces;
		public ProvinceAdapter(Context context,List<IdentityProvince> provinces) {
			super();
			inflater = LayoutInflater.from(context);
			this.provinces = provinces;
		}

		@Override
		public int getCount() {
			return provinces.size();
		}

		@Override
		public Object getItem(int position) {
			return provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row through its ProvinceHolder tag, shows the name in the theme colour
		 * with a visible tick when the province is flagged, and attaches a new listener on every
		 * bind so the listener always carries the position and item currently shown. INVISIBLE
		 * keeps the tick's space in the row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView name = null;
			ImageView icon = null;
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.aty_identity_popupwindow_addr_item,null);
				name = convertView.findViewById(R.id.tv_name);
				icon = convertView.findViewById(R.id.img_select);
				convertView.setTag(new ProvinceHolder(name,icon));
			} else {
				ProvinceHolder holder = (ProvinceHolder)convertView.getTag();
				name = holder.name;
				icon = holder.icon;
			}
			IdentityProvince item = provinces.get(position);
			name.setText(item.getProvinceName());
			if(item.isFlag()) {
				name.setTextColor(activity.getResources().getColor(R.color.theme_red));
				icon.setVisibility(View.VISIBLE);
			} else {
				name.setTextColor(activity.getResources().getColor(R.color.identity_tx01));
				icon.setVisibility(View.INVISIBLE);
			}
			name.setOnClickListener(new ProvinceClickListener(item,position));
			return convertView;
		}

		class ProvinceHolder {
			TextView name = null;
			ImageView icon = null;

			public ProvinceHolder(TextView name, ImageView icon) {
				super();
				this.name = name;
				this.icon = icon;
			}
		}

		class ProvinceClickListener implements View.OnClickListener {

			private IdentityProvince province;
			private int position;
			public ProvinceClickListener(IdentityProvince province,int position) {
				super();
				this.province = province;
				this.position = position;
			}

			/**
			 * Flags only the tapped province, stores its index, refills cities with its children
			 * and empties counties so the county list cannot show another province's entries. The
			 * province tab then shows the name, the city tab reverts to "请选择" and is highlighted,
			 * the county tab goes blank, and the city list is shown.
			 */
			@Override
			public void onClick(View v) {
				for(int i=0;i<provinces.size();i++) {
					if(i==this.position){
						provinces.get(i).setFlag(true);
					}else{
						provinces.get(i).setFlag(false);
					}
				}
				provinceIndex = this.position;
				provinceAdapter.notifyDataSetChanged();

				cities.clear();
				cities.addAll(province.getList());
				counties.clear();
				if(countyAdapter != null) {
					countyAdapter.notifyDataSetChanged();
				}
				// cityAdapter is still null here when refreshSelection found no preset, so it is
				// created on the first province tap.
				if(cityAdapter == null) {
					cityAdapter=new CityAdapter(activity, cities);
					cityList.setAdapter(cityAdapter);
				} else {
					cityAdapter.notifyDataSetChanged();
				}

				selectedItems.get(0).setLabel(this.province.getProvinceName());
				selectedItems.get(0).setCode("1");
				selectedItems.get(0).setNote("2");
				selectedItems.get(1).setLabel("请选择");
				selectedItems.get(1).setCode("2");
				selectedItems.get(1).setNote("1");
				selectedItems.get(2).setLabel("");
				selectedItems.get(2).setCode("3");
				selectedItems.get(2).setNote("2");
				addressLayout.removeAllViews();
				for(int i=0;i<selectedItems.size();i++) {
					addressLayout.addView(createTabView(selectedItems.get(i), i));
				}
				provinceList.setVisibility(View.GONE);
				cityList.setVisibility(View.VISIBLE);
				countyList.setVisibility(View.GONE);
			}
		}

	}

	//地级列表
	class CityAdapter extends BaseAdapter {

		/**
		 * Bound to the outer cities list, which the province listener clears and refills.
		 */
		private LayoutInflater inflater;
		private List<IdentityCity> cities;
		public CityAdapter(Context context,List<IdentityCity> cities) {
			super();
			inflater = LayoutInflater.from(context);
			this.cities = cities;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same binding as the province rows, using the city's title and isFlag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView name = null;
			ImageView icon = null;
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.aty_identity_popupwindow_addr_item,null);
				name = convertView.findViewById(R.id.tv_name);
				icon = convertView.findViewById(R.id.img_select);
				convertView.setTag(new CityHolder(name,icon));
			} else {
				CityHolder holder = (CityHolder)convertView.getTag();
				name = holder.name;
				icon = holder.icon;
			}
			IdentityCity item = cities.get(position);
			name.setText(item.getTitle());
			if(item.isFlag()) {
				name.setTextColor(activity.getResources().getColor(R.color.theme_red));
				icon.setVisibility(View.VISIBLE);
			} else {

				name.setTextColor(activity.getResources().getColor(R.color.identity_tx01));
				icon.setVisibility(View.INVISIBLE);
			}

			name.setOnClickListener(new CityClickListener(item,position));
			return convertView;
		}

		class CityHolder {
			TextView name = null;
			ImageView icon = null;

			public CityHolder(TextView name, ImageView icon) {
				super();
				this.name = name;
				this.icon = icon;
			}
		}

		class CityClickListener implements View.OnClickListener {

			private IdentityCity city;
			private int position;

			public CityClickListener(IdentityCity city,int position) {
				super();
				this.city = city;
				this.position = position;
			}

			/**
			 * Flags only the tapped city, stores cityIndex, refills counties with its children and
			 * creates the county adapter on first use. The city tab shows the title, the county
			 * tab becomes "请选择" and highlighted, and the county list is shown.
			 */
			@Override
			public void onClick(View arg0) {
				for(int i=0;i<cities.size();i++) {
					if(i==this.position){
						cities.get(i).setFlag(true);
					}else{
						cities.get(i).setFlag(false);
					}
				}
				cityIndex = this.position;
				cityAdapter.notifyDataSetChanged();

				counties.clear();
				counties.addAll(city.getList());
				if(countyAdapter==null){
					countyAdapter=new CountyAdapter(activity,counties);
					countyList.setAdapter(countyAdapter);
				}else {
					countyAdapter.notifyDataSetChanged();
				}

				// The province tab keeps its label; only its code and note are reset, so it still
				// shows the province picked earlier.
				selectedItems.get(0).setCode("1");
				selectedItems.get(0).setNote("2");
				selectedItems.get(1).setLabel(this.city.getTitle());
				selectedItems.get(1).setCode("1");
				selectedItems.get(1).setNote("2");
				selectedItems.get(2).setLabel("请选择");
				selectedItems.get(2).setCode("2");
				selectedItems.get(2).setNote("1");
				addressLayout.removeAllViews();
				for(int i=0;i<selectedItems.size();i++) {
					addressLayout.addView(createTabView(selectedItems.get(i), i));
				}
				provinceList.setVisibility(View.GONE);
				cityList.setVisibility(View.GONE);
				countyList.setVisibility(View.VISIBLE);
			}
		}

	}

	//县级列表
	class CountyAdapter extends BaseAdapter {

		/**
		 * Bound to the outer counties list, refilled by the city listener.
		 */
		private LayoutInflater inflater;
		private List<IdentityCounty> counties;
		public CountyAdapter(Context context,List<IdentityCounty> counties) {
			super();
			inflater = LayoutInflater.from(context);
			this.counties = counties;
		}

		@Override
		public int getCount() {
			return counties.size();
		}

		@Override
		public Object getItem(int position) {
			return counties.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds like the other levels but reads the flag through getFlag; the listener needs no
		 * position because tapping a county ends the selection.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView name = null;
			ImageView icon = null;
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.aty_identity_popupwindow_addr_item,null);
				name = convertView.findViewById(R.id.tv_name);
				icon = convertView.findViewById(R.id.img_select);
				convertView.setTag(new CountyHolder(name,icon));
			} else {
				CountyHolder holder = (CountyHolder)convertView.getTag();
				name = holder.name;
				icon = holder.icon;
			}
			IdentityCounty item = counties.get(position);
			name.setText(item.getCountyName());
			if(item.getFlag()) {
				name.setTextColor(activity.getResources().getColor(R.color.theme_red));
				icon.setVisibility(View.VISIBLE);
			} else {
				name.setTextColor(activity.getResources().getColor(R.color.identity_tx01));
				icon.setVisibility(View.INVISIBLE);
			}

			name.setOnClickListener(new CountyClickListener(item));
			return convertView;
		}

		class CountyHolder {
			TextView name = null;
			ImageView icon = null;

			public CountyHolder(TextView name, ImageView icon) {
				super();
				this.name = name;
				this.icon = icon;
			}
		}

		class CountyClickListener implements View.OnClickListener {

			private IdentityCounty county;

			public CountyClickListener(IdentityCounty county) {
				super();
				this.county = county;
			}

			/**
			 * Stores the county name on the third tab, joins the three labels with "-" (the form
			 * refreshSelection parses), for example "X-Y-Z", passes the result to the callback and
			 * dismisses, which runs onDismiss and restores the activity's alpha.
			 */
			@Override
			public void onClick(View arg0) {
				selectedItems.get(2).setCode("1");
				selectedItems.get(2).setLabel(this.county.getCountyName());
				String addressTXT=selectedItems.get(0).getLabel()+"-"+selectedItems.get(1).getLabel()+"-"+selectedItems.get(2).getLabel();
				callback.onAddressSelected(addressTXT);
				AddressPopupWindow.this.dismiss();

			}
		}

	}
	/**
	 * Builds one tab view from a model: code "1" or "2" shows the label, "3" shows an empty
	 * string, and any other code leaves the inflated text. Note "1" gives theme-coloured text with
	 * the underline view visible, and note "2" gives grey text with the underline view gone. A
	 * click is routed to ItemClickListener with this tab's index.
	 */
	private View createTabView(AgentInfo tab, int position) {
		View tabView = activity.getLayoutInflater().inflate(R.layout.aty_identity_popupwindow_select,null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		tabView.setLayoutParams(params);
		TextView selectName = (TextView)tabView.findViewById(R.id.tv_select);
		View view = tabView.findViewById(R.id.view_select);
		if(TextUtils.equals(tab.getCode(), "1")) {
			selectName.setText(tab.getLabel());
		}else if(TextUtils.equals(tab.getCode(), "2")) {
			selectName.setText(tab.getLabel());
		}else if(TextUtils.equals(tab.getCode(), "3")){
			selectName.setText("");
		}
		if(TextUtils.equals(tab.getNote(), "1")) {
			selectName.setTextColor(activity.getResources().getColor(R.color.theme_red));
			view.setVisibility(View.VISIBLE);
		} else if(TextUtils.equals(tab.getNote(), "2")) {
			selectName.setTextColor(activity.getResources().getColor(R.color.identity_tx01));
			view.setVisibility(View.GONE);
		}
		tabView.setOnClickListener(new ItemClickListener(tab, position));
		return tabView;
	}
	/**
	 * Width is the first value of App's integer list minus one density unit in pixels, for example
	 * 1080 - 1 * 3.0 = 1077 at density 3. If reading it throws, the method returns before height,
	 * touch handling, animation, background and dismiss listener are set.
	 */
	private void setupWindow(){
		try{
			int width=(int) (App.getInstance().getIntegerList().get(0)-1*density);
			this.setWidth(width);
		}catch(Exception e){
			return;
		}
		// Division runs before multiplication, so 1920 / 5 * 3 gives 384 * 3 = 1152, and 1921
		// gives the same.
		this.setHeight(App.getInstance().getIntegerList().get(1)/5*3);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// A release above the top of the ll_share view dismisses the popup; returning true
		// consumes every touch that reaches the content view itself.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int top=contentView.findViewById(R.id.ll_share).getTop();
				if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
					int height=top;
					if(motionEvent.getY()<height) {
						dismiss();
					}
				}
				return true;
			}
		});
		//设置窗口动画
		this.setAnimationStyle(R.style.take_photo_anim);
		//实例化一个全透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// A fully transparent drawable gives the window a background without any visible colour.
		this.setBackgroundDrawable(dw);
		// This listener's onDismiss undoes the dimming applied in showAtLocation.
		this.setOnDismissListener(this);
	}
	/**
	 * Dims the activity to 0.6 before showing; only this show method is overridden, so other ways
	 * of showing the popup leave the background undimmed.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		setBackgroundAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);
	}

	/**
	 * Changes the activity window's alpha and adds FLAG_DIM_BEHIND for any value other than
	 * exactly 1, clearing it at 1. The edited attributes only take effect when passed back through
	 * setAttributes.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		if (bgAlpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Only the close button is registered with this listener, in initViews.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.identity_close:
				this.dismiss();
				break;
		}
	}
}
