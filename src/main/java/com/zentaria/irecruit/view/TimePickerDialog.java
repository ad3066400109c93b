/*
 * A dialog with cyclic wheels for hour (0–23) and minute (0–59) that reports the chosen time to a
 * TimeSetListener on OK. onCreate builds the wheels, sizes their text from screen width, binds
 * listeners, applies any preset time, then caches the wheel positions. The cache is refreshed each
 * time a wheel stops scrolling, and OK reports the cached values. getSelectedTime instead reads
 * the wheels directly into a Calendar.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zentaria.irecruit.R;
import com.zentaria.lib.widget.whellview.NumericWheelAdapter;
import com.zentaria.lib.widget.whellview.OnWheelScrollListener;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.Calendar;

public class TimePickerDialog extends Dialog implements View.OnClickListener {

	private Button okButton;

	private Button cancelButton;

	private WheelView hourWheel;

	private WheelView minuteWheel;

	private int selectedHour;

	private int selectedMinute;

	private TimeSetListener listener;

	/**
	 * Set only by the int constructor. setTime reads HOUR_OF_DAY in both branches, so the hour
	 * wheel always gets a 0–23 value.
	 */
	private int mode;

	/**
	 * Comes from the Calendar constructor, or is stored by setTime when called before onCreate. It
	 * is applied during onCreate.
	 */
	private Calendar initialTime;

	public TimePickerDialog(Context context, int mode) {
		super(context, R.style.dialog);
		this.mode = mode;
	}

	public TimePickerDialog(Context context, Calendar initialTime) {
		super(context, R.style.dialog);
		this.initialTime = initialTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time_layout);
		initViews();
		setWheelTextSize();
		bindListeners();
		// Must run before captureSelection. Otherwise, pressing OK without scrolling would report
		// the wheels' starting position instead of the preset time.
		setTime(initialTime);
		captureSelection();
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.alertCancel);
		okButton = (Button) findViewById(R.id.alertOk);
		hourWheel = (WheelView) findViewById(R.id.hours);
		// Zero-padded labels, so 7 shows as "07". Because the range starts at 0, the item index
		// equals the hour value.
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%1$02d"));
		hourWheel.setCyclic(true);
		hourWheel.setLabel(getContext().getString(R.string.sys_date_hours));

		minuteWheel = (WheelView) findViewById(R.id.minute);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%1$02d"));
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel(getContext().getString(R.string.sys_date_minute));
	}

	private void setWheelTextSize() {
		int textSize = computeTextSize(this.getWindow().getWindowManager());
		// Sets the wheels' public TEXT_SIZE field directly, before the dialog is first drawn.
		hourWheel.TEXT_SIZE = textSize;
		minuteWheel.TEXT_SIZE = textSize;
	}

	/**
	 * Maps display width in pixels to a text size by thresholds. For example, 720 falls under 800
	 * and gives 40, while 1080 gives 50.
	 */
	public static int computeTextSize(WindowManager windowManager) {
		int w = windowManager.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int h = windowManager.getDefaultDisplay().getHeight();

		if (w <= 240) {
			return 20;
		} else if (w <= 320) {
			return 24;
		} else if (w <= 480) {
			return 34;
		} else if (w <= 540) {
			return 36;
		} else if (w <= 800) {
			return 40;
		} else {
			return 50;
		}
	}

	private void bindListeners() {
		hourWheel.addScrollingListener(scrollListener);
		minuteWheel.addScrollingListener(scrollListener);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Captures only when scrolling ends, so positions passed during a fling are never
			// cached.
			captureSelection();
		}
	};

	private void captureSelection() {
		selectedHour = hourWheel.getCurrentItem();
		selectedMinute = minuteWheel.getCurrentItem();
	}

	public Calendar getSelectedTime() {
		// Starts from the current date and time and replaces only the hour and minute. Seconds and
		// milliseconds keep the current values.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
		cal.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
		return cal;
	}

	public TimePickerDialog setTime(Calendar time) {
		if (time != null) {
			int hour = 0;
			if (mode == 24) {
				hour = time.get(Calendar.HOUR_OF_DAY);
			} else {
				hour = time.get(Calendar.HOUR_OF_DAY);
			}
			int minute = time.get(Calendar.MINUTE);
			// A null wheel means onCreate has not run yet. The time is stored and applied once the
			// wheels exist.
			if (hourWheel == null) {
				initialTime = time;
				return this;
			}
			hourWheel.setCurrentItem(hour);
			minuteWheel.setCurrentItem(minute);
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alertCancel:
			this.dismiss();
			break;

		case R.id.alertOk:
			// The listener is optional. The dialog dismisses whether or not one is set.
			if (listener != null) {
				listener.onTimeSet(selectedHour, selectedMinute);
			}
			this.dismiss();
			break;

		}
	}

	public void setOnTimeSetListener(TimeSetListener listeners) {
		this.listener = listeners;
	}

	public interface TimeSetListener {
		void onTimeSet(int hour, int minute);
	}

}
