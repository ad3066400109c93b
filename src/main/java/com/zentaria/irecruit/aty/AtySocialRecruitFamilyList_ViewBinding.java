/*
 * Connects AtySocialRecruitFamilyList's annotated fields and click methods to the views under a
 * root view, and undoes that connection on unbind. The constructor looks up each required id,
 * casts it to the field's type and assigns it on the target. For the three clickable views it
 * keeps the view and installs a DebouncingOnClickListener that forwards to the target's handler.
 * unbind nulls the fields, detaches those listeners and throws if called a second time.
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

public class AtySocialRecruitFamilyList_ViewBinding implements Unbinder {
  private AtySocialRecruitFamilyList target;

  /**
   * Kept so unbind can detach the click listener even after the target's field is cleared.
   */
  private View viewBtnBack;

  private View viewTvSuspend;

  private View viewLlNoChoose;

  @UiThread
  public AtySocialRecruitFamilyList_ViewBinding(AtySocialRecruitFamilyList target) {
    // Searches the activity's whole decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitFamilyList_ViewBinding(final AtySocialRecruitFamilyList target,
      View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    viewBtnBack = view;
    // Debouncing drops a click that arrives right after another one before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_btn_back();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
    target.tv_suspend = Utils.castView(view, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
    viewTvSuspend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on_tv_suspend();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_no_choose, "field 'll_no_choose' and method 'onClick'");
    target.ll_no_choose = Utils.castView(view, R.id.ll_no_choose, "field 'll_no_choose'", LinearLayout.class);
    viewLlNoChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards the clicked view to the activity's onClick(View).
        target.onClick(v);
      }
    });
    target.no_choose = Utils.findRequiredViewAsType(source, R.id.no_choose, "field 'no_choose'", TextView.class);
    target.iv_social_noresume = Utils.findRequiredViewAsType(source, R.id.iv_social_noresume, "field 'iv_social_noresume'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitFamilyList target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.listView = null;
    target.tv_suspend = null;
    target.ll_no_choose = null;
    target.no_choose = null;
    target.iv_social_noresume = null;

    // Clearing the listeners drops the anonymous classes' references to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvSuspend.setOnClickListener(null);
    viewTvSuspend = null;
    viewLlNoChoose.setOnClickListener(null);
    viewLlNoChoose = null;
  }
}
