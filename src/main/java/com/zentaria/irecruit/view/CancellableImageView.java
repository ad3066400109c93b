/*
 * A compound view that shows one picture with a cancel button over it, taken from either a network
 * URL or a local file path. The constructors chain into the three-argument one, which inflates the
 * layout into this LinearLayout and wires the cancel button to the CancelListener. setPhoto picks
 * the source. A URL goes to the Volley NetworkImageView at once, while a local file waits until
 * the image view has a non-zero size, using a one-shot layout listener. The cancel button becomes
 * visible only when a picture is set.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.utils.FileImageLoader;

import java.io.File;

public class CancellableImageView extends LinearLayout {
	private NetworkImageView image;
	private ImageView cancel;
	private View baseView;
	/**
	 * Both stay 0 until the first layout pass after setPhoto records the image view's size.
	 */
	private int imageH = 0, imageW = 0;
	private String url;
	/**
	 * Must be set before the cancel button is tapped, because the click handler calls it directly.
	 */
	private CancelListener initItemOnClick;

	public void setInitItemOnClick(CancelListener initItemOnClick) {
		this.initItemOnClick = initItemOnClick;
	}

	public CancellableImageView(Context context) {
		this(context, null);
	}

	public CancellableImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CancellableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.cancellable_imageview, this);
		initView(context);
	}

	public void initView(final Context ctx) {
		baseView = this;
		image = (NetworkImageView) baseView.findViewById(R.id.imageView);
		cancel = (ImageView) baseView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initItemOnClick.onCancel();
			}
		});

	}

	public void setPhoto(final String picturePath, final boolean isURL) {
		this.url = picturePath;
		// With a null path the placeholder shows and cancel hides. The layout listener is still
		// registered but loads nothing.
		if (picturePath == null) {
			image.setImageResource(R.drawable.docu_add);
			cancel.setVisibility(GONE);
		}
		image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@RequiresApi(api = 16)
			public void onGlobalLayout() {
				// Removing itself on the first pass keeps the listener one-shot. This removal call
				// needs API 16, hence the annotation.
				image.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				imageH = image.getHeight();
				imageW = image.getWidth();

				if (picturePath != null && imageH > 0 && imageW > 0 && !isURL) {
					FileImageLoader.getInstance().displayImage(image, new File(picturePath));
					cancel.setVisibility(VISIBLE);
				}
			}
		});

		if (picturePath != null && isURL) {
			// The placeholder doubles as both the loading image and the error image.
			image.setDefaultImageResId(R.drawable.docu_add);
			image.setErrorImageResId(R.drawable.docu_add);
			image.setImageUrl(picturePath, App.getInstance().getImageLoader());
			cancel.setVisibility(VISIBLE);
		}
		// a local file is only loaded once the view has been measured
		if (picturePath != null && imageH > 0 && imageW > 0 && !isURL) {
			FileImageLoader.getInstance().displayImage(image, new File(picturePath));
			cancel.setVisibility(VISIBLE);
		}
	}

	public interface CancelListener {
		public void onCancel();
	}
}
