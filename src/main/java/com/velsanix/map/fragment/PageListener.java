package com.velsanix.map.fragment;

import android.support.v4.app.Fragment;

/**
 * Told by the navigation fragment when its current page changes (a page is shown), and when a
 * page is cancelled.
 */
public interface PageListener extends FragmentChangeListener
{
	public void onPageShow(Fragment fragment);

	public void onCancel();
}
