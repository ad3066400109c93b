/*
 * A dialog for the lucky turntable that finds its award image and text views but never fills them,
 * so it shows only what the layout itself contains. The close image cancels the dialog. Back does
 * not close it, and show and cancel just call super.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class LuckyTurntableAlreadyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView awardInfo;
    private TextView noAwardInfo;
    private ImageView closeButton;
    private ImageView awardImage;

    public LuckyTurntableAlreadyDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_turntable_already_dialog);
        // An empty BitmapDrawable replaces the theme's window background, so only the layout's own
        // drawing is visible.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        initViews();
    }

    private void initViews() {
        closeButton=(ImageView)findViewById(R.id.img_close) ;
        awardImage=(ImageView) findViewById(R.id.img_award);
        awardInfo=(TextView) findViewById(R.id.tv_award_info);
        noAwardInfo=(TextView)findViewById(R.id.tv_no_award_info);
        closeButton.setOnClickListener(this);
        // With the dialog not cancelable, the close image is the only way to dismiss it.
        setCancelable(false);
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the close image has this listener, but the id check keeps other views from closing
        // the dialog.
        if (id==R.id.img_close){
            cancel();
        }
    }
}
