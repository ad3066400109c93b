/*
 * Shows a bottom panel from the poppage_from_bottom layout, with take-picture, pick-picture and
 * cancel buttons, in a full-width, content-high, focusable popup. Cancel and a release above the
 * panel close it. The two action buttons do nothing until setListeners gives them a click
 * listener, which the three-argument constructor does right after building the views.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zentaria.irecruit.R;

public class PhotoPickPopup extends PopupWindow {
	
	private View contentView;
	private Button takePictureButton,pickPictureButton,cancelButton;
	
	/**
	 * Leaves both action buttons without listeners; call setListeners before showing the popup if
	 * they should react.
	 */
	public PhotoPickPopup(Activity activity){
		initView(activity);
	}
	
	public PhotoPickPopup(Activity activity,OnDismissListener dismissListener,View.OnClickListener clickListener){
		initView(activity);
		setListeners(clickListener,dismissListener);
	}
	
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	private void initView(Activity activity){
		LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = mLayoutInflater.inflate(R.layout.poppage_from_bottom, null);
		takePictureButton = (Button) contentView.findViewById(R.id.btn_take_picture);
		pickPictureButton = (Button) contentView.findViewById(R.id.btn_pick_picture);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.take_photo_anim);
		// Consumes every touch on the content view by returning true. It dismisses only when a
		// finger lifts at a y above the top of pop_layout, in the content view's coordinates.
		contentView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<top){
                        dismiss();
                    }
                }
				return true;
			}
		});
	}
	
	/**
	 * Both action buttons share one listener, so it must tell them apart by view id.
	 */
	public void setListeners(View.OnClickListener clickListener,OnDismissListener dismissListener){
		takePictureButton.setOnClickListener(clickListener);
		pickPictureButton.setOnClickListener(clickListener);
		setOnDismissListener(dismissListener);
	}
}
