/*
 * Lets the user pick a navigation start point by panning a map under a fixed centre marker. When
 * the camera settles, the centre is reverse geocoded, and a usable result becomes a start entry
 * and triggers a nearby POI search. The list shows that entry first, followed by the POIs found.
 * Choosing a list item moves the camera there and suppresses the next geocode. The set-start
 * action goes back and passes the item to NavManager as the route origin, reusing NavManager's
 * current destination fields.
 */
package com.evvavio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brivono.LocationManager2;
import com.brivono.LocationResult;
import com.evvavio.control.NaviManager;
import com.evvavio.navstate.NavManager;
import com.evvavio.utlis.ViewHelper;
import com.evvavio.utlis.MessageUtils;
import com.evvavio.views.component.PoiAdapter;
import com.evvavio.views.component.PoiActionListener;

import java.util.ArrayList;
import java.util.List;

public class AMapSelectStartPointFragment extends AMapBaseFragment implements
        AdapterView.OnItemClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener,
        PoiActionListener{

	int defaultZoom = 17;
    private ListView poiListView;
    private GeocodeSearch regeocodeSearch;
    private PoiAdapter poiAdapter;
    private List<PoiItem> poiList;
    private String keyword = "";
    private Marker screenMarker;
    /**
     * Set just before a camera move made by the code, so that the next camera finish neither
     * geocodes nor bounces; it is cleared after every finish.
     */
    private boolean ignoreCameraChange;
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private List<PoiItem> searchResults;
    /**
     * The map centre as last seen at a camera settle or on map load; geocoding and POI searches do
     * nothing while it is null.
     */
    private LatLonPoint centerPoint;
    /**
     * Entry built from the last reverse geocode and placed at the head of the shown list.
     */
    private PoiItem startPoi;
    private String poiCategory = "生活服务";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The geocoder and the list's backing store are made here, before the views use them.
        this.regeocodeSearch = new GeocodeSearch(getActivity());
        this.regeocodeSearch.setOnGeocodeSearchListener(this);
        this.poiList = new ArrayList<PoiItem>();
    }

    @Override
    protected void initExtraViews(){
        this.poiAdapter = new PoiAdapter(getActivity());
        this.poiAdapter.setListener(this);
        this.poiListView = new ListView(getActivity());
        this.poiListView.setAdapter(poiAdapter);
        this.poiListView.setBackgroundColor(Color.WHITE);
        this.poiListView.setOnItemClickListener(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT, dipToPx(200));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, BOTTOM_BAR_ID);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.rootLayout.addView(poiListView, params);
    }

    @Override
	protected void initMapView(Bundle mapBundle) {
    	super.initMapView(mapBundle);
    	
    	aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChangeFinish(CameraPosition position) {
                // Updated on every settle, including ignored ones, so later searches use the
                // camera's actual centre.
                centerPoint = new LatLonPoint(position.target.latitude, position.target.longitude);
                if(!ignoreCameraChange){
                    reverseGeocode();
                    bounceScreenMarker();
                }
                ignoreCameraChange = false;
            }
			
			@Override
			public void onCameraChange(CameraPosition arg0) {
				
			}
		});

    	
        this.aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
                // Centres on the last location from LocationManager2 if there is one; otherwise a
                // toast is shown and the camera stays where it is. The marker is added in both
                // cases.
                LocationResult curLoc = LocationManager2.getInstance().lastResult;
                if (curLoc != null){
                    LatLng curLatLng = new LatLng(curLoc.latitude, curLoc.longitude);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(curLatLng));
            		centerPoint = new LatLonPoint(curLoc.latitude, curLoc.longitude);
                }else{
            		MessageUtils.show(getActivity(), "定位失败");
                }
            	addCenterMarker(null);
			}
		});
    }

	 /**
	  * Places the marker at the screen pixel of the camera target, so it stays fixed on screen
	  * while the map pans beneath it.
	  */
	 private void addCenterMarker(LatLng loc) {
         LatLng center = aMap.getCameraPosition().target;
         Point screenPosition= aMap.getProjection().toScreenLocation(center);

         this.screenMarker = this.aMap.addMarker(new MarkerOptions()
                 .anchor(0.5f, 0.5f)
                 .icon(ViewHelper.createSizedBitmapDescriptor("start.png", 32, 32)));
         screenMarker.setPositionByPixels(screenPosition.x,screenPosition.y);
         screenMarker.setZIndex(1);
     }
     
    /**
     * Rounds to the nearest pixel: 50 dp at density 2.0 gives 50 * 2.0 + 0.5 = 100.5, which the
     * cast turns into 100.
     */
    private static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void reverseGeocode() {
    	if (centerPoint != null){
	        // Queries a 200-metre radius around the centre; the answer arrives asynchronously in
	        // onRegeocodeSearched.
	        RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, "autonavi");
	        regeocodeSearch.getFromLocationAsyn(query);
    	}
    }

    public void bounceScreenMarker() {
        if (screenMarker != null){
	    	LatLng latLng = screenMarker.getPosition();
	        Point point =  aMap.getProjection().toScreenLocation(latLng);
	        // The target is the marker's screen point moved 50 dp up and converted back to map
	        // coordinates, so the jump height on screen is the same at any zoom.
	        point.y -= dipToPx(getActivity(), 50);
	        LatLng target = aMap.getProjection()
	                .fromScreenLocation(point);
	        //使用TranslateAnimation,填写一个需要移动的目标点
	        Animation animation = new TranslateAnimation(target);
	        // The fraction is 0 at input 0, 0.5 at input 0.5 and 0 again at input 1, so the marker
	        // rises half of the way to the target and falls back; for example, input 0.75 gives
	        // 0.5 - sqrt(0.25 * 0.75), about 0.067.
	        animation.setInterpolator(new Interpolator() {
	            @Override
	            public float getInterpolation(float input) {
	                // 模拟重加速度的interpolator
	                if(input <= 0.5) {
	                    return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
	                } else {
	                    return (float) (0.5f - Math.sqrt((input - 0.5f)*(1.5f - input)));
	                }
	            }
	        });
	        //整个移动所需要的时间
	        animation.setDuration(600);
	        //设置动画
	        screenMarker.setAnimation(animation);
	        //开始动画
	        screenMarker.startAnimation();
        }else{

            Log.e("ama", "screenMarker is null");
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any code other than 1000 is shown in a toast, while a success without a formatted
        // address does nothing.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
            	// Joins province, city, district and township with no separator.
            	String title = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict() + result.getRegeocodeAddress().getTownship();
                // The start entry uses the centre point, with this title as both its title and
                // snippet.
                this.startPoi = new PoiItem("regeo", centerPoint, title, title);
                searchPois();
            } 
        } else {
        	Toast.makeText(getActivity(), "error code is " + rCode, Toast.LENGTH_SHORT).show();
        }
    }


    protected void searchPois() {
        // A new query is built for each search, and onPoiSearched drops any result whose query
        // does not equal the current one.
        poiQuery = new PoiSearch.Query(keyword, poiCategory, "");
        poiQuery.setCityLimit(true);
        poiQuery.setPageSize(20);
        if (centerPoint != null) {
            poiSearch = new PoiSearch(getActivity(), poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            // Searches 1000 metres around the centre, sorted by distance, within the city, up to
            // 20 results per page.
            poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 1000, true));
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Codes other than 1000 are ignored without a message; an empty result list or a missing
        // query shows a toast.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(poiQuery)) {
                    searchResults = result.getPois();
                    
                    if (searchResults != null && searchResults.size() > 0) {
                        showPois(searchResults);
                    } else {
                    	Toast.makeText(getActivity(), "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
            	Toast.makeText(getActivity(), "无搜索结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resets the selection to row 0, which always holds the geocoded start entry, then appends the
     * POIs.
     */
    private void showPois(List<PoiItem> poiItems) {
    	poiList.clear();
    	poiAdapter.setSelectedIndex(0);
    	poiList.add(startPoi);
    	poiList.addAll(poiItems);
        poiAdapter.setItems(poiList);
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the row that is already selected does nothing.
        if (position != poiAdapter.getSelectedIndex()){
            PoiItem item = (PoiItem) poiAdapter.getItem(position);
	        LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
	        // Set before moveCamera so that the settle it causes keeps the chosen item instead of
	        // geocoding a new centre.
	        this.ignoreCameraChange = true;
	        this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	        poiAdapter.setSelectedIndex(position);
			poiAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onSetStart(int position) {
        PoiItem item = (PoiItem) poiAdapter.getItem(position);
        LatLng loc = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
        
        NaviManager.getInstance().dispatch(ViewHelper.singleStringList("goBack"));
        // The chosen item becomes the origin with type outdoorpoi, and the destination fields are
        // read back from NavManager and passed in unchanged.
        NavManager navigator = NavManager.getInstance();
        navigator.setRouteParams(loc.longitude, loc.latitude, "", item.getTitle(), 
        		"outdoorpoi",
        		navigator.poiLon, navigator.poiLat, navigator.floorId, navigator.poiName, navigator.targetType);

	}

	@Override
	public void onItemClick(int position) {
        // Unlike the list row click above, this moves and bounces even for the selected row.
        PoiItem item = (PoiItem) poiAdapter.getItem(position);
        LatLng loc = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
        this.ignoreCameraChange = true;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 16));
        poiAdapter.setSelectedIndex(position);
        bounceScreenMarker();
		poiAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {
		
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
		
	}

	@Override
	protected void createMapControls() {
		
	}
}
