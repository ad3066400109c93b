package com.velsanix.map.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brivono.LocationListener;
import com.brivono.LocationResult;
import com.dx.location.PositionListener;
import com.evvavio.control.LocationManager2;
import com.velsanix.map.fragment.DXIndoorMap2DFragment;
import com.velsanix.map.fragment.DXNavigationFragment;
import com.velsanix.map.fragment.PageListener;
import com.velsanix.map.page.IndoorMap2DPrimaryPage;
import com.velsanix.map.page.IndoorMap2DSecondaryPage;
import com.velsanix.map.page.MapPage;
import com.velsanix.map.page.PageEntry;
import com.velsanix.map.page.PageRegistry;
import com.velsanix.navigation.location.common.PositionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the library's pages, by name, in the host's navigation fragment, and passes the web
 * pages' command lists and the location results on to its listeners.
 */
public class PageManager implements StringListListener, LocationListener
{
	private static PageManager instance = null;

	public static PageManager getInstance()
	{
		if (instance == null)
		{
			instance = new PageManager();
		}
		return instance;
	}

	public FragmentActivity activity = null;
	public TripModeType tripMode = TripModeType.TripModeTypeWalk;
	/** The shared 2D map fragments (see IndoorMap2DPrimaryPage and IndoorMap2DSecondaryPage). */
	public DXIndoorMap2DFragment map2DFragment = null;
	public DXIndoorMap2DFragment backupMap2DFragment = null;

	private Fragment fragment = null;
	private final List<StringListListener> stringListeners = new ArrayList<StringListListener>();
	private final List<PositionListener> positionListeners = new ArrayList<PositionListener>();

	/**
	 * fragment is the host's navigation fragment; pages are shown in it when it is a
	 * DXNavigationFragment, which then tells listener of each page change.
	 */
	public void init(PageListener listener, FragmentActivity activity, Fragment fragment)
	{
		this.activity = activity;
		this.fragment = fragment;
		if (fragment instanceof DXNavigationFragment)
		{
			((DXNavigationFragment) fragment).setListener(listener);
		}
	}

	public void registerPages()
	{
		PageRegistry registry = PageRegistry.getInstance();
		registry.addPage("2dmap", new IndoorMap2DPrimaryPage());
		registry.addPage("2dmapBackup", new IndoorMap2DSecondaryPage());
		registry.addPage("mappage", new MapPage());
		LocationManager2.getInstance().registerViews(registry);
	}

	/**
	 * Builds the named page with the given arguments and makes it the current page. Returns false
	 * when the name is not registered or there is no navigation fragment.
	 */
	public boolean showPage(String name, Bundle arguments)
	{
		PageEntry entry = PageRegistry.getInstance().getPage(name);
		if (entry == null || !(fragment instanceof DXNavigationFragment))
		{
			return false;
		}
		entry.arguments = arguments;
		Fragment page = entry.createFragment();
		if (page == null)
		{
			return false;
		}
		((DXNavigationFragment) fragment).navigateTo(name, page);
		return true;
	}

	/** The current page, or the host's fragment when it is no navigation fragment. */
	public Fragment getFragment()
	{
		if (fragment instanceof DXNavigationFragment)
		{
			return ((DXNavigationFragment) fragment).getCurrentFragment();
		}
		return fragment;
	}

	/** Drops the loaded maps, before another building is loaded. */
	public void reset()
	{
		if (fragment instanceof DXNavigationFragment)
		{
			((DXNavigationFragment) fragment).unloadMaps();
		}
	}

	public void addListener(StringListListener listener)
	{
		if (!stringListeners.contains(listener))
		{
			stringListeners.add(listener);
		}
	}

	public void addListener(PositionListener listener)
	{
		if (!positionListeners.contains(listener))
		{
			positionListeners.add(listener);
		}
	}

	@Override
	public void onStringList(ArrayList<String> list)
	{
		for (StringListListener l : new ArrayList<StringListListener>(stringListeners))
		{
			l.onStringList(list);
		}
	}

	public void onPositionResult(PositionResult result)
	{
		for (PositionListener l : new ArrayList<PositionListener>(positionListeners))
		{
			l.onPositionResult(result);
		}
	}

	@Override
	public void onLocation(LocationResult location)
	{
		PositionResult pr = new PositionResult(location.latitude, location.longitude, location.areaId, location.speed, (int) location.radius);
		pr.indoor = location.isInside();
		pr.pressure = location.pressure;
		pr.temperature = location.temperature;
		pr.accuracy = (int) location.accuracy;
		pr.bearing = location.bearing;
		onPositionResult(pr);
	}

	@Override
	public void onStarted()
	{
	}

	@Override
	public void onMessage(String msg)
	{
	}

	@Override
	public void onError(String error)
	{
	}

	@Override
	public void onEvent(String event, int code, Bundle data)
	{
	}

	@Override
	public void onStateChanged(int inOut, int floorId)
	{
	}
}
