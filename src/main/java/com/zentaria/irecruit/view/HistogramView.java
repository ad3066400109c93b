/*
 * Draws a bar chart of four head counts in two periods, the years before a given year and that
 * year itself, with two bars per period, a legend, axes and five labelled gridlines. SetInfo has
 * to run before the view is measured or drawn, because it stores the counts and scales every
 * layout constant by the screen width over 320. onDraw then builds its paints and draws the chart,
 * and for each nonzero bar it records a hit rectangle with an id from 1 to 4 in allpoint.
 * onTouchEvent matches a press against those rectangles and opens the detail screen for the bar
 * that was hit.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.zentaria.irecruit.aty.AtyIntenalRecommendDetail;
import com.zentaria.irecruit.bean.PointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计图
 * 
 */
@SuppressLint("DrawAllocation")
public class HistogramView extends View { 

	/**
	 * Kept from the constructor and used by onTouchEvent to start the detail activity.
	 */
	private Context context;
	private Paint textPaint;// 文字画笔
	
	public String[] XLabel; // X轴注释
	/**
	 * First-period count drawn in the dataPaint_yes colour; together with historyYearData2 it sets
	 * the Y scale through max.
	 */
	public int historyYearData;  
	/**
	 * First-period count drawn in the dataPaint_no colour; it plays no part in the Y scale.
	 */
	public int nowYearData;  
	/**
	 * Second-period count drawn in the dataPaint_yes colour; it also feeds the Y scale through
	 * max.
	 */
	public int historyYearData2;  
	/**
	 * Second-period count drawn in the dataPaint_no colour.
	 */
	public int nowYearData2; 
	public String year; // 年
	private Paint linePaint_yes;// 坐标线画笔
	private Paint dataPaint_yes;// 柱状图画笔 已推荐
	private Paint dataPaint_no;// 柱状图画笔 成功推荐
	private Paint selectTextPaint;
	private Paint selectBkgPaint;
	private Paint selectCirclePaint;
	
	/**
	 * These base values assume a layout 320 units wide; SetInfo multiplies them by radio.
	 */
	public float xPoint = 30;  // X轴起点
	public float YPoint = 220; // Y轴起点
	public float xLength; // X轴长度
	public float YLength = 200; // Y轴长度
	private float xyExtra = 20; // y轴,x轴延伸
	private float displacement = 5; // 刻度及文字偏移
	private float textSize = 12; // 文字大小	
	private float circleSize = 5; // 圆点大小
	/**
	 * Width of one of the twelve columns that the bars, ticks and legend are placed on.
	 */
	public float xScale; // 每两个刻度之间的距离
	public float YScale; // 每个刻度之间的距离
	/**
	 * Number of people that one gridline step stands for.
	 */
	public int eachYLabel; // 每个刻度的值
	/**
	 * Two thirds of a column; it shifts the period labels left and sets the size of the legend
	 * swatches.
	 */
	public float halfXLabel;
	/**
	 * Integer ratio of screen width to 320, because both operands are int; a 720-pixel screen
	 * gives 2, not 2.25.
	 */
	private float radio;
	private String selectData = "";
	private float selectX; 
	
	// 当前屏幕宽高
	private int screenWidth, screenHeight;
	private RectF rectF;
	/**
	 * Hit areas for the bars, added by onDraw and scanned by onTouchEvent.
	 */
	private List<PointBean> allpoint = new ArrayList<PointBean>();
	/* 初始化 */
	public HistogramView(Context context){
		super(context);
		this.context = context;
	}

	/* 传参 */
	public void SetInfo(int whsb, int nbsb,int wfwhsb, int nfwfwsb, String year,
			Display display) {
		// Twelve columns; only the array's length is read, to split the X axis and in onMeasure.
		this.XLabel = new String[] { "1", "2", "3", "4", "5","6","7","8","9","10", "11","12"};
		this.historyYearData = whsb;
		this.nowYearData = nbsb; 
		this.historyYearData2 = wfwhsb;
		this.nowYearData2 = nfwfwsb;
		this.year = year;
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		radio = screenWidth/320;
		xPoint = xPoint * radio;
		// X轴长度
		xLength = screenWidth - xPoint * 2; 

		xyExtra = xyExtra * radio;
		// With a 640-pixel screen radio is 2, so xPoint becomes 60, xLength is 640 − 120 = 520,
		// xyExtra is 40 and xScale is (520 − 40) / 12 = 40, which makes halfXLabel about 26.7.
		xScale = (xLength - xyExtra) / XLabel.length; 
		halfXLabel = xScale * 2 / 3;
		
		YPoint = YPoint * radio;
		YLength = YLength * radio;
		// With radio 2, YLength becomes 400, so YScale below is (400 − 40) / 5 = 72 pixels per
		// gridline.
		displacement = displacement * radio;
		// 高度比例尺
		YScale = (YLength - xyExtra) / 5; 
		// 每个刻度的值
		eachYLabel = (int) ((max(whsb, wfwhsb) / 5) + 1);  
		// For eachYLabel above, whsb 37 and wfwhsb 12 give a max of 40, so eachYLabel is 40 / 5 +
		// 1 = 9 and the gridlines read 9, 18, 27, 36 and 45.
		textSize = textSize * radio;
		circleSize = circleSize * radio;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The paints are rebuilt on every draw, so they use the textSize that SetInfo has scaled.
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
		dataPaint_yes.setColor(Color.parseColor("#25AE60"));
		dataPaint_yes.setTextSize(textSize);
		dataPaint_yes.setStrokeWidth(4);
		dataPaint_no = new Paint();
		dataPaint_no.setStyle(Paint.Style.FILL); 
		dataPaint_no.setAntiAlias(true);
		dataPaint_no.setColor(Color.parseColor("#99d9EA"));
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
		
		// 纵轴
		canvas.drawLine(xPoint, YPoint - YLength, xPoint, YPoint, textPaint);
		// 纵轴箭头
		canvas.drawLine(xPoint, YPoint - YLength, xPoint - 3, YPoint - YLength+6, textPaint);
		canvas.drawLine(xPoint, YPoint - YLength, xPoint + 3, YPoint - YLength+6, textPaint);

			// 横轴
		canvas.drawLine(xPoint, YPoint, xPoint + xLength, YPoint, linePaint_yes);

			// 横轴箭头
		canvas.drawLine(xPoint + xLength, YPoint, xPoint + xLength - 6, YPoint - 3,
				textPaint);
		canvas.drawLine(xPoint + xLength, YPoint, xPoint + xLength - 6, YPoint + 3,
				textPaint);

			// X轴上的文字
		canvas.drawText("年度", (xPoint + xLength), YPoint + displacement * 3, textPaint);
		
			// Y轴上的文字
		canvas.drawText("人数", xPoint + displacement, YPoint - YLength, textPaint);
		//选中提示
		if(!selectData.equals("")){ 
			canvas.drawRect(rectF.left, (YPoint - YLength) + xyExtra, rectF.right, YPoint, selectBkgPaint);
		}
		
		// Five gridlines, each YScale apart above the X axis, each labelled at the left edge with
		// its count eachYLabel × (i + 1).
		for (int i = 0; i < 5; i++) {
			canvas.drawLine(xPoint, YPoint - YScale * (i + 1), xPoint
			+ xLength, YPoint - YScale * (i + 1), linePaint_yes);
			try {
				
				canvas.drawText(eachYLabel * (i + 1) + "" , 5, YPoint
						- (i + 1) * YScale + 5, textPaint);
			} catch (Exception e) {				
			}
		} 
		canvas.drawText( "0" , 10 , YPoint + displacement*3, textPaint);
		
		// Draws one tick per column. The first period's bars span columns 2 to 6, so its label
		// goes at tick 4. The second period's bars span columns 7 to 11, so its label goes at tick
		// 9. Both are shifted left by halfXLabel.
		for (int i = 0; i < 12; i++) {
			canvas.drawLine(xPoint + xScale * (i + 1),
					YPoint, xPoint + xScale * (i + 1), YPoint - displacement,
					linePaint_yes);
			if(i == 3){
				canvas.drawText(year+"以前", xPoint + xScale * (i + 1)- halfXLabel,
						YPoint + displacement*3, textPaint);
			}
			if(i == 8){
				canvas.drawText(year, xPoint + xScale * (i + 1) - halfXLabel,
						YPoint + displacement*3, textPaint);
			}
		}
		
		// Legend of two swatches, each halfXLabel square, stacked at column 10 above the top
		// gridline. The dataPaint_no swatch sits xyExtra above the dataPaint_yes one, and each
		// swatch is followed by its caption.
		canvas.drawRect(xPoint + xScale * 10, YPoint - YScale * 5-xyExtra*2 , xPoint +xScale * 10+halfXLabel,YPoint - YScale * 5-xyExtra*2+ halfXLabel, dataPaint_no);
		canvas.drawText("    成功推荐", xPoint +xScale * 10+halfXLabel, YPoint
					- YScale * 5 - xyExtra*2 + halfXLabel*3/4, textPaint);
		canvas.drawRect(xPoint + xScale * 10, YPoint - YScale * 5-xyExtra , xPoint +xScale * 10+halfXLabel,YPoint - YScale * 5-xyExtra+ halfXLabel, dataPaint_yes);
		canvas.drawText("    已推荐", xPoint +xScale * 10+halfXLabel, YPoint
					- YScale * 5 - xyExtra + halfXLabel*3/4, textPaint);

		// 绘制柱状图
		if (historyYearData != 0) { 
			// The bar spans columns 2 to 4 and rises from the axis to YCoord. With eachYLabel 9
			// and YScale 72, a count of 18 is 144 pixels tall and reaches the second gridline.
			canvas.drawRect(xPoint + xScale * 2, YCoord(historyYearData),
					xPoint + xScale * 4, YPoint, dataPaint_yes); 
			canvas.drawText("    "+String.valueOf(historyYearData)+" 人", xPoint + xScale * 2, YCoordOfText(historyYearData), dataPaint_yes);
			// Short line one column wide, centred on the bar and drawn xyExtra/3 above its top,
			// which puts it between the bar and the count text at xyExtra/2.
			canvas.drawLine(xPoint+5*xScale/2, YCoordOfLine(historyYearData), xPoint+7*xScale/2, YCoordOfLine(historyYearData), dataPaint_yes);
			PointBean pointBean = new PointBean();
			// The hit area runs from the count text down to the axis, so a tap on the label also
			// counts; dushu holds the id that onTouchEvent maps to a flag.
			pointBean.rectF = new RectF(xPoint + xScale * 2, YCoordOfText(historyYearData), xPoint +xScale * 4,YPoint);
			pointBean.dushu = "1";
			allpoint.add(pointBean);
			
		}else{
			// A zero count draws only its "0 人" label just above the axis and adds no hit area, so
			// it cannot be tapped.
			canvas.drawText("    "+String.valueOf(historyYearData)+" 人", xPoint + xScale * 2, YCoordOfText(historyYearData), dataPaint_yes);
		}
		if(nowYearData != 0){
			// This bar sits right next to the first one, in columns 4 to 6, and uses id 2.
			canvas.drawRect(xPoint + xScale * 4, YCoord(nowYearData),
					xPoint + xScale * 6, YPoint, dataPaint_no); 
			canvas.drawText("    "+String.valueOf(nowYearData)+" 人", xPoint + xScale * 4, YCoordOfText(nowYearData), dataPaint_no);
			canvas.drawLine(xPoint+9*xScale/2, YCoordOfLine(nowYearData), xPoint+11*xScale/2, YCoordOfLine(nowYearData), dataPaint_no);
			
			PointBean pointBean = new PointBean();
			pointBean.rectF = new RectF(xPoint + xScale * 4, YCoordOfText(nowYearData), xPoint +xScale * 6,YPoint);
			pointBean.dushu = "2";
			allpoint.add(pointBean);
			
		}else{
			canvas.drawText("    "+String.valueOf(nowYearData)+" 人", xPoint + xScale * 4, YCoordOfText(nowYearData), dataPaint_no);
		}
		if (historyYearData2 != 0) { 
			// The second period repeats the pattern in columns 7 to 9 and 9 to 11, with ids 3 and
			// 4.
			canvas.drawRect(xPoint + xScale * 7, YCoord(historyYearData2),
					xPoint + xScale * 9, YPoint, dataPaint_yes); 
			canvas.drawText("    "+String.valueOf(historyYearData2)+" 人", xPoint + xScale * 7, YCoordOfText(historyYearData2), dataPaint_yes);
			canvas.drawLine(xPoint+15*xScale/2, YCoordOfLine(historyYearData2), xPoint+17*xScale/2, YCoordOfLine(historyYearData2), dataPaint_yes);
			
			PointBean pointBean = new PointBean();
			pointBean.rectF = new RectF(xPoint + xScale * 7, YCoordOfText(historyYearData2), xPoint +xScale * 9,YPoint);
			pointBean.dushu = "3";
			allpoint.add(pointBean);
		}else{
			canvas.drawText("    "+String.valueOf(historyYearData2)+" 人", xPoint + xScale * 7, YCoordOfText(historyYearData2), dataPaint_yes);
		}
		if(nowYearData2 != 0){
			canvas.drawRect(xPoint + xScale * 9, YCoord(nowYearData2),
					xPoint + xScale * 11, YPoint, dataPaint_no); 
			canvas.drawText("    "+String.valueOf(nowYearData2)+" 人", xPoint + xScale * 9, YCoordOfText(nowYearData2), dataPaint_no);
			canvas.drawLine(xPoint+19*xScale/2, YCoordOfLine(nowYearData2), xPoint+21*xScale/2, YCoordOfLine(nowYearData2), dataPaint_no);
			
			PointBean pointBean = new PointBean();
			pointBean.rectF = new RectF(xPoint + xScale * 9, YCoordOfText(nowYearData2), xPoint +xScale * 11,YPoint);
			pointBean.dushu = "4";
			allpoint.add(pointBean);
		}else{
			canvas.drawText("    "+String.valueOf(nowYearData2)+" 人", xPoint + xScale * 9, YCoordOfText(nowYearData2), dataPaint_no);
		}
		
	}

	/* 人数转换为坐标系中的y坐标值 */
	private float YCoord(int data) {
		// Converts a count to a y pixel, YScale pixels per eachYLabel people, measured up from
		// YPoint. YScale * data is a float, so the division by eachYLabel is done in float.
		try {
			float temp = YPoint - YScale * data / eachYLabel ;
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return -999 ;
	}
	private float YCoordOfText(int data) {
		try {
			// Same mapping as YCoord, raised by xyExtra/2 to give the baseline of the count text.
			float temp = YPoint - YScale * data / eachYLabel -xyExtra/2;
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -999;
	}
	private float YCoordOfLine(int data) {
		try {
			// Same mapping as YCoord, raised by xyExtra/3 to place the short marker line.
			float temp = YPoint - YScale * data / eachYLabel -xyExtra/3;
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -999;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only presses are checked. The first hit area that contains the point wins, and its id 1
		// to 4 is passed to the detail activity as the Intent's flags value.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < allpoint.size(); i++) {
				if (allpoint.get(i).rectF.contains(event.getX(), event.getY())) {
					PointBean pointBean = allpoint.get(i);
					if(pointBean.dushu.equals("1")){
						context.startActivity(new Intent(context, AtyIntenalRecommendDetail.class).setFlags(1));
						return true;
					}else if(pointBean.dushu.equals("2")){
						context.startActivity(new Intent(context, AtyIntenalRecommendDetail.class).setFlags(2));
						return true;
					}else if(pointBean.dushu.equals("3")){
						context.startActivity(new Intent(context, AtyIntenalRecommendDetail.class).setFlags(3));
						return true;
					}else if(pointBean.dushu.equals("4")){
						context.startActivity(new Intent(context, AtyIntenalRecommendDetail.class).setFlags(4));
						return true;
					} 
				}
			}

		}
		// Returns true for every event, so the view keeps getting the rest of the gesture even
		// when nothing was hit.
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and uses the screen size stored by SetInfo; before
		// SetInfo both values are 0, so the view measures 0 by 0.
		if(xLength>screenWidth){
			setMeasuredDimension((int)(XLabel.length*xScale+xPoint+50), screenHeight);
		}else{
			setMeasuredDimension(screenWidth, screenHeight);
		}
	}
	
	/**
	 * Returns the larger count rounded to the nearest ten, but never less than 10: 37 gives 40, 34
	 * gives 30 and 8 gives 10. When the counts are equal the second branch runs and gives the same
	 * result.
	 */
	public static float max(int whsb, int nbsb) {
		if(whsb > nbsb){
			if(whsb<=10){
				return 10; 
			}else{
				return Math.round(whsb/10.0f)*10; 
			}
		}else{
			if(nbsb<=10){
				return 10; 
			}else{
				return Math.round(nbsb/10.0f)*10; 
			}
		}
	} 
}
