/*
 * Connects TestPaperActivity's annotated view fields to views found by id in a source view, and
 * sends clicks on the back, answer-card, previous and next views to onViewClicked through
 * debouncing listeners. It must be constructed after the activity's layout is set, because every
 * lookup is required. unbind clears the fields and listeners and may run only once.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

/**
 * Holds the target and the four clicked views so unbind can detach their listeners later.
 */
public class TestPaperActivity_ViewBinding implements Unbinder {
    private TestPaperActivity target;
    private View viewTvSuspend;
    private View viewTvFirstPage;
    private View viewTvNextPage;
    private View viewBtnBack;

    @UiThread
    public TestPaperActivity_ViewBinding(TestPaperActivity target) {
        // Uses the window's decor view as the root for all the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestPaperActivity_ViewBinding(final TestPaperActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if a view is missing or has the wrong type, naming the field
        // in the message.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", CheckedTextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // tv_suspend is both a field and a click source, so the found view is cast into the field
        // and also kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tvSuspend' and method 'onViewClicked'");
        target.tvSuspend = Utils.castView(view, R.id.tv_suspend, "field 'tvSuspend'", TextView.class);
        viewTvSuspend = view;
        // The debouncing listener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap on submit opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_first_page, "field 'tvFirstPage' and method 'onViewClicked'");
        target.tvFirstPage = Utils.castView(view, R.id.tv_first_page, "field 'tvFirstPage'", TextView.class);
        viewTvFirstPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next_page, "field 'tvNextPage' and method 'onViewClicked'");
        target.tvNextPage = Utils.castView(view, R.id.tv_next_page, "field 'tvNextPage'", TextView.class);
        viewTvNextPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // btn_back has no field in the activity; it is only looked up so its click can be bound.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBtnBack = view;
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
        TestPaperActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled, so any later use of them in the activity, such as
        // a late network callback, would hit null.
        target.tvTime = null;
        target.title = null;
        target.tvSuspend = null;
        target.vp = null;
        target.tvPage = null;
        target.tvFirstPage = null;
        target.tvNextPage = null;

        // Removing each listener drops its reference to the activity, so the views no longer keep
        // it reachable.
        viewTvSuspend.setOnClickListener(null);
        viewTvSuspend = null;
        viewTvFirstPage.setOnClickListener(null);
        viewTvFirstPage = null;
        viewTvNextPage.setOnClickListener(null);
        viewTvNextPage = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
