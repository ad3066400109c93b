/*
 * Connects AtySocialRecruitEduList to its layout. The constructor finds the list, empty-state and
 * header views under a source view, stores them in the activity's fields, and attaches debounced
 * click listeners that call onClick, on_tv_suspend and on_btn_back. unbind clears those fields,
 * removes the three listeners and rejects a second call.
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

public class AtySocialRecruitEduList_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind nulls it first and throws if it is already null.
   */
  private AtySocialRecruitEduList target;

  /**
   * Clickable views are kept so unbind can detach their listeners after the activity's fields are
   * gone.
   */
  private View view2131297739;

  private View view2131299427;

  private View view2131296453;

  @UiThread
  public AtySocialRecruitEduList_ViewBinding(AtySocialRecruitEduList target) {
    // Looks up views under the decor view, so the activity must set its content view before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitEduList_ViewBinding(final AtySocialRecruitEduList target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // Throws if the layout lacks this view; the quoted text names the field and handler in that
    // error.
    view = Utils.findRequiredView(source, R.id.ll_no_choose, "field 'll_no_choose' and method 'onClick'");
    target.ll_no_choose = Utils.castView(view, R.id.ll_no_choose, "field 'll_no_choose'", LinearLayout.class);
    view2131297739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, since the activity's onClick handler takes a View.
        target.onClick(p0);
      }
    });
    target.no_choose = Utils.findRequiredViewAsType(source, R.id.no_choose, "field 'no_choose'", TextView.class);
    target.iv_social_noresume = Utils.findRequiredViewAsType(source, R.id.iv_social_noresume, "field 'iv_social_noresume'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
    target.tv_suspend = Utils.castView(view, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
    view2131299427 = view;
    // Debounced like the others, so a rapid double tap flips the edit toggle only once per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_tv_suspend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    view2131296453 = view;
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
    AtySocialRecruitEduList target = this.target;
    // A second unbind throws rather than reaching into views that may already be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.ll_no_choose = null;
    target.no_choose = null;
    target.iv_social_noresume = null;
    target.tv_suspend = null;
    target.btn_back = null;
    target.title = null;

    // Detaching the listeners drops their references to the activity, so views that outlive it do
    // not keep it alive.
    view2131297739.setOnClickListener(null);
    view2131297739 = null;
    view2131299427.setOnClickListener(null);
    view2131299427 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
  }
}
