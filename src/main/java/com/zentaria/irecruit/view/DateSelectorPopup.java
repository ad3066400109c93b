/*
 * Shows a bottom-anchored popup holding a SelectorViewDate wheel built from a list of strings, and
 * reports the user's choice through three optional listeners. The chained setters only store
 * values; initView copies them into the selector, so they must be called before the view is built.
 * showAt builds the view on first use, dims the whole activity window to half alpha and shows the
 * popup. Both close() and the dismiss listener set the window alpha back to 1. The confirm button
 * gets no click handler here and is only handed to the selection listener.
 */
package com.zentaria.irecruit.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.irecruit.R;

import java.util.ArrayList;

public class DateSelectorPopup extends PopupWindow {
	private ArrayList<String> items;
	private int popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
	private OnItemClickListener itemClickListener;
	private OnMoveListener moveListener;
	private OnSelectionChangedListener selectionListener;
	private Activity activity;
	private View contentView;
	public TextView cancelButton;
	public TextView confirmButton;
	// 参数设置
	private int offset = 1;
	private int selectedIndex = 0; // 默认选中此索引值
	int textSize = 14;
	int gradualColor = 0xffEAEAEA;
	boolean finingEnabled = false;
	boolean focusable = true;
	String hintText = "请选择";
	int hintTextSize = 18;
	String cancelText = "取消";
	int cancelTextSize = 16;
	int defaultHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
	int titleColor;
	int whiteColor;
	/**
	 * Starts one above selectedIndex (index 0 gives 1) in initView, then takes whatever position
	 * the selector reports on each move.
	 */
	int currentPosition = 1;
	String selectedItem;

	int selectionColor;
	int uncheckedColor;

	int offsetPx;

	private Window window;

	public DateSelectorPopup(Activity context, ArrayList<String> items2) {
		this.activity = context;
		this.items = items2;

		titleColor = activity.getResources().getColor(R.color.titleColor);
		whiteColor = activity.getResources().getColor(R.color.white);

		selectionColor = activity.getResources().getColor(R.color.textcolor_selection);
		uncheckedColor = activity.getResources().getColor(R.color.textcolor_unchecked);

		offsetPx = dpToPx(40);
	}

	/**
	 * Builds the content view and wires the selector callbacks; every configuration field is read
	 * here, so a later setter call does not change a view that is already built.
	 */
	private void initView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
		window = activity.getWindow();

		contentView = mLayoutInflater.inflate(R.layout.sb_popupp_date, null);
		setContentView(contentView);
		setHeight(popupHeight);//设置高度
		setWidth(LayoutParams.MATCH_PARENT);//设置宽度
		// The same flag drives both focus and outside touch, so a focusable popup is also
		// dismissed by a tap outside it.
		setFocusable(focusable);
		setOutsideTouchable(focusable); 
		setAnimationStyle(R.style.popup_style);

		// ArrayList.get throws IndexOutOfBoundsException when the list is empty or selectedIndex
		// is outside it, so the item list must hold the chosen index.
		selectedItem = items.get(selectedIndex);
		currentPosition = selectedIndex + 1;

		SelectorViewDate selectorView = (SelectorViewDate) contentView.findViewById(R.id.selectorView);
		selectorView.setOffset(offset);
		selectorView.setSeletion(selectedIndex);
		selectorView.setTextSize(textSize);

		selectorView.setTextcolor_selection(selectionColor);
		selectorView.setTextcolor_unchecked(uncheckedColor);

		selectorView.setGradual_color(gradualColor);
		selectorView.setFining(finingEnabled);

		selectorView.setItems(items);
		// The position and item are stored before the listeners run, so a listener that reads them
		// sees the new values.
		selectorView.setOnMoveViewListener(new SelectorViewDate.OnMoveViewListener() {
			@Override
			public void onMoveView(int n, String item) {
				currentPosition = n;
				selectedItem = item;

				if (moveListener != null) {
					moveListener.onMove(n, item);
				}

				if (selectionListener != null) {
					// The confirm button is passed along so the caller can update it for each new
					// selection.
					selectionListener.onSelectionChanged(n, item, confirmButton);
				}
			}
		});
		selectorView.setOnClickViewListener(new SelectorViewDate.OnClickViewListener() {
			@Override
			public void onClickView(int n, String item) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(n, item);
				}
			}
		});

		// 取消和确定按钮
		cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel_popupp);
		confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm_popupp);
		// Routed through close() so the dimmed activity window is brightened before the popup is
		// dismissed.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		
		contentView.findViewById(R.id.tv_date).setVisibility(View.VISIBLE);
	}

	public void show() {
		initView();
	}

	/**
	 * 设置被选中的item的index
	 */
	public DateSelectorPopup setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		return this;
	}

	/**
	 * 设置灰色渐变的颜色
	 */
	public DateSelectorPopup setGradualColor(int gradualColor) {
		this.gradualColor = gradualColor;
		return this;
	}

	/**
	 * 显示在指定的控件
	 */
	public DateSelectorPopup showAt(View parent) {
        // The window field is set only by initView, so the first showAt builds the view and later
        // calls reuse it.
        if (window == null) {
            initView();
        }
        // 背景灰色
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the whole activity window. window comes from initView, run above if show() was not called.
        lp.alpha = 0.5f;
        window.setAttributes(lp);

        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Runs on every dismissal, including outside taps, which do not pass through close(), so
        // the dim is always undone.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });

		return this;
	}

	/**
	 * Needs initView to have run first, because window is null until then.
	 */
	public DateSelectorPopup close() {

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);
		this.dismiss();

		return this;
	}

	/**
	 * Converts dp to pixels as densityDpi * dp / 160 with integer division, e.g. 480 dpi and 40 dp
	 * gives 19200 / 160 = 120 px.
	 */
	private int dpToPx(int dpValue) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int densityDpi = metrics.densityDpi;

		int pxValue = densityDpi * dpValue / 160;
		return pxValue;
	}

	// 点击条目的接口回调
	public interface OnItemClickListener {
		void onItemClick(int index,String item);
	}

	public void setItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	// 划动滑轮的接口回调
	public interface OnMoveListener {
		void onMove(int index,String item);
	}

	public void setMoveListener(OnMoveListener listener) {
		this.moveListener = listener;
	}

	// 划动滑轮的接口回调
	public interface OnSelectionChangedListener {
		void onSelectionChanged(int index,String item,TextView confirmButton);
	}

	public void setSelectionListener(OnSelectionChangedListener listener) {
		this.selectionListener = listener;
	}
}
