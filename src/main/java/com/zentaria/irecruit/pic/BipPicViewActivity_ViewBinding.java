/*
 * Connects BipPicViewActivity's annotated fields and click handler to the views in its layout, and
 * detaches them again. The constructor finds each required view by id under the given root, casts
 * it into the matching field and keeps it. It also installs a DebouncingOnClickListener that
 * forwards to onViewClicked. unbind must then be called once; it clears the fields and listeners
 * so the views no longer reference the activity.
 */
package com.zentaria.irecruit.pic;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zentaria.irecruit.R;

public class BipPicViewActivity_ViewBinding implements Unbinder {
  private BipPicViewActivity target;

  private View imageViewSource;

  private View tvBackSource;

  private View tvDeleteSource;

  @UiThread
  public BipPicViewActivity_ViewBinding(BipPicViewActivity target) {
    // With only the activity given, the window's decor view serves as the root searched for the
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BipPicViewActivity_ViewBinding(final BipPicViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the root; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", SubsamplingScaleImageView.class);
    imageViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BipPicViewActivity target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvBack = null;
    target.tvDelete = null;

    // The kept source views let the listeners be removed even though the target's fields are
    // already null.
    imageViewSource.setOnClickListener(null);
    imageViewSource = null;
    tvBackSource.setOnClickListener(null);
    tvBackSource = null;
    tvDeleteSource.setOnClickListener(null);
    tvDeleteSource = null;
  }
}
