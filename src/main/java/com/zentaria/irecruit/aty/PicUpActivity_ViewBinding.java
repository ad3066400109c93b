/*
 * Binds PicUpActivity's views in ButterKnife's generated form. The constructor finds title,
 * mRecyclerView and btnUp under the source view and stores them in the activity's fields. Clicks
 * on btn_up and btn_back go through debouncing listeners to onViewClicked. unbind may run only
 * once: it clears those fields and both listeners and throws on a second call.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class PicUpActivity_ViewBinding implements Unbinder {
  private PicUpActivity target;

  private View btnUpView;

  private View btnBackView;

  @UiThread
  public PicUpActivity_ViewBinding(PicUpActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicUpActivity_ViewBinding(final PicUpActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The description string names the field and method so that a missing view gives a clear
    // error.
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'btnUp' and method 'onViewClicked'");
    target.btnUp = Utils.castView(view, R.id.btn_up, "field 'btnUp'", Button.class);
    btnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_back is bound only for its click, so no activity field holds it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PicUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing makes any later unbind reach the exception above.
    this.target = null;

    target.title = null;
    target.mRecyclerView = null;
    target.btnUp = null;

    btnUpView.setOnClickListener(null);
    btnUpView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
