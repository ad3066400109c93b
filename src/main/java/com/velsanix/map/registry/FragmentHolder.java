/*
 * Pairs an argument Bundle with a factory method. The base createFragment returns null, so a
 * fragment comes only from an override.
 */
package com.velsanix.map.registry;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentHolder
{
	public Bundle arguments;
	
	public Fragment createFragment()
	{
		return null;
	}
}
