/*
 * Builds a fragment's view from whatever getLayoutId returns, either a layout id to inflate or a
 * ready View, keeps it as rootView, and passes it to initView before handing it to the framework.
 */
package com.zentaria.lib.ichat.frg;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.irecruit.error.NetworkUtil;

/**
 * 基础fragment
 */
public abstract class BaseFragment extends BaseSupportFragment {
    private View rootView = null;
    protected Context context;

    /**
     * Searches only inside rootView, so calling it before onCreateView has run throws; the result
     * type is inferred from the caller's assignment.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        if (rootView == null) {
            throw new NullPointerException("rootView is null");
        }
        return rootView.findViewById(id);
    }

    @Override
    public @Nullable  View onCreateView(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An Integer is unboxed and inflated with attachToRoot false; any type other than Integer
        // or View throws.
        if (getLayoutId() instanceof Integer) {
            rootView = inflater.inflate((int) (Integer) getLayoutId(), container, false);
        } else if (getLayoutId() instanceof View) {
            rootView =(View) getLayoutId();
        } else {
            throw new ClassCastException("type of setLayout() must be int or View");
        }
        initView(savedInstanceState, rootView);
        return rootView;
    }


    public abstract void initView(@Nullable Bundle savedInstanceState, @NonNull View rootView);

    public abstract Object getLayoutId();

    /**
     * 是否有网络
     */
    public boolean hasNetwork() {
        return NetworkUtil.isNetworkAvailable(this.getContext());
    }
}
