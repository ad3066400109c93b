/*
 * Shows an inflated layout in a wrap-content popup with a white background that takes focus and
 * closes on outside touches. The constructor sets the window up and puts a click listener on the
 * layout's root view; that listener dismisses the popup whenever dismissOnClick is true at click
 * time, so setDismissOnClick may be called before or after showing.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zentaria.irecruit.R;

/**
 * Popup showing an inflated layout that dismisses itself when its content is clicked.
 */
public class DismissablePopupWindow extends PopupWindow {

  private View        contentView;
  private boolean     dismissOnClick = true;

  private View.OnClickListener clickListener;

  public DismissablePopupWindow (
      Context context,
      View anchorView,
      int popupLayout) {

    super(context);

    this.contentView = View.inflate(context, popupLayout, null);

    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
    setFocusable(true);
    setOutsideTouchable(true);
    setContentView(contentView);
    update();
    bindClickListener();
  }

  public void setDismissOnClick(boolean dismissOnClick) {
    this.dismissOnClick = dismissOnClick;
  }

  public void bindClickListener() {
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dismissOnClick) {
          dismiss();
        }
      }
    };
    contentView.setOnClickListener(onClickListener);
  }

  /**
   * Returns the inflated root so callers can look up and fill its child views.
   */
  public View getLayoutView() {
    return contentView;
  }

}
