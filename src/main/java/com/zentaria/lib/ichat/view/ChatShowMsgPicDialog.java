package com.zentaria.lib.ichat.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentaria.irecruit.R;

/**
 * A quoted picture (its address or file path), full screen; a tap closes it.
 */
public class ChatShowMsgPicDialog extends Dialog {

    public ChatShowMsgPicDialog(Context context, String picture) {
        super(context, R.style.HtmlImgDialog);
        ImageView image = new ImageView(context);
        image.setOnClickListener(v -> dismiss());
        setContentView(image);
        Glide.with(context).load(picture).into(image);
    }
}
