/*
 * Connects TrainingSearchActivity's annotated fields to the views in its layout and routes taps on
 * the cancel view to onViewClicked. unbind() undoes both.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.ptr.MyRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TrainingSearchActivity_ViewBinding implements Unbinder {
  private TrainingSearchActivity target;

  private View cancelView;

  @UiThread
  public TrainingSearchActivity_ViewBinding(TrainingSearchActivity target) {
    // With only an activity given, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingSearchActivity_ViewBinding(final TrainingSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout change shows up here at once.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap calls
    // finish() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llBgTitleSeach = Utils.findRequiredViewAsType(source, R.id.ll_bg_title_seach, "field 'llBgTitleSeach'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", MyRecyclerView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.rotate_header_web_view_frame_hn, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingSearchActivity target = this.target;
    // A second unbind() throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvCancel = null;
    target.llBgTitleSeach = null;
    target.mRecyclerView = null;
    target.ptrClassicFrameLayout = null;

    // Removing the listener stops the cancel view from keeping a reference to the activity after
    // unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
