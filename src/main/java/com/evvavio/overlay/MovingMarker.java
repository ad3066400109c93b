/*
 * Animates a marker along a route on an AMap map. The constructor resamples the input points
 * through RouteInterpolator, hands the result to a hidden SmoothMoveMarker and registers itself as
 * that marker's move listener. start shows and runs the animation, frames the camera on the route
 * and reports the track id to NaviDataCollector. When move reports zero, the marker stops and the
 * ProgressCallback's nextSegment is called once. After that the listener is dropped, so a later
 * run does not report again.
 */
package com.evvavio.overlay;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.velsanix.map.interfaces.ProgressCallback;
import com.evvavio.utlis.ViewHelper;
import com.evvavio.utlis.NaviDataCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 带动画的标记：沿路线平滑移动。
 */
public class MovingMarker implements SmoothMoveMarker.MoveListener {
    
    public String trackId;                      
    public Bitmap icon;                        
    public AMap map;                            
    public ProgressCallback listener; 
    public SmoothMoveMarker smoothMarker;
    /**
     * Holds the resampled points given to the SmoothMoveMarker, not the list passed to the
     * constructor; zoomToRoute only checks that it is non-empty.
     */
    public List<LatLng> points;
    /**
     * Bounds of the caller's original points, computed once and reused by every zoomToRoute.
     */
    private LatLngBounds routeBounds;            
    
    /**
     * 构造带动画标记管理器。
     * 
     * @param points 路点列表
     * @param trackId 轨迹ID
     * @param icon 图标
     * @param listener 进度监听器
     * @param map 地图实例
     */
    public MovingMarker(List<LatLng> points,String trackId, Bitmap icon, ProgressCallback listener, AMap map) {
        this.trackId = trackId;
        this.icon = icon;
        this.listener = listener;
        this.map = map;
        smoothMarker=new SmoothMoveMarker(map);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(icon);
        smoothMarker.setDescriptor(bd);
        // The resampled points lie on the input's straight segments, so they fall inside these
        // bounds.
        routeBounds = computeBounds(points);
        this.points=new ArrayList<LatLng>();
        int sc = RouteInterpolator.sampleCount(points);
        RouteInterpolator ip = new RouteInterpolator(points);
        // Resamples the route into 100 points at equal route length. t runs 0 … 1, so the last
        // input point is among the samples.
        for (int i = 0; i < sc; ++i) {
            float ft = (float) i / (float) Math.max(sc - 1, 1);
            LatLng pt = ip.pointAt(ft);
            this.points.add(pt);
        }
        smoothMarker.setPoints(this.points);
        // The whole path plays over a total duration of 10 whatever its length, and the marker
        // stays hidden until start.
        smoothMarker.setTotalDuration(10);
        smoothMarker.setVisible(false);
        smoothMarker.setMoveListener(this);
        smoothMarker.setRotate(0);//图标无需朝向

    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public Bitmap getIcon() {
        return icon;
    }
    /**
     * Only stores the bitmap; the marker keeps the descriptor built from the constructor's icon.
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    //开始动画
    public void start() {
        smoothMarker.setVisible(true);
        smoothMarker.startSmoothMove();
        // zoomToRoute runs after the move has begun, and the track id is reported on every start.
        zoomToRoute();
        NaviDataCollector.getInstance().collect(trackId);
    }
    
    //停止动画
    public void stop() {
        smoothMarker.setVisible(false);
        smoothMarker.stopMove();
    }

    //移动回调：剩余距离为0时结束
    @Override
    public void move(double t) {
        // listener is cleared after the first zero, so nextSegment fires only once even if more
        // zero callbacks arrive. A null listener also skips the stop.
        if(t==0 && listener !=null){
            //停止
            stop();
            //回调监听器
            listener.nextSegment();
            smoothMarker.setRotate(0);//图标无需朝向
            listener=null;
         }
    }

    private LatLngBounds computeBounds(List<LatLng> p) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < p.size(); ++i) {
            b.include(p.get(i));
        }
        return b.build();
    }

    // 缩放地图以适应动画路线范围
    public void zoomToRoute() {
        if (points == null) {
            return;
        }
        if (points.size() <= 0) {
            return;
        }
        if (map == null) {
            return;
        }
        
        // Calling zoomToRoute on its own therefore shows the marker even before start.
        smoothMarker.setVisible(true);
        
        // 设置边距
        int padding = 100;
        int topPadding = 200;
        int bottomPadding = 100;
        
        // 使用动画移动相机到路线范围
        map.animateCamera(
            CameraUpdateFactory.newLatLngBoundsRect(routeBounds, 
                ViewHelper.toPixels(padding), ViewHelper.toPixels(padding), ViewHelper.toPixels(topPadding), ViewHelper.toPixels(bottomPadding)),
            300,  // 300ms动画时长
            null  // 不需要回调
        );
    }
    
}
