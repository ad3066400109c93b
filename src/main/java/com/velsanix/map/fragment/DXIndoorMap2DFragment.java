/*
 * Hosts a Cordova web page for the indoor map and passes commands and positions into it.
 * onCreateView builds one LinearLayout container and one CordovaFragment on first use, then
 * returns the same container on later calls. loadBundle either loads a URL built from the bundle
 * or, once a page is loaded and the bridge exists, sends the bundle to the page as a message;
 * goBack and stopNavigation both go through it. The loaded flag links these steps: unload, reset
 * and onDestroyView clear it, so the next loadBundle loads the URL again.
 */
package com.velsanix.map.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velsanix.foundation.utils.UrlParams;
import com.velsanix.map.interfaces.MapConfig;
import com.velsanix.map.interfaces.PageManager;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.plugins.bridge.PositionPlugin;
import com.velsanix.navigation.plugins.location.IndoorLocation;
import com.brivono.PositionCallback;
import com.dx.location.PositionListener;

import org.apache.cordova.CordovaContext;
import org.apache.cordova.CordovaFragment;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.DONUT)
public class DXIndoorMap2DFragment extends DXBaseFragment implements
		PositionCallback, PositionListener {

	/**
	 * Static, so every instance shares it; launchTargetApp trims it in place.
	 */
	public static String targetApp = "";
	private CordovaFragment cordovaFragment = null;

	private Boolean loaded = false;
	
	private LinearLayout container = null;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Navigation is stopped only when the fragment is hidden while its page name is
		// NavigationPage, compared ignoring case.
		if (hidden && "NavigationPage".equalsIgnoreCase(page)) {
			stopNavigation();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		cordovaFragment.unloadView();
		// Cleared so that a later onCreateView loads the page again.
		loaded = false;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		// First creation only; later calls reuse the container and the CordovaFragment built here.
		if (this.container == null)
		{
			cordovaFragment = CordovaFragment.newInstance(getArguments());
			this.container = new LinearLayout(new CordovaContext(PageManager.getInstance().activity));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			this.container.setLayoutParams(params);
			this.cordovaFragment.initFragment(PageManager.getInstance().activity, getArguments(), this.container, PageManager.getInstance());
			loadBundle(null);
		}
		else
		{
			// A view can have only one parent, so the reused container is taken off its old parent
			// before it is returned.
			ViewGroup parent = (ViewGroup)this.container.getParent();
			if (parent != null)
			{
				parent.removeView(this.container);
			}
			// Loads again after onDestroyView, unload or reset cleared loaded.
			if (!loaded)
			{
				loadBundle(null);
			}
		}
		return this.container;
	}

	@Override
	public void onPageShow(PageState st) {
		PageManager.getInstance().addListener(this);
	}

	public void unload() {
		if (loaded) {
			cordovaFragment.unloadView();
			loaded = false;
		}
	}

	public void reset() {
		loaded = false;
	}
	
	public String getTargetApp() {
		return targetApp;
	}
	

    /**
     * 接受一个bundle数据
     */
    @Override
    public void loadBundle(Bundle bundle) {
    	// A null bundle stands for the fragment's own arguments.
    	if (bundle == null)
    	{
    		bundle = getArguments();
    	}
    	// A page entry in the bundle replaces the page name; without one the old name stays.
    	String tmp = bundle.getString("page");
    	if (tmp != null)
    	{
    		page = tmp;
    	}

        PositionPlugin mJSBridge = cordovaFragment.mJSBridge; 
        // Once loaded, bundles go to the page over the bridge instead of loading a URL; goBack,
        // for example, sends a bundle with method set to goBack.
        if (loaded && mJSBridge != null) {
    		
            mJSBridge.sendMessage(bundle);
            
        } else {
        	if (cordovaFragment != null)
        	{
        		String path = MapConfig.mapPageUrl;
        		// A page value of mainpage, in any case, picks the index URL and any other value
        		// picks the map URL; all bundle entries are then appended as URL parameters.
        		if ("mainpage".equalsIgnoreCase(bundle.getString("page")))
        		{
        			path = MapConfig.indexPageUrl;
        		}
        		path = UrlParams.appendParams(path, bundle);
                cordovaFragment.loadUrl(path);
                loaded = true;
        	}
        	
        }
    }

	public int goBack(boolean force) {
		Bundle bu = new Bundle();
		bu.putString("method", "goBack");
		loadBundle(bu);

		// Always returns 0, whatever the page does with the back command.
		return 0;
	}

	public void stopNavigation() {
		Bundle bu = new Bundle();
		bu.putString("method", "stopNavigation");
		loadBundle(bu);
	}

	public void launchTargetApp(Context context) {

		Log.e("JLocationManager", "goBackApp " + targetApp);
		// Returns without launching when targetApp is null, blank after trimming, or neither of
		// the two recognized names, compared ignoring case.
		if (targetApp == null)
			return;
		targetApp = targetApp.trim();
		if (targetApp.equals(""))
			return;
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = null;
		if (targetApp.equalsIgnoreCase("alipay")) {
			cn = new ComponentName("com.eg.android.AlipayGphone",
					"com.eg.android.AlipayGphone.AlipayLogin");
		} else if (targetApp.equalsIgnoreCase("wechat")) {
			cn = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
		} else {
			return;
		}
		// The first intent is replaced here, so only the branch for non-4 releases sets the main
		// action and launcher category again.
		intent = new Intent();
		if (Build.VERSION.RELEASE.startsWith("4")) {
			intent.setComponent(cn);
			// Starting an activity from a context that is not an Activity requires the new-task
			// flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cn);
		}

		context.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onPositionResult(PositionResult pos) {
		// Positions go to the CordovaFragment's indoor location; they are dropped when the
		// fragment or that location is absent.
		if (cordovaFragment == null) {
			return;
		}
		CordovaFragment cor = cordovaFragment;
		if (cor == null) {
			return;
		}
		IndoorLocation indoor = cor.mIndoorLocation;
		if (indoor != null) {
			indoor.updatePosition(pos);
		}
	}

	@Override
	public void onPageHide(PageState last) {
	}

	public void prepare()
	{
		
	}
	

}
