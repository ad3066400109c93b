/*
 * Fills the btn_back, title and listView fields of AtyPreRegisterListPage from the layout, and
 * sets them back to null on unbind. The one-argument constructor searches the window's decor view,
 * so it must run after setContentView. findRequiredViewAsType throws when an id is missing or has
 * the wrong view type.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtyPreRegisterListPage_ViewBinding implements Unbinder {
  private AtyPreRegisterListPage target;

  @UiThread
  public AtyPreRegisterListPage_ViewBinding(AtyPreRegisterListPage target) {
    // The decor view contains everything set by setContentView, so every bound id is reachable
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyPreRegisterListPage_ViewBinding(AtyPreRegisterListPage target, View source) {
    this.target = target;

    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyPreRegisterListPage target = this.target;
    // target is set to null right after this check, so a second unbind call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.btn_back = null;
    target.title = null;
    target.listView = null;
  }
}
