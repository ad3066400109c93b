/*
 * Binds AtyTempBrandEntry's five view fields to views found under a root view and routes clicks on
 * the back and submit buttons to onBack and onLogin. The constructor fills the fields and keeps
 * the two clickable views; unbind reverses this by nulling the target's fields and removing both
 * listeners, and it may run only once.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtyTempBrandEntry_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AtyTempBrandEntry target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View viewBtnBack;

  private View viewReportLoginBt;

  @UiThread
  public AtyTempBrandEntry_ViewBinding(AtyTempBrandEntry target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyTempBrandEntry_ViewBinding(final AtyTempBrandEntry target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and is used in the error raised when the
    // id is absent from the root.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    viewBtnBack = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a fast double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_version_code = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tv_version_code'", TextView.class);
    target.report_idcard_et = Utils.findRequiredViewAsType(source, R.id.report_idcard_et, "field 'report_idcard_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.report_login_bt, "field 'report_login_bt' and method 'onLogin'");
    target.report_login_bt = Utils.castView(view, R.id.report_login_bt, "field 'report_login_bt'", Button.class);
    viewReportLoginBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyTempBrandEntry target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_version_code = null;
    target.report_idcard_et = null;
    target.report_login_bt = null;

    // Listeners are removed so these views no longer call into the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewReportLoginBt.setOnClickListener(null);
    viewReportLoginBt = null;
  }
}
