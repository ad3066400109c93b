/*
 * A fragment that shows a view handed in from outside instead of inflating a layout of its own.
 */
package com.zentaria.irecruit.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FrgCommon extends Fragment{

    private View rootView;

    public static FrgCommon newInstance() {
        FrgCommon fragment = new FrgCommon();
        return fragment;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever setRootView stored, so setRootView must be called before the view is
        // created; without it the fragment has no UI.
        return rootView;
    }
}
