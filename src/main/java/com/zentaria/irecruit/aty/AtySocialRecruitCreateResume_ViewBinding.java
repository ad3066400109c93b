/*
 * Connects AtySocialRecruitCreateResume's annotated fields and click handlers to views in its
 * layout. The constructor looks up each id under source and casts it to the field's declared type.
 * Seven section rows (info, intent, edu, work, project, family, self) and the back button are
 * wired to their on_* methods through debounced listeners. The "write" text views, the "perfect"
 * and "arrow" images, the scroll view, the grid RecyclerView, the name box and the title are only
 * assigned. unbind reverses all of this, nulling the fields and detaching the listeners, and may
 * run only once.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtySocialRecruitCreateResume_ViewBinding implements Unbinder {
    private AtySocialRecruitCreateResume target;

    /**
     * The eight clickable views are kept in their own fields so unbind can detach their listeners
     * even after the target's fields are nulled.
     */
    private View rlInfoView;
    private View rlIntentView;
    private View rlEduView;
    private View rlWorkView;
    private View rlProjectView;
    private View rlFamilyView;
    private View rlSelfView;
    private View btnBackView;

    @UiThread
    public AtySocialRecruitCreateResume_ViewBinding(AtySocialRecruitCreateResume atySocialRecruitCreateResume) {
        // Searches from the window's decor view, so ids anywhere in the activity's content view
        // are found.
        this(atySocialRecruitCreateResume, atySocialRecruitCreateResume.getWindow().getDecorView());
    }

    @UiThread
    public AtySocialRecruitCreateResume_ViewBinding(final AtySocialRecruitCreateResume target, View source) {
        // This assignment marks the binding as live; unbind checks it to reject a second call.
        this.target = target;

        View view;
        // A clickable view is fetched as a plain View first, so that the same reference can be
        // stored for unbind, and is then cast; a missing id makes ButterKnife throw, with the
        // quoted description in the message.
        view = Utils.findRequiredView(source, R.id.rl_info, "field 'rl_info' and method 'on_rl_info'");
        target.rl_info = Utils.castView(view, R.id.rl_info, "field 'rl_info'", RelativeLayout.class);
        rlInfoView = view;
        // Each tap goes through the debouncing listener, so a fast double tap calls on_rl_info
        // once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_rl_info();
            }
        });
        // Same pattern for the intent row, which calls on_rl_intent.
        view = Utils.findRequiredView(source, R.id.rl_intent, "field 'rl_intent' and method 'on_rl_intent'");
        target.rl_intent = Utils.castView(view, R.id.rl_intent, "field 'rl_intent'", RelativeLayout.class);
        rlIntentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_rl_intent();
            }
        });
        // Same pattern for the education row, which calls on_rl_edu.
        view = Utils.findRequiredView(source, R.id.rl_edu, "field 'rl_edu' and method 'on_rl_edu'");
        target.rl_edu = Utils.castView(view, R.id.rl_edu, "field 'rl_edu'", RelativeLayout.class);
        rlEduView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_rl_edu();
            }
        });
        // Same pattern for the work row, which calls on_rl_work.
        view = Utils.findRequiredView(source, R.id.rl_work, "field 'rl_work' and method 'on_rl_work'");
        target.rl_work = Utils.castView(view, R.id.rl_work, "field 'rl_work'", RelativeLayout.class);
        rlWorkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_rl_work();
            }
        });
        // Same pattern for the project row, which calls on_rl_project.
        view = Utils.findRequiredView(source, R.id.rl_project, "field 'rl_project' and method 'on_rl_project'");
        target.rl_project = Utils.castView(view, R.id.rl_project, "field 'rl_project'", RelativeLayout.class);
        rlProjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_rl_project();
            }
        });
        // Same pattern for the family row, which calls on_rl_family.
        view = Utils.findRequiredView(source, R.id.rl_family, "field 'rl_family' and method 'on_rl_family'");
        target.rl_family = Utils.castView(view, R.id.rl_family, "field 'rl_family'", RelativeLayout.class);
        rlFamilyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_rl_family();
            }
        });
        // Same pattern for the self row, the last of the seven section rows, which calls
        // on_rl_self.
        view = Utils.findRequiredView(source, R.id.rl_self, "field 'rl_self' and method 'on_rl_self'");
        target.rl_self = Utils.castView(view, R.id.rl_self, "field 'rl_self'", RelativeLayout.class);
        rlSelfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_rl_self();
            }
        });
        // Views with no click handler are looked up and cast in one step, since no reference is
        // needed later.
        target.et_resumename = Utils.findRequiredViewAsType(source, R.id.et_resumename, "field 'et_resumename'", EditText.class);
        target.tv_info_write = Utils.findRequiredViewAsType(source, R.id.tv_info_write, "field 'tv_info_write'", TextView.class);
        target.tv_intent_write = Utils.findRequiredViewAsType(source, R.id.tv_intent_write, "field 'tv_intent_write'", TextView.class);
        target.tv_edu_write = Utils.findRequiredViewAsType(source, R.id.tv_edu_write, "field 'tv_edu_write'", TextView.class);
        target.tv_work_write = Utils.findRequiredViewAsType(source, R.id.tv_work_write, "field 'tv_work_write'", TextView.class);
        target.tv_project_write = Utils.findRequiredViewAsType(source, R.id.tv_project_write, "field 'tv_project_write'", TextView.class);
        target.tv_family_write = Utils.findRequiredViewAsType(source, R.id.tv_family_write, "field 'tv_family_write'", TextView.class);
        target.tv_self_write = Utils.findRequiredViewAsType(source, R.id.tv_self_write, "field 'tv_self_write'", TextView.class);
        // Despite the tv_ prefix, the "perfect" and "arrow" fields are cast to ImageView, so the
        // layout must use image views for these ids or the cast fails.
        target.tv_info_perfect = Utils.findRequiredViewAsType(source, R.id.tv_info_perfect, "field 'tv_info_perfect'", ImageView.class);
        target.tv_intent_perfect = Utils.findRequiredViewAsType(source, R.id.tv_intent_perfect, "field 'tv_intent_perfect'", ImageView.class);
        target.tv_edu_perfect = Utils.findRequiredViewAsType(source, R.id.tv_edu_perfect, "field 'tv_edu_perfect'", ImageView.class);
        target.tv_work_perfect = Utils.findRequiredViewAsType(source, R.id.tv_work_perfect, "field 'tv_work_perfect'", ImageView.class);
        target.tv_project_perfect = Utils.findRequiredViewAsType(source, R.id.tv_project_perfect, "field 'tv_project_perfect'", ImageView.class);
        target.tv_family_perfect = Utils.findRequiredViewAsType(source, R.id.tv_family_perfect, "field 'tv_family_perfect'", ImageView.class);
        target.tv_self_perfect = Utils.findRequiredViewAsType(source, R.id.tv_self_perfect, "field 'tv_self_perfect'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // The gridView field holds a RecyclerView, so the layout's view with this id must be a
        // RecyclerView.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", RecyclerView.class);
        // The back button follows the clickable pattern, and its listener calls on_btn_back.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_btn_back();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tv_info_arrow = Utils.findRequiredViewAsType(source, R.id.tv_info_arrow, "field 'tv_info_arrow'", ImageView.class);
        target.tv_intent_arrow = Utils.findRequiredViewAsType(source, R.id.tv_intent_arrow, "field 'tv_intent_arrow'", ImageView.class);
        target.tv_edu_arrow = Utils.findRequiredViewAsType(source, R.id.tv_edu_arrow, "field 'tv_edu_arrow'", ImageView.class);
        target.tv_work_arrow = Utils.findRequiredViewAsType(source, R.id.tv_work_arrow, "field 'tv_work_arrow'", ImageView.class);
        target.tv_project_arrow = Utils.findRequiredViewAsType(source, R.id.tv_project_arrow, "field 'tv_project_arrow'", ImageView.class);
        target.tv_family_arrow = Utils.findRequiredViewAsType(source, R.id.tv_family_arrow, "field 'tv_family_arrow'", ImageView.class);
        target.tv_self_arrow = Utils.findRequiredViewAsType(source, R.id.tv_self_arrow, "field 'tv_self_arrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtySocialRecruitCreateResume target = this.target;
        // Clearing target first means any later unbind throws instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled so the activity keeps no view references after unbinding.
        target.rl_info = null;
        target.rl_intent = null;
        target.rl_edu = null;
        target.rl_work = null;
        target.rl_project = null;
        target.rl_family = null;
        target.rl_self = null;
        target.et_resumename = null;
        target.tv_info_write = null;
        target.tv_intent_write = null;
        target.tv_edu_write = null;
        target.tv_work_write = null;
        target.tv_project_write = null;
        target.tv_family_write = null;
        target.tv_self_write = null;
        target.tv_info_perfect = null;
        target.tv_intent_perfect = null;
        target.tv_edu_perfect = null;
        target.tv_work_perfect = null;
        target.tv_project_perfect = null;
        target.tv_family_perfect = null;
        target.tv_self_perfect = null;
        target.scrollView = null;
        target.gridView = null;
        target.btn_back = null;
        target.title = null;
        target.tv_info_arrow = null;
        target.tv_intent_arrow = null;
        target.tv_edu_arrow = null;
        target.tv_work_arrow = null;
        target.tv_project_arrow = null;
        target.tv_family_arrow = null;
        target.tv_self_arrow = null;

        // Listeners are detached through the saved view references, because the matching target
        // fields were nulled above.
        rlInfoView.setOnClickListener(null);
        rlInfoView = null;
        rlIntentView.setOnClickListener(null);
        rlIntentView = null;
        rlEduView.setOnClickListener(null);
        rlEduView = null;
        rlWorkView.setOnClickListener(null);
        rlWorkView = null;
        rlProjectView.setOnClickListener(null);
        rlProjectView = null;
        rlFamilyView.setOnClickListener(null);
        rlFamilyView = null;
        rlSelfView.setOnClickListener(null);
        rlSelfView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
