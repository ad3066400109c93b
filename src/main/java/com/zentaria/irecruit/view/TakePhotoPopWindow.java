/*
 * Full-screen bottom sheet with take-photo, pick-photo and cancel buttons over a translucent dark
 * backdrop. The constructor wires all three buttons to one click handler, which calls the matching
 * ClickInterface method if one is set and then dismisses. Taps above the button panel also dismiss
 * the sheet. The listener has to be set with setClickInterfacelistener before a tap, or the photo
 * buttons only close the window.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zentaria.irecruit.R;

public class TakePhotoPopWindow extends PopupWindow implements View.OnClickListener
{
	private View view;
	public Button btn_take_photo;
	public Button btn_pick_photo;
	public Button btn_cancel;
	private Context context;
	private ClickInterface clickInterface;
	
	public TakePhotoPopWindow(Context mContext)
	{
		this.context = mContext;
		view = LayoutInflater.from(mContext).inflate(R.layout.poppage_from_bottom, null);
		btn_take_photo = (Button)view.findViewById(R.id.btn_take_picture);
		btn_pick_photo = (Button)view.findViewById(R.id.btn_pick_picture);
		btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		this.setOutsideTouchable(true);
		// 调整PopupWindow的消失
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// A release whose y lies above the top of the button panel, both in the inflated
				// layout's coordinates, closes the popup. Every touch is consumed.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				return true;
			}
		});
		this.setContentView(view);
		// Filling the whole screen lets the touch listener above receive taps on the empty area
		// around the panel.
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		// An alpha byte of 0xb0 is 176 of 255, so the black backdrop is about 69 percent opaque.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.take_photo_anim);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_take_picture:
				// The callback runs before dismiss, so the popup is still showing when the host
				// starts handling the tap.
				if(clickInterface!=null){
		    		clickInterface.take_photo();
		    	}
		    	
		    	dismiss();
				break;
			case R.id.btn_pick_picture:
				if(clickInterface!=null){
		    		clickInterface.pick_photo();
		    	}
				dismiss();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
				
		}
	}
	
	public void setClickInterfacelistener(ClickInterface listener){
		this.clickInterface = listener;
	}
	
	public interface ClickInterface{
		void take_photo();
		void pick_photo();
		
	}
	
}
