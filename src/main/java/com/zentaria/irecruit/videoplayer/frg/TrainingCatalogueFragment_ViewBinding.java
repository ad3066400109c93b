/*
 * Binds the fragment's mRecyclerView field to the view with that id inside the given root and
 * clears the field on unbind. A second unbind throws IllegalStateException because the target is
 * already gone.
 */
package com.zentaria.irecruit.videoplayer.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class TrainingCatalogueFragment_ViewBinding implements Unbinder {
  private TrainingCatalogueFragment target;

  @UiThread
  public TrainingCatalogueFragment_ViewBinding(TrainingCatalogueFragment target, View source) {
    this.target = target;

    // Throws if no view with that id exists under source. The field name is given in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingCatalogueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
