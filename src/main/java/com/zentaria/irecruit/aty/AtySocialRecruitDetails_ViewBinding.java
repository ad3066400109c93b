/*
 * Connects AtySocialRecruitDetails to its layout. The constructor looks up each required view
 * under a source view, stores it in the activity's fields, and attaches debounced click listeners
 * that call the activity's handlers. Both tv_collect and ll_collect forward to onCollect, so
 * tapping either one has the same effect. unbind reverses this by clearing the activity's fields
 * and removing the five listeners, and it may run only once per binding.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.NestListview;

public class AtySocialRecruitDetails_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private AtySocialRecruitDetails target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity's fields
   * are cleared.
   */
  private View view2131296588;

  private View view2131296518;

  private View view2131296453;

  private View view2131296775;

  private View viewRecommendJob;

  @UiThread
  public AtySocialRecruitDetails_ViewBinding(AtySocialRecruitDetails target) {
    // Searches the window's decor view, so the activity's layout must be set before this
    // constructor runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitDetails_ViewBinding(final AtySocialRecruitDetails target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the view is missing or has another type; the quoted string
    // only names the field in that error.
    target.lv_detail = Utils.findRequiredViewAsType(source, R.id.lv_detail, "field 'lv_detail'", NestListview.class);
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tv_collect' and method 'onCollect'");
    target.tv_collect = Utils.castView(view, R.id.tv_collect, "field 'tv_collect'", TextView.class);
    view2131296588 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread's next frame,
    // so a fast double tap calls onCollect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tv_apply' and method 'onApply'");
    target.tv_apply = Utils.castView(view, R.id.tv_apply, "field 'tv_apply'", TextView.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Routes to the same handler as tv_collect, so tapping the container collects just as tapping
    // the text does.
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'll_collect' and method 'onCollect'");
    target.ll_collect = Utils.castView(view, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    view2131296775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollect();
      }
    });
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    target.ll_share_new = Utils.findRequiredViewAsType(source, R.id.ll_share_new, "field 'll_share_new'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_recommend_job, "field 'll_recommend_job' and method 'onRecommendJob'");
    target.ll_recommend_job = Utils.castView(view, R.id.ll_recommend_job, "field 'll_recommend_job'", LinearLayout.class);
    viewRecommendJob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecommendJob();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitDetails target = this.target;
    // A second unbind throws instead of touching views that may already be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_detail = null;
    target.tv_collect = null;
    target.tv_apply = null;
    target.btn_back = null;
    target.title = null;
    target.ll_collect = null;
    target.iv_collect = null;
    target.ll_share_new = null;
    target.ll_recommend_job = null;

    // Removing the listeners drops the inner classes' references to the activity, so views that
    // outlive it no longer keep it reachable.
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296775.setOnClickListener(null);
    view2131296775 = null;
    viewRecommendJob.setOnClickListener(null);
    viewRecommendJob = null;
  }
}
