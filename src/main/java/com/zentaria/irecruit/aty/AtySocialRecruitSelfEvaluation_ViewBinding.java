/*
 * Binds the self-evaluation screen's back button, title, text editor and save label to the
 * activity's fields, and routes clicks on the two buttons through debounced listeners to
 * on_btn_back and on_tv_suspend. unbind clears the fields, detaches both listeners and throws if
 * called a second time.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtySocialRecruitSelfEvaluation_ViewBinding implements Unbinder {
  private AtySocialRecruitSelfEvaluation target;

  /**
   * Both click views are kept because unbind nulls the activity's fields before it detaches their
   * listeners.
   */
  private View btnBackView;

  private View tvSuspendView;

  @UiThread
  public AtySocialRecruitSelfEvaluation_ViewBinding(AtySocialRecruitSelfEvaluation target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitSelfEvaluation_ViewBinding(final AtySocialRecruitSelfEvaluation target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, with the quoted field and method names in the
    // message.
    view = Utils.findRequiredView(source,R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
    target.btn_back = Utils.castView(view,R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_btn_back();
      }
    });
    target.title = Utils.findRequiredViewAsType(source,R.id.title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source,R.id.text, "field 'text'", EditText.class);
    view = Utils.findRequiredView(source,R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
    target.tv_suspend = Utils.castView(view,R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
    tvSuspendView = view;
    // Debounced like the back button, so a second click delivered before the main thread handles
    // the first one's re-enable message does not call on_tv_suspend again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_tv_suspend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySocialRecruitSelfEvaluation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.text = null;
    target.tv_suspend = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    // Removing the listener stops a late click from reaching the activity through the captured
    // target.
    tvSuspendView.setOnClickListener(null);
    tvSuspendView = null;
  }
}
