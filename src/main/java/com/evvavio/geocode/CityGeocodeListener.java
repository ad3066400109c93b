/*
 * Filters a fixed list of station text holders by the city code of each reverse-geocode result and
 * passes the matches to an OnCityListListener. Forward geocode results are ignored, so only
 * onRegeocodeSearched ever produces a list.
 */
package com.evvavio.geocode;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evvavio.navigation.TextHolder;

import java.util.ArrayList;
import java.util.List;

public class CityGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener
{
	private OnCityListListener listener;

	private List<TextHolder> stations = new ArrayList<TextHolder>();

	/**
	 * After each reverse geocode, the stations whose text matches its city code go to listener.
	 */
	public CityGeocodeListener(OnCityListListener listener, List<TextHolder> stations)
	{
		this.listener = listener;
		this.stations = stations;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode)
	{
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
		// A new list is built for each callback, so matches from an earlier result never carry
		// over.
		List<TextHolder> result_set = new ArrayList<TextHolder>();

		// When there is no result or no address, the listener is not called at all, instead of
		// being given an empty list.
		if (result == null || result.getRegeocodeAddress() == null)
		{
			return;
		}

		RegeocodeAddress address = result.getRegeocodeAddress();
		String ccode = address.getCityCode();

		for (int i = 0; i < stations.size(); i++)
		{
			TextHolder text = stations.get(i);
			// The comparison ignores case, so a station text of "abc" matches city code "ABC". A
			// null city code matches nothing, and duplicate stations yield duplicate entries.
			if (text.getText().equalsIgnoreCase(ccode))
			{
				result_set.add(text);
			}
		}

		if (listener != null)
		{
			listener.onCityListReady(result_set);
		}
	}

}
