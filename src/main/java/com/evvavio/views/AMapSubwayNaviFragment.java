package com.evvavio.views;

/**
 * The subway navi page: a subway route is a transit route, shown like a bus route.
 */
public class AMapSubwayNaviFragment extends AMapBusNaviFragment {
}
