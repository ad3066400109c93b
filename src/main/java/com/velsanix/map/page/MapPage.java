package com.velsanix.map.page;

import android.support.v4.app.Fragment;

import com.velsanix.map.fragment.DXMapFragment;

public class MapPage extends PageEntry
{
	@Override
	public Fragment createFragment()
	{
		// Always builds a fresh fragment. Nothing is reused between calls.
		DXMapFragment frag = new DXMapFragment();
		frag.setArguments(arguments);
		return frag;
	}

}
