package com.velsanix.map.page;

/**
 * The page set handed to the host's share client once the pages are registered; it shows the
 * registry's pages.
 */
public class MapPageManager
{
	private static MapPageManager instance = null;

	public static MapPageManager getInstance()
	{
		if (instance == null)
		{
			instance = new MapPageManager();
		}
		return instance;
	}

	public PageEntry getPage(String name)
	{
		return PageRegistry.getInstance().getPage(name);
	}
}
