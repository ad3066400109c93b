/*
 * Callback that delivers the stations matching a reverse-geocoded city.
 */
package com.evvavio.geocode;

import com.evvavio.navigation.TextHolder;

import java.util.List;

public interface OnCityListListener
{
	public void onCityListReady(List<TextHolder> list);
}
