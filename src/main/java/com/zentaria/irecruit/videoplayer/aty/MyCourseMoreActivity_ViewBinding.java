/*
 * Binds MyCourseMoreActivity's views by id when constructed and wires btn_back to onViewClicked
 * through a debouncing click listener, and unbind undoes both. The one-argument constructor
 * searches the window's decor view, so it must run after setContentView. A missing view or a wrong
 * type makes Utils throw, naming the field or method in the message.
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

public class MyCourseMoreActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, so a second unbind finds null and throws.
   */
  private MyCourseMoreActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View btnBackView;

  @UiThread
  public MyCourseMoreActivity_ViewBinding(MyCourseMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseMoreActivity_ViewBinding(final MyCourseMoreActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.menulinearlayout = Utils.findRequiredViewAsType(source, R.id.menulinearlayout, "field 'menulinearlayout'", MenuLinearLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls the activity's view fields and the back-button listener, so no views stay referenced
   * after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyCourseMoreActivity target = this.target;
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
