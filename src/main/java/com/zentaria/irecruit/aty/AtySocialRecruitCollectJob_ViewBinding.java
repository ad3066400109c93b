/*
 * Connects AtySocialRecruitCollectJob's annotated fields and back-button click to views in its
 * layout. ButterKnife.bind(this) in the activity leads here: the constructor finds each view by id
 * and casts it to the field's type. unbind nulls those fields and detaches the click listener, and
 * a second unbind throws.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zentaria.irecruit.R;

public class AtySocialRecruitCollectJob_ViewBinding implements Unbinder {
    private AtySocialRecruitCollectJob target;

    /**
     * The back button view is kept so unbind can remove its listener after the target's field is
     * cleared.
     */
    private View btnBackView;

    @UiThread
    public AtySocialRecruitCollectJob_ViewBinding(AtySocialRecruitCollectJob atySocialRecruitCollectJob) {
        // Uses the window's decor view as the root to search, so any view in the activity's
        // content can be found.
        this(atySocialRecruitCollectJob, atySocialRecruitCollectJob.getWindow().getDecorView());
    }

    @UiThread
    public AtySocialRecruitCollectJob_ViewBinding(final AtySocialRecruitCollectJob target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        btnBackView = view;
        // The debouncing listener filters rapid repeated clicks before calling on_btn_back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_btn_back();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.smv = Utils.findRequiredViewAsType(source, R.id.smv, "field 'smv'", SwipeMenuListView.class);
        target.rl_no_data_collectjob = Utils.findRequiredViewAsType(source, R.id.rl_no_data_collectjob, "field 'rl_no_data_collectjob'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtySocialRecruitCollectJob target = this.target;
        // A null target means unbind already ran, so a second call fails rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.title = null;
        target.smv = null;
        target.rl_no_data_collectjob = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
