/*
 * Binds MystudyActivity's four view fields and its back-click handler to the views of its layout,
 * and releases them on unbind. Each view is looked up under the given root, and a missing or
 * wrongly typed view throws. btn_back is looked up only to attach a debounced listener that calls
 * onViewClicked; it is not stored in the activity. unbind nulls the fields, removes the listener,
 * and throws if it is called twice.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.MenuLinearLayout;

public class MystudyActivity_ViewBinding implements Unbinder {
  private MystudyActivity target;

  private View btnBackView;

  @UiThread
  public MystudyActivity_ViewBinding(MystudyActivity target) {
    // The decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MystudyActivity_ViewBinding(final MystudyActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.menulinearlayout = Utils.findRequiredViewAsType(source, R.id.menulinearlayout, "field 'menulinearlayout'", MenuLinearLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    // Held only so that unbind can detach the listener.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MystudyActivity target = this.target;
    // Guards against a second unbind, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.menulinearlayout = null;
    target.horizontalScrollView = null;
    target.viewpager = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
