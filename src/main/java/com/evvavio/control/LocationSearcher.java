/*
 * Finds the geofences that apply to the device's current position. start() sets up the reverse
 * geocoder, signals onStart and downloads the fence list. A parsed list starts a poll task that
 * waits for a usable fix and returns the fences containing it; if none contain it, the point is
 * reverse-geocoded and the fences sharing its city code are returned. Download, parse, lookup and
 * timeout failures each report an empty list to a set callback.
 */
package com.evvavio.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velsanix.foundation.utils.AppConstants;
import com.velsanix.foundation.utils.ConfigParser;
import com.velsanix.foundation.utils.HttpFileUtils;
import com.velsanix.foundation.utils.ServerConfig;
import com.evvavio.route.GeoFence;
import com.brivono.LocationResult;
import com.positioning.PositioningEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationSearcher implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * The no-argument constructor binds to the constructing thread's Looper, so poll runs happen
     * on that thread.
     */
    private Handler handler = new Handler();
    private PollTask pollTask = null;
    /**
     * Set by startPolling; findNearby and onRegeocodeSearched read it and rely on it being set
     * first.
     */
    private List<GeoFence> locations = null;
    private LocationCallback callback = null;
    private GeocodeSearch geocoder = null;
    private Context context = null;

    public LocationSearcher(Context context) {
        this.context = context;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("HandlerLeak")
    private void requestLocations() {
        // The fetch posts its outcome to this Handler on the calling thread; only REQUEST_SUCCESS
        // with a non-empty result string is parsed.
        HttpFileUtils.fetchUrlAsync(ServerConfig.getInstance().getBuildingListUrl(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == AppConstants.REQUEST_SUCCESS) {
                    try {
                        Bundle data = msg.getData();
                        String response = data.getString("result");
                        if (response.length() == 0) {
                            notifyEmpty();
                            return;
                        }

                        // One basePath is shared by every fence, and filelist is itself a JSON
                        // array string; optString gives an empty string for any missing key.
                        String basePath = ConfigParser.getString(response, "basePath");
                        String fileList = ConfigParser.getString(response, "filelist");
                        List<GeoFence> locations = new ArrayList<GeoFence>();
                        JSONArray jsonArray = new JSONArray(fileList);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            GeoFence location = new GeoFence();
                            location.setBuildingId(object.optString("bdid"));
                            location.setName(object.optString("cn_name"));
                            location.setCategory(object.optString("cat"));
                            location.setAddress(object.optString("address"));
                            location.setIcon(object.optString("icon"));
                            location.setPath(object.optString("path"));
                            location.setDescription(object.optString("describe"));
                            location.setLocation(object.optString("location"));
                            location.setCityCode(object.optString("citycode"));
                            location.setBasePath(basePath);
                            locations.add(location);
                        }

                        startPolling(locations);
                    } catch (JSONException exception) {
                        // A malformed entry discards the whole list, including entries already
                        // parsed.
                        notifyEmpty();
                    }
                } else {
                    notifyEmpty();
                }
            }
        });
    }

    private void notifyEmpty() {
        if (callback != null) {
            List<GeoFence> list = new ArrayList<GeoFence>();
            callback.onResult(list);
        }
    }

    private void startPolling(List<GeoFence> locations) {
        this.locations = locations;
        // Removing the pending task keeps a single poll loop when start() runs again before the
        // last search ended; the new task counts attempts from zero.
        if (pollTask != null) {
            handler.removeCallbacks(pollTask);
        }
        pollTask = new PollTask();
        handler.post(pollTask);
    }

    /**
     * Collects the fences that contain the given point; when none does,
     * a reverse geocode query is sent instead.
     */
    private void findNearby(double longitude, double latitude) {
        List<GeoFence> list = new ArrayList<GeoFence>();
        for (int i = 0; i < locations.size(); ++i) {
            GeoFence location = locations.get(i);
            if (location.isWithin(longitude, latitude)) {
                list.add(location);
            }
        }

        if (list.size() == 0) {
            // LatLonPoint takes latitude first, the reverse of this method's parameter order.
            LatLonPoint point = new LatLonPoint(latitude, longitude);
            RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
            // The answer arrives later in onRegeocodeSearched, not here.
            geocoder.getFromLocationAsyn(query);
        } else if (callback != null) {
            callback.onResult(list);
        }
    }

    private void notifyTimeout() {
        if (callback != null) {
            List<GeoFence> list = new ArrayList<GeoFence>();
            callback.onResult(list);
        }
    }

    /**
     * The geocoder is built once and reused on later starts; setCallback must come before start or
     * onStart is missed.
     */
    public void start() {
        if (geocoder == null) {
            geocoder = new GeocodeSearch(context);
            geocoder.setOnGeocodeSearchListener(this);
        }

        if (callback != null) {
            callback.onStart();
        }
        requestLocations();
    }

    /**
     * Reads the engine's last fix every 200 ms, giving up after 100 reads: run 101, about 20
     * seconds after the first, reports an empty list.
     */
    class PollTask implements Runnable {
        int attempts = 0;
        int maxAttempts = 100;

        @Override
        public void run() {
            ++attempts;
            if (attempts > maxAttempts) {
                notifyTimeout();
                handler.removeCallbacks(this);
                return;
            }

            LocationResult location = PositioningEngine.getInstance().lastResult;
            // Bounds are strict: longitude 116.4 with latitude 39.9 passes, while (0, 0) or a
            // longitude of exactly 73 fails and reschedules.
            if (location.longitude < 136 && location.longitude > 73
                    && location.latitude < 54 && location.latitude > 3) {
                findNearby(location.longitude, location.latitude);
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 200 * 1);
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // The numeric result code is not inspected; only a missing result or address gives the
        // empty list.
        if (result == null || result.getRegeocodeAddress() == null) {
            notifyEmpty();
            return;
        }
        List<GeoFence> list = new ArrayList<GeoFence>();
        String cityCode = result.getRegeocodeAddress().getCityCode();
        for (int i = 0; i < locations.size(); ++i) {
            GeoFence location = locations.get(i);
            // Case is ignored; a fence with an empty city code, as from a missing citycode key,
            // does not match a non-empty code.
            if (location.getCityCode().equalsIgnoreCase(cityCode)) {
                list.add(location);
            }
        }

        if (callback != null) {
            callback.onResult(list);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

}
