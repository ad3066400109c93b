/*
 * Base type for one executable route step. A factory fills in the route step, listener and flags,
 * then calls execute, which subclasses override to open a page. The default execute does nothing.
 */
package com.evvavio.navi;

import com.velsanix.map.interfaces.MapBridgeImpl;
import com.velsanix.map.interfaces.TripModeType;
import com.evvavio.overlay.DXNaviPath;

public class NaviStep {
	
    private StepListener listener = null;   
    public boolean handleLocationChange = false;
    /**
     * Most subclass execute methods do nothing while this is null.
     */
    public DXNaviPath.DXRouteStep routeStep = null;
    public TripModeType tripMode;
    /**
     * Each step fetches the MapBridgeImpl singleton when it is constructed.
     */
    public MapBridgeImpl mapManager = MapBridgeImpl.getInstance();
    
    public NaviStep()
    {
	     
    }
    
    public void setListener(StepListener l)
    {
		this.listener = l;
    }
    
    public void execute()
    {
    	
    }
    
}
