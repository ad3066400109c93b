package com.zentaria.lib.ichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.frg.BaseFragment;

/**
 * A quoted message's whole text (with its emoji and links), full screen; a tap closes it.
 */
public class ChatShowMsgDialog extends Dialog {

    public ChatShowMsgDialog(Context context, String message, BaseFragment fragment) {
        super(context, R.style.HtmlImgDialog);
        TextView text = new TextView(context);
        text.setText(ChatTextHelper.buildMessageText(context, message, fragment));
        text.setMovementMethod(SingleClickLinkMovement.getInstance());
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> dismiss());
        ScrollView scroll = new ScrollView(context);
        scroll.setFillViewport(true);
        scroll.addView(text);
        setContentView(scroll);
    }
}
