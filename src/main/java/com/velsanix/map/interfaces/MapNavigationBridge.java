/*
 * Opens pages by name inside a navigation fragment. getFragment reuses a page that
 * navigationFragment already holds or builds a new one from the FragmentRegistry, and showFragment
 * then navigates to it. Every method dereferences navigationFragment, so it must be assigned
 * before any call.
 */
package com.velsanix.map.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.velsanix.map.fragment.DXBaseFragment;
import com.velsanix.map.fragment.DXNavigationFragment;
import com.velsanix.map.fragment.FragmentChangeListener;
import com.velsanix.map.registry.FragmentHolder;
import com.velsanix.map.registry.FragmentRegistry;

public class MapNavigationBridge {
    public FragmentActivity activity = null;
    protected DXNavigationFragment navigationFragment = null;
    private FragmentChangeListener fragmentHolder = null;

    public void showNavigation() {
        navigationFragment.lockTransaction();
    }

    public void hideNavigation() {
        navigationFragment.unlockTransaction();
    }

    public Fragment getFragment(String page, Bundle arguments) {
        Fragment fg = navigationFragment.findFragment(page);
        // An existing page keeps its instance and only receives the new arguments. It must be a
        // DXBaseFragment, or the cast throws.
        if (fg != null) {
            ((DXBaseFragment) fg).loadBundle(arguments);
        } else {
            // The arguments are stored on the holder before createFragment, and the new page then
            // gets onPageShow(null). An unknown page leaves fg null.
            FragmentHolder holder = FragmentRegistry.getInstance().getHolder(page);
            if (holder != null) {
                holder.arguments = arguments;
                fg = holder.createFragment();
                ((DXBaseFragment) fg).onPageShow(null);
            }
        }
        return fg;
    }

    public Fragment getCurrentFragment() {
        return navigationFragment.getCurrentFragment();
    }

    public boolean showFragment(String page, Bundle arguments) {
        boolean status = false;
        Fragment fg = getFragment(page, arguments);// 获取Fragment
        // A null fragment means the page name is unknown, so nothing is shown and false is
        // returned.
        if (fg != null) {
            navigationFragment.navigateTo(page, fg);
            status = true;
        }
        return status;
    }

    /**
     * 获取返回状态码
     */
    public int getStatusCode(boolean forceClose) {
        return navigationFragment.goBack(forceClose);
    }

}
