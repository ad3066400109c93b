/*
 * Defines fixed polygon geofences for floor ids 3 and 0 and checks whether a positioning result
 * lies inside the fence for its floor. buildFences must run before isInside, because the fence map
 * is null until then. Floor 3 has one outline, and floor 0 has an outline plus one hole polygon,
 * both wrapped in a FenceZone keyed by floor id. The point lists stay in fields and are handed to
 * PolygonFence without copying.
 */
package com.velsanix.geofence;

import android.annotation.SuppressLint;

import com.brivono.LocationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndoorFenceManager {
    @SuppressLint("UseSparseArrays")
    public void buildFences() {
        // Each call builds a new map, replacing any earlier fences.
        fences = new HashMap<Integer, FenceZone>();
        floor3Outline = new ArrayList<GeoPoint>();
        PolygonFence floor3Fence = new PolygonFence();
        // Points are given in the same (longitude, latitude) argument order that isInside uses,
        // and the first point is repeated at the end to close the ring.
        floor3Outline.add(new GeoPoint(116.37811735760488, 39.8661380718969));
        floor3Outline.add(new GeoPoint(116.37851409967473, 39.866132013211754));
        floor3Outline.add(new GeoPoint(116.3788398, 39.8660054));
        floor3Outline.add(new GeoPoint(116.3802986, 39.8648273));
        floor3Outline.add(new GeoPoint(116.38044032121915,39.86464080228876));
        floor3Outline.add(new GeoPoint(116.38053606828927,39.86423762251728));
        floor3Outline.add(new GeoPoint(116.37989766963415,39.86373072220386));
        floor3Outline.add(new GeoPoint(116.37939143365675,39.86379843064807));
        floor3Outline.add(new GeoPoint(116.379078, 39.863994));
        floor3Outline.add(new GeoPoint(116.377738, 39.865148));
        floor3Outline.add(new GeoPoint(116.37753340441631,39.86571104599038));
        floor3Outline.add(new GeoPoint(116.37811735760488, 39.8661380718969));
        floor3Fence.setPolygon(floor3Outline);
        FenceZone floorZone3 = new FenceZone();
        // Floor 3 is given no hole list.
        floorZone3.setFence(floor3Fence, null);
        // The key must match the areaId values in LocationResult for this floor.
        fences.put(3, floorZone3);

        FenceZone floorZone0 = new FenceZone();
        PolygonFence floor0Fence = new PolygonFence();
        floor0Outline = new ArrayList<GeoPoint>();
        //外围点数据
        floor0Outline.add(new GeoPoint(116.37889340491373,39.86342491050693));
        floor0Outline.add(new GeoPoint(116.37706902614073,39.86501972254619));
        floor0Outline.add(new GeoPoint(116.37760358526948,39.86546217631618));
        floor0Outline.add(new GeoPoint(116.37757626269557, 39.86597590076773));
        floor0Outline.add(new GeoPoint(116.37790541614835, 39.86619749002839));
        floor0Outline.add(new GeoPoint(116.37864149008814, 39.86610294472195));
        floor0Outline.add(new GeoPoint(116.37916651840717,39.86648879271797));
        floor0Outline.add(new GeoPoint(116.38103229891776,39.86489449881198));
        floor0Outline.add(new GeoPoint(116.38059155883116,39.86457571032368));
        floor0Outline.add(new GeoPoint(116.38061931902658,39.86422405073033));
        floor0Outline.add(new GeoPoint(116.38046702554418,39.86397520206008));
        floor0Outline.add(new GeoPoint(116.38013625793658,39.86375703575944));
        floor0Outline.add(new GeoPoint(116.37983247736862,39.86365445838867));
        floor0Outline.add(new GeoPoint(116.37932090416899,39.86372804789465));
        floor0Outline.add(new GeoPoint(116.37889340491373,39.863424910506936));
        floor0Fence.setPolygon(floor0Outline);
        //内部镂空区域
        PolygonFence floor0HoleFence = new PolygonFence();
        floor0Hole = new ArrayList<GeoPoint>();
        floor0Hole.add(new GeoPoint(116.37892267223741,39.8654213421335));
        floor0Hole.add(new GeoPoint(116.37844434732956,39.865093055296));
        floor0Hole.add(new GeoPoint(116.37860364891141,39.8649272469198));
        floor0Hole.add(new GeoPoint(116.37887722515462,39.8646979415359));
        floor0Hole.add(new GeoPoint(116.3791317381988,39.86449807392732));
        floor0Hole.add(new GeoPoint(116.37960400474653,39.8648286141804));
        floor0Hole.add(new GeoPoint(116.37944634248862,39.8650185393995));
        floor0Hole.add(new GeoPoint(116.37921747928671,39.8652197982083));
        floor0Hole.add(new GeoPoint(116.37892267223741,39.8654213421335));
        floor0HoleFence.setPolygon(floor0Hole);   
        // The hole is passed to FenceZone as a one-element list, leaving room for more holes on
        // this floor.
        List<PolygonFence> holes = new ArrayList<PolygonFence>();
        holes.add(floor0HoleFence);
        floorZone0.setFence(floor0Fence, holes);
        fences.put(0,floorZone0); 
    }
    
    public boolean isInside(LocationResult result) {
        Integer floorId = result.areaId;
        // areaId is boxed to look up the map; a floor without a fence gives null and so the answer
        // is false.
        FenceZone zone = fences.get(floorId);
        if (null == zone) {
            return false;
        } else {
            return zone.contains(new GeoPoint(result.longitude, result.latitude));
        }
    }
    
    /**
     * Floor id to fence zone; null until buildFences runs.
     */
    HashMap<Integer, FenceZone> fences;
    List<GeoPoint> floor3Outline, floor0Outline, floor0Hole;

}
