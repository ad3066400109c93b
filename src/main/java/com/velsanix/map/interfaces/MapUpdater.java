package com.velsanix.map.interfaces;

import android.os.Handler;

import com.velsanix.foundation.utils.AppConstants;

/**
 * Told when a building's map data is in place; the handler then loads its navigation data.
 */
public class MapUpdater
{
	private static MapUpdater instance = null;

	public static MapUpdater getInstance()
	{
		if (instance == null)
		{
			instance = new MapUpdater();
		}
		return instance;
	}

	public void onDownloaded(String mapName, Handler handler)
	{
		handler.sendEmptyMessage(AppConstants.MSG_LOAD_NAVI_DATA);
	}
}
