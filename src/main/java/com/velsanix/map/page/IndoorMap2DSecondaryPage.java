/*
 * Same pattern for the secondary map page, backed by PageManager's backupMap2DFragment: an
 * existing one receives the arguments through loadBundle, otherwise a new fragment is built with
 * them.
 */
package com.velsanix.map.page;

import android.support.v4.app.Fragment;

import com.velsanix.map.fragment.DXIndoorMap2DFragment;
import com.velsanix.map.interfaces.PageManager;

public class IndoorMap2DSecondaryPage extends PageEntry
{
	@Override
	public Fragment createFragment()
	{
		PageManager manager = PageManager.getInstance();
		if (manager.backupMap2DFragment == null)
		{
			DXIndoorMap2DFragment frag = new DXIndoorMap2DFragment();
			frag.setArguments(arguments);
			frag.prepare();
			return frag;
		}
		else
		{
			manager.backupMap2DFragment.loadBundle(arguments);
			return manager.backupMap2DFragment;
		}
	}
}
