package com.evvavio.views;

/**
 * The taxi navi page: a taxi route is a drive route.
 */
public class AMapTaxiNaviFragment extends AMapDriveNaviFragment {
}
