/*
 * Creates the primary indoor map page: reuses PageManager's map2DFragment and feeds it this
 * entry's arguments through loadBundle, or builds a new fragment with those arguments when none
 * exists.
 */
package com.velsanix.map.page;

import android.support.v4.app.Fragment;

import com.velsanix.map.fragment.DXIndoorMap2DFragment;
import com.velsanix.map.interfaces.PageManager;

public class IndoorMap2DPrimaryPage extends PageEntry
{
	@Override
	public Fragment createFragment()
	{
		PageManager manager = PageManager.getInstance();
		if (manager.map2DFragment == null)
		{
			DXIndoorMap2DFragment frag = new DXIndoorMap2DFragment();
			frag.setArguments(arguments);
			frag.prepare();
			return frag;
		}
		else
		{
			manager.map2DFragment.loadBundle(arguments);
			return manager.map2DFragment;
		}
	}
}
