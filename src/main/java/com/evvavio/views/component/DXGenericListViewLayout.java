/*
 * Builds a given number of RelativeLayout slots with sequential ids, then nests them in this
 * layout once it is attached to a parent; callers fetch a slot by index and fill it.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.evvavio.utlis.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class DXGenericListViewLayout extends RelativeLayout {

	public Context _context;
	
	public int _listCount = 1;
	
	public static int TOP_LAYOUT_ID = 0x0f010003;
	public List<RelativeLayout> layoutList =  new ArrayList<RelativeLayout>();	

	public DXGenericListViewLayout(Context context, int listCount) {
		super(context);
		
		for(int i=0; i<listCount; i++)
		{
			RelativeLayout layout = new RelativeLayout(context);
			//实现子topLayout的Id
			layout.setId(TOP_LAYOUT_ID+i);			
			RelativeLayout.LayoutParams childPa = ViewHelper.createRelativeParams(-1, -2);
			// Slot 0 gets no alignment rule, middle slots pin to the top and the last slot pins to
			// the bottom; listCount 3 gives none, top, bottom, and listCount 1 pins its only slot
			// to the bottom.
			if(i>=1 && i<listCount-1)
				childPa.addRule(ALIGN_PARENT_TOP);
			if(i==listCount-1)
				childPa.addRule(ALIGN_PARENT_BOTTOM);
			
			layout.setLayoutParams(childPa);
			layoutList.add(layout);					
		}		
		
	}
	
	public void attachToParament(RelativeLayout paramaent){
		paramaent.addView(this);
		for(int i=0; i<layoutList.size(); i++){
			this.addView(layoutList.get(i));
		}
	}

	/**
	 * The index must be below the listCount given to the constructor, or the list throws
	 * IndexOutOfBoundsException.
	 */
	public RelativeLayout getChild(int index){
		return layoutList.get(index);
	}	
}
