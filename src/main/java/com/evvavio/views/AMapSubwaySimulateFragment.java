package com.evvavio.views;

/**
 * The subway simulate page: a subway route is a transit route, shown like a bus route.
 */
public class AMapSubwaySimulateFragment extends AMapBusSimulateFragment {
}
