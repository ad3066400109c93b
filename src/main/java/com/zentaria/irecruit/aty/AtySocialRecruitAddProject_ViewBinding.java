/*
 * Connects AtySocialRecruitAddProject to its layout. The constructor looks up each view by id in
 * source, casts it to the field's type and stores it on the target. For the back button, the save
 * label and both date rows, it also keeps the view and installs a click listener that calls the
 * matching handler. unbind reverses this: it nulls the target's fields, removes those four
 * listeners and clears its own references.
 */
package com.zentaria.irecruit.aty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtySocialRecruitAddProject_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private AtySocialRecruitAddProject target;

    /**
     * These views are kept only so unbind can detach the click listeners from the same views.
     */
    private View viewBtnBack;
    private View viewTvSuspend;
    private View viewRlStartTime;
    private View viewRlEndTime;

    public AtySocialRecruitAddProject_ViewBinding(AtySocialRecruitAddProject target, View source) {
        this.target = target;

        View view;
        // findRequiredView raises an error that includes this description when the id is absent
        // from the layout, so a missing view fails at bind time rather than at first use.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        viewBtnBack = view;
        // DebouncingOnClickListener drops a further click that arrives in the same frame as a
        // handled one, so a fast double tap on back runs on_btn_back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on_btn_back();
            }
        });
        // Views without handlers are looked up and cast in one call and are not kept in this
        // class.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
        target.tv_suspend = Utils.castView(view, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
        viewTvSuspend = view;
        // Without debouncing, each tap would call on_tv_suspend and send its own save request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on_tv_suspend();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rl_start_time' and method 'on_rl_start_time'");
        target.rl_start_time = Utils.castView(view, R.id.rl_start_time, "field 'rl_start_time'", RelativeLayout.class);
        viewRlStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on_rl_start_time();
            }
        });
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rl_end_time' and method 'on_rl_end_time'");
        target.rl_end_time = Utils.castView(view, R.id.rl_end_time, "field 'rl_end_time'", RelativeLayout.class);
        viewRlEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on_rl_end_time();
            }
        });
        target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        target.et_project_name = Utils.findRequiredViewAsType(source, R.id.et_project_name, "field 'et_project_name'", EditText.class);
        target.et_project_character = Utils.findRequiredViewAsType(source, R.id.et_project_character, "field 'et_project_character'", EditText.class);
        target.et_project_detail = Utils.findRequiredViewAsType(source, R.id.et_project_detail, "field 'et_project_detail'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        AtySocialRecruitAddProject target = this.target;
        // The field is cleared before anything else, so a second unbind call throws instead of
        // touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.title = null;
        target.tv_suspend = null;
        target.rl_start_time = null;
        target.tv_start_time = null;
        target.rl_end_time = null;
        target.tv_end_time = null;
        target.et_project_name = null;
        target.et_project_character = null;
        target.et_project_detail = null;
        target.scrollView = null;

        // Removing the listeners detaches the anonymous classes, which hold the target, from the
        // views.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewTvSuspend.setOnClickListener(null);
        viewTvSuspend = null;
        viewRlStartTime.setOnClickListener(null);
        viewRlStartTime = null;
        viewRlEndTime.setOnClickListener(null);
        viewRlEndTime = null;
    }
}
