/*
 * Builds a modal list popup entirely in code: a bold title, one tappable row per string in items,
 * and a cancel row, stacked in a white card. A tap reports the chosen position, or -1 for cancel,
 * to the NaviManager.ChoiceListener and then dismisses the popup. Showing the popup dims the host
 * activity's window to 70% opacity through WindowAlphaTask, and dismiss restores full opacity, so
 * these two overrides must stay paired. All views are created once in the constructor, so items,
 * title and listener must be passed in ready to use.
 */
package com.evvavio.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvavio.control.NaviManager;

import java.util.List;

public class ChoicePopup extends PopupWindow {
    /**
     * Shared by every WindowAlphaTask run; it holds the window attributes that were last written
     * back to the activity.
     */
    private WindowManager.LayoutParams windowParams;
    private List<String> items = null;
    private String title = null;
    private NaviManager.ChoiceListener listener = null;
    protected Activity activity;
    private Fragment fragment;

    public ChoicePopup(Fragment fragment, List<String> items, String title, NaviManager.ChoiceListener listener) {
        this.fragment = fragment;
        // The fragment must be attached when the popup is built. Its activity is captured once
        // here and then used for every view, every dp conversion and the dimming.
        this.activity = this.fragment.getActivity();
        this.items = items;
        this.title = title;
        this.listener = listener;
        initView();
    }

    private void initView() {
        // The outer wrapper centres the 220dp card inside the popup, whose width is set later from
        // the screen width.
        LinearLayout pop_LinearLayout = new LinearLayout(activity);
        pop_LinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pop_LinearLayout.setGravity(Gravity.CENTER);
        pop_LinearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(220), ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        pop_LinearLayout.addView(contentLayout);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#000000"));
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(18);
        ViewGroup.LayoutParams titleViewPara = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50));
        titleView.setLayoutParams(titleViewPara);
        contentLayout.addView(titleView);

        // Each row is preceded by a 1dp divider. With n items the card holds the title, n
        // divider-and-row pairs, a last divider and the cancel row; an empty list leaves only the
        // title and the cancel row.
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            View dividerView = new View(activity);
            dividerView.setBackgroundColor(Color.parseColor("#F0F0F0"));
            dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)));
            contentLayout.addView(dividerView);

            TextView itemView = new TextView(activity);
            itemView.setText(item);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(18);
            itemView.setTextColor(Color.parseColor("#249DDD"));
            LinearLayout.LayoutParams itemViewPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemViewPara.setMargins(dpToPx(20), dpToPx(5), dpToPx(20), dpToPx(5));
            itemView.setLayoutParams(itemViewPara);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up by the row's text, so with duplicate labels
                    // indexOf returns the first match. For example, items [A, B, A] report 0 for
                    // either A row.
                    String str = (String) ((TextView) v).getText();
                    listener.onChoice(items.indexOf(str));
                    // Dismissing after the callback also restores the window alpha through the
                    // overridden dismiss.
                    dismiss();
                }
            });

            contentLayout.addView(itemView);
        }

        View dividerView = new View(activity);
        dividerView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)));
        contentLayout.addView(dividerView);

        TextView cancelView = new TextView(activity);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextSize(18);
        cancelView.setTextColor(Color.parseColor("#000000"));
        ViewGroup.LayoutParams cancelViewPara = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40));
        cancelView.setLayoutParams(cancelViewPara);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 signals that the choice was cancelled
                listener.onChoice(-1);
                dismiss();
            }
        });
        contentLayout.addView(cancelView);


        setContentView(pop_LinearLayout);
        // The width is in raw pixels, not dp. On a 1080-pixel-wide screen the popup is 1030 pixels
        // wide.
        setWidth(getScreenWidth(fragment.getActivity()) - 50);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside close the popup. That close goes
        // through dismiss, which restores the window alpha.
        setFocusable(true);
        setOutsideTouchable(true);
        // 0xFFFFFF has no alpha bits, so this background is fully transparent; the visible white
        // comes from contentLayout.
        ColorDrawable dw = new ColorDrawable(0xFFFFFF);
        setBackgroundDrawable(dw);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is dimmed only after the popup is shown. runOnUiThread runs the task at once
        // when the caller is already on the UI thread.
        super.showAtLocation(parent, gravity, x, y);
        WindowAlphaTask windowAlphaTask = new WindowAlphaTask();
        windowAlphaTask.alpha = 0.7f;
        activity.runOnUiThread(windowAlphaTask);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowAlphaTask windowAlphaTask = new WindowAlphaTask();
        windowAlphaTask.alpha = 1.0f;
        activity.runOnUiThread(windowAlphaTask);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 5dp is 7.5 and becomes 8.
     */
    public int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // Dims or restores the activity window behind the popup
    class WindowAlphaTask implements Runnable {
        public float alpha = 1.0f;

        @Override
        public void run() {
            // Reading the attributes, changing only alpha and writing them back leaves every other
            // window attribute as it was.
            if (null != activity) {
                windowParams = activity.getWindow().getAttributes();
                windowParams.alpha = alpha;
                activity.getWindow().setAttributes(windowParams);
            }
        }
    }
}
