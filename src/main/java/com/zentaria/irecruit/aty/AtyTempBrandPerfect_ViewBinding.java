/*
 * Binds the title, the phone field and the three clickable views of AtyTempBrandPerfect by id, and
 * routes their clicks to onBack, onPhoto and onSubmit. unbind undoes all of this on the same
 * target.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtyTempBrandPerfect_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to detect a second call.
   */
  private AtyTempBrandPerfect target;

  /**
   * These clickable views are kept only so unbind can clear their listeners.
   */
  private View btnBackView;

  private View ivSelfPhotoView;

  private View submitView;

  @UiThread
  public AtyTempBrandPerfect_ViewBinding(AtyTempBrandPerfect target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyTempBrandPerfect_ViewBinding(final AtyTempBrandPerfect target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is absent from source, and the description text
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_self_photo, "field 'iv_self_photo' and method 'onPhoto'");
    target.iv_self_photo = Utils.castView(view, R.id.iv_self_photo, "field 'iv_self_photo'", ImageView.class);
    ivSelfPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto();
      }
    });
    target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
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
    AtyTempBrandPerfect target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.iv_self_photo = null;
    target.et_phone_number = null;
    target.submit = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivSelfPhotoView.setOnClickListener(null);
    ivSelfPhotoView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
