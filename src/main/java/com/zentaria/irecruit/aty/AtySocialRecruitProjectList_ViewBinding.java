/*
 * Connects AtySocialRecruitProjectList's annotated fields and click methods to the views in its
 * layout, and later releases them. The constructor looks up each view by id under the source view
 * (the window's decor view by default). It fails with a message naming the field when a view is
 * missing or has the wrong type. The three clickable views get DebouncingOnClickListener wrappers
 * that forward to onClick, on_tv_suspend and on_btn_back. unbind clears the target's fields and
 * these listeners, and may run only once.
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

public class AtySocialRecruitProjectList_ViewBinding implements Unbinder {
  private AtySocialRecruitProjectList target;

  /**
   * Kept so unbind can detach the click listeners it set.
   */
  private View llNoChooseView;
  private View tvSuspendView;
  private View btnBackView;

  @UiThread
  public AtySocialRecruitProjectList_ViewBinding(AtySocialRecruitProjectList target) {
    // Uses the decor view as the source, so it only works after setContentView has put the layout
    // in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitProjectList_ViewBinding(final AtySocialRecruitProjectList target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // The message names both the field and the method, so a missing view points straight at its
    // binding.
    view = Utils.findRequiredView(source, R.id.ll_no_choose, "field 'll_no_choose' and method 'onClick'");
    target.ll_no_choose = Utils.castView(view, R.id.ll_no_choose, "field 'll_no_choose'", LinearLayout.class);
    llNoChooseView = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap does not open the add
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.no_choose = Utils.findRequiredViewAsType(source, R.id.no_choose, "field 'no_choose'", TextView.class);
    target.iv_social_noresume = Utils.findRequiredViewAsType(source, R.id.iv_social_noresume, "field 'iv_social_noresume'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
    target.tv_suspend = Utils.castView(view, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
    tvSuspendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_tv_suspend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_btn_back();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitProjectList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a second unbind fails the check above
    // instead of clearing things again.
    this.target = null;

    target.listView = null;
    target.ll_no_choose = null;
    target.no_choose = null;
    target.iv_social_noresume = null;
    target.tv_suspend = null;
    target.btn_back = null;
    target.title = null;

    // Removing the listeners drops the views' references to the activity through the forwarding
    // callbacks.
    llNoChooseView.setOnClickListener(null);
    llNoChooseView = null;
    tvSuspendView.setOnClickListener(null);
    tvSuspendView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
