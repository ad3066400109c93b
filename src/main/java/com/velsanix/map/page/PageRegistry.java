/*
 * Lazily created singleton that maps page names to PageEntry objects. addPage refuses a name that
 * is already present rather than replacing it; removePage and getPage report a missing name with
 * false and null.
 */
package com.velsanix.map.page;

import java.util.HashMap;

public class PageRegistry
{
	public static PageRegistry instance = null;
	public HashMap<String, PageEntry> pages;
	
	public static PageRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new PageRegistry();
		}
		return instance;
	}
	
	public PageRegistry()
	{
		pages = new HashMap<String, PageEntry>();
	}
	
	public boolean addPage(String name, PageEntry page)
	{
		// The first entry wins: adding the same name twice returns true, then false.
		if (pages.containsKey(name))
		{
			return false;
		}
		pages.put(name, page);
		return true;
	}
	
	public boolean removePage(String name)
	{
		if (pages.containsKey(name))
		{
			pages.remove(name);
			return true;
		}
		return false;
	}
	
	public PageEntry getPage(String name)
	{
		if (pages.containsKey(name))
		{
			return pages.get(name);
		}
		return null;
	}
	
}
