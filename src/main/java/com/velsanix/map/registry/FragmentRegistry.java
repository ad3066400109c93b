/*
 * Lazily created shared registry mapping string ids to FragmentHolder objects. holders is public,
 * so entries are added to it directly, and getHolder reads them.
 */
package com.velsanix.map.registry;

import java.util.HashMap;

public class FragmentRegistry
{
	public static FragmentRegistry instance = null;
	
	public static FragmentRegistry getInstance()
	{
		if( instance==null )
		{
			instance = new FragmentRegistry();
		}
		
		return instance;
	}
	
	public HashMap<String, FragmentHolder> holders = new HashMap<String, FragmentHolder>();

	public FragmentHolder getHolder(String holderId)
	{
		// Returns null for an unknown id, and also for an id explicitly mapped to null.
		if( holders.containsKey(holderId))
		{
			return holders.get(holderId);
		}
		return null;
	}
	


}
