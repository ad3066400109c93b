/*
 * Connects MyExaminationActivity's annotated fields and its back-button handler to the views of
 * its layout, and undoes that on unbind. The constructor looks up each view under a given root and
 * throws if a view is missing or has the wrong type. It installs a debounced click listener on
 * btn_back that calls onViewClicked. unbind clears the fields and the listener, and it may run
 * only once.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.MenuLinearLayout;

public class MyExaminationActivity_ViewBinding implements Unbinder {
  private MyExaminationActivity target;

  private View btnBackView;

  @UiThread
  public MyExaminationActivity_ViewBinding(MyExaminationActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyExaminationActivity_ViewBinding(final MyExaminationActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.menulinearlayout = Utils.findRequiredViewAsType(source, R.id.menulinearlayout, "field 'menulinearlayout'", MenuLinearLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // btn_back is looked up once and used twice: it is cast into the btnBack field and also gets
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    // Kept so that unbind can remove the click listener.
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
    MyExaminationActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.menulinearlayout = null;
    target.horizontalScrollView = null;
    target.viewpager = null;
    target.btnBack = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
