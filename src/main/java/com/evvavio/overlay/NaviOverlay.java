/*
 * Base for route overlays on an AMap map. It holds the start and end markers and the extra markers
 * and polylines it adds, can frame the camera on them, and removes them all. Same-package or
 * subclass code must set aMap, startPoint and endPoint, which this class reads but never sets,
 * before calling addStartEndMarkers, addMarker and addPolyline. Each added polyline takes the
 * current zIndex, and setPolylineZIndex both restyles existing lines and changes that value for
 * later ones. clear removes every map object held and recycles the bitmap fields.
 */
package com.evvavio.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.evvavio.utlis.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径叠加基类：提供路线绘制的基础功能
 *
 * 主要功能：
 * 1. 管理起点、终点标记；
 * 2. 管理路径折线；
 * 3. 提供地图视野缩放；
 * 4. 统一资源释放。
 */
public class NaviOverlay {
    /**
     * This class never sets aMap. It must be assigned before addStartEndMarkers, addMarker or
     * addPolyline, which use it without a null check.
     */
    protected AMap aMap;           
    protected Context context;

    /**
     * Both must be set before addStartEndMarkers or buildBounds; zoomToFit checks only startPoint.
     */
    protected LatLng startPoint;        
    protected LatLng endPoint;          
    protected Marker startMarker;       
    protected Marker endMarker;         
    /**
     * Markers added through addMarker; the start and end markers are kept apart in their own
     * fields.
     */
    protected List<Marker> markers = new ArrayList<Marker>();      
    protected List<Polyline> polylines = new ArrayList<Polyline>(); 

    /**
     * Stored and returned by the getter; nothing here applies it to a line.
     */
    protected float lineWidth = 10;     
    /**
     * Z index given to each polyline as addPolyline adds it.
     */
    protected float zIndex=1000;
    protected boolean markerVisible =true;
    
    // 图标资源缓存
    private Bitmap kongBitmap;
    private Bitmap destBitmap;
    private Bitmap busBitmap;
    private Bitmap manBitmap;
    private Bitmap subwayBitmap;

    /**
     * 构造路径叠加基类。
     *
     * @param context 上下文
     */
    public NaviOverlay(Context context) {
        this.context = context;
    }

    //修改线条透明度
    public void setPolylineTransparency(float transparency) {
        // Only lines already added change; the value is not stored, so later polylines keep their
        // own transparency.
        for (int i = 0; i < polylines.size(); i++) {
            polylines.get(i).setTransparency(transparency);
        }
    }

    //修改线条层级
    public void setPolylineZIndex(float z) {
        for (int i = 0; i < polylines.size(); i++) {
            polylines.get(i).setZIndex(z);
        }
        zIndex=z;
    }

    /**
     * Each map object is removed before its list is emptied, so a second clear finds nothing left
     * in the lists. startMarker and endMarker keep their references after removal.
     */
    public void clear() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
        for (Polyline p : polylines) {
            p.remove();
        }
        polylines.clear();
        
        // 回收图标资源
        recycleBitmaps();
    }
    
    //回收图标
    protected void recycleBitmaps() {
        // Each bitmap is nulled after recycle, so a repeated call skips it.
        if (kongBitmap != null) {
            kongBitmap.recycle();
            kongBitmap = null;
        }
        if (destBitmap != null) {
            destBitmap.recycle();
            destBitmap = null;
        }
        if (busBitmap != null) {
            busBitmap.recycle();
            busBitmap = null;
        }
        if (manBitmap != null) {
            manBitmap.recycle();
            manBitmap = null;
        }
        if (subwayBitmap != null) {
            subwayBitmap.recycle();
            subwayBitmap = null;
        }

    }

    
    //加载起点图标
    protected BitmapDescriptor getKongIcon() {
        // Each call builds a new 20 by 20 descriptor from the named image through ViewHelper.
        return ViewHelper.createSizedBitmapDescriptor("icon_kong.png", 20, 20);
    }

    //加载终点图标
    protected BitmapDescriptor getDestIcon() {
        return ViewHelper.createSizedBitmapDescriptor("icon_dest.png", 20, 20);
    }

    //加载公交图标
    protected BitmapDescriptor getBusIcon() {
        return ViewHelper.createSizedBitmapDescriptor("amap_bus.png", 20, 20);
    }

    //加载步行图标
    protected BitmapDescriptor getWalkIcon() {
        return ViewHelper.createSizedBitmapDescriptor("amap_man.png", 20, 20);
    }

    //加载出租车图标
    protected BitmapDescriptor getTaxiIcon() {
        return ViewHelper.createSizedBitmapDescriptor("amap_car.png", 20, 20);
    }

    //加载地铁图标
    protected BitmapDescriptor getSubwayIcon() {
        return ViewHelper.createSizedBitmapDescriptor("icon_subway.png", 20, 20);
    }

    //添加起点和终点标记
    protected void addStartEndMarkers() {
        // Needs aMap, startPoint and endPoint set; each call adds a new pair and overwrites both
        // fields.
        startMarker = aMap.addMarker(new MarkerOptions().position(startPoint).icon(getKongIcon()).title("起点"));

        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint).icon(getDestIcon()).title("终点"));

    }
    

    // 缩放地图以适应路线范围
    public void zoomToFit() {
        if (startPoint == null) {
            return;
        }
        if (aMap == null) {
            return;
        }
        // Any failure inside, such as a null endPoint in buildBounds, is printed and the camera
        // stays where it is.
        try {
            LatLngBounds bounds = buildBounds();
            // 设置边距
            int padding = 100;
            int topPadding = 200;
            int bottomPadding = 220;
            // Padding is left 100, right 100, top 200 and bottom 220 before toPixels, leaving more
            // room at the bottom than MovingMarker does.
            aMap.animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(bounds, 
                    ViewHelper.toPixels(padding), ViewHelper.toPixels(padding), ViewHelper.toPixels(topPadding), ViewHelper.toPixels(bottomPadding))
            );
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    

    // 构建地图边界
    protected LatLngBounds buildBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        // Every vertex of every held polyline is included, but markers in the markers list are
        // not, so one off the route can fall outside the view.
        for (Polyline p : polylines) {
            List<LatLng> pts = p.getPoints();
            for (LatLng pt : pts) {
                b.include(pt);
            }
        }
        return b.build();
    }

    //设置标记可见性
    public void setMarkersVisible(boolean visible) {
        try {
            // The flag is stored even when there are no markers; startMarker and endMarker are not
            // affected.
            this.markerVisible =visible;
            if (markers == null || markers.size() <= 0) {
                return;
            }
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).setVisible(visible);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //添加标记
    protected void addMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        // A null result from the aMap is dropped, so markers holds only real markers.
        Marker m = aMap.addMarker(options);
        if (m != null) {
            markers.add(m);
        }
    }

    //添加折线
    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline p = aMap.addPolyline(options);
        if (p != null) {
            // Setting zIndex here keeps new lines on the layer last chosen by setPolylineZIndex,
            // 1000 by default.
            p.setZIndex(zIndex);
            polylines.add(p);
        }
    }

    //获取线条宽度
    public float getLineWidth() {
        return lineWidth;
    }

    //设置线条宽度
    public void setLineWidth(float width) {
        // Only stores the width; lines already on the aMap keep theirs.
        lineWidth = width;
    }

    //获取步行线条颜色
    protected int getWalkColor() {
        return Color.parseColor("#6db74d");
    }

    //获取公交线条颜色
    protected int getBusColor() {
        return Color.parseColor("#537edc");
    }

    //获取地铁线条颜色
    protected int getRailwayColor() {
        // Same value as the bus color, so bus and rail lines are drawn alike.
        return Color.parseColor("#537edc");
    }
}
