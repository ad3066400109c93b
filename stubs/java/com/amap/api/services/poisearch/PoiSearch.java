// Stand-in for the AMap SDK (search): POI search, answered from the stand-in's own small place
// list (StandInPlaces) filtered by keyword, type and bound, on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private boolean cityLimit;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() { return query; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
        public void setPageSize(int size) { pageSize = size; }
        public int getPageSize() { return pageSize; }
        /**
         * The flag is stored but never applied in this stub, whereas AMap then keeps results
         * inside the query's city.
         */
        public void setCityLimit(boolean limit) { cityLimit = limit; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getCenter() { return center; }
        public int getRange() { return radius; }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }
    public void setBound(SearchBound bound) { this.bound = bound; }

    public PoiResult searchPOI() {
        List<PoiItem> all = StandInPlaces.search(query.getQueryString(), query.getCategory(),
                bound == null ? null : bound.getCenter(), bound == null ? 0 : bound.getRange());
        return new PoiResult(query, new ArrayList<PoiItem>(all.subList(0, Math.min(all.size(), query.getPageSize()))));
    }

    /**
     * The stub searches at once on the caller's thread and posts only the callback, always with
     * AMap's success code 1000; AMap searches on a worker thread.
     */
    public void searchPOIAsyn() {
        final PoiResult result = searchPOI();
        handler.post(() -> {
            if (listener != null) listener.onPoiSearched(result, 1000);
        });
    }
}
