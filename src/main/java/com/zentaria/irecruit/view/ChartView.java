/*
 * Draws a twelve-month line chart of two series of amounts, sent and waiting, and shows the amount
 * for the month column the user touches. SetInfo must run before layout and drawing. It stores
 * both series, fixes the month labels, scales every layout length by a factor taken from the
 * display width, and sets the y grid step from max. onDraw then draws the axes, five grid lines,
 * month ticks and both series, and rebuilds allpoint with one hit rectangle per data point.
 * onTouchEvent searches allpoint, stores the hit as the selection and redraws, so the next onDraw
 * adds the highlight band, dot and amount label.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.zentaria.irecruit.bean.LineChartNode;
import com.zentaria.irecruit.bean.PointBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class ChartView extends View {
	public String[] XLabel;// x坐标上的数据
	public float xPoint=30;// x坐标轴在屏幕上开始的位置
	public float xLength;// x坐标的总长度
	public float xScale;// x坐标轴每格的长度
	public float halfXLabel;//x坐标轴的文字偏移量
	public List<LineChartNode> sendData;
	public List<LineChartNode> waitData ;
	public float YLength = 200;
	public float YPoint = 220;// y坐标轴在屏幕上开始的位置
	public float YScale;// y坐标轴每格的长度
	public int eachYLabel;
	private float xyExtra = 20; //xy轴多出来的空间

	private float displacement = 5; // 坐标文字偏移量
	private float textSize = 12;
	private int screenWidth;// 屏幕宽度
	private int screenHeight;
	private Paint dataPaint_yes;//已发送数据画笔
	private Paint dataPaint_no;	//待发送数据画笔
	private Paint selectCirclePaint; //选中坐标
	private Paint selectBkgPaint;
	private Paint selectTextPaint;
	private Paint textPaint; 	//文字画笔
	private float circleSize = 5;		//坐标大小
	private float radio;		//屏幕密度
	private Paint linePaint_yes;	//线的画笔
	/**
	 * Holds one entry per drawn data point and is rebuilt on each draw, so onTouchEvent only sees
	 * points from the last draw.
	 */
	private List<PointBean> allpoint = new ArrayList<>();
	/**
	 * Empty means nothing is selected. Otherwise it holds the selected amount string, and
	 * onTouchEvent sets selectX and rectF together with it.
	 */
	private String selectData="";
	private float selectX;
	private RectF rectF;

	/**
	 *
	 * @param sendData          已发
	 * @param waitData 待发送
	 * @param display
	 */
	public void SetInfo(List<LineChartNode> sendData, List<LineChartNode> waitData,Display display) {
		this.XLabel = new String[] { "1", "2", "3","4", "5", "6","7", "8", "9","10", "11", "12"};
		this.sendData = sendData;

		this.waitData = waitData;
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// This is integer division. A 1080-pixel-wide display gives 3, not 3.375, and any width
		// below 320 gives 0.
		radio = screenWidth / 320;//当前手机密度
		// The pixel fields are multiplied in place, so each further call scales values that were
		// already scaled.
		xPoint = xPoint * radio ;
		xLength =  screenWidth - xPoint * 2 ;
		xyExtra = xyExtra * radio;
		// For a 640-pixel width: radio is 2, xPoint 60, xLength 520 and xyExtra 40. That gives
		// xScale (520-40)/12 = 40 and halfXLabel about 26.7.
		xScale = (xLength - xyExtra) / XLabel.length;
		halfXLabel = xScale * 2/3;
		YPoint = YPoint * radio;
		YLength = YLength * radio;
		displacement = displacement * radio;
		// For the same width: YPoint is 440 and YLength 400, so YScale is (400-40)/5 = 72. The top
		// grid line then sits at 440-360 = 80, which is xyExtra below the top of the y axis.
		YScale = (YLength - xyExtra) / 5;//分成5段
		// max returns a multiple of 500 that is at least 500, so the step is a multiple of 100.
		// For example, a largest amount of 1240 gives 1500 and a step of 300.
		eachYLabel = (int) (max(sendData,waitData)/5);

		textSize = textSize * radio;
		circleSize = circleSize * radio;
	}

	public ChartView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints are rebuilt on every draw, which is why the class suppresses the DrawAllocation
		// lint check.
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(textSize);

		linePaint_yes = new Paint();
		linePaint_yes.setStyle(Paint.Style.STROKE);
		linePaint_yes.setAntiAlias(true);
		linePaint_yes.setStyle(Paint.Style.STROKE);
		linePaint_yes.setAntiAlias(true);
		linePaint_yes.setColor(Color.parseColor("#808b98"));

		dataPaint_yes = new Paint();
		dataPaint_yes.setStyle(Paint.Style.FILL);
		dataPaint_yes.setAntiAlias(true);
		dataPaint_yes.setColor(Color.parseColor("#50C027"));
		dataPaint_yes.setTextSize(textSize);
		dataPaint_yes.setStrokeWidth(4);

		dataPaint_no = new Paint();
		dataPaint_no.setStyle(Paint.Style.FILL);
		dataPaint_no.setAntiAlias(true);
		dataPaint_no.setColor(Color.parseColor("#EF4356"));
		dataPaint_no.setTextSize(textSize);
		dataPaint_no.setStrokeWidth(4);

		selectTextPaint = new Paint();
		selectTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectTextPaint.setAntiAlias(true);
		selectTextPaint.setColor(Color.WHITE);
		selectTextPaint.setTextSize(textSize);

		selectBkgPaint = new Paint();
		selectBkgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectBkgPaint.setAntiAlias(true);
		selectBkgPaint.setColor(Color.parseColor("#F6F6F6"));
		selectBkgPaint.setTextSize(textSize);

		selectCirclePaint = new Paint();
		selectCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectCirclePaint.setAntiAlias(true);
		selectCirclePaint.setColor(Color.BLACK);
		selectCirclePaint.setTextSize(textSize);

		// 绘制坐标
		canvas.drawLine(xPoint, YPoint-YLength, xPoint, YPoint, textPaint); // Y轴
		canvas.drawLine(xPoint, YPoint-YLength, xPoint-3, (YPoint-YLength)+6, textPaint); // 箭头
		canvas.drawLine(xPoint, YPoint-YLength, xPoint+3, (YPoint-YLength)+6, textPaint); // 箭头
		canvas.drawLine(xPoint, YPoint, xLength+xPoint, YPoint, linePaint_yes); // X轴
		canvas.drawLine(xPoint+ xLength, YPoint, xPoint+ xLength - 6, YPoint-3, textPaint); // 箭头
		canvas.drawLine(xPoint+ xLength, YPoint, xPoint+ xLength - 6, YPoint+3, textPaint); // 箭头
		//x,y坐标轴标题
		canvas.drawText("月份", xPoint+xLength, YPoint+displacement*3, textPaint);
		canvas.drawText("金额", xPoint+ displacement, YPoint-YLength , textPaint);
		if(!selectData.equals("")){
			// The highlight band covers the selected month's column from the top grid line down to
			// the x axis.
			canvas.drawRect(rectF.left,YPoint-YLength+xyExtra, rectF.right,YPoint, selectBkgPaint);
		}

		// 画Y轴刻度
		for (int i = 0; i <5 ; i++) {
			canvas.drawLine(xPoint, YPoint-YScale*(i+1), xPoint + xLength, YPoint-YScale*(i+1), linePaint_yes);//绘制y坐标轴线

			try {
				// Labels run from eachYLabel up to 5*eachYLabel, for example 300 to 1500.
				canvas.drawText(String.valueOf((i+1)*eachYLabel),5, YPoint-(i+1)*YScale+5, textPaint);
			} catch (Exception e) {

			}
		}
		canvas.drawText("0", 10, YPoint+displacement*3, textPaint);
		// 画X轴刻度
		for (int i = 0; i < XLabel.length; i++) {
			// Month i+1's tick sits at the right edge of its column. Its label and data point are
			// shifted left by halfXLabel.
			canvas.drawLine(xPoint + xScale * (i+1), YPoint, xPoint + xScale * (i+1), YPoint - displacement, linePaint_yes);
			canvas.drawText(XLabel[i], xPoint + xScale * (i+1)-halfXLabel, YPoint+displacement*3, textPaint);
		}

		// 画折线
		allpoint.clear();
		int sendMonth = 0 ;
		int waitMonth = 0 ;
		if(sendData!=null) {
			for (int i = 0; i < sendData.size(); i++) {
				// getMouth must parse as an int month from 1 to 12. The hit rectangle for month m
				// spans xPoint+xScale*(m-1) to xPoint+xScale*m, from the top of the view down to
				// the axis.
				int m = Integer.parseInt(sendData.get(i).getMouth()) ;
				PointBean pointBean = new PointBean();
				pointBean.rectF = new RectF(xPoint+xScale*(m-1), 0, xPoint+xScale*(m), YPoint);
				pointBean.dushu = sendData.get(i).getCash();
				pointBean.x = xPoint+xScale*(m) - halfXLabel;
				allpoint.add(pointBean);
				if (i == 0) {
					canvas.drawCircle(xPoint + xScale*(m) - halfXLabel, YCoord(sendData.get(i).getCash()), circleSize,dataPaint_yes);
					sendMonth = m;
				} else {
					canvas.drawCircle(xPoint + xScale*(m) - halfXLabel, YCoord(sendData.get(i).getCash()), circleSize,dataPaint_yes);
					// Each segment joins the previous entry to this one, so the line follows list
					// order rather than month order. sendMonth carries the previous entry's month.
					canvas.drawLine(xPoint + xScale*(sendMonth) - halfXLabel, YCoord(sendData.get(i - 1).getCash()), xPoint + xScale*(m) - halfXLabel, YCoord(sendData.get(i).getCash()), dataPaint_yes);
				}
				sendMonth = m;
			}
		}
		// Waiting points are added after sent points. Because the touch search keeps the last
		// match, the waiting amount wins in a month both series share.
		if(waitData!=null) {
			for (int i = 0; i < waitData.size(); i++) {
				int m = Integer.parseInt(waitData.get(i).getMouth()) ;
				PointBean pointBean = new PointBean();
				pointBean.rectF = new RectF(xPoint+xScale*(m-1), 0, xPoint+xScale*(m), YPoint);
				pointBean.dushu = waitData.get(i).getCash();
				pointBean.x = xPoint+xScale*(m) - halfXLabel;
				allpoint.add(pointBean);
				if (i == 0) {
					canvas.drawCircle(xPoint + xScale*(m) - halfXLabel, YCoord(waitData.get(i).getCash()), circleSize,dataPaint_no);
					waitMonth = m;
				} else {
					canvas.drawCircle(xPoint + xScale*(m) - halfXLabel, YCoord(waitData.get(i).getCash()), circleSize,dataPaint_no);
					canvas.drawLine(xPoint + xScale*(waitMonth) - halfXLabel, YCoord(waitData.get(i - 1).getCash()), xPoint + xScale*(m) - halfXLabel, YCoord(waitData.get(i).getCash()), dataPaint_no);
				}
				waitMonth = m;
			}
		}
		if(!selectData.equals("")){
			canvas.drawCircle(selectX, YCoord(selectData), circleSize,selectCirclePaint);
			canvas.drawText("￥"+selectData, selectX+displacement, YCoord(selectData)-displacement,selectCirclePaint);
		}
	}

	/**
	 * Maps an amount string to a y pixel by subtracting YScale for every eachYLabel of amount from
	 * YPoint. With YPoint 440, YScale 72 and eachYLabel 300, an amount of 600 lands at 440-144 =
	 * 296. An unparseable amount gives -999, above the top of the view.
	 */
	private float YCoord(String jinedata) {
		float data = 0;
		try {
			data = Float.parseFloat(jinedata);
		} catch (Exception e) {
			return -999;
		}
		try {
			return YPoint-(YScale*data/eachYLabel);
		} catch (Exception e) {
			return data;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN selects. Every hit rectangle is checked, so the last matching point in
		// allpoint wins. Returning true consumes the gesture, so later events keep coming to this
		// view.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (int i = 0; i < allpoint.size(); i++) {
					if (allpoint.get(i).rectF.contains(event.getX(), event.getY())) {
						PointBean pointBean = allpoint.get(i);
						selectX = pointBean.x;
						selectData = pointBean.dushu;
						rectF =  pointBean.rectF;
						postInvalidate();
					}
				}
				break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width grows past the screen only when xLength exceeds screenWidth, covering the
		// twelve columns plus xPoint and 50 pixels. The height is always the screen height, and
		// the parent's measure specs are not consulted.
		if (xLength > screenWidth) {
			setMeasuredDimension((int) (XLabel.length * xScale + xPoint + 50), screenHeight);
		} else {
			setMeasuredDimension(screenWidth, screenHeight);
		}

	}

	/**
	 * Takes the largest cash value across both lists and rounds it up to a multiple of 500, with a
	 * floor of 500. For example, 1240 gives 1500 and 1260 gives 1500. Every cash string must parse
	 * as a float.
	 */
	public static float max(List<LineChartNode> list1,List<LineChartNode> list2 ){

		// Starting at 0 means negative amounts never raise the maximum. Null or empty lists
		// contribute 0, which leads to the 500 floor.
		float maxnumyes = 0;
		float maxnumno = 0;
		if(list1==null){
			maxnumyes = 0;
		}else {
			maxnumyes = 0 ;
			for (int i = 0; i < list1.size(); i++) {
				float data = Float.parseFloat(list1.get(i).getCash());
				if (data - maxnumyes > 0) maxnumyes = data;
			}
		}
		if(list2==null){
			maxnumno = 0;
		}else {
			maxnumno = 0 ;
			for (int i = 0; i < list2.size(); i++) {
				float data = Float.parseFloat(list2.get(i).getCash());
				if (data - maxnumno > 0) maxnumno = data;
			}
		}
		if(maxnumyes>maxnumno)maxnumno=maxnumyes;
		if(maxnumno>500){
			return  (float) (500 * Math.ceil(maxnumno/500));
		}else{
			return 500;
		}

	}
	 
}
