/*
 * Binds a list of CustomMenuItem entries to rows. Each row shows the entry name in questionDesc
 * and opens a screen when tapped. Entries whose link type is "N" open AtyCustomerServiceAutoAnswer
 * with the type ID, name, question ID and the adapter's site as extras. Every other entry opens
 * AtyWebView with a GridViewItemInfo built from its web URL and name.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyCustomerServiceAutoAnswer;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CustomMenuItem;
import com.zentaria.irecruit.bean.GridViewItemInfo;

import java.util.List;

public class CustomMenuAdapter extends ItemTemplate<CustomMenuItem> {

	private Context context;
	/**
	 * Stays null until setSite runs, and is read only when a row is tapped, so a value set after
	 * binding is still used.
	 */
	private String site;
	
	public CustomMenuAdapter(Context context, int layoutId,
			List<CustomMenuItem> data) {
		super(layoutId, data);
		this.context = context;
	}
	
	public void setSite(String site) {
		this.site = site;
	}
	
	@Override
	public void convert(int position, final CustomMenuItem item, ViewHolder holder) {
		holder.setText2(R.id.questionDesc, item.getName());
		// A new listener is built for each bind so a recycled row opens the item it now shows, not
		// an earlier one.
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Calling equals on the constant makes a null link type safe; it falls into the
				// web branch like any value other than "N".
				if("N".equals(item.getLinkType())){
					intent.setClass(context, AtyCustomerServiceAutoAnswer.class);
					intent.putExtra("type_id", item.getTypeId());
					intent.putExtra("content", item.getName());
					intent.putExtra("question_id", item.getQuestionId());
					intent.putExtra("site", site);
					context.startActivity(intent);
				} else {
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setWebURL(item.getWebUrl());
					itemInfo.setMenuName(item.getName());
					openWebPage(itemInfo);
				}
			}
		};
		holder.findView(R.id.questionDesc).setOnClickListener(l);
	}
	
	/**
	 * Passes the whole GridViewItemInfo as the "itemInfo" extra, which requires it to be a type
	 * that Intent extras accept.
	 */
	private void openWebPage(GridViewItemInfo itemInfo){
		Intent intent = new Intent();
		intent.setClass(context, AtyWebView.class);
		intent.putExtra("itemInfo", itemInfo);
		context.startActivity(intent);
	}

}
