package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

/**
 * Resolves img sources in Html.fromHtml as drawable resource names rather than URLs.
 */
public class DrawableImageGetter implements Html.ImageGetter{
	
	Context context;

	public DrawableImageGetter(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		int id;
		// Looks in the app's own package first, then in the platform's resources.
		id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
			if (id == 0) {
				// the drawable resource wasn't found in our package, maybe it is a stock android drawable?
				id = context.getResources().getIdentifier(source, "drawable", "android");
			}
			if (id == 0) {
				// prevent a crash if the resource still can't be found
				Log.i("Dev", "source could not be found" + source);

			} else {
				Drawable d = context.getResources().getDrawable(id);
				// Bounds must be set or the image takes no space in the text.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}

		return null;
	}

}
