/*
 * Binds AtyTempBrandIDCard's five view fields and routes clicks on four of them to onBack,
 * onRequestFrontIdcard, onRequestBackIdcard and onSubmit. Each clickable view is kept in its own
 * field only so unbind can remove its listener; title is looked up but gets no listener. unbind
 * may run only once: it clears target first, then nulls the activity's fields and removes the
 * listeners.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtyTempBrandIDCard_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind checks this and throws.
   */
  private AtyTempBrandIDCard target;

  private View viewBtnBack;

  private View viewRequestFrontIdcard;

  private View viewRequestBackIdcard;

  private View viewSubmit;

  @UiThread
  public AtyTempBrandIDCard_ViewBinding(AtyTempBrandIDCard target) {
    // The decor view is the root, so the layout must be set before this runs, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyTempBrandIDCard_ViewBinding(final AtyTempBrandIDCard target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The description is used in the error raised when this id is absent from the root, naming
    // both the field and the method it feeds.
    view = Utils.findRequiredView(source, R.id.request_front_idcard, "field 'request_front_idcard' and method 'onRequestFrontIdcard'");
    target.request_front_idcard = Utils.castView(view, R.id.request_front_idcard, "field 'request_front_idcard'", ImageView.class);
    viewRequestFrontIdcard = view;
    // Debounced: clicks that arrive before the current one has been handled are dropped, so a
    // double tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestFrontIdcard();
      }
    });
    view = Utils.findRequiredView(source, R.id.request_back_idcard, "field 'request_back_idcard' and method 'onRequestBackIdcard'");
    target.request_back_idcard = Utils.castView(view, R.id.request_back_idcard, "field 'request_back_idcard'", ImageView.class);
    viewRequestBackIdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestBackIdcard();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    viewSubmit = view;
    // Submit clicks reach onSubmit, which resets flag and then runs the completeness checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyTempBrandIDCard target = this.target;
    // Reading into a local first lets the check and the clearing work on the same value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.request_front_idcard = null;
    target.request_back_idcard = null;
    target.submit = null;

    // Listeners are removed so the four views no longer call into the activity after unbinding.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRequestFrontIdcard.setOnClickListener(null);
    viewRequestFrontIdcard = null;
    viewRequestBackIdcard.setOnClickListener(null);
    viewRequestBackIdcard = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
