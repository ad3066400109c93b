/*
 * Binds the choose-resumes activity's seven view fields and wires three clicks: the create-resume
 * text to onCrresume, the back button to onBack and the choose button to onClick. Each clickable
 * view is kept in a field so that unbind can remove its listener, and unbind also nulls the
 * activity's fields. A second call to unbind throws.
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

public class AtySocialRecruitChooseResumes_ViewBinding implements Unbinder {
  private AtySocialRecruitChooseResumes target;

  private View crresumeView;

  private View backView;

  private View chooseView;

  /**
   * Looks up every id under the activity window's decor view, through the two-argument
   * constructor.
   */
  @UiThread
  public AtySocialRecruitChooseResumes_ViewBinding(AtySocialRecruitChooseResumes target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitChooseResumes_ViewBinding(final AtySocialRecruitChooseResumes target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the quoted field if the id is missing or
    // the view has the wrong type.
    target.social_noresume = Utils.findRequiredViewAsType(source, R.id.social_noresume, "field 'social_noresume'", RelativeLayout.class);
    target.social_have_resume = Utils.findRequiredViewAsType(source, R.id.social_have_resume, "field 'social_have_resume'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_social_crresume, "field 'tv_social_crresume' and method 'onCrresume'");
    target.tv_social_crresume = Utils.castView(view, R.id.tv_social_crresume, "field 'tv_social_crresume'", TextView.class);
    crresumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrresume();
      }
    });
    target.lv_resume = Utils.findRequiredViewAsType(source, R.id.lv_resume, "field 'lv_resume'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_suspend = Utils.findRequiredViewAsType(source, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
    // btn_choose has only a method binding and no field on the activity, so it is found but never
    // cast; the clicked view is passed on to onClick.
    view = Utils.findRequiredView(source, R.id.btn_choose, "method 'onClick'");
    chooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitChooseResumes target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.social_noresume = null;
    target.social_have_resume = null;
    target.tv_social_crresume = null;
    target.lv_resume = null;
    target.btn_back = null;
    target.title = null;
    target.tv_suspend = null;

    // Clearing the listeners drops their captured reference to the activity before the saved views
    // are released.
    crresumeView.setOnClickListener(null);
    crresumeView = null;
    backView.setOnClickListener(null);
    backView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}
