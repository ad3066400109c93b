/*
 * Base page entry: arguments for the fragment; createFragment returns null unless overridden.
 */
package com.velsanix.map.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class PageEntry
{
	public Bundle arguments;
	public Fragment createFragment()
	{
		return null;
	}

}
