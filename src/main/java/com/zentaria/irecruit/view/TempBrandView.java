/*
 * A LinearLayout that inflates a card layout into itself and offers setters for its title,
 * district, photo, name, user ID and overdue marker. The constructors chain to the three-argument
 * one, so inflation and view lookup happen exactly once, whichever constructor code or XML
 * inflation uses.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.AppUtils;

public class TempBrandView extends LinearLayout {

	private TextView brand_title;
	private TextView brand_district;
	private ImageView brand_photo;
	private TextView brand_name;
	private TextView brand_userid;

	/**
	 * Marker view shown or hidden by setIsOverdue.
	 */
	private View isOverdue;// 是否过期

	public TempBrandView(Context context) {
		this(context, null);
	}

	public TempBrandView(Context context, @Nullable AttributeSet attr) {
		this(context, attr, 0);
	}

	public TempBrandView(Context context, @Nullable AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// The layout is inflated with this view as its root, so its children attach directly here.
		// The findViewById calls below depend on that.
		LayoutInflater.from(context).inflate(R.layout.temp_brand_view, this);

		this.brand_title = (TextView) findViewById(R.id.brand_title);
		this.brand_district = (TextView) findViewById(R.id.brand_district);
		this.brand_photo = (ImageView) findViewById(R.id.brand_photo);
		this.brand_name = (TextView) findViewById(R.id.brand_name);
		this.brand_userid = (TextView) findViewById(R.id.brand_userid);
		this.isOverdue = findViewById(R.id.isOverdue);
	}

	public void setBrandTitle(CharSequence title) {
		this.brand_title.setText(title);
	}

	public void setBrandDistrict(CharSequence district) {
		this.brand_district.setText(district);
	}

	/**
	 * Loads the photo by URL through AppUtils, with banner_default as the fallback drawable.
	 */
	public void setBrandPhoto(String url, Context context) {
		AppUtils.loadImageWithDefault(this.brand_photo, R.drawable.banner_default, url);
	}

	/**
	 * Sets a drawable resource directly, skipping URL loading.
	 */
	public void setBrandPhoto(int nullPhoto) {
		this.brand_photo.setImageResource(nullPhoto);
	}

	public void setBrandName(CharSequence name) {
		this.brand_name.setText(name);
	}

	public void setBrandUserid(CharSequence userid) {
		this.brand_userid.setText(userid);
	}

	/**
	 * GONE, not INVISIBLE, so a hidden marker takes up no layout space.
	 */
	public void setIsOverdue(boolean flag) {
		if (flag) {
			this.isOverdue.setVisibility(View.VISIBLE);
		} else {
			this.isOverdue.setVisibility(View.GONE);
		}
	}
}
