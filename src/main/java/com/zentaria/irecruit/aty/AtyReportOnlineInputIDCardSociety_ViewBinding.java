/*
 * Wires the two ID card image views of an AtyReportOnlineInputIDCardSociety layout to that
 * activity's handlers. The constructor looks up each view in source and attaches a debounced click
 * listener that calls the matching target method, and unbind reverses this.
 */
package com.zentaria.irecruit.aty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtyReportOnlineInputIDCardSociety_ViewBinding implements Unbinder {
  private AtyReportOnlineInputIDCardSociety target;

  private View viewRequestFrontIdcard;

  private View viewRequestBackIdcard;

  public AtyReportOnlineInputIDCardSociety_ViewBinding(final AtyReportOnlineInputIDCardSociety target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error that names the method in the third argument when source has
    // no view with this id.
    view = Utils.findRequiredView(source, R.id.request_front_idcard, "method 'onRequestFrontIdcard'");
    viewRequestFrontIdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestFrontIdcard();
      }
    });
    view = Utils.findRequiredView(source, R.id.request_back_idcard, "method 'onRequestBackIdcard'");
    viewRequestBackIdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestBackIdcard();
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws. Nulling target and the views releases the activity and
    // its views from this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewRequestFrontIdcard.setOnClickListener(null);
    viewRequestFrontIdcard = null;
    viewRequestBackIdcard.setOnClickListener(null);
    viewRequestBackIdcard = null;
  }
}
