/*
 * Binds the work-list screen's views and click handlers. The constructor looks up each required
 * view by id, stores it in the activity's fields, and wraps the three click methods in
 * DebouncingOnClickListener. unbind clears those fields and listeners, and a second call throws.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtySocialRecruitWorkList_ViewBinding implements Unbinder {
  private AtySocialRecruitWorkList target;

  private View llNoChooseView;

  private View tvSuspendView;

  private View btnBackView;

  @UiThread
  public AtySocialRecruitWorkList_ViewBinding(AtySocialRecruitWorkList target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitWorkList_ViewBinding(final AtySocialRecruitWorkList target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ll_no_choose, "field 'll_no_choose' and method 'onClick'");
    target.ll_no_choose = Utils.castView(view, R.id.ll_no_choose, "field 'll_no_choose'", LinearLayout.class);
    // Kept so unbind can remove this listener.
    llNoChooseView = view;
    // The debouncing wrapper drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.no_choose = Utils.findRequiredViewAsType(source, R.id.no_choose, "field 'no_choose'", TextView.class);
    target.iv_social_noresume = Utils.findRequiredViewAsType(source, R.id.iv_social_noresume, "field 'iv_social_noresume'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
    target.tv_suspend = Utils.castView(view, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
    tvSuspendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_tv_suspend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_btn_back();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitWorkList target = this.target;
    // target is null only after an earlier unbind, so a second unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so the binding no longer refers to the activity.
    this.target = null;

    target.listView = null;
    target.ll_no_choose = null;
    target.no_choose = null;
    target.iv_social_noresume = null;
    target.tv_suspend = null;
    target.btn_back = null;
    target.title = null;

    // Removing the listeners stops the views from holding the anonymous classes that refer to the
    // activity.
    llNoChooseView.setOnClickListener(null);
    llNoChooseView = null;
    tvSuspendView.setOnClickListener(null);
    tvSuspendView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
