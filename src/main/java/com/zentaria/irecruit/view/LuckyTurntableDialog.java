/*
 * Shows the outcome of a lucky turntable draw from the LuckyTurntableAwardResultInfo passed to the
 * constructor. onCreate inflates the layout, clears the window background, looks up the views and
 * attaches the close listener, and then showAwardResult fills the image and the texts. The close
 * image cancels the dialog, and back does not close it.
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
import com.zentaria.irecruit.bean.LuckyTurntableAwardResultInfo;
import com.zentaria.irecruit.utils.AppUtils;

public class LuckyTurntableDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private ImageView awardImage;
    private TextView awardInfoText;
    private TextView noAwardInfo;
    private TextView awardItemText;
    /**
     * Must be non-null before onCreate, because showAwardResult reads it without a check.
     */
    private LuckyTurntableAwardResultInfo awardResult;

    public LuckyTurntableDialog(Context context, LuckyTurntableAwardResultInfo awardResult) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.awardResult = awardResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_turntable_dialog);
        // An empty BitmapDrawable replaces the theme's window background, so only the layout's own
        // drawing shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        initViews();
        showAwardResult();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.img_close);
        awardImage = (ImageView) findViewById(R.id.img_award);
        awardInfoText = (TextView) findViewById(R.id.tv_award_info);
        noAwardInfo = (TextView) findViewById(R.id.tv_no_award_info);
        awardItemText = (TextView) findViewById(R.id.tv_award_itme);
        closeButton.setOnClickListener(this);
        setCancelable(false);
    }

    private void showAwardResult() {
        // Passes no_lucky_dog as the default image together with the result's picture to
        // AppUtils.loadImageWithDefault.
        AppUtils.loadImageWithDefault(awardImage, R.drawable.no_lucky_dog, awardResult.getAwardPic());
        // equals is called on getIsAward(), so that value must be non-null; only "1" counts as a
        // win, and any other value takes the no-award branch.
        if (awardResult.getIsAward().equals("1")) {
            awardItemText.setText("恭喜您获得");
            // awardInfoText is made visible only for a win; in the other branch its visibility
            // stays as the layout defines it.
            awardInfoText.setVisibility(View.VISIBLE);
            awardInfoText.setText(awardResult.getAwardName());
        } else {
            noAwardInfo.setText("怎么没中奖？");
            // For no award, awardItemText shows the try-again message and noAwardInfo shows the
            // question.
            awardItemText.setText("下次您再来试试吧！");
        }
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
        if (id == R.id.img_close) {
            cancel();
        }
    }
}
