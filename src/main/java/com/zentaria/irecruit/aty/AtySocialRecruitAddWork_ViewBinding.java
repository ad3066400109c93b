/*
 * Binds the activity's view fields and click handlers and later releases them.
 * ButterKnife.bind(this) in the activity's onCreate reaches this class. The constructor finds each
 * required view by id and assigns it to the matching field of the activity. For the eight
 * clickable views, it also attaches a click listener that calls the activity's handler method.
 * Those views are kept in private fields so that unbind can clear the activity's fields, remove
 * the listeners and drop its reference to the activity.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class AtySocialRecruitAddWork_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * released.
   */
  private AtySocialRecruitAddWork target;

  /**
   * Clickable views are kept here so that unbind can still remove their listeners after the
   * activity's fields have been set to null.
   */
  private View btnBackView;
  private View tvSuspendView;
  private View rlStartTimeView;
  private View rlEndTimeView;
  private View rlCompanyPropertyView;
  private View rlCompanySortView;
  private View rlCompanyScaleView;
  private View rlLeaveReasonView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  @UiThread
  public AtySocialRecruitAddWork_ViewBinding(AtySocialRecruitAddWork target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitAddWork_ViewBinding(final AtySocialRecruitAddWork target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout. The description string names the
    // field and the method, so the error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener merges rapid repeated taps into a single call, so one quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_btn_back();
      }
    });
    // A view with no click handler is found and cast in one step, and no reference is kept for
    // unbind.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Tapping this view runs the activity's save, which posts the form to the server.
    view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
    target.tv_suspend = Utils.castView(view, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
    tvSuspendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_tv_suspend();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rl_start_time' and method 'on_rl_start_time'");
    target.rl_start_time = Utils.castView(view, R.id.rl_start_time, "field 'rl_start_time'", RelativeLayout.class);
    rlStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_rl_start_time();
      }
    });
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rl_end_time' and method 'on_rl_end_time'");
    target.rl_end_time = Utils.castView(view, R.id.rl_end_time, "field 'rl_end_time'", RelativeLayout.class);
    rlEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_rl_end_time();
      }
    });
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.et_company_name = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'et_company_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_company_property, "field 'rl_company_property' and method 'on_rl_company_property'");
    target.rl_company_property = Utils.castView(view, R.id.rl_company_property, "field 'rl_company_property'", RelativeLayout.class);
    rlCompanyPropertyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_rl_company_property();
      }
    });
    target.tv_company_property = Utils.findRequiredViewAsType(source, R.id.tv_company_property, "field 'tv_company_property'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_company_sort, "field 'rl_company_sort' and method 'on_rl_company_sort'");
    target.rl_company_sort = Utils.castView(view, R.id.rl_company_sort, "field 'rl_company_sort'", RelativeLayout.class);
    rlCompanySortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_rl_company_sort();
      }
    });
    target.tv_company_sort = Utils.findRequiredViewAsType(source, R.id.tv_company_sort, "field 'tv_company_sort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_company_scale, "field 'rl_company_scale' and method 'on_rl_company_scale'");
    target.rl_company_scale = Utils.castView(view, R.id.rl_company_scale, "field 'rl_company_scale'", RelativeLayout.class);
    rlCompanyScaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_rl_company_scale();
      }
    });
    target.tv_company_scale = Utils.findRequiredViewAsType(source, R.id.tv_company_scale, "field 'tv_company_scale'", TextView.class);
    target.et_company_depart = Utils.findRequiredViewAsType(source, R.id.et_company_depart, "field 'et_company_depart'", EditText.class);
    target.et_company_job = Utils.findRequiredViewAsType(source, R.id.et_company_job, "field 'et_company_job'", EditText.class);
    target.et_salary = Utils.findRequiredViewAsType(source, R.id.et_salary, "field 'et_salary'", EditText.class);
    target.et_company_manager = Utils.findRequiredViewAsType(source, R.id.et_company_manager, "field 'et_company_manager'", EditText.class);
    target.et_company_manager_tel = Utils.findRequiredViewAsType(source, R.id.et_company_manager_tel, "field 'et_company_manager_tel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_leave_reason, "field 'rl_leave_reason' and method 'on_rl_leave_reason'");
    target.rl_leave_reason = Utils.castView(view, R.id.rl_leave_reason, "field 'rl_leave_reason'", RelativeLayout.class);
    rlLeaveReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_rl_leave_reason();
      }
    });
    target.tv_leave_reason = Utils.findRequiredViewAsType(source, R.id.tv_leave_reason, "field 'tv_leave_reason'", TextView.class);
    target.et_detail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'et_detail'", EditText.class);
    // Every lookup runs inside the constructor, so all fields are set before onCreate goes on to
    // initView and initData.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitAddWork target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to views after unbinding.
    target.btn_back = null;
    target.title = null;
    target.tv_suspend = null;
    target.rl_start_time = null;
    target.tv_start_time = null;
    target.rl_end_time = null;
    target.tv_end_time = null;
    target.et_company_name = null;
    target.rl_company_property = null;
    target.tv_company_property = null;
    target.rl_company_sort = null;
    target.tv_company_sort = null;
    target.rl_company_scale = null;
    target.tv_company_scale = null;
    target.et_company_depart = null;
    target.et_company_job = null;
    target.et_salary = null;
    target.et_company_manager = null;
    target.et_company_manager_tel = null;
    target.rl_leave_reason = null;
    target.tv_leave_reason = null;
    target.et_detail = null;
    target.scrollView = null;

    // Listeners are removed and the stored views dropped, so the views no longer call into the
    // activity and this object no longer keeps them alive.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvSuspendView.setOnClickListener(null);
    tvSuspendView = null;
    rlStartTimeView.setOnClickListener(null);
    rlStartTimeView = null;
    rlEndTimeView.setOnClickListener(null);
    rlEndTimeView = null;
    rlCompanyPropertyView.setOnClickListener(null);
    rlCompanyPropertyView = null;
    rlCompanySortView.setOnClickListener(null);
    rlCompanySortView = null;
    rlCompanyScaleView.setOnClickListener(null);
    rlCompanyScaleView = null;
    rlLeaveReasonView.setOnClickListener(null);
    rlLeaveReasonView = null;
  }
}
