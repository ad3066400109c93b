/*
 * Connects TrainingHomeActivity's annotated fields to views looked up under a root view, and
 * routes six clicks to its onViewClicked; unbind undoes all of it. The constructor must run after
 * the layout is set, since each required lookup fails when its id is absent. unbind may run only
 * once, and afterwards the activity's view fields are null.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.MyScrollView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Holds the target and each view that got a listener, so unbind can detach them later.
 */
public class TrainingHomeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; null means the bindings are already gone.
     */
    private TrainingHomeActivity target;

    /**
     * These views are kept only so unbind can remove their listeners; three of them have no
     * activity field and are reachable only through these.
     */
    private View view2131296453;
    private View view2131297917;
    private View view2131297349;
    private View view2131299166;
    private View view2131299164;
    private View view2131299163;

    @UiThread
    public TrainingHomeActivity_ViewBinding(TrainingHomeActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrainingHomeActivity_ViewBinding(final TrainingHomeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException naming the field when the id is
        // missing or the view has another type.
        target.svHn = Utils.findRequiredViewAsType(source, R.id.sv_hn, "field 'svHn'", MyScrollView.class);
        target.rotateHeaderWebViewFrameHn = Utils.findRequiredViewAsType(source, R.id.rotate_header_web_view_frame_hn, "field 'rotateHeaderWebViewFrameHn'", PtrClassicFrameLayout.class);
        // A view with both a field and a click method is found once, cast into the field and kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", TextView.class);
        view2131296453 = view;
        // Debouncing listeners drop a tap that follows another too closely, so rapid taps do not
        // open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSearchKey = Utils.findRequiredViewAsType(source, R.id.tv_search_key, "field 'tvSearchKey'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ly_et_bg, "field 'lyEtBg' and method 'onViewClicked'");
        target.lyEtBg = Utils.castView(view, R.id.ly_et_bg, "field 'lyEtBg'", LinearLayout.class);
        view2131297917 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_training_contact, "field 'imgTrainingContact' and method 'onViewClicked'");
        target.imgTrainingContact = Utils.castView(view, R.id.img_training_contact, "field 'imgTrainingContact'", ImageView.class);
        view2131297349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lyBg = Utils.findRequiredViewAsType(source, R.id.ly_bg, "field 'lyBg'", LinearLayout.class);
        target.viewflow = Utils.findRequiredViewAsType(source, R.id.viewflow, "field 'viewflow'", ViewFlow.class);
        target.viewflowindic = Utils.findRequiredViewAsType(source, R.id.viewflowindic, "field 'viewflowindic'", CircleFlowIndicator.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.homeViewHn = Utils.findRequiredViewAsType(source, R.id.home_view_hn, "field 'homeViewHn'", LinearLayout.class);
        // These three ids have no field on the activity and are bound only to the click method.
        view = Utils.findRequiredView(source, R.id.tv_mystuday, "method 'onViewClicked'");
        view2131299166 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_myexaminaion, "method 'onViewClicked'");
        view2131299164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mycourse, "method 'onViewClicked'");
        view2131299163 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and clearing target first makes a second call throw instead of running again.
        TrainingHomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound field, so using them in the activity after unbind throws a
        // NullPointerException.
        target.svHn = null;
        target.rotateHeaderWebViewFrameHn = null;
        target.btnBack = null;
        target.tvSearchKey = null;
        target.lyEtBg = null;
        target.imgTrainingContact = null;
        target.lyBg = null;
        target.viewflow = null;
        target.viewflowindic = null;
        target.mRecyclerView = null;
        target.homeViewHn = null;

        // Removes each click listener so the views no longer refer to the activity.
        view2131296453.setOnClickListener(null);
        view2131296453 = null;
        view2131297917.setOnClickListener(null);
        view2131297917 = null;
        view2131297349.setOnClickListener(null);
        view2131297349 = null;
        view2131299166.setOnClickListener(null);
        view2131299166 = null;
        view2131299164.setOnClickListener(null);
        view2131299164 = null;
        view2131299163.setOnClickListener(null);
        view2131299163 = null;
    }
}
