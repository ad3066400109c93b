/*
 * Shows a list of menu entries, each with a title and an optional icon, in a popup sized to its
 * content while the activity window is dimmed. Nothing is built in the constructor. setCallback
 * pulls the entries from the callback, inflates the list and configures the window, so it must run
 * before the popup is shown. Tapping an entry's title opens either a web view screen or a screen
 * class named by the entry, and then closes the popup.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SuspendMenuPopup extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener,PopupWindow.OnDismissListener{
	private View contentView;
	private SuspendMenuAdapter adapter = null;
	private Activity activity;
	private float density;
	/**
	 * Natural width of the inflated content in pixels; inflateContent fills it and setupWindow
	 * reads it.
	 */
	private int contentWidth=0;
	private int popupHeight=0;
	
	public interface SuspendMenuCallback{
		public void onItemSelected(int itemIndex);
		public List<SuspendMenuBean> getItems();
	}
	
	private SuspendMenuCallback callback;
	private List<SuspendMenuBean> menuItems;
	
	public SuspendMenuPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		this.density = activity.getResources().getDisplayMetrics().density;
	}

	/**
	 * Builds the list view. The adapter is created only on the first call; later calls hand it the
	 * current menuItems list and attach it to the new list view.
	 */
	@SuppressLint("InflateParams")
	private void inflateContent(Activity activity){
		LayoutInflater ini = activity.getLayoutInflater();
		contentView = ini.inflate(R.layout.popupwindow_for_suspend, null);
		ListView listView = (ListView) contentView.findViewById(R.id.listview_popup);
		if(adapter == null) {
			adapter = new SuspendMenuAdapter(activity,menuItems);
			listView.setAdapter(adapter);
		} else {
			adapter.items = menuItems;
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		// measure(0, 0) passes UNSPECIFIED specs for both dimensions, so the measured width is the
		// content's own preferred width, not limited by any parent.
		contentView.measure(0, 0);
		contentWidth = contentView.getMeasuredWidth();
		setContentView(contentView);
	}
	
	/**
	 * A null callback leaves menuItems as an empty list and builds neither content nor window
	 * settings. Each non-null call re-reads getItems(), inflates a fresh content view and
	 * reapplies the window setup.
	 */
	public void setCallback(SuspendMenuCallback callback){
		this.callback = callback;
		
		menuItems = new ArrayList<SuspendMenuBean>();
		if (this.callback!=null) {
			menuItems = this.callback.getItems();
			inflateContent(activity);
			setupWindow();
		}
	}

	private void setupWindow(){
		// Adds 40 pixels to the measured content width: content measuring 200 gives a 240-pixel
		// window.
		setWidth(contentWidth+40);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Consumes every touch on the content view and dismisses only when a finger lifts above
		// the top of the ll_share view.
		contentView.setOnTouchListener(new View.OnTouchListener(){
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = contentView.findViewById(R.id.ll_share).getTop();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(event.getY()<top){
						dismiss();
					}
				}
				return true;
			}
		});

		this.setAnimationStyle(R.style.suspend_anim);
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setOnDismissListener(this);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims first, so the activity is already faded when the popup appears; onDismiss restores
		// full alpha because the popup is its own dismiss listener.
		setBackgroundAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Exactly 1 clears FLAG_DIM_BEHIND; any other alpha sets it, as in the share sheet.
	 */
	public void setBackgroundAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		if(bgAlpha==1){
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}else{
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}
	
	
	protected  class SuspendMenuAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		/**
		 * Holds the same list object the popup got from the callback; inflateContent replaces it
		 * directly when the callback is set again.
		 */
		private List<SuspendMenuBean> items;

		class MenuItemHolder {
			TextView title = null;
			ImageView icon = null;

			public MenuItemHolder(TextView title, ImageView icon) {
				this.title = title;
				this.icon = icon;
			}
		}

		public SuspendMenuAdapter(Context context,List<SuspendMenuBean> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor") 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MenuItemHolder holder = null;
			TextView title = null;
			ImageView icon = null;
			// A new row is inflated and its two views are cached in a holder tag. A recycled row
			// reads them back from the tag instead of searching again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.popupwindow_for_suspend_item, null);
				title = (TextView) convertView.findViewById(R.id.tv_name);
				icon = (ImageView) convertView.findViewById(R.id.img_icon);

				holder = new MenuItemHolder(title, icon);
				convertView.setTag(holder);
			} else {
				holder = (MenuItemHolder) convertView.getTag();
				title = holder.title;
				icon = holder.icon;
			}
			SuspendMenuBean item = this.items.get(position);
			title.setText(item.getItemName());
			// Loads the icon URL with banner_default as the placeholder. A null or empty URL
			// clears the image, so a recycled row does not keep an earlier entry's icon.
			if (item.getPicUrl()!=null && !item.getPicUrl().equals("") ) {
				AppUtils.loadImageWithDefault(icon, R.drawable.banner_default, item.getPicUrl());
			} else {
				icon.setImageDrawable(null);
			}
			// The listener is set on the title only, with the row position fixed at bind time.
			title.setOnClickListener(new MenuItemClickListener(position));
			return convertView;
		}
		
		public class MenuItemClickListener implements View.OnClickListener {
			private int position;

			public MenuItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {

				// Link type "W" opens AtyWebView with flag 1 and the entry's name, link, row type
				// and menu id. "N" starts the entry's own class with just row type and menu id,
				// and only when that class is not null. Any other type starts nothing, but the
				// popup still closes below.
				if (items.get(this.position).getLinkType().equals("W")){
					Intent intent = new Intent(context, AtyWebView.class);
					GridViewItemInfo itemInfo;
					itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(items.get(this.position).getItemName());
					itemInfo.setWebURL(items.get(this.position).getLinkTo());
					itemInfo.setRowType(items.get(this.position).getRowType());
					itemInfo.setMenuID(items.get(this.position).getMenuId());
					intent.putExtra("itemInfo", itemInfo);
					context.startActivity(intent);
				} else if (items.get(this.position).getLinkType().equals("N")){
					if (items.get(this.position).getAndroidClass()!=null) {
						Intent intent;
						intent = new Intent(context,items.get(this.position).getAndroidClass());
						GridViewItemInfo itemInfo;
						itemInfo = new GridViewItemInfo();
						itemInfo.setRowType(items.get(this.position).getRowType());
						itemInfo.setMenuID(items.get(this.position).getMenuId());
						intent.putExtra("itemInfo", itemInfo);
						context.startActivity(intent);
					}
				}
				SuspendMenuPopup.this.dismiss();
			}
		}
	}
}
