/*
 * Connects the resume-reading screen's fields to the views in its layout and wires its back
 * button, then releases them again. The constructor looks up each view by id under a root view and
 * assigns it to the matching field of the target activity. It also attaches a debounced click
 * handler that calls the activity's back method. unbind reverses all of this. The binding keeps
 * the target and the back button view so that unbind can clear the fields and detach the listener;
 * it must be created after the layout is inflated and unbound at most once.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.MyListView;

public class AtySocialRecruitReadResume_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private AtySocialRecruitReadResume target;

  /**
   * Kept only so unbind can detach the click listener, because unbind nulls target.btn_back before
   * it gets to that step.
   */
  private View btnBackView;

  @UiThread
  public AtySocialRecruitReadResume_ViewBinding(AtySocialRecruitReadResume target) {
    // Uses the window's decor view as the search root, so every id below must be present somewhere
    // in the activity's content; this only works once setContentView has run, otherwise the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitReadResume_ViewBinding(final AtySocialRecruitReadResume target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call finds the view by id and casts it to the given class; a
    // missing id or a wrong type makes it throw, with the quoted text naming the field in the
    // message.
    target.riv_list = Utils.findRequiredViewAsType(source,R.id.riv_list, "field 'riv_list'", LinearLayout.class);
    target.head = Utils.findRequiredViewAsType(source,R.id.head, "field 'head'", ImageView.class);
    target.tv_resume_name = Utils.findRequiredViewAsType(source,R.id.tv_resume_name, "field 'tv_resume_name'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source,R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_idcard = Utils.findRequiredViewAsType(source,R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source,R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_tel = Utils.findRequiredViewAsType(source,R.id.tv_tel, "field 'tv_tel'", TextView.class);
    target.tv_mail = Utils.findRequiredViewAsType(source,R.id.tv_mail, "field 'tv_mail'", TextView.class);
    target.tv_urgent = Utils.findRequiredViewAsType(source,R.id.tv_urgent, "field 'tv_urgent'", TextView.class);
    target.tv_urgent_tel = Utils.findRequiredViewAsType(source,R.id.tv_urgent_tel, "field 'tv_urgent_tel'", TextView.class);
    target.tv_native_place = Utils.findRequiredViewAsType(source,R.id.tv_native_place, "field 'tv_native_place'", TextView.class);
    target.tv_top_edu = Utils.findRequiredViewAsType(source,R.id.tv_top_edu, "field 'tv_top_edu'", TextView.class);
    target.tv_work_year = Utils.findRequiredViewAsType(source,R.id.tv_work_year, "field 'tv_work_year'", TextView.class);
    target.tv_englevel = Utils.findRequiredViewAsType(source,R.id.tv_englevel, "field 'tv_englevel'", TextView.class);
    target.tv_computer_level = Utils.findRequiredViewAsType(source,R.id.tv_computer_level, "field 'tv_computer_level'", TextView.class);
    target.tv_2_foreign = Utils.findRequiredViewAsType(source,R.id.tv_2_foreign, "field 'tv_2_foreign'", TextView.class);
    target.tv_2_foreign_level = Utils.findRequiredViewAsType(source,R.id.tv_2_foreign_level, "field 'tv_2_foreign_level'", TextView.class);
    target.tv_family_addr = Utils.findRequiredViewAsType(source,R.id.tv_family_addr, "field 'tv_family_addr'", TextView.class);
    target.riv_list2 = Utils.findRequiredViewAsType(source,R.id.riv_list2, "field 'riv_list2'", LinearLayout.class);
    target.tv_intent_state = Utils.findRequiredViewAsType(source,R.id.tv_intent_state, "field 'tv_intent_state'", TextView.class);
    target.tv_job = Utils.findRequiredViewAsType(source,R.id.tv_job, "field 'tv_job'", TextView.class);
    target.tv_intent_job = Utils.findRequiredViewAsType(source,R.id.tv_intent_job, "field 'tv_intent_job'", TextView.class);
    target.tv_onguard_time = Utils.findRequiredViewAsType(source,R.id.tv_onguard_time, "field 'tv_onguard_time'", TextView.class);
    target.tv_salary = Utils.findRequiredViewAsType(source,R.id.tv_salary, "field 'tv_salary'", TextView.class);
    target.tv_place = Utils.findRequiredViewAsType(source,R.id.tv_place, "field 'tv_place'", TextView.class);
    target.tv_intent_place = Utils.findRequiredViewAsType(source,R.id.tv_intent_place, "field 'tv_intent_place'", TextView.class);
    target.riv_list3 = Utils.findRequiredViewAsType(source,R.id.riv_list3, "field 'riv_list3'", LinearLayout.class);
    // These four lookups cast to the project's MyListView, so the layout must declare that class
    // for these ids or the cast fails.
    target.lv_edu = Utils.findRequiredViewAsType(source,R.id.lv_edu, "field 'lv_edu'", MyListView.class);
    target.riv_list4 = Utils.findRequiredViewAsType(source,R.id.riv_list4, "field 'riv_list4'", LinearLayout.class);
    target.lv_work = Utils.findRequiredViewAsType(source,R.id.lv_work, "field 'lv_work'", MyListView.class);
    target.riv_list5 = Utils.findRequiredViewAsType(source,R.id.riv_list5, "field 'riv_list5'", LinearLayout.class);
    target.lv_project = Utils.findRequiredViewAsType(source,R.id.lv_project, "field 'lv_project'", MyListView.class);
    target.riv_list6 = Utils.findRequiredViewAsType(source,R.id.riv_list6, "field 'riv_list6'", LinearLayout.class);
    target.lv_family = Utils.findRequiredViewAsType(source,R.id.lv_family, "field 'lv_family'", MyListView.class);
    target.riv_list7 = Utils.findRequiredViewAsType(source,R.id.riv_list7, "field 'riv_list7'", LinearLayout.class);
    target.tv_self_appraise = Utils.findRequiredViewAsType(source,R.id.tv_self_appraise, "field 'tv_self_appraise'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source,R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The back button is fetched with findRequiredView and cast in a separate step because the
    // same view both fills a field and receives the click handler; the description names both uses
    // so a missing id reports each one.
    view = Utils.findRequiredView(source,R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
    target.btn_back = Utils.castView(view,R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores a second click delivered before the main thread has
    // handled the re-enable message posted by the first, so such a burst calls on_btn_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, not the field, so the click still
        // reaches the activity even after unbind has nulled this.target; unbind removes the
        // listener to stop that.
        target.on_btn_back();
      }
    });
    // The lookup order matters only for which missing id is reported first, since the first
    // failing lookup throws and the rest are skipped.
    target.title = Utils.findRequiredViewAsType(source,R.id.title, "field 'title'", TextView.class);
    target.iv_sex_social = Utils.findRequiredViewAsType(source,R.id.iv_sex_social, "field 'iv_sex_social'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitReadResume target = this.target;
    // A second unbind call throws instead of passing silently, so callers must call it exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the check above rejects any later call.
    this.target = null;

    // Nulling every field drops the activity's references to the view tree; code that touches
    // these fields after unbind gets a NullPointerException.
    target.riv_list = null;
    target.head = null;
    target.tv_resume_name = null;
    target.tv_name = null;
    target.tv_idcard = null;
    target.tv_sex = null;
    target.tv_tel = null;
    target.tv_mail = null;
    target.tv_urgent = null;
    target.tv_urgent_tel = null;
    target.tv_native_place = null;
    target.tv_top_edu = null;
    target.tv_work_year = null;
    target.tv_englevel = null;
    target.tv_computer_level = null;
    target.tv_2_foreign = null;
    target.tv_2_foreign_level = null;
    target.tv_family_addr = null;
    target.riv_list2 = null;
    target.tv_intent_state = null;
    target.tv_job = null;
    target.tv_intent_job = null;
    target.tv_onguard_time = null;
    target.tv_salary = null;
    target.tv_place = null;
    target.tv_intent_place = null;
    target.riv_list3 = null;
    target.lv_edu = null;
    target.riv_list4 = null;
    target.lv_work = null;
    target.riv_list5 = null;
    target.lv_project = null;
    target.riv_list6 = null;
    target.lv_family = null;
    target.riv_list7 = null;
    target.tv_self_appraise = null;
    target.scrollView = null;
    target.btn_back = null;
    target.title = null;
    target.iv_sex_social = null;

    // Detaching the listener breaks the path from the button back to the activity captured in the
    // click handler.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
