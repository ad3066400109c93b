/*
 * Binds AtySocialRecruitList's annotated view fields to views found by id under a root view and
 * wires the back button to onBack; unbind undoes both. Every lookup is required and fails with a
 * message naming the field when the view is missing or has the wrong type. The target is kept only
 * until unbind, which clears each field and the click listener.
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

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.NiceSpinnerToMactch;
import com.zentaria.irecruit.view.adapterview.ExtendedListView;

public class AtySocialRecruitList_ViewBinding implements Unbinder {
  private AtySocialRecruitList target;

  private View viewBtnBack;

  @UiThread
  public AtySocialRecruitList_ViewBinding(AtySocialRecruitList target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitList_ViewBinding(final AtySocialRecruitList target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    // Kept so that unbind can remove the click listener from this view.
    viewBtnBack = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a fast double tap calls
    // onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", NiceSpinnerToMactch.class);
    target.tv_job = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tv_job'", NiceSpinnerToMactch.class);
    target.tv_edu = Utils.findRequiredViewAsType(source, R.id.tv_edu, "field 'tv_edu'", NiceSpinnerToMactch.class);
    target.tv_salary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'tv_salary'", NiceSpinnerToMactch.class);
    target.lv_job = Utils.findRequiredViewAsType(source, R.id.lv_job, "field 'lv_job'", ExtendedListView.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitList target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_area = null;
    target.tv_job = null;
    target.tv_edu = null;
    target.tv_salary = null;
    target.lv_job = null;
    target.rl_no_data = null;

    // The listener holds the activity, so detaching it from the button releases that reference.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
