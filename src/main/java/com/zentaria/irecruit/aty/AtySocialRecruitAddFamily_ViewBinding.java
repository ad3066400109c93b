/*
 * Connects the add-family activity's layout to its fields and three click handlers, the same way
 * the education binding does. Each view is found by id in the given root and stored on the
 * activity, and the back, save and relation views get debounced listeners that call on_btn_back,
 * on_tv_suspend and on_rl_relation. unbind clears those fields and listeners and throws if it is
 * called again.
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

public class AtySocialRecruitAddFamily_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means the bindings were already cleared.
   */
  private AtySocialRecruitAddFamily target;

  /**
   * Only the three clickable views are kept here, so unbind can detach their listeners.
   */
  private View viewBtnBack;

  private View viewTvSuspend;

  private View viewRlRelation;

  @UiThread
  public AtySocialRecruitAddFamily_ViewBinding(AtySocialRecruitAddFamily target) {
    // Searches the whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitAddFamily_ViewBinding(final AtySocialRecruitAddFamily target,
      View source) {
    this.target = target;

    View view;
    // Throws with the given description if the layout has no btn_back; every required lookup below
    // behaves the same way.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_btn_back();
      }
    });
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
    target.et_family_name = Utils.findRequiredViewAsType(source, R.id.et_family_name, "field 'et_family_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_relation, "field 'rl_relation' and method 'on_rl_relation'");
    target.rl_relation = Utils.castView(view, R.id.rl_relation, "field 'rl_relation'", RelativeLayout.class);
    viewRlRelation = view;
    // The listener calls on_rl_relation, which opens the relation dialog only when options were
    // loaded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_relation();
      }
    });
    target.tv_relation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tv_relation'", TextView.class);
    target.et_family_tel = Utils.findRequiredViewAsType(source, R.id.et_family_tel, "field 'et_family_tel'", EditText.class);
    target.et_family_fuwudanwei = Utils.findRequiredViewAsType(source, R.id.et_family_fuwudanwei, "field 'et_family_fuwudanwei'", EditText.class);
    target.et_family_danweidizhi = Utils.findRequiredViewAsType(source, R.id.et_family_danweidizhi, "field 'et_family_danweidizhi'", EditText.class);
    target.et_family_zhiwei = Utils.findRequiredViewAsType(source, R.id.et_family_zhiwei, "field 'et_family_zhiwei'", EditText.class);
    target.et_family_zhiwu = Utils.findRequiredViewAsType(source, R.id.et_family_zhiwu, "field 'et_family_zhiwu'", EditText.class);
    // The EditText lookups fail at bind time if any id is missing or not an EditText, so initView
    // and initData never see a null form field.
    target.et_family_zhuzhi = Utils.findRequiredViewAsType(source, R.id.et_family_zhuzhi, "field 'et_family_zhuzhi'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitAddFamily target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_suspend = null;
    target.et_family_name = null;
    target.rl_relation = null;
    target.tv_relation = null;
    target.et_family_tel = null;
    target.et_family_fuwudanwei = null;
    target.et_family_danweidizhi = null;
    target.et_family_zhiwei = null;
    target.et_family_zhiwu = null;
    target.et_family_zhuzhi = null;

    // Clearing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvSuspend.setOnClickListener(null);
    viewTvSuspend = null;
    viewRlRelation.setOnClickListener(null);
    viewRlRelation = null;
  }
}
