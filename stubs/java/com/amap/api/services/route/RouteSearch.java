// Stand-in for the AMap SDK (routes): bus, drive and walk route searches, computed from the given
// points (StandInRoutes) and answered on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        /**
         * Only the endpoints are kept in this stub; AMap also routes through the passed points and
         * around the avoid areas and road.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) { this.listener = listener; }

    /**
     * The route is built synchronously before the post, and 1000, AMap's success code, is always
     * sent; AMap computes on a worker thread and can report failures.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final BusRouteResult r = new BusRouteResult();
        r.startPos = query.getFromAndTo().getFrom();
        r.targetPos = query.getFromAndTo().getTo();
        r.paths.add(StandInRoutes.busPath(r.startPos, r.targetPos));
        handler.post(() -> {
            if (listener != null) listener.onBusRouteSearched(r, 1000);
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final DriveRouteResult r = new DriveRouteResult();
        r.startPos = query.getFromAndTo().getFrom();
        r.targetPos = query.getFromAndTo().getTo();
        r.paths.add(StandInRoutes.drivePath(r.startPos, r.targetPos));
        handler.post(() -> {
            if (listener != null) listener.onDriveRouteSearched(r, 1000);
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final WalkRouteResult r = new WalkRouteResult();
        r.startPos = query.getFromAndTo().getFrom();
        r.targetPos = query.getFromAndTo().getTo();
        r.paths.add(StandInRoutes.walkPath(r.startPos, r.targetPos));
        handler.post(() -> {
            if (listener != null) listener.onWalkRouteSearched(r, 1000);
        });
    }
}
