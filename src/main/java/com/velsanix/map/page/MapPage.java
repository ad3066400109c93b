/*
 * Builds a new map fragment with this entry's arguments on every call, never reusing one.
 */
package com.velsanix.map.page;

import android.support.v4.app.Fragment;

import com.velsanix.map.fragment.DXIndoorMap2DFragment;

public class MapPage extends PageEntry
{
	@Override
	public Fragment createFragment()
	{
		DXIndoorMap2DFragment frag = new DXIndoorMap2DFragment();
		frag.setArguments(arguments);
		return frag;
	}

}
