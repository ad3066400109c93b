/*
 * Loads an indoor map configuration from JSON and keeps it in a lazily created shared instance.
 * loadConfig resets state and fetches text via HttpFileUtils. parseConfig then fills the scalar
 * fields, the trip modes, the locating-map id/name tables and finally the geofence shapes.
 * Geofences must come after locating maps because they attach polygons to regions looked up by
 * name. Every point read through parsePoint also widens bounds, and Region2, Polygon and Ring
 * answer point-in-area queries.
 */
package com.velsanix.foundation.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndoorConfig
{

	public static class LatLng2
	{
		public double longitude;
		public double latitude;
		public LatLng2()
		{
			this.longitude = 0;
			this.latitude = 0;
		}
		public LatLng2(double lng, double lat)
		{
			this.longitude = lng;
			this.latitude = lat;
		}
	}

	/**
	 * The last vertex connects back to the first, so a ring need not repeat its start point.
	 */
	public static class Ring
	{
		public List<LatLng2> points;

		public Ring()
		{
			points = new ArrayList<LatLng2>();
		}

		/**
		 * Even-odd crossing test: each edge that straddles pt's latitude and lies to its east
		 * flips the result. An empty ring returns false. For the square (0,0),(1,0),(1,1),(0,1)
		 * and pt (0.5,0.5), only edge (1,0)->(1,1) flips, so the result is true.
		 */
		public boolean containsPoint(LatLng2 pt)
		{
			List<LatLng2> arrPolygon = points;
			int polygonSides = arrPolygon.size();	//多边形的边数
			boolean intersections = false;
			LatLng2 p1 = null;
			LatLng2 p2 = null;
			for (int i = 0; i < polygonSides; i++)
			{
				p1 = arrPolygon.get(((i) + polygonSides) % polygonSides);
				// The modulo makes the final edge run from the last vertex back to vertex 0.
				p2 = arrPolygon.get(((i+1) + polygonSides) % polygonSides);
				// The two branches handle upward and downward edges. Their half-open latitude
				// checks keep a vertex lying exactly on pt's latitude from being counted twice.
				if( pt.latitude < p2.latitude )
				{
					if( pt.latitude>=p1.latitude 
							&& (pt.latitude-p1.latitude)*(p2.longitude-p1.longitude)>(pt.longitude-p1.longitude)*(p2.latitude-p1.latitude)
							)
					{
						intersections = !intersections;
					}
				}
				else
				{
					if( pt.latitude<p1.latitude 
							&& (pt.latitude-p1.latitude)*(p2.longitude-p1.longitude)<(pt.longitude-p1.longitude)*(p2.latitude-p1.latitude)
							)
					{
						intersections = !intersections;
					}
				}
			}
			return intersections; 
		}

	}

	/**
	 * Ring 0 is the outer boundary and any further rings are holes.
	 */
	public static class Polygon
	{
		public List<Ring> rings;
		public Polygon()
		{
			rings = new ArrayList<Ring>();
		}

		public boolean containsPoint(LatLng2 pt)
		{
			if( rings.size()==0 )
			{
				return false;
			}
			
			Ring outerRing = rings.get(0);
			List<Ring> innerRings = null;
			for(int i=1; i<rings.size(); i++ )
			{
				if( innerRings==null ) innerRings = new ArrayList<Ring>();
				innerRings.add( rings.get(i) );
			}

			//如果pt在外多边形内部, 
			//且不在任何一个内多边形内部, 说明在多边形内部,  反之，则不在多边形内部。
			if( outerRing.containsPoint(pt) )
			{
				if( innerRings==null )
				{
					//说明仅在外多边形内,不在任何内多边形内部
					return true;
				}
				
				for(int i=0; i<innerRings.size(); i++ )
				{
					//如果在内多边形内部, 说明在多边形外部
					if( innerRings.get(i).containsPoint(pt) )
					{
						return false;
					}
				}
				
				return true;
			}
			return false;
		}
	}

	/**
	 * key and label come from locatingMap and polygons from geofence. With no polygons,
	 * containsPoint is false.
	 */
	public static class Region2
	{	
		public String key;
		public String label;
		
		public List<Polygon> polygons;

		public Region2()
		{
			polygons = new ArrayList<Polygon>();
		}

		public boolean containsPoint(LatLng2 pt)
		{
			for(int i=0; i<polygons.size(); i++ )
			{
				if( polygons.get(i).containsPoint(pt) )
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Starts with min above max, so the first extendBounds sets both corners to that point.
	 */
	public static class Bounds
	{
		public LatLng2 min;
		public LatLng2 max;

		public Bounds()
		{
			resetBounds();
		}

		public void resetBounds()
		{
			this.min = new LatLng2(180.0, 90.0);
			this.max = new LatLng2(-180.0, -90.0);
		}

		public void extendBounds(LatLng2 pt)
		{
			this.min.longitude = Math.min(this.min.longitude, pt.longitude);
			this.min.latitude =  Math.min(this.min.latitude, pt.latitude);

			this.max.longitude = Math.max(this.max.longitude, pt.longitude);
			this.max.latitude = Math.max(this.max.latitude, pt.latitude);
		}
	}
	
	public static IndoorConfig instance = null;


	public String name = "";
	public String bdid = "";
	public String cityName = "";
	public String routeService = "";
	public String CONFIG_URL = "http://203.0.113.1/configServer/appConfig?token=";
	
	public LatLng2 center = new LatLng2();
	public LatLng2 startPosition = new LatLng2();
	public String startFloor = "";

	public int[] tripModes = {4, 5, 0, 1, 2};
	public String tripModeNames[] = {"驾车","公交","步行", "室内", "打车","地铁"};
	public int defaultTripMode = 4;


	/**
	 * Both maps share the same Region2 objects. If two ids carry the same label, the later one
	 * replaces the earlier in the by-name map.
	 */
	public HashMap<String, Region2> locatingMapsByName;
	public HashMap<String, Region2> locatingMapsById;

	//是否启用室外导航功能
	public boolean outdoorEnabled = true;
	//室内地图的边界
	public Bounds bounds = new Bounds();

	public int mapStrategy = 0;

	/**
	 * Stays 0 until parseConfig runs, which defaults it to 2000.0.
	 */
	public double range;

	static public IndoorConfig getInstance()
	{
		if( instance == null )
		{
			instance = new IndoorConfig();
		}
		return instance;
	}

	public IndoorConfig()
	{
		this.name = "";
		this.bdid = "";
		this.cityName = "";
		center = new LatLng2();
		startPosition = new LatLng2();
		startFloor = "";
		locatingMapsByName = new HashMap<String, Region2>();
		locatingMapsById = new HashMap<String, Region2>();
		outdoorEnabled = true;
		bounds = new Bounds();
		mapStrategy = 0;
	}

	/**
	 * Unlike the constructor, this sets outdoorEnabled to false and also restores defaultTripMode
	 * and tripModes.
	 */
	public void reset()
	{
		this.name = "";
		this.bdid = "";
		this.cityName = "";
		center = new LatLng2();
		startPosition = new LatLng2(); 
		startFloor = "";
		locatingMapsByName = new HashMap<String, Region2>();
		locatingMapsById = new HashMap<String, Region2>();
		outdoorEnabled = false;
		mapStrategy = 0;
		bounds = new Bounds();
		defaultTripMode = 4;
		tripModes = new int[]{4, 5, 0, 1, 2};
	}

	/**
	 * A null array returns (0,0) without touching bounds. Otherwise missing elements become 0 and
	 * the point widens bounds, so center and startPosition count too. For example, [116.3, 39.9]
	 * gives longitude 116.3 and latitude 39.9.
	 */
	public LatLng2 parsePoint(JSONArray jsonArrayPoint)
	{
		LatLng2 latLng = new LatLng2();
		if( jsonArrayPoint==null )
		{
			return latLng;
		}
		latLng.longitude = jsonArrayPoint.optDouble(0, 0.0 );
		latLng.latitude = jsonArrayPoint.optDouble(1, 0.0 );
		bounds.extendBounds(latLng);
		return latLng;
	}
	
	/**
	 * JSON keys are ids and values are labels. Returns false only when the object is null.
	 */
	public boolean parseLocatingMaps(JSONObject json_locatingMap)
	{
		if( json_locatingMap!=null )
		{
			Iterator<String> ite = json_locatingMap.keys();
			while( ite.hasNext() )
			{
				String id = ite.next();
				String name = json_locatingMap.optString(id);
				Region2 region = new Region2();
				region.key = id;
				region.label = name;
				locatingMapsByName.put(name, region);
				locatingMapsById.put(id, region);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Each key must match a label already in locatingMapsByName; others are skipped. Each
	 * feature's geometry.coordinates holds rings of [lng, lat] arrays. Non-array rings or points
	 * are skipped, but a feature still adds its possibly empty polygon.
	 */
	public boolean parseGeofence(JSONObject json_geofence)
	{
		if( json_geofence!=null )
		{
			Iterator<String> ite = json_geofence.keys();
			while( ite.hasNext() )
			{
				String name = ite.next();
				JSONArray json_features = json_geofence.optJSONArray(name);
				if( json_features==null )
				{
					continue;
				}
				
				Region2 region = this.locatingMapsByName.get(name);
				if( region==null )
				{
					continue;
				}
				
				for(int i=0; i<json_features.length(); i++ )
				{
					JSONObject json_feature = json_features.optJSONObject(i);
					if( json_feature==null ) continue;
					JSONObject json_geometry = json_feature.optJSONObject("geometry");
					if( json_geometry==null) continue;
					
					JSONArray json_polygons =  json_geometry.optJSONArray("coordinates");
					if( json_polygons==null) continue;
					
					Polygon polygon = new Polygon();
					for( int j2=0; j2<json_polygons.length(); j2++ )
					{
						JSONArray  json_array_ring = json_polygons.optJSONArray(j2);
						if( json_array_ring==null) continue;
						Ring ring = new Ring();
						
						for( int k=0; k<json_array_ring.length(); k++ )
						{
							JSONArray json_point = json_array_ring.optJSONArray(k);
							if( json_point== null)
							{
								continue;
							}
							
							LatLng2 pt = parsePoint(json_point);
							ring.points.add(pt);
						}
						
						polygon.rings.add(ring);
					}
					
					region.polygons.add(polygon);
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 加载配置文件
	 * @param url 配置的URL
	 * @throws JSONException
	 * @throws IOException
	 */
	public boolean loadConfig(String url) throws JSONException, IOException
	{
		// Resets first, so an empty fetch leaves defaults and returns false.
		reset();
		String str = HttpFileUtils.readFileText(url);
		if( str.length()>0 )
		{
			return parseConfig(str);
		}
		
		return false;
	}
	
	/**
	 * A null array leaves tripModes unchanged and returns false. Non-integer entries become 0
	 * through optInt.
	 */
	public boolean parseTripModes(JSONArray json_tripModes)
	{
		int tripModes[] = null;
		if( json_tripModes!=null )
		{
			tripModes = new int[ json_tripModes.length() ];
			for(int i=0; i<json_tripModes.length(); i++ )
			{
				tripModes[i] = json_tripModes.optInt(i);
			}
			this.tripModes = tripModes;
			return true;
		}
		return tripModes!=null;
	}

	public boolean parseConfig(String str) throws  JSONException
	{
		// Throws JSONException if the text is not a JSON object. This method does not reset
		// earlier state.
		JSONObject data = new JSONObject(str);
		this.name = data.optString("name");
		this.bdid = data.optString("bdid");
		this.cityName = data.optString("cityName");
		center = parsePoint( data.optJSONArray("center") );
		// Only a value whose text is "1" enables outdoor mode; a missing key or any other value
		// disables it.
		this.outdoorEnabled = data.optString("outdoorEnable", "0").equals("1") ? true : false;
		this.startPosition = parsePoint( data.optJSONArray("startPosition") );
		this.startFloor = data.optString("startFloor");
		this.mapStrategy = data.optInt("mapStrategy", 0);
		this.defaultTripMode = data.optInt("defaultTripMode", 4);
		this.routeService = data.optString("routeService", "http://203.0.113.1/RouteService/route?");
		
		this.range = data.optDouble("range", 2000.0);
		// Must run in this order: parseGeofence finds its regions through the maps that
		// parseLocatingMaps fills.
		parseTripModes( data.optJSONArray("tripModes") );
		parseLocatingMaps( data.optJSONObject("locatingMap") );
		parseGeofence( data.optJSONObject("geofence") );
		
		return true;
	}
	
}
