/*
 * Turns a route JSON response into DXNaviPath objects. parseRouteResult reads the "routes" array,
 * one path per entry, or falls back to a single "route" array. parseRoutePath sends each step to a
 * step parser chosen by its "routetype" number, and every step parser fills the shared fields
 * through parseStepBase. Bus and subway steps also walk the nested "transit" tree through
 * segments, walking items and bus lines. Coordinates arrive as "lon,lat" text or as [lon, lat]
 * arrays and are stored latitude first.
 */
package com.evvavio.overlay;

import com.evvavio.utlis.DXLatLonPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parse route json to objects
 */

public class RouteJsonParser {

    /**
     * Splits semicolon-separated "lon,lat" pairs into points. A missing field reads as empty text,
     * which splits into one empty element, so the list holds one (0,0) point rather than being
     * empty. Example: "116.3,39.9;116.4,40.0" gives two points with latitudes 39.9 and 40.0.
     */
    public static List<DXLatLonPoint> parsePointList(JSONObject jo, String name) {
        List<DXLatLonPoint> list = new ArrayList<DXLatLonPoint>();
        String l = jo.optString(name);
        String [] arr = l.split(";");
        if(arr.length > 0) {
            for(int i = 0; i < arr.length; i++) {
                list.add(parsePoint(arr[i]));
            }
            return list;
        }
        return list;
    }

    /**
     * Each element is read as [longitude, latitude] through optString and parseDouble, so a
     * missing or non-numeric item throws NumberFormatException. Returns null, not an empty list,
     * when the array is absent.
     */
    public static List<DXLatLonPoint> parsePolyline(JSONArray jpolyline) {
        if(jpolyline != null) {
            List<DXLatLonPoint> list = new ArrayList<DXLatLonPoint>();
            for(int i = 0; i < jpolyline.length(); i++) {
                JSONArray pt = jpolyline.optJSONArray(i);
                list.add(new DXLatLonPoint(Double.parseDouble(pt.optString(1)), Double.parseDouble(pt.optString(0))));
            }
            return list;
        }
        return null;
    }

    /**
     * Text that does not split into exactly two parts yields (0,0) instead of an error, but two
     * non-numeric parts still throw NumberFormatException. Example: "116.3,39.9" gives latitude
     * 39.9 and longitude 116.3.
     */
    public static DXLatLonPoint parsePoint(String point) {
        String [] arr = point.split(",");
        if(arr.length != 2) {
            return new DXLatLonPoint(0, 0);
        } else {
            return new DXLatLonPoint(Double.parseDouble(arr[1]), Double.parseDouble(arr[0]));
        }
    }

    /**
     * Follows the same rule as parsePoint but reads a named field; a missing field reads as empty
     * text and so gives (0,0).
     */
    public static DXLatLonPoint parsePointField(JSONObject jo, String name) {
        String l = jo.optString(name);
        String [] arr = l.split(",");
        if(arr.length != 2) {
            return new DXLatLonPoint(0, 0);
        } else {
            return new DXLatLonPoint(Double.parseDouble(arr[1]), Double.parseDouble(arr[0]));
        }
    }

    // bit 1: first step, bit 2: last step
    private static int getRouteState(int index, int count) {
        int state = 0;
        if(index == 0) {
            state = 1;
        }
        // The OR keeps bit 1, so with three steps index 0 gets 1, index 1 gets 0 and index 2 gets
        // 2, while a lone step gets 3.
        if(index == (count - 1)) {
            state |= 2;
        }
        return state;
    }

    /**
     * Returns null only when neither "routes" nor "route" holds an array. Otherwise it returns a
     * result whose path list may be empty.
     */
    public static DXNaviPath.DXRouteResult parseRouteResult(JSONObject jroute) {
        JSONArray jroutes = jroute.optJSONArray("routes");
        DXNaviPath.DXRouteResult rr = new DXNaviPath.DXRouteResult();
        if(jroutes == null) { //use route but not routes
            jroutes = jroute.optJSONArray("route");
            if(jroutes == null)
                return null; //has no "route"
            DXNaviPath.DXRoutePath rpath = parseRoutePath(jroutes);
            if(rpath != null) {
                rr.mPaths.add(rpath);
            }
            return rr;
        }
        // Each element of "routes" is itself an array of steps that forms one alternative path.
        for(int i = 0; i < jroutes.length(); i ++) {
            JSONArray jsteps = jroutes.optJSONArray(i);
            DXNaviPath.DXRoutePath rpath = parseRoutePath(jsteps);
            if(rpath != null) {
                rr.mPaths.add(rpath);
            }
        }
        return rr;
    }

    /**
     * Step types are 0 drive, 1 bus, 2 walk, 3 indoor walk, 4 taxi, 5 subway and 6 ABConnect; any
     * other value is skipped. mOutdoorStep ends up holding the last step of type 0, 1, 2, 4 or 5,
     * and indoor walk and ABConnect steps leave it as it was.
     */
    public static DXNaviPath.DXRoutePath parseRoutePath(JSONArray jroute) {
        DXNaviPath.DXRoutePath rpath = new DXNaviPath.DXRoutePath();
        DXNaviPath.DXRouteStep step;
        for(int i = 0; i < jroute.length(); i++) {
            step = null;
            JSONObject jstep = jroute.optJSONObject(i);
            int routeType = jstep.optInt("routetype", -1);
            if(routeType == 0) {
                step = parseDriveStep(jstep);
                rpath.mOutdoorStep = step;
            } else if (routeType == 1) {
                step = parseBusStep(jstep);
                rpath.mOutdoorStep = step;
            } else if (routeType == 2) {
                step = parseWalkStep(jstep);
                rpath.mOutdoorStep = step;
            } else if (routeType == 3) {
                step = parseIndoorWalkStep(jstep);
            } else if (routeType == 4) {
                step = parseTaxiStep(jstep);
                rpath.mOutdoorStep = step;
            } else if (routeType == 5) {
                step = parseSubwayStep(jstep);
                rpath.mOutdoorStep = step;
            } else if (routeType == 6) {
                step = parseABConnectStep(jstep);
            }

            if(step != null) {
                // The state uses the step's index in the JSON array, not in mSteps. If the first
                // or last entry has an unknown type, no kept step gets that bit.
                step.routeState = getRouteState(i, jroute.length());
                rpath.mSteps.add(step);
            }
        }
        return rpath;
    }

    public static DXNaviPath.DXRouteStep parseDriveStep(JSONObject jstep) {
        DXNaviPath.DXRouteDriveStep rstep = new DXNaviPath.DXRouteDriveStep();
        parseStepBase(jstep, rstep);
        return rstep;
    }

    public static DXNaviPath.DXRouteStep parseBusStep(JSONObject jstep) {
        DXNaviPath.DXRouteBusStep rstep = new DXNaviPath.DXRouteBusStep();
        parseStepBase(jstep, rstep);
        parseBusTransit(jstep.optJSONObject("transit"), rstep);
        return rstep;
    }

    public static DXNaviPath.DXRouteStep parseWalkStep(JSONObject jstep) {
        DXNaviPath.DXRouteWalkStep rstep = new DXNaviPath.DXRouteWalkStep();
        parseStepBase(jstep, rstep);
        return rstep;
    }

    public static DXNaviPath.DXRouteStep parseIndoorWalkStep(JSONObject jstep) {
        DXNaviPath.DXRouteIndoorWalkStep rstep = new DXNaviPath.DXRouteIndoorWalkStep();
        parseStepBase(jstep, rstep);
        return rstep;
    }

    public static DXNaviPath.DXRouteStep parseTaxiStep(JSONObject jstep) {
        DXNaviPath.DXRouteTaxiStep rstep = new DXNaviPath.DXRouteTaxiStep();
        parseStepBase(jstep, rstep);
        return rstep;
    }

    public static DXNaviPath.DXRouteStep parseSubwayStep(JSONObject jstep) {
        DXNaviPath.DXRouteSubwayStep rstep = new DXNaviPath.DXRouteSubwayStep();
        parseStepBase(jstep, rstep);
        // parseBusTransit accepts a DXRouteBusStep, so subway steps are filled exactly like bus
        // steps.
        parseBusTransit(jstep.optJSONObject("transit"), rstep);
        return rstep;
    }

    public static DXNaviPath.DXRouteStep parseABConnectStep(JSONObject jstep) {
        DXNaviPath.DXRouteABConnectStep rstep = new DXNaviPath.DXRouteABConnectStep();
        parseStepBase(jstep, rstep);
        return rstep;
    }

    /**
     * Missing fields fall back to coordinates of 0, empty strings and an idtype of 3. jpoint must
     * not be null, because parseStepBase passes optJSONObject results straight in.
     */
    public static DXNaviPath.DXPointInfo parsePointInfo(JSONObject jpoint) {
        DXNaviPath.DXPointInfo point = new DXNaviPath.DXPointInfo();
        double lon = jpoint.optDouble("lon", 0);
        double lat = jpoint.optDouble("lat", 0);
        point.mPosition = new DXLatLonPoint(lat, lon);
        point.mFloorId = jpoint.optString("floorId", "");
        point.mTargetId = jpoint.optString("targetId", "");
        point.mIdType = jpoint.optInt("idtype", 3);
        point.mName = jpoint.optString("name", "");
        return point;
    }

    /**
     * Stores the routetype again on the step. "auto" defaults to 1, so mHandleLocationTypeChange
     * is true unless the field holds another number, and "view" defaults to "outdoor".
     */
    public static void parseStepBase(JSONObject jstep, DXNaviPath.DXRouteStep rstep) {
        rstep.mRouteType = jstep.optInt("routetype", -1);
        rstep.mHandleLocationTypeChange = (jstep.optInt("auto", 1) == 1);
        rstep.mBDID = jstep.optString("bdid", "");
        rstep.mView = jstep.optString("view", "outdoor");

        rstep.mButtonText = jstep.optString("buttonText");

        rstep.mStartPoint = parsePointInfo(jstep.optJSONObject("startpoint"));
        rstep.mEndPoint = parsePointInfo(jstep.optJSONObject("endpoint"));
        // mPolyline stays null when "lines" is absent, since parsePolyline returns null then.
        rstep.mPolyline = parsePolyline(jstep.optJSONArray("lines"));
    }

    /**
     * With no transit object it returns false and leaves mBusPath unchanged. Otherwise mBusPath is
     * replaced even if "segments" is missing.
     */
    public static boolean parseBusTransit(JSONObject jtransit, DXNaviPath.DXRouteBusStep rstep) {
        if(jtransit == null)
            return false;

        DXNaviPath.DXBusPath bpath = new DXNaviPath.DXBusPath();
        rstep.mBusPath = bpath;
        bpath.mCost = (float) jtransit.optDouble("cost", 0);
        bpath.mDistance = (float) jtransit.optDouble("distance", 0);
        bpath.mWalkDistance = (float) jtransit.optDouble("walking_distance", 0);
        bpath.mDuration = jtransit.optInt("duration", 0);

        parseBusSegments(jtransit.optJSONArray("segments"), bpath);
        return  true;
    }

    /**
     * One DXBusStep is added for every entry, even one that is not an object; such a step stays
     * empty because parseBusSegment returns early.
     */
    public static boolean parseBusSegments(JSONArray jseg, DXNaviPath.DXBusPath bpath) {
        if(jseg == null)
            return false;
        for(int i = 0; i < jseg.length(); i++) {
            JSONObject ojs = jseg.optJSONObject(i);
            DXNaviPath.DXBusStep bs = new DXNaviPath.DXBusStep();
            parseBusSegment(ojs, bs);
            bpath.mSteps.add(bs);
        }
        return  true;
    }

    public static boolean parseBusSegment(JSONObject joSegment, DXNaviPath.DXBusStep bstep) {
        if(joSegment == null) {
            return false;
        }
        // A segment may carry a walking leg, a bus part, both or neither, and each is filled only
        // when present.
        JSONObject walking = joSegment.optJSONObject("walking");
        if(walking != null) {
            bstep.mWalk = new DXNaviPath.DXRouteBusWalkItem();
            parseWalkingItem(walking, bstep.mWalk);
        }

        JSONObject bus = joSegment.optJSONObject("bus");
        if(bus != null) {
            parseBusLines(bus.optJSONArray("buslines"), bstep);
        }
        return true;
    }

    public static boolean parseWalkingItem(JSONObject walking, DXNaviPath.DXRouteBusWalkItem wi) {
        if(walking == null) {
            return false;
        }
        // Origin and destination are single "lon,lat" text fields, not arrays.
        wi.mOrigin = parsePointField(walking, "origin");
        wi.mDestination = parsePointField(walking, "destination");
        wi.mDuration = walking.optInt("duration", 0);
        wi.mDistance = (float) walking.optDouble("distance", 0);
        parseWalkSteps(walking.optJSONArray("steps"), wi);
        return true;
    }

    public static boolean parseWalkSteps(JSONArray steps, DXNaviPath.DXRouteBusWalkItem wi) {
        if(steps == null) {
            return false;
        }
        List<DXNaviPath.DXWalkStep> list = new ArrayList<DXNaviPath.DXWalkStep>();
        for(int i = 0; i < steps.length(); i++) {
            JSONObject jstep = steps.optJSONObject(i);
            DXNaviPath.DXWalkStep wstep = new DXNaviPath.DXWalkStep();
            wstep.mInstruction = jstep.optString("instruction", "");
            wstep.mRoad = jstep.optString("road", "");
            wstep.mDuration = jstep.optInt("duration", 0);
            wstep.mDistance = (float) jstep.optDouble("distance", 0);
            wstep.mAction = jstep.optString("action", "");
            wstep.mAssistantAction =jstep.optString("assistant_action", "");
            // Each walk step's polyline is semicolon-separated "lon,lat" text, unlike the
            // step-level "lines" array.
            wstep.mPolyline = parsePointList(jstep, "polyline");
            wi.mSteps.add(wstep);
        }
        return true;
    }

    public static boolean parseBusLines(JSONArray busline, DXNaviPath.DXBusStep bstep) {
        if(busline == null) {
            return false;
        }
        for(int i = 0; i < busline.length(); i++) {
            JSONObject jbl = busline.optJSONObject(i);
            DXNaviPath.DXRouteBusLineItem bli = new DXNaviPath.DXRouteBusLineItem();
            bli.mBuslineName = jbl.optString("name", "");
            bli.mId = jbl.optString("id", "");
            bli.mType = jbl.optString("type", "");
            bli.mDuration = jbl.optInt("duration", 0);
            bli.mDistance = (float) jbl.optDouble("distance", 0);
            bli.mDepartureBusStation = parseBusStation(jbl.optJSONObject("departure_stop"));
            bli.mArrivalBusStation = parseBusStation(jbl.optJSONObject("arrival_stop"));
            bli.mPolyline = parsePointList(jbl, "polyline");
            bstep.mBuslines.add(bli);
            // mBuslines keeps every line, but mBusline is overwritten on each pass and so ends as
            // the last line listed.
            bstep.mBusline = bli;
        }
        return true;
    }

    /**
     * station must not be null, because parseBusLines passes optJSONObject results straight in;
     * the location is "lon,lat" text.
     */
    public static DXNaviPath.DXBusStationItem parseBusStation(JSONObject station) {
        DXNaviPath.DXBusStationItem bs = new DXNaviPath.DXBusStationItem();
        bs.mBusStationName = station.optString("name", "");
        bs.mId = station.optString("id", "");
        bs.mLocation = parsePointField(station, "location");
        return bs;
    }
}
