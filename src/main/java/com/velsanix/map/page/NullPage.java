/*
 * Page entry whose createFragment always returns null, giving no fragment.
 */
package com.velsanix.map.page;

import android.support.v4.app.Fragment;

public class NullPage extends PageEntry
{
	@Override
	public Fragment createFragment()
	{
		return null;
	}
}
