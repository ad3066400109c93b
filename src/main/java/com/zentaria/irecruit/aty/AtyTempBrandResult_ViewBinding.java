/*
 * Binds the eleven view fields of AtyTempBrandResult by id and attaches a click listener only to
 * btn_back, which calls onBack. unbind sets each field to null and removes that listener.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.TempBrandView;

public class AtyTempBrandResult_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to detect a second call.
   */
  private AtyTempBrandResult target;

  /**
   * The only view kept, since back is the only click wired here.
   */
  private View btnBackView;

  @UiThread
  public AtyTempBrandResult_ViewBinding(AtyTempBrandResult target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyTempBrandResult_ViewBinding(final AtyTempBrandResult target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description text names the field and
    // method in the error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ll_checking = Utils.findRequiredViewAsType(source, R.id.ll_checking, "field 'll_checking'", LinearLayout.class);
    target.tv_checking = Utils.findRequiredViewAsType(source, R.id.tv_checking, "field 'tv_checking'", TextView.class);
    target.tv_checking_time = Utils.findRequiredViewAsType(source, R.id.tv_checking_time, "field 'tv_checking_time'", TextView.class);
    target.ll_reject = Utils.findRequiredViewAsType(source, R.id.ll_reject, "field 'll_reject'", LinearLayout.class);
    target.tv_reject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'tv_reject'", TextView.class);
    target.tv_reject_reason = Utils.findRequiredViewAsType(source, R.id.tv_reject_reason, "field 'tv_reject_reason'", TextView.class);
    // Bound as a field only; its click listener is attached in initData, in the rejection case,
    // and unbind does not remove it.
    target.btn_recheck = Utils.findRequiredViewAsType(source, R.id.btn_recheck, "field 'btn_recheck'", Button.class);
    target.temp_brand_status = Utils.findRequiredViewAsType(source, R.id.temp_brand_status, "field 'temp_brand_status'", LinearLayout.class);
    target.temp_brand_view = Utils.findRequiredViewAsType(source, R.id.temp_brand_view, "field 'temp_brand_view'", TempBrandView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyTempBrandResult target = this.target;
    // A second unbind throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.ll_checking = null;
    target.tv_checking = null;
    target.tv_checking_time = null;
    target.ll_reject = null;
    target.tv_reject = null;
    target.tv_reject_reason = null;
    target.btn_recheck = null;
    target.temp_brand_status = null;
    target.temp_brand_view = null;

    // Clears the one listener set above so the view no longer calls into the target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
