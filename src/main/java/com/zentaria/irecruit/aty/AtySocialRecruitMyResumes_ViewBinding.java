/*
 * Connects AtySocialRecruitMyResumes's fields and click handlers to its layout views, and clears
 * them again on unbind. The two-argument constructor finds each view under source by id, stores it
 * in the activity's fields, and attaches listeners that forward clicks on back, tv_suspend and
 * tv_social_crresume to onBack, on_tv_suspend and on_tv_social_crresume. Those three views are
 * also kept here so unbind can remove their listeners. unbind works only once; a second call
 * throws.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtySocialRecruitMyResumes_ViewBinding implements Unbinder {
    private AtySocialRecruitMyResumes target;

    private View backView;
    private View suspendView;
    private View createResumeView;

    /**
     * Uses the window's decor view as the search root, so ids are looked up across the whole
     * activity layout.
     */
    @UiThread
    public AtySocialRecruitMyResumes_ViewBinding(AtySocialRecruitMyResumes target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtySocialRecruitMyResumes_ViewBinding(final AtySocialRecruitMyResumes target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws here, with the quoted text naming the
        // field in the message.
        target.lv_resume = Utils.findRequiredViewAsType(source, R.id.lv_resume, "field 'lv_resume'", ListView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        backView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so quick
        // double taps do not run onBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.social_noresume = Utils.findRequiredViewAsType(source, R.id.social_noresume, "field 'social_noresume'", RelativeLayout.class);
        target.social_have_resume = Utils.findRequiredViewAsType(source, R.id.social_have_resume, "field 'social_have_resume'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
        target.tv_suspend = Utils.castView(view, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
        suspendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_tv_suspend();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_social_crresume, "field 'tv_social_crresume' and method 'on_tv_social_crresume'");
        target.tv_social_crresume = Utils.castView(view, R.id.tv_social_crresume, "field 'tv_social_crresume'", TextView.class);
        createResumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_tv_social_crresume();
            }
        });
        target.btn_create_your_resume = Utils.findRequiredViewAsType(source, R.id.btn_create_your_resume, "field 'btn_create_your_resume'", Button.class);
        target.rl_no_data_myresumes = Utils.findRequiredViewAsType(source, R.id.rl_no_data_myresumes, "field 'rl_no_data_myresumes'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtySocialRecruitMyResumes target = this.target;
        // A null target marks bindings that were already cleared.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.lv_resume = null;
            target.btn_back = null;
            target.title = null;
            target.social_noresume = null;
            target.social_have_resume = null;
            target.tv_suspend = null;
            target.tv_social_crresume = null;
            target.btn_create_your_resume = null;
            target.rl_no_data_myresumes = null;
            // Listeners are removed before the stored views are dropped so the views no longer
            // call into the activity.
            backView.setOnClickListener(null);
            backView = null;
            suspendView.setOnClickListener(null);
            suspendView = null;
            createResumeView.setOnClickListener(null);
            createResumeView = null;
        }
    }
}
