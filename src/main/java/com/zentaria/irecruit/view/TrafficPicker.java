/*
 * Inflates a row of transport-mode icons with cancel and confirm buttons, and tracks which mode is
 * selected. Each icon carries its mode constant as a view tag. One click handler reads that tag,
 * stores it in the mode field and swaps the icons' drawables to show the selection. Cancel and
 * confirm leave the state unchanged and only pass the current mode to the registered listener, if
 * there is one. The listener can be set at any time, because each click reads the field again.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class TrafficPicker extends LinearLayout implements View.OnClickListener {

	/**
	 * These constants are also the tags stored on the icons, so changing a value here also changes
	 * what the click handler reads back and what the listener receives.
	 */
	public static final int BUS = 0;
	public static final int CAR = 1;
	public static final int RIDE = 2;
	public static final int WALK = 3;
	
	/**
	 * Starts as BUS, but no drawable is set here, so the icons first look however the layout draws
	 * them.
	 */
	private int mode = BUS;
	private TrafficPickerListener trafficPickerListener;
	
	private ImageView img_bus;
	private ImageView img_drive;
	private ImageView img_ride;
	private ImageView img_walk;
	private TextView tv_cancel;
	private TextView tv_confirm;
	
	/**
	 * All four constructors call initWithContext, so a picker built from code or from XML gets the
	 * same children and listeners.
	 */
	@SuppressLint("NewApi")
	public TrafficPicker(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initWithContext(context);
	}
	
	@SuppressLint("NewApi")
	public TrafficPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}
	
	public TrafficPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}
	
	public TrafficPicker(Context context) {
		super(context);
		initWithContext(context);
	}
	
	@SuppressLint("InflateParams")
	private void initWithContext(Context context) {
		// Inflated with a null root, so layout params on the layout's root element are not
		// applied. The inflated view is then added as this picker's only child.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_traffic_picker, null);
		this.addView(view);
		
		img_bus = (ImageView) view.findViewById(R.id.img_bus);
		img_drive = (ImageView) view.findViewById(R.id.img_drive);
		img_ride = (ImageView) view.findViewById(R.id.img_ride);
		img_walk = (ImageView) view.findViewById(R.id.img_walk);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		
		img_bus.setOnClickListener(this);
		img_drive.setOnClickListener(this);
		img_ride.setOnClickListener(this);
		img_walk.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		
		// The tags are boxed Integers that onClick and changeByMode unbox, so every icon routed to
		// the image cases needs a tag set here.
		img_bus.setTag(BUS);
		img_drive.setTag(CAR);
		img_ride.setTag(RIDE);
		img_walk.setTag(WALK);
		
		// The ride icon is hidden, and changeByMode never updates its drawable.
		img_ride.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Cancel and confirm both report the current mode. For example, tapping walk and then
		// cancel calls onCancel(3).
		case R.id.tv_cancel:
			if (trafficPickerListener != null) {
				trafficPickerListener.onCancel(mode);
			}
			break;
		case R.id.tv_confirm:
			if (trafficPickerListener != null) {
				trafficPickerListener.onConfirm(mode);
			}
			break;
		case R.id.img_bus:
		case R.id.img_drive:
		case R.id.img_ride:
		case R.id.img_walk:
			// This local shadows the field; the field itself is only updated inside changeByMode.
			int mode = (Integer) view.getTag();
			changeByMode(mode);
			break;
		default:
			break;
		}
	}

	/**
	 * Picking the current mode again returns early and leaves the drawables as they are. Otherwise
	 * each of the three visible icons compares its tag with the new mode: mode 1 shows drive as
	 * selected and bus and walk as default.
	 */
	private void changeByMode(int mode) {
		if (this.mode == mode) {
			return;
		}
		this.mode = mode;
		img_bus.setImageResource(mode == (Integer) img_bus.getTag() ? R.drawable.img_traffic_bus_selected : R.drawable.img_traffic_bus_default);
		img_drive.setImageResource(mode == (Integer) img_drive.getTag() ? R.drawable.img_traffic_drive_selected : R.drawable.img_traffic_drive_default);
		img_walk.setImageResource(mode == (Integer) img_walk.getTag() ? R.drawable.img_traffic_walk_selected : R.drawable.img_traffic_walk_default);
	}
	
	public TrafficPickerListener getTrafficPickerListener() {
		return trafficPickerListener;
	}

	public void setTrafficPickerListener(TrafficPickerListener trafficPickerListener) {
		this.trafficPickerListener = trafficPickerListener;
	}

	/**
	 * Both callbacks receive one of the mode constants, which is BUS if no icon has changed the
	 * mode.
	 */
	public interface TrafficPickerListener {
		
		public void onConfirm(int mode);
		
		public void onCancel(int mode);
		
	}
	
}
