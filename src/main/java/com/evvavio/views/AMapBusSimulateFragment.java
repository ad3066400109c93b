/*
 * Extends the bus navigation view so that the route overlay reports track changes to it and pauses
 * and resumes along with the fragment. Each reported text is posted to the UI thread and shown in
 * the tip view, and stopping the fragment also stops navigation.
 */
package com.evvavio.views;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.evvavio.control.NaviManager;
import com.evvavio.overlay.OverlayListener;

public class AMapBusSimulateFragment extends AMapBusNaviFragment implements OverlayListener{

	/**
	 * Carries one text for the tip view; a new task is built for each change, so each posted text
	 * stays separate.
	 */
	class SetTextTask implements Runnable{
		public String text = "";
		@Override
		public void run() {
			naviTipView.setText(text);
		}
	}
	
	
	@Override
	@SuppressLint("NewApi")
	public void loadBundle(Bundle container){
		super.loadBundle(container);
		
		if (busRouteOverlay != null){
			busRouteOverlay.setListener(this);
		}
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (busRouteOverlay != null){
			busRouteOverlay.resume();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		if (busRouteOverlay != null){
			busRouteOverlay.pause();
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		NaviManager.getInstance().stop();
	}

	@Override
	public void onTrackChanged(String text) {
		SetTextTask task = new SetTextTask();
		task.text = text;
		getActivity().runOnUiThread(task);
	}

}
