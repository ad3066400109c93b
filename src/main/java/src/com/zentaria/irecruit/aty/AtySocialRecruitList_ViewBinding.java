/*
 * Fills AtySocialRecruitList's bound view fields from the layout and routes clicks on btn_back to
 * onBack; unbind sets those fields back to null and removes the click listener.
 */
package com.zentaria.irecruit.aty;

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

  private View btnBackView;

  /**
   * Each lookup throws when the id is missing from source or the view has the wrong type.
   */
  public AtySocialRecruitList_ViewBinding(final AtySocialRecruitList target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    // The back button view is kept so unbind can detach its listener.
    btnBackView = view;
    // A debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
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
  public void unbind() {
    AtySocialRecruitList target = this.target;
    // A second unbind throws, because the target is cleared on the first.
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

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
