/*
 * Connects the add-education activity's layout to its fields and click handlers. The constructor
 * looks up each view by id in the given root and stores it on the activity. For each clickable
 * view it also keeps the view here and attaches a debounced listener that calls the matching on_
 * method. unbind reverses this: it nulls the activity's fields, then detaches every stored
 * listener, and it may succeed only once per binding.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.MajorPicker;

public class AtySocialRecruitAddEdu_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private AtySocialRecruitAddEdu target;

  /**
   * Each view* field keeps one clickable view so unbind can still remove its listener after the
   * activity's own field has been nulled.
   */
  private View viewBtnBack;

  private View viewTvSuspend;

  private View viewRlStartTime;

  private View viewRlEndTime;

  private View viewRlMajor;

  private View viewRlEducation;

  private View viewRlEduForm;

  private View viewShadowView;

  @UiThread
  public AtySocialRecruitAddEdu_ViewBinding(AtySocialRecruitAddEdu target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitAddEdu_ViewBinding(final AtySocialRecruitAddEdu target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string is only used
    // in that error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
    // castView throws at bind time if the found view is not a Button, instead of failing later at
    // first use.
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    viewBtnBack = view;
    // The anonymous listener captures target, so the view holds the activity until unbind clears
    // it; DebouncingOnClickListener drops repeat clicks that arrive before the main thread runs
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_btn_back();
      }
    });
    // Views without a click method are found and cast in one call and need no entry in the view*
    // fields.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
    target.tv_suspend = Utils.castView(view, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
    viewTvSuspend = view;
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
    target.et_school_name = Utils.findRequiredViewAsType(source, R.id.et_school_name, "field 'et_school_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_major, "field 'rl_major' and method 'on_rl_major'");
    target.rl_major = Utils.castView(view, R.id.rl_major, "field 'rl_major'", RelativeLayout.class);
    viewRlMajor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_major();
      }
    });
    target.tv_major = Utils.findRequiredViewAsType(source, R.id.tv_major, "field 'tv_major'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_education, "field 'rl_education' and method 'on_rl_education'");
    target.rl_education = Utils.castView(view, R.id.rl_education, "field 'rl_education'", RelativeLayout.class);
    viewRlEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_education();
      }
    });
    target.tv_education = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tv_education'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_edu_form, "field 'rl_edu_form' and method 'on_rl_edu_form'");
    target.rl_edu_form = Utils.castView(view, R.id.rl_edu_form, "field 'rl_edu_form'", RelativeLayout.class);
    viewRlEduForm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_edu_form();
      }
    });
    target.tv_edu_form = Utils.findRequiredViewAsType(source, R.id.tv_edu_form, "field 'tv_edu_form'", TextView.class);
    target.et_school_addr = Utils.findRequiredViewAsType(source, R.id.et_school_addr, "field 'et_school_addr'", EditText.class);
    // MajorPicker is a custom view type; the lookup fails at bind time if the element at this id
    // is of another class.
    target.majorpicker = Utils.findRequiredViewAsType(source, R.id.majorpicker, "field 'majorpicker'", MajorPicker.class);
    view = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadow_view' and method 'on_shadow_view'");
    // shadow_view is stored as a plain View, so no cast is needed, yet it still gets a click
    // handler below.
    target.shadow_view = view;
    viewShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_shadow_view();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitAddEdu target = this.target;
    // Calling unbind a second time throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so the check above catches every later call.
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_suspend = null;
    target.rl_start_time = null;
    target.tv_start_time = null;
    target.rl_end_time = null;
    target.tv_end_time = null;
    target.et_school_name = null;
    target.rl_major = null;
    target.tv_major = null;
    target.rl_education = null;
    target.tv_education = null;
    target.rl_edu_form = null;
    target.tv_edu_form = null;
    target.et_school_addr = null;
    target.majorpicker = null;
    target.shadow_view = null;

    // Listener removal goes through the stored views because the activity's fields are already
    // null; dropping each listener breaks the link from the view back to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvSuspend.setOnClickListener(null);
    viewTvSuspend = null;
    viewRlStartTime.setOnClickListener(null);
    viewRlStartTime = null;
    viewRlEndTime.setOnClickListener(null);
    viewRlEndTime = null;
    viewRlMajor.setOnClickListener(null);
    viewRlMajor = null;
    viewRlEducation.setOnClickListener(null);
    viewRlEducation = null;
    viewRlEduForm.setOnClickListener(null);
    viewRlEduForm = null;
    viewShadowView.setOnClickListener(null);
    viewShadowView = null;
  }
}
