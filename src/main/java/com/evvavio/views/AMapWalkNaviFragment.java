package com.evvavio.views;

/**
 * The walk navi page: a walk route is navigated like a drive route: the planned route runs on the navigation view.
 */
public class AMapWalkNaviFragment extends AMapDriveNaviFragment {
}
