package com.evvavio.views;

/**
 * The taxi simulate page: a taxi route is a drive route.
 */
public class AMapTaxiSimulateFragment extends AMapDriveSimulateFragment {
}
