/*
 * Base class for the map fragments: holds a page name, converts dip to pixels, and gives empty
 * hooks for bundles and page show or hide, allowing pops by default.
 */
package com.velsanix.map.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;

public class DXBaseFragment extends Fragment
{
	public static class PageState
	{
		public int state = 0;
		
		public PageState()
		{
		}
		
	}
	protected RelativeLayout layout;
	public String page = "";
	protected int baseId = 0xf010001;

	public int dipToPx(int dip)
 	{
		android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
		// Rounds to the nearest pixel: 3 dip at density 1.5 gives (int)(4.5 + 0.5) = 5.
		int px = (int) (dip * dm.density + 0.5f);
 		return px;  
 	}
	public void loadBundle(Bundle bundle)
	{
	}

	public void onPageShow(PageState st)
	{
	}
	public void onPageHide(PageState last)
	{
	}
	public boolean canPop()
	{
		return true;
	}

}
