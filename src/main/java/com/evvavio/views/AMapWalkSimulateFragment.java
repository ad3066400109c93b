package com.evvavio.views;

/**
 * The walk simulate page: a walk route is navigated like a drive route: the planned route runs on the navigation view.
 */
public class AMapWalkSimulateFragment extends AMapDriveSimulateFragment {
}
