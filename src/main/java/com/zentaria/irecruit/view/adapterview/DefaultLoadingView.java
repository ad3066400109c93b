/*
 * Spinner drawn as one circle arc in a fixed 60 by 60 pixel box. Each onDraw shrinks the arc from
 * both ends by speed degrees and asks for the next frame. When the gap reaches 180 the arc is
 * gone, the start angle turns by 120 degrees, and the paint moves to the next of three colours
 * picked through colorSelector.
 */
package com.zentaria.irecruit.view.adapterview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DefaultLoadingView extends View {

	private Paint mPaint;
	private RectF oval;
	
	private float delta = 0.0f;
	private float speed = 7.5f;
	private float startAngle = 0.0f;
	private boolean useCenter = false;
	private float dim = 25;
	private int[] colors = new int[]{
			Color.parseColor("#19CAAD"),
			Color.parseColor("#8CC7B5"),
			Color.parseColor("#A0EEE1"),
			Color.parseColor("#BEE7E9"),
			Color.parseColor("#BEEDC7"),
			Color.parseColor("#D6D5B7"),
			Color.parseColor("#D1BA74"),
			Color.parseColor("#E6CEAC"),
			Color.parseColor("#ECAD9E"),
			Color.parseColor("#F4606C")
	};
	/**
	 * Indexes into colors for start angles 0, 120 and 240; it needs at least three entries, each
	 * from 0 to 9.
	 */
	private int[] colorSelector = new int[]{
			1,5,9
	};

	public DefaultLoadingView(Context context) {
		super(context);
		initWithContext(context);
	}
	
	public DefaultLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}
	
	public DefaultLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}
	
	private void initWithContext(Context context){
		oval = new RectF(0,0, 60, 60);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(colors[colorSelector[0]]);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
 		super.onDraw(canvas);
		// The sweep is 360 minus twice delta; delta 45 draws a 270 degree arc that starts 45
		// degrees past startAngle.
		canvas.drawArc(oval, startAngle + delta, 360 - 2*delta, useCenter, mPaint);
		// The reset needs delta to land exactly on 180, which the default speed of 7.5 does after
		// 24 frames.
		if(delta == 180){
			delta = 0.0f;
			startAngle += 120.0f;
			if (startAngle == 360) {
				startAngle = 0;
				mPaint.setColor(colors[colorSelector[0]]);
			}else if(startAngle == 120){
				mPaint.setColor(colors[colorSelector[1]]);
			}else if(startAngle == 240){
				mPaint.setColor(colors[colorSelector[2]]);
			}
		}
		else delta += speed;
		// Requesting a redraw from onDraw keeps the animation running for as long as the view is
		// drawn.
		invalidate();
		canvas.save();
		canvas.restore();
	}
	
	public void setDim(float dim){
		this.dim = dim;
	}
	
	public float getDim(){
		return this.dim;
	}
	
	public int[] getColorSelector(){
		return this.colorSelector;
	}
	
	public void setColorSelector(int[] colorSelector){
		this.colorSelector = colorSelector;
		this.invalidate();
	}
	
	public void setSpeed(float speed){
		this.speed = speed;
		this.invalidate();
	}
	
	public float getSpeed(){
		return this.speed;
	}
	
}
