/*
 * Single-method callback that receives a support-library Fragment.
 */
package com.velsanix.map.fragment;

import android.support.v4.app.Fragment;

public interface FragmentChangeListener
{
	public void onFragmentChanged( Fragment fragment );
}
