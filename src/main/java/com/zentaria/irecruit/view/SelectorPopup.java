/*
 * Bottom sheet that lets the user pick one object from a list shown in a SelectorView and reports
 * scrolls and taps to caller listeners. Builder-style setters store options that initView applies
 * when show() or showAtView runs. showAtView builds the content on first use if show() was not
 * called, then dims the activity and anchors the sheet to the bottom of the screen. The picked
 * position and object are kept in fields that every scroll updates, and cancel or hide restores
 * the activity's opacity.
 */
package com.zentaria.irecruit.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.irecruit.R;

import java.util.ArrayList;
import java.util.List;

public class SelectorPopup extends PopupWindow {
    private View contentView;
    private Activity activity;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int offset = 1;
    private int selection = 0;
    /**
     * This initial empty list is always replaced by the constructor argument.
     */
    private List<Object> items = new ArrayList<>();
    Object selected;

    int bgColor;
    int textSize = 14;
    int selectedColor;
    int unselectedColor;
    int gradualColor = 0xffeaeaea;
    boolean fining = false;

    private MoveListener moveListener;
    private ItemClickListener itemClickListener;
    private SelectListener selectListener;

    private Window window;

    public TextView cancelView;
    public TextView confirmView;
    Drawable icon;
    boolean focusable = true;
    String title = "请选择";
    int titleSize = 18;
    int titleColor;
    String cancelText = "取消";
    int cancelTextSize = 16;
    int titleHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    int cancelHeight;
    int position = 1;

    public SelectorPopup(Activity activity,List<Object> items) {
        this.activity = activity;
        this.items = items;
        titleColor=activity.getResources().getColor(R.color.titleColor);
        bgColor=activity.getResources().getColor(R.color.white);
        // The default icon and colours are read from resources once here, and the setters replace
        // them.
        icon=activity.getResources().getDrawable(R.drawable.icon_recommended_id);
        selectedColor=activity.getResources().getColor(R.color.textcolor_selection);
        unselectedColor=activity.getResources().getColor(R.color.textcolor_unchecked);
        cancelHeight = dpToPx(40);
    }

    /**
     * Every call inflates a fresh layout and replaces the content view, so cancelView and
     * confirmView always point at the latest one.
     */
    private void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
        window = activity.getWindow();
        contentView = mLayoutInflater.inflate(R.layout.sb_popupp, null);
        setContentView(contentView);
        setHeight(height);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(focusable);
        setOutsideTouchable(focusable);
        setAnimationStyle(R.style.popup_style);

        // selection must index an existing element; with an empty list this throws before the
        // selector is configured.
        selected = items.get(selection);
        // position starts at selection + 1 and is replaced by the value each scroll reports.
        position=selection + 1;

        SelectorView sv=(SelectorView)contentView.findViewById(R.id.selectorView);
        sv.setOffset(offset);
        sv.setSeletion(selection);
        sv.setTextSize(textSize);
        sv.setTextcolor_selection(selectedColor);
        sv.setTextcolor_unchecked(unselectedColor);
        sv.setGradual_color(gradualColor);
        sv.setFining(fining);
        sv.setItems(items);

        sv.setOnMoveViewListener(new SelectorView.OnMoveViewListener() {
			@Override
			public void onMoveView(int position, Object item) {
				SelectorPopup.this.position=position;
				SelectorPopup.this.selected=item;
				if (moveListener != null) {
					moveListener.onMove(position, item);
				}
				if (selectListener != null) {
					selectListener.onSelected(position, item, confirmView);
				}				
			}
		});
        sv.setOnClickViewListener(new SelectorView.OnClickViewListener() {
			@Override
			public void onClickView(int position, Object item) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position, item);
				}				
			}
		});

        cancelView = (TextView) contentView
                .findViewById(R.id.tv_cancel_popupp);
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm_popupp);
        // Background colour and cancel height are applied here, so setBgColor and setCancelHeight
        // take effect only on the next build.
        contentView.setBackgroundColor(bgColor);
        cancelView.setText(cancelText);
        cancelView.setTextSize(cancelTextSize);
        cancelView.setHeight(cancelHeight);
        // Cancel goes through hide() so the dimmed activity is restored before the popup closes.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        initView();
    }

    /**
     * Zero or negative dp is ignored, leaving the previous height.
     */
    public SelectorPopup setHeightDp(int dp) {
        if (dp > 0) {
            height = dpToPx(dp);
        }
        return this;
    }

    public SelectorPopup setFocusableFlag(boolean f) {
        this.focusable = f;
        return this;
    }

    public SelectorPopup setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public SelectorPopup setSelection(int selection) {
        this.selection = selection;
        return this;
    }

    public SelectorPopup setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SelectorPopup setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public SelectorPopup setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
        return this;
    }

    public SelectorPopup setGradualColor(int gradualColor) {
        this.gradualColor = gradualColor;
        return this;
    }

    public SelectorPopup setFining(boolean fining) {
        this.fining = fining;
        return this;
    }

    public SelectorPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectorPopup setTitleSize(int size) {
        this.titleSize = size;
        return this;
    }

    public SelectorPopup setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public SelectorPopup setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public SelectorPopup setCancelTextSize(int size) {
        this.cancelTextSize = size;
        return this;
    }

    public SelectorPopup setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public SelectorPopup setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public SelectorPopup setTitleHeight(int height) {
        // The argument is in dp, and the field holds pixels from dpToPx.
        this.titleHeight = dpToPx(height);
        return this;
    }

    public SelectorPopup setCancelHeight(int height) {
        this.cancelHeight = dpToPx(height);
        return this;
    }

    public SelectorPopup showAtView(View root) {
        // window is set only by initView, so null means the content was never built; once show()
        // has run, the content is not rebuilt here and later setter changes are not applied.
        if (window == null) {
            initView();
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Half opacity on the activity window marks it as behind the popup until dismissal.
        lp.alpha = 0.5f;
        window.setAttributes(lp);

        showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Installed after showing, so a dismissal through hide or through an outside touch, when
        // outside touch is enabled, resets the alpha to 1.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });

        return this;
    }

    /**
     * Needs the content to have been built already, because window comes from initView.
     */
    public SelectorPopup hide() {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);

        dismiss();
        return this;
    }

    /**
     * Converts dp to px as dp times densityDpi divided by 160, truncated: 40 dp at 320 dpi is 80
     * px, and 10 dp at 213 dpi is 13 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (dp * displayMetrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
    }

    public void setItemClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setMoveListener(MoveListener l) {
        this.moveListener = l;
    }

    public void setSelectListener(SelectListener l) {
        this.selectListener = l;
    }


    public interface ItemClickListener {
        void onItemClick(int position, Object item);
    }

    public interface SelectListener {
        /**
         * Receives the current confirm view with each scroll so the caller can update or wire it.
         */
        void onSelected(int position, Object item, TextView confirmView);
    }

    public interface MoveListener {
        void onMove(int position, Object item);
    }
}
