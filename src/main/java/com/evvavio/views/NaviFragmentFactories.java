/*
 * Supplies one PageEntry subclass per navigation, simulation, route and map screen, each
 * overriding createFragment to build a fresh fragment of its own fixed type. Every factory hands
 * the new fragment the arguments field it inherits from PageEntry, so whatever the page framework
 * stored there reaches the screen through getArguments. No factory keeps the fragment it returns,
 * so each createFragment call yields a new instance. The entry class the framework picks is what
 * decides which screen appears.
 */
package com.evvavio.views;

import android.support.v4.app.Fragment;

import com.velsanix.map.page.PageEntry;

/**
 * 各个Fragment的工程类
 */
public class NaviFragmentFactories {
	/**
	 * Builds the driving simulation screen; this pattern repeats unchanged in every factory below,
	 * with only the fragment type differing.
	 */
	public static class DriveSimulateFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapDriveSimulateFragment fragment = new AMapDriveSimulateFragment();
			 // Arguments are attached while the fragment is still new and unattached, because a
			 // support Fragment rejects setArguments once it is active and its state has been
			 // saved.
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 /**
	  * Walking and bus factories differ from the driving ones only in fragment type; if the
	  * inherited arguments field is null, the fragment simply ends up with no Bundle.
	  */
	 public static class WalkNaviFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapWalkNaviFragment fragment = new AMapWalkNaviFragment();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 
	 public static class BusNaviFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapBusNaviFragment fragment = new AMapBusNaviFragment();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	}
	 
	 public static class BusSimulateFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapBusSimulateFragment fragment = new AMapBusSimulateFragment();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 
	 public static class ABConnectNaviFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapABConnectNaviFragment fragment = new AMapABConnectNaviFragment ();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 public static class ABConnectSimulateFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapABConnectSimulateFragment fragment = new AMapABConnectSimulateFragment ();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 public static class DriveNaviFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapDriveNaviFragment fragment = new AMapDriveNaviFragment ();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 
	 public static class SubwayNaviFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapSubwayNaviFragment fragment = new AMapSubwayNaviFragment ();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 
	 public static class SubwaySimulateFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapSubwaySimulateFragment fragment = new AMapSubwaySimulateFragment ();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 
	 public static class TaxiNaviFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapTaxiNaviFragment fragment = new AMapTaxiNaviFragment ();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 
	 public static class TaxiSimulateFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapTaxiSimulateFragment fragment = new AMapTaxiSimulateFragment ();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 
	 public static class WalkSimulateFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapWalkSimulateFragment fragment = new AMapWalkSimulateFragment ();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 
	 /**
	  * Unlike the navigation and simulation pairs, route selection, start-point editing,
	  * start-point selection, POI display and map browsing each have a single factory with no
	  * simulate variant.
	  */
	 public static class RouteSelectFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 RouteSelectFragment fragment = new RouteSelectFragment();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	}
	 
	 public static class StartPositionEditFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapStartPositionEditFragment fragment = new AMapStartPositionEditFragment();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	}
	 
	 public static class SelectStartPointFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapSelectStartPointFragment fragment = new AMapSelectStartPointFragment();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 
	 public static class ShowPoiFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapShowPoiFragment fragment = new AMapShowPoiFragment();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
	 
	 /**
	  * A new screen type needs its own subclass following the same three steps: construct the
	  * fragment, attach the arguments, return it.
	  */
	 public static class ScanMapFactory extends PageEntry{
		 @Override
		 public Fragment createFragment() {
			 AMapScanMapFragment fragment = new AMapScanMapFragment();
			 fragment.setArguments(arguments);
			 return fragment;
		 }
	 }
}
