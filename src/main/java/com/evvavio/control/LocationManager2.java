/*
 * Keeps one shared instance that connects the map pages and positioning to the host. It binds page
 * names to fragment factories in a PageRegistry and attaches a MapEventListener to a
 * PositioningEngine. DefaultCallback is a ready-made SdkController.ShareClient. Its
 * view-registration and engine-setup hooks both go through that shared instance, its status hook
 * shows a short toast, and its location and event hooks do nothing.
 */
package com.evvavio.control;

import android.content.Context;
import android.widget.Toast;

import com.velsanix.foundation.utils.AppConstants;
import com.velsanix.map.page.PageRegistry;
import com.evvavio.location.MapEventListener;
import com.evvavio.route.GeoFence;
import com.evvavio.views.NaviFragmentFactories.ABConnectNaviFactory;
import com.evvavio.views.NaviFragmentFactories.ABConnectSimulateFactory;
import com.evvavio.views.NaviFragmentFactories.BusNaviFactory;
import com.evvavio.views.NaviFragmentFactories.BusSimulateFactory;
import com.evvavio.views.NaviFragmentFactories.DriveNaviFactory;
import com.evvavio.views.NaviFragmentFactories.DriveSimulateFactory;
import com.evvavio.views.NaviFragmentFactories.RouteSelectFactory;
import com.evvavio.views.NaviFragmentFactories.ScanMapFactory;
import com.evvavio.views.NaviFragmentFactories.SelectStartPointFactory;
import com.evvavio.views.NaviFragmentFactories.ShowPoiFactory;
import com.evvavio.views.NaviFragmentFactories.StartPositionEditFactory;
import com.evvavio.views.NaviFragmentFactories.SubwayNaviFactory;
import com.evvavio.views.NaviFragmentFactories.SubwaySimulateFactory;
import com.evvavio.views.NaviFragmentFactories.TaxiNaviFactory;
import com.evvavio.views.NaviFragmentFactories.TaxiSimulateFactory;
import com.evvavio.views.NaviFragmentFactories.WalkNaviFactory;
import com.evvavio.views.NaviFragmentFactories.WalkSimulateFactory;
import com.positioning.PositioningEngine;

import java.util.HashMap;
import java.util.List;

public class LocationManager2 {
    /**
     * Created lazily on the first getInstance call and reused by every later call.
     */
    private static LocationManager2 instance;

    /**
     * Starts as an empty string rather than null; setCurrentCity stores whatever it is given, null
     * included.
     */
    private String currentCity = "";

    public static LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }

        return instance;
    }

    public void setCurrentCity(String city) {
        this.currentCity = city;
    }

    /**
     * Each key is the page name the PageRegistry maps to its factory, so renaming a key changes
     * which name opens that page.
     */
    public void registerViews(PageRegistry pageManager) {
        // After the scan-map and POI pages, each travel mode (drive, bus, walk, taxi, subway,
        // A-to-B route) gets a live navigation page and a simulate page. The last three keys open
        // route selection, start-position editing and start-point selection.
        pageManager.addPage("amap", new ScanMapFactory());
        pageManager.addPage("amapPoi", new ShowPoiFactory());
        pageManager.addPage("amapDriveNavi", new DriveNaviFactory());
        pageManager.addPage("amapDriveSimulate", new DriveSimulateFactory());
        pageManager.addPage("amapBusNavi", new BusNaviFactory());
        pageManager.addPage("amapBusSimulate", new BusSimulateFactory());
        pageManager.addPage("amapWalkNavi", new WalkNaviFactory());
        pageManager.addPage("amapWalkSimulate", new WalkSimulateFactory());
        pageManager.addPage("amapTaxiNavi", new TaxiNaviFactory());
        pageManager.addPage("amapTaxiSimulate", new TaxiSimulateFactory());
        pageManager.addPage("amapSubwayNavi", new SubwayNaviFactory());
        pageManager.addPage("amapSubwaySimulate", new SubwaySimulateFactory());
        pageManager.addPage("ABRouteNavi", new ABConnectNaviFactory());
        pageManager.addPage("ABRouteSimulate", new ABConnectSimulateFactory());
        pageManager.addPage("routeSelectPage", new RouteSelectFactory());
        pageManager.addPage("startEditPage", new StartPositionEditFactory());
        pageManager.addPage("selectStartPoint", new SelectStartPointFactory());
    }

    public void setupEngine(PositioningEngine engine) {
        // Listeners are cleared before the add, so each call attaches the MapEventListener created
        // here instead of adding to listeners left from an earlier setup.
        engine.clearListeners();
        engine.addListener(new MapEventListener());
    }

    /**
     * Default event callback implementation. 
     */
    public static class DefaultCallback implements SdkController.ShareClient {
        @Override
        public boolean shouldHandle(int status) {
            return true; // handle status by default
        }

        @Override
        public void showStatusToast(Context context, int status) {
            // Only these four status constants produce a toast, reading data error, downloaded,
            // updated and updating in Chinese, each with the short duration; any other status is
            // ignored silently.
            if (status == AppConstants.DATA_ERROR) {
                Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
            } else if (status == AppConstants.DATA_DOWNLOADED) {
                Toast.makeText(context, "数据已下载", Toast.LENGTH_SHORT).show();
            } else if (status == AppConstants.DATA_UPDATED) {
                Toast.makeText(context, "数据已更新", Toast.LENGTH_SHORT).show();
            } else if (status == AppConstants.DATA_UPDATING) {
                Toast.makeText(context, "数据更新中", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRegisterViews(PageRegistry pageManager) {
            // Delegates to the shared instance, so this callback registers exactly the page names
            // listed in registerViews.
            LocationManager2.getInstance().registerViews(pageManager);
        }

        @Override
        public void onLocationsReady(List<GeoFence> locations) {
            // do nothing
        }

        @Override
        public void onSetupEngine(PositioningEngine engine) {
            // Delegates to the shared instance, which clears the engine's listeners and adds a
            // fresh MapEventListener.
            LocationManager2.getInstance().setupEngine(engine);
        }

        @Override
        public void onEvent(String event, HashMap<String, String> kv) {
            // do nothing
        }
    };
}
