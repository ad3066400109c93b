/*
 * Presents the same bottom panel as a screen-filling popup over a translucent dark backdrop, and
 * turns the two action buttons into permission-checked requests. A tap on take or pick first asks
 * TedPermission for the needed permissions. Only when they are granted does it call the
 * PhotoSourceCallback and close; otherwise it shows a toast and stays open. Cancel and a release
 * above the panel call the DismissCallback before closing. The source string, fixed at
 * construction, can hide one of the two buttons.
 */
package com.zentaria.irecruit.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.ToastUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class PhotoSourcePopup extends PopupWindow implements View.OnClickListener {
	
	private View contentView;
	public Button takePictureButton,pickPictureButton,cancelButton;
	/**
	 * Defaults to an empty string so the equals checks in initView never see null; it matches
	 * neither mode, so both buttons stay visible.
	 */
	private String source="";
	private Context context;
	private PhotoSourceCallback callback;
	private DismissCallback dismissCallback;
	
	public interface PhotoSourceCallback{
		public void onTakePicture();
		public void onPickPicture();
	}
	
	public interface DismissCallback{
		public void onDismiss();
	}
	
	
	public PhotoSourcePopup(Context con){
		this.context = con;
		initView();
	}
	
	/**
	 * source is stored before initView runs because initView reads it to decide which button to
	 * hide.
	 */
	public PhotoSourcePopup(Context con,String source){
		this.context = con;
		this.source = source;
		initView();
	}
	
	private void initView(){
		contentView = LayoutInflater.from(context).inflate(R.layout.poppage_from_bottom, null);
		takePictureButton = (Button) contentView.findViewById(R.id.btn_take_picture);
		pickPictureButton = (Button) contentView.findViewById(R.id.btn_pick_picture);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		takePictureButton.setOnClickListener(this);
		pickPictureButton.setOnClickListener(this);
		setOutsideTouchable(true);
		contentView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<top){
						if(dismissCallback!=null){
							dismissCallback.onDismiss();
						}
						dismiss();
					}
				}
				return true;
			}
		});
		setContentView(contentView);
		// Both dimensions fill the parent, so the content view spans the screen and the area above
		// pop_layout belongs to it; that is where the touch listener catches outside taps.
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		// ARGB colour: alpha 0xb0 (176 of 255, about 69 percent) over black, drawn behind the
		// panel.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setAnimationStyle(R.style.take_photo_anim);
		
		// "onlyCamera" hides the pick button and "onlyPhotos" hides the take button; any other
		// value shows both.
		if (source.equals("onlyCamera")) {
			pickPictureButton.setVisibility(View.GONE);
		}else if (source.equals("onlyPhotos")) {
			takePictureButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.btn_take_picture:

			// Capture asks for CAMERA and WRITE_EXTERNAL_STORAGE, while the pick branch asks for
			// storage only. On the granted path only dismiss() runs; the dismiss callback is not
			// called.
			new TedPermission(context)
					.setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.setPermissionListener(new PermissionListener() {
						@Override
						public void onPermissionGranted() {
							if (callback != null) {
								callback.onTakePicture();
							}
							dismiss();
						}

						@Override
						public void onPermissionDenied(ArrayList<String> deniedPermissions) {
							ToastUtils.showToast(context, "请开启相应权限");
						}
					})
					.check();

			break;

		case R.id.btn_pick_picture:

			new TedPermission(context)
					.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.setPermissionListener(new PermissionListener() {
						@Override
						public void onPermissionGranted() {
							if (callback!=null) {
								callback.onPickPicture();
							}
							dismiss();
						}

						@Override
						public void onPermissionDenied(ArrayList<String> deniedPermissions) {
							ToastUtils.showToast(context, "请开启相应权限");
						}
					})
					.check();

			break;

		case R.id.btn_cancel:
			if (dismissCallback!=null) {
				dismissCallback.onDismiss();
			}
			dismiss();
			break;
		}
	}
	
	public void setCallback(PhotoSourceCallback callback){
		this.callback = callback;
	}
	
	public void setDismissCallback(DismissCallback callback){
		this.dismissCallback = callback;
	}
	

}
