/*
 * Shows a two-button confirmation dialog whose layout is built entirely in code: a bold title, a
 * thin divider, and a bar with a left and a right button side by side. The constructor only stores
 * the texts and the callback; onCreate reads them when the dialog is first created. For that
 * reason, setTitle, setLeftText and setRightText take effect only if they are called before that
 * point. Each button click is forwarded to DialogButtonListener with index 0 or 1, and the
 * listener's default implementation simply dismisses the dialog.
 */
package com.evvavio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommomDialog extends Dialog {
    private DialogButtonListener callback = null;
    private Context context;
    protected int rootId = 1, titleId = 2, dividerId = 3, buttonBarId = 4, leftButtonId = 5, rightButtonId = 6;
    private View.OnClickListener positiveListener, negativeListener;

    /**
     * These defaults are always replaced by the constructor arguments, including null ones.
     */
    private String title = "请选择导航模式", leftText = "模拟导航", rightText = "开始导航";

    public CommomDialog(Context context, String title, String leftText, String rightText, DialogButtonListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * Only affects the dialog if called before onCreate builds the views; after that, the title
     * view keeps its old text.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setId(rootId);
        rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setId(titleId);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(dpToPx(30), dpToPx(20), dpToPx(30), dpToPx(20));
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        rootLayout.addView(titleView, titleParams);


        View dividerView = new View(context);
        // The divider height is 1 raw pixel, not dp.
        ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerView.setLayoutParams(dividerParams);
        dividerView.setBackgroundColor(Color.parseColor("#000000"));
        rootLayout.addView(dividerView);

        LinearLayout buttonBar = new LinearLayout(context);
        ViewGroup.LayoutParams buttonBarParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40));
        buttonBar.setLayoutParams(buttonBarParams);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(buttonBar);

        final CommomDialog dialog = this;
        TextView leftButton = new TextView(context);
        leftButton.setId(leftButtonId);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setText(leftText);
        leftButton.setTextColor(Color.parseColor("#249DDD"));
        leftButton.setTextSize(16.0f);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the click does nothing, and the dialog stays open.
                if (callback != null)
                    callback.onButtonClick(dialog, 0);
            }
        });
        // Both buttons have weight 1, so they split the bar's width equally on either side of the
        // 1-pixel divider.
        LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        leftButton.setLayoutParams(leftButtonParams);
        buttonBar.addView(leftButton);

        View buttonDividerView = new View(context);
        ViewGroup.LayoutParams buttonDividerParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonDividerView.setLayoutParams(buttonDividerParams);
        buttonDividerView.setBackgroundColor(Color.parseColor("#000000"));
        buttonBar.addView(buttonDividerView);

        TextView rightButton = new TextView(context);
        rightButton.setId(rightButtonId);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setText(rightText);
        rightButton.setTextColor(Color.parseColor("#249DDD"));
        rightButton.setTextSize(16.0f);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onButtonClick(dialog, 1);
            }
        });
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        rightButton.setLayoutParams(rightButtonParams);
        buttonBar.addView(rightButton);

        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootLayout);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Because this is a class, it can be used as is for dismiss-only behaviour. An override of
     * onButtonClick that does not call super must dismiss the dialog itself.
     */
    public static class DialogButtonListener {

        // button: 0 for the left button, 1 for the right button
        public void onButtonClick(CommomDialog dialog, int button) {
            dialog.dismiss();
        }
    }

    /**
     * Uses the same rounding as ChoicePopup: at density 3.0, 40dp gives 120.5 and becomes the
     * 120-pixel button bar height.
     */
    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
