/*
 * Builds a route-planning header in code: a blue top bar holding a back icon, two white rounded
 * rows for the start ("我的位置") and the destination, and an invisible placeholder icon, plus a blue
 * bottom bar with one tab per strategy entry. The constructor stores the strategy list and then
 * calls initialize, which builds every tab from that list. Tapping a tab or calling
 * setSelectedIndex goes through onSelectedIndexChanged. That method restyles the tabs using two
 * parallel lists and passes the chosen RouteStrategyInfo to the listener. Back and start-label
 * taps are forwarded as well, and each callback is skipped while no listener is set.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanix.foundation.utils.BitmapLoader;
import com.evvavio.utlis.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划策略界面
 *
 */
public class RouteStrategyTabView extends LinearLayout implements View.OnClickListener{

	/**
	 * Holder for one strategy entry. Only label is read here, to fill a tab's text; the whole
	 * object, index included, goes to onStrategySelected unchanged. The defaults are -1 and "".
	 */
	public static class RouteStrategyInfo {
		public Integer index = -1;
		public String label = "";

		public RouteStrategyInfo(){

		}

		public RouteStrategyInfo(Integer _index,String _label){
			index = _index;
			label = _label;
		}

	}

	/**
	 * Callbacks for this view. onStrategySelected receives the entry of stratagyInfoList at the
	 * selected tab position.
	 */
	public interface RouteStrategyListener {
		public void onStrategySelected(RouteStrategyInfo info);
		public void onBackClicked();	///< 返回
		public void onMyPositionClicked();
	}


	/**
	 * These two lists are filled in the same loop iteration as the tabs are created. Position i in
	 * each list and in stratagyInfoList therefore describes the same tab, and
	 * onSelectedIndexChanged relies on that alignment.
	 */
	public List<TextView> buttonTextViewList = new ArrayList<>();
	public List<View> buttonUnderlineViewList = new ArrayList<>();
	/**
	 * Tabs are built from this list once, in initialize. Entries added or removed later create or
	 * drop no tabs.
	 */
	public final List<RouteStrategyInfo> stratagyInfoList;
	private TextView tv_myposition;
	private TextView tv_end_point;

	/**
	 * Stays null until setOnRouteStrategyListener is called. Every callback site checks for null
	 * first, so taps before then only change the styling.
	 */
	private RouteStrategyListener mSelectedListener = null;

	public RouteStrategyTabView(Context context,List<RouteStrategyInfo> _info ) {
		super(context);
		stratagyInfoList = _info;
		// initialize loops over stratagyInfoList, so the field has to be assigned before this
		// call.
		initialize();
	}

	/**
	 * Replaces any earlier listener; passing null turns callbacks off again.
	 */
	public void setOnRouteStrategyListener(RouteStrategyListener listener){
		mSelectedListener = listener;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Each call adds another frame to this view and appends more entries to the tab lists. The
	 * constructor already calls it once.
	 */
	public void initialize(){
		setFocusable(true);
		setClickable(true);

		Context context = getContext();

		//主框架
		LinearLayout frame = new LinearLayout(context);
		frame.setOrientation(LinearLayout.VERTICAL);
		LayoutParams frameLayout = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		frame.setLayoutParams(frameLayout);


		/* 顶部栏 */
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setBackgroundColor(ViewHelper.blueColor);
		LayoutParams headerLayout = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setLayoutParams(headerLayout);
		frame.addView(header);

		/*行布局*/
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams rowLayoutParam = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// The row is the only child of the header. Inside it, the center column's weight of 6 and
		// the right column's weight of 2 decide how the leftover width is split; the back icon has
		// a fixed size.
		rowLayoutParam.weight = 2;
		rowLayout.setLayoutParams(rowLayoutParam);
		header.addView(rowLayout);

		/* 返回按钮 */
		ImageView backButton = new ImageView(context);
		backButton.setImageBitmap(BitmapLoader.getInstance().loadDensityBitmap("icon_newback.png"));
		// The icon is 27dp square. For example, at density 2.0 this gives 27*2+0.5 = 54.5, which
		// truncates to 54 px.
		LayoutParams backButtonLayout = new LayoutParams(calculateDpToPx(27),calculateDpToPx(27));
		backButtonLayout.setMargins(calculateDpToPx(10),calculateDpToPx(10),calculateDpToPx(10),calculateDpToPx(10));
		backButton.setLayoutParams(backButtonLayout);
		rowLayout.addView(backButton);

		// Back taps reach the listener as onBackClicked.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectedListener != null){
					mSelectedListener.onBackClicked();
				}
			}
		});
		/* 中间部分 */
		LinearLayout centerLayout;
		{
			LinearLayout cLayout = new LinearLayout(context);
			cLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams cLayoutParam = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			// A 5dp left margin and a 10dp top margin separate the two address rows from the back
			// icon and the bar's top edge.
			cLayoutParam.setMargins(calculateDpToPx(5),calculateDpToPx(10),0,0);
			cLayoutParam.weight = 6;
			cLayout.setLayoutParams(cLayoutParam);
			rowLayout.addView(cLayout);
			centerLayout = cLayout;
		}

		/** 从布局 */
		{
			LinearLayout fLayout = new LinearLayout(context);
			fLayout.setGravity(Gravity.CENTER_VERTICAL);
			fLayout.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams fLayoutParam = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,calculateDpToPx(25)));
			fLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			fLayout.setLayoutParams(fLayoutParam);
			// The rounded shape drawn in whiteColor replaces the flat white color set a few lines
			// above as this row's background.
			RoundRectShape drawable = ViewHelper.createRoundRectShape(ViewHelper.toPixels(4),
					ViewHelper.toPixels(4), false, true, true, true, true);
			ShapeDrawable sd = new ShapeDrawable(drawable);
			sd.getPaint().setColor(ViewHelper.whiteColor);
			fLayout.setBackgroundDrawable(sd);
			
			
			
			centerLayout.addView(fLayout);
			    /* 起点标签 */
	        TextView label = new TextView(context);
	        label.setTextColor(Color.parseColor("#CDCDCD"));
	        label.setText("从");
	        label.setPadding(calculateDpToPx(2),calculateDpToPx(2),calculateDpToPx(2),calculateDpToPx(2));
	        label.setGravity(Gravity.CENTER);
	        LayoutParams lableLayout = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	        lableLayout.setMargins(calculateDpToPx(5),0,calculateDpToPx(2),0);
	        label.setLayoutParams(lableLayout);

	        fLayout.addView(label); 
	        
	         /* 我的位置标签-起点 */
	        tv_myposition = new TextView(context);
	        tv_myposition.setPadding(calculateDpToPx(2),calculateDpToPx(2),calculateDpToPx(2),calculateDpToPx(2));
	        tv_myposition.setText("我的位置");
	        tv_myposition.setTextColor(Color.parseColor("#0099FF"));
	        tv_myposition.setGravity(Gravity.CENTER);
	        backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectedListener != null){
						mSelectedListener.onBackClicked();
					}
				}
			});
	        
	        // Tapping the start text is reported as onMyPositionClicked; the view itself changes
	        // nothing here.
	        tv_myposition.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectedListener != null){
						mSelectedListener.onMyPositionClicked();
					}
				}
			});
	        
	        LayoutParams labelLayout = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	        // The 25dp right margin keeps the start text clear of the row's right edge.
	        labelLayout.setMargins(0,0,calculateDpToPx(25),0);
	        tv_myposition.setLayoutParams(labelLayout);

	        fLayout.addView(tv_myposition);
		}

	    /* 到布局 */
	      {
	          LinearLayout tLayout = new LinearLayout(context);
	          tLayout.setOrientation(LinearLayout.HORIZONTAL);
	          tLayout.setGravity(Gravity.CENTER_VERTICAL);
	          LayoutParams cLayoutParam = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,calculateDpToPx(25)));
	          // The 7dp top margin separates the destination row from the start row above it.
	          cLayoutParam.setMargins(0,calculateDpToPx(7),0,0);
	          tLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
	          tLayout.setLayoutParams(cLayoutParam);
	          // Uses the same rounded white background as the start row, so both rows look alike.
	          RoundRectShape drawable = ViewHelper.createRoundRectShape(ViewHelper.toPixels(4),
	                  ViewHelper.toPixels(4), false, true, true, true, true);
	          ShapeDrawable sd = new ShapeDrawable(drawable);
	          sd.getPaint().setColor(ViewHelper.whiteColor);
	          tLayout.setBackgroundDrawable(sd);
	          centerLayout.addView(tLayout);
	        /* 终点标签 */
	          TextView label = new TextView(context);
	          label.setTextColor(Color.parseColor("#CDCDCD"));
	          label.setText("到");
	          label.setPadding(
	                  calculateDpToPx(2),calculateDpToPx(2),calculateDpToPx(2),calculateDpToPx(2)
	          );
	          label.setGravity(Gravity.CENTER);
			  LayoutParams labelLayout = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			  labelLayout.setMargins(calculateDpToPx(5),0,calculateDpToPx(2),0);
			  label.setLayoutParams(labelLayout);
	          tLayout.addView(label);
	          
	         /* 终点*/
	          tv_end_point = new TextView(context);
	          tv_end_point.setTextColor(Color.parseColor("#0099FF"));
	          tv_end_point.setText("终点");
	          tv_end_point.setPadding(
	          calculateDpToPx(2),calculateDpToPx(2),calculateDpToPx(2),calculateDpToPx(2)
	          );
	          tv_end_point.setGravity(Gravity.CENTER);
	          LayoutParams labelLayout2 = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	          labelLayout2.setMargins(0,0,calculateDpToPx(25),0);
	          tv_end_point.setLayoutParams(labelLayout2);
	          
	          tLayout.addView(tv_end_point);
	      }

	    /* 右边部分 */

		/* 空隙*/
		LinearLayout seleBtnLayout = null;
		{
			LinearLayout selLayout = new LinearLayout(context);
			selLayout.setOrientation(LinearLayout.VERTICAL);
			selLayout.setPadding(calculateDpToPx(10),calculateDpToPx(10),calculateDpToPx(10),calculateDpToPx(10));
			LayoutParams selLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			selLayoutParam.weight = 2;
			selLayout.setLayoutParams(selLayoutParam);
			rowLayout.addView(selLayout);

			seleBtnLayout = selLayout;

	        ImageView swithBtn = new ImageView(context);
	        // INVISIBLE still takes up layout space. The right column therefore keeps its 26dp
	        // icon plus margins and padding, and the center rows stay the same width.
	        swithBtn.setVisibility(INVISIBLE);
	        swithBtn.setImageBitmap(BitmapLoader.getInstance().loadDensityBitmap("icon_newback.png"));
	        LayoutParams swithBtnLayout = new LayoutParams(calculateDpToPx(26),calculateDpToPx(26));
	        swithBtnLayout.setMargins(calculateDpToPx(10),calculateDpToPx(10),calculateDpToPx(10),calculateDpToPx(10));
	        swithBtn.setLayoutParams(swithBtnLayout);
	        seleBtnLayout.addView(swithBtn);
		}

		/* 底部策略按钮栏 */
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setBackgroundColor(ViewHelper.blueColor);
		LayoutParams buttonBarLayout = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonLayout.setLayoutParams(buttonBarLayout);
		frame.addView(buttonLayout);

		/* 按钮布局*/
		LinearLayout buttonLayout2 = new LinearLayout(context);
		buttonLayout2.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layout2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 10dp top margin puts a gap between the address rows and the tab row.
		layout2.setMargins(0,calculateDpToPx(10),0,0);
		buttonLayout2.setLayoutParams(layout2);
		buttonLayout.addView(buttonLayout2);
		/* 显示的按钮 */
		for (int i=0;i<stratagyInfoList.size();++i){
			LinearLayout itemButton = new LinearLayout(context);
			LayoutParams itemParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
			// Every tab gets the same weight of 2, so the tabs share the bar's width equally
			// whatever their label lengths.
			itemParams.weight = 2;
			itemParams.gravity=Gravity.CENTER;

			itemButton.setLayoutParams(itemParams);
			itemButton.setPadding(0,0,0,calculateDpToPx(1));
			itemButton.setOrientation(LinearLayout.VERTICAL);

			RouteStrategyInfo info = stratagyInfoList.get(i);


			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
	        textView.setText(info.label);
			
			// The tag stores the tab's position. The click handler casts it back to Integer to
			// learn which tab was tapped.
			itemButton.setTag(i);
			
			textView.setTextColor(Color.parseColor("#CDCDCD"));
	        LayoutParams buttonTextViewLayout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	        buttonTextViewLayout.gravity=Gravity.CENTER;
	        textView.setLayoutParams(buttonTextViewLayout);
			
			itemButton.addView(textView);
			itemButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onSelectedIndexChanged((Integer)v.getTag());
				}
			});
			
			View underlineView = new View(context);
		    // The underline is 2dp tall and spans the tab minus 7dp on each side. It starts
		    // INVISIBLE rather than GONE, so the tab keeps its height when the selection changes.
		    LinearLayout.LayoutParams UnderlineLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,calculateDpToPx(2));
		    UnderlineLayout.gravity=Gravity.CENTER;
		    UnderlineLayout.setMargins(calculateDpToPx(7),0,calculateDpToPx(7),0);
		    underlineView.setLayoutParams(UnderlineLayout);
		    
		    underlineView.setBackgroundColor(Color.parseColor("#ffffff"));
		    

		    
		    underlineView.setVisibility(View.INVISIBLE);
       
		    itemButton.addView(underlineView);
		    

			/* 动态添加按钮*/
			buttonLayout2.addView(itemButton);
		
			/* 将按钮添加到列表里面 */
			buttonTextViewList.add(textView);
			// Adding the underline in the same iteration as the text view keeps both lists aligned
			// with stratagyInfoList.
			buttonUnderlineViewList.add(underlineView);


		}
		/* 添加主框*/
		addView(frame);

	}

	/**
	 * An empty name leaves the current text in place. A null name throws a NullPointerException at
	 * length().
	 */
	public void setStartName(String name){
		if(name.length() >0){
			tv_myposition.setText(name);
		}
	}

	/**
	 * Same rule as setStartName: an empty string keeps "终点" or the previous name.
	 */
	public void setTargetName(String name){
		if(name.length() >0){
			tv_end_point.setText(name);
		}
	}

	/**
	 * This is the public way to select a tab. It restyles the tabs and fires onStrategySelected
	 * exactly as a tap does.
	 */
	public void setSelectedIndex(int selectedIndex){
		onSelectedIndexChanged(selectedIndex);
	}

	private void onSelectedIndexChanged(int selectedIndex){

		// With 3 tabs, only 0 to 2 pass; -1 or 3 return with no restyling and no callback. With no
		// tabs, size()-1 is -1, so every index is rejected.
		if(selectedIndex < 0 || selectedIndex > buttonTextViewList.size() -1)
			return;

		// Every tab is visited, so only the selected one ends up with white text and a visible
		// underline. The rest go back to grey text with a hidden underline.
		for(int i=0;i<buttonTextViewList.size();++i){
			TextView e = buttonTextViewList.get(i);
			
			View f = buttonUnderlineViewList.get(i);
			if(i == selectedIndex){
				e.setTextColor(Color.parseColor("#FFFFFF"));
				f.setVisibility(View.VISIBLE);
		
				}else{
					e.setTextColor(Color.parseColor("#CDCDCD"));
					f.setVisibility(View.INVISIBLE);
				}
			}
			// The callback fires after restyling and also when the same index is selected again.
			// The entry comes from stratagyInfoList at the same position the range check validated
			// against the text-view list.
			if(mSelectedListener != null){
				mSelectedListener.onStrategySelected(stratagyInfoList.get(selectedIndex));
			}
		}
	
	/**
	 * Multiplies by the screen density and adds 0.5 before the int cast truncates, which rounds
	 * positive results to the nearest pixel. For example, 25dp at density 1.5 gives 37.5+0.5 = 38
	 * px.
	 */
	public int calculateDpToPx(int padding_in_dp) {
		final float scale = getResources().getDisplayMetrics().density;
		int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
		return padding_in_px;
	}
}
