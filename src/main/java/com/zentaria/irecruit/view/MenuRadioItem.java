/*
 * Builds a tab-like menu entry from an inflated layout holding an optional icon, a title and an
 * underline, and switches its look between a checked and an unchecked state. The one-argument
 * constructor hides the icon, while the icon constructor loads two bitmaps from the menu icon
 * directory and falls back to a bundled drawable. setRadioButtonChecked applies the text color,
 * bold or normal type, underline visibility and, when icons exist, the matching bitmap, so the
 * color setters take effect only on its next call.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResUtils;

public class MenuRadioItem extends LinearLayout {
	private Context context;
	private View view, line;
	private ImageView img_icon;
	private TextView tv_title;
	/**
	 * Read by the icon setters so that a newly loaded bitmap is shown only if it matches the
	 * current state; it changes only through setRadioButtonChecked.
	 */
	private boolean isChecked = false;
	private Bitmap defaultIcon, pressedIcon;
	private Paint mFocusPaint;
	private Paint mTextPaint;
	private Paint mDefocusPaint;
	private int height = ResUtils.dipToPx(28.0F);// 默认28dp

	/**
	 * True only after the icon constructor runs; while it is false, setRadioButtonChecked leaves
	 * the hidden icon alone, and defaultIcon and pressedIcon are never loaded.
	 */
	private boolean haveImg = false;

	/**
	 * This initializer runs after super(context) returns, so getResources() already has a context
	 * to read from.
	 */
	private int textDefaultColor = getResources().getColor(R.color.theme_gray);

	private int textPressedColor = getResources().getColor(R.color.theme_red);
	private int mAlpha;

	public MenuRadioItem(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MenuRadioItem(Context context, String defaultIconName,
			String pressedIconName) {
		super(context);
		this.context = context;
		init(defaultIconName, pressedIconName);
	}

	private void setDefaultIcon(String defaultIconName) {
		// When decodeBitmapFile returns null for a missing or unreadable file, the bundled
		// drawable is used instead, so a bad file name still yields an icon.
		Bitmap bitmap = AppUtils.decodeBitmapFile(AppConfig.StoragePaths.MENU_ICON_DIR + defaultIconName);
		if (bitmap != null) {
			defaultIcon = bitmap;
		} else {
			defaultIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zwtb);
		}
		// The icon is displayed only when the item is unchecked, so reloading the default icon
		// cannot replace a pressed icon that is currently shown.
		if (!isChecked) {
			img_icon.setImageBitmap(defaultIcon);
		}
	}
	
	private void setPressedIcon(String pressedIconName) {
		Bitmap bitmap = AppUtils.decodeBitmapFile(AppConfig.StoragePaths.MENU_ICON_DIR + pressedIconName);
		if (bitmap != null) {
			pressedIcon = bitmap;
		} else {
			pressedIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zwtb);
		}
		if (isChecked) {
			img_icon.setImageBitmap(pressedIcon);
		}
	}

	public void setBackGroundColor(int color) {
		view.setBackgroundColor(color);
	}

	public void setTextDefaultColor(int color) {
		textDefaultColor = color;
	}

	public void setTextPressedColor(int color) {
		textPressedColor = color;
	}

	public void setTextSize(int sp) {
		tv_title.setTextSize(sp);
	}

	/**
	 * The layout is inflated with no parent and then added as the only child; the icon is hidden
	 * because this variant has no bitmaps.
	 */
	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.menu_radio_item,
				null);
		img_icon = (ImageView) view.findViewById(R.id.img_icon);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		line = view.findViewById(R.id.line);
		img_icon.setVisibility(View.GONE);
		addView(view);
	}

	private void init(String defaultIconName, String pressedIconName) {
		haveImg = true;
		// set paint to draw images
		mFocusPaint = new Paint();
		mTextPaint = new Paint();
		mDefocusPaint = new Paint();

		mFocusPaint.setAntiAlias(true);
		mTextPaint.setAntiAlias(true);
		mDefocusPaint.setAntiAlias(true);

		view = LayoutInflater.from(context).inflate(R.layout.menu_radio_item,
				null);
		img_icon = (ImageView) view.findViewById(R.id.img_icon);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		line = view.findViewById(R.id.line);
		// This call must come after the findViewById calls because the icon setters write into
		// img_icon; since isChecked is still false, only the default icon ends up displayed.
		setDefaultIcon(defaultIconName);
		setPressedIcon(pressedIconName);
		addView(view);
	}

	public void setLineWidth(int dp) {
		// The cast requires the line's parent in menu_radio_item to be a RelativeLayout. The width
		// is converted from dp to pixels, so 40 becomes 40 times the screen density.
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) line
				.getLayoutParams();
		layoutParams.width = ResUtils.dipToPx((float) dp);
		line.setLayoutParams(layoutParams);
	}

	public void updateAlpha(float alpha) {
		mAlpha = (int) alpha;
		invalidate();
	}

	public void setIconTitle(String title) {
		tv_title.setText(title);
	}

	private void drawDefocusIcon() {
		Canvas defocusCanvas = new Canvas(defaultIcon);
		mDefocusPaint.setAlpha(mAlpha);

		defocusCanvas.drawBitmap(pressedIcon, 0, 0, mDefocusPaint);
		img_icon.setImageBitmap(defaultIcon);
	}

	private void drawFocusIcon(Canvas canvas) {

	}

	private void drawFocusText(Canvas canvas) {

	}

	private void drawDefocusText(Canvas canvas) {

	}

	/**
	 * Checked shows the pressed bitmap, the pressed color in bold and the underline. Unchecked
	 * restores the default bitmap and color in normal weight and sets the underline to INVISIBLE,
	 * so it keeps its space and the title does not shift.
	 */
	public void setRadioButtonChecked(boolean isChecked) {
		this.isChecked = isChecked;
		if (isChecked) {
			if (haveImg) {
				img_icon.setImageBitmap(pressedIcon);
			}
			tv_title.setTextColor(textPressedColor);
			tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			line.setVisibility(View.VISIBLE);
		} else {
			if (haveImg) {
				img_icon.setImageBitmap(defaultIcon);
			}
			tv_title.setTextColor(textDefaultColor);
			line.setVisibility(View.INVISIBLE);
			tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
	}

	private void loadImage(final ImageView imageView, final int errorResId,
			String imgUrl) {
		ImageRequest imgRequest = new ImageRequest(
				imgUrl, new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						setBitmap(response);
					}

					public void setBitmap(Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
						defaultIcon = bitmap;
					}

				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						imageView.setImageResource(errorResId);
					}
				});
		App.getInstance().getRequestQueue().add(imgRequest);
	}

}
