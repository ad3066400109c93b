package com.evvavio.utlis;

import android.content.Context;
import android.util.Log;

import com.amap.api.navi.AMapNaviListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the guidance texts of a navigation: the navi engine's spoken texts (as a navi
 * listener), the texts of simulated segments (collect) and the start and end notices (report).
 * Each text is logged and kept in order until stop.
 */
public class NaviDataCollector implements AMapNaviListener {
    private static final String TAG = "NaviDataCollector";
    private static NaviDataCollector instance = null;

    public static NaviDataCollector getInstance() {
        if (instance == null) {
            instance = new NaviDataCollector();
        }
        return instance;
    }

    protected Context context = null;
    /** The texts since the last stop, oldest first. */
    public final List<String> texts = new ArrayList<String>();

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A notice of the navigation itself (start, arrival). */
    public void report(String text) {
        collect(text);
    }

    /** A guidance text; an empty one is dropped, and the same text twice in a row is kept once. */
    public void collect(String text) {
        if (text == null || text.trim().length() == 0) return;
        if (!texts.isEmpty() && texts.get(texts.size() - 1).equals(text)) return;
        texts.add(text);
        Log.i(TAG, text);
    }

    public void stop() {
        texts.clear();
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        collect(text);
    }
}
