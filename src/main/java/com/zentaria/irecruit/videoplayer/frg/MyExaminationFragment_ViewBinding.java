/*
 * Binds MyExaminationFragment's views from its inflated layout and wires taps on both the search
 * field and the search button to onViewClicked through debouncing listeners. unbind nulls the
 * fragment's view fields, detaches both listeners and clears the target, so a second call throws
 * IllegalStateException.
 */
package com.zentaria.irecruit.videoplayer.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class MyExaminationFragment_ViewBinding implements Unbinder {
  private MyExaminationFragment target;

  private View etSearchView;
  private View tvSearchView;

  @UiThread
  public MyExaminationFragment_ViewBinding(final MyExaminationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, so each bound view must
    // exist.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    // Kept so that unbind can remove the listener from this view.
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBgTitleSeach = Utils.findRequiredViewAsType(source, R.id.ll_bg_title_seach, "field 'llBgTitleSeach'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExaminationFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.etSearch = null;
    target.llBgTitleSeach = null;
    target.tvSearch = null;

    etSearchView.setOnClickListener(null);
    etSearchView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
