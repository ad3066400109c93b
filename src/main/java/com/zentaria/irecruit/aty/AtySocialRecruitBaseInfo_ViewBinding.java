/*
 * Binds the base-info activity's views to its fields and routes clicks on nine of them to its
 * handler methods, in the pattern ButterKnife generates. The two-argument constructor looks up
 * each view by id under a source view, casts it to the field's type and stores it on the target.
 * It also keeps every clickable view in a field of its own so that unbind can later detach its
 * listener. unbind must run once only: afterwards the target's view fields are null and the stored
 * views have no click listener, and a second call throws.
 */
package com.zentaria.irecruit.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;

public class AtySocialRecruitBaseInfo_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the bindings as already cleared.
   */
  private AtySocialRecruitBaseInfo target;

  /**
   * This and the other View fields keep a clickable view found in the constructor, solely so that
   * unbind can remove the listener set on it.
   */
  private View sexView;

  private View placeView;

  private View topEduView;

  private View englevelView;

  private View computerLevelView;

  private View foreignView;

  private View foreignLevelView;

  private View backView;

  private View suspendView;

  /**
   * Uses the activity window's decor view as the lookup root, so every id must be somewhere in the
   * activity's view tree; it delegates to the two-argument constructor.
   */
  @UiThread
  public AtySocialRecruitBaseInfo_ViewBinding(AtySocialRecruitBaseInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySocialRecruitBaseInfo_ViewBinding(final AtySocialRecruitBaseInfo target, View source) {
    // Stored first so that unbind can tell bound from cleared.
    this.target = target;

    // Scratch variable: for a view that both fills a field and takes a click, it holds the found
    // view so that the same instance gets the cast, the saved reference and the listener.
    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // missing or the view has another type, so a layout that drops any of these ids fails at bind
    // time rather than later.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_idcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sex, "field 'rl_sex' and method 'on_rl_sex'");
    target.rl_sex = Utils.castView(view, R.id.rl_sex, "field 'rl_sex'", RelativeLayout.class);
    sexView = view;
    // The debouncing listener ignores repeated clicks that arrive before the main thread
    // re-enables it after the previous one, then calls the target's handler, here on_rl_sex.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_sex();
      }
    });
    target.tv_sex_write = Utils.findRequiredViewAsType(source, R.id.tv_sex_write, "field 'tv_sex_write'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_place, "field 'rl_place' and method 'on_rl_place'");
    target.rl_place = Utils.castView(view, R.id.rl_place, "field 'rl_place'", RelativeLayout.class);
    placeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_place();
      }
    });
    target.tv_place_write = Utils.findRequiredViewAsType(source, R.id.tv_place_write, "field 'tv_place_write'", TextView.class);
    target.et_address_write = Utils.findRequiredViewAsType(source, R.id.et_address_write, "field 'et_address_write'", EditText.class);
    target.et_tel_write = Utils.findRequiredViewAsType(source, R.id.et_tel_write, "field 'et_tel_write'", EditText.class);
    target.et_mail_write = Utils.findRequiredViewAsType(source, R.id.et_mail_write, "field 'et_mail_write'", EditText.class);
    target.et_contact_write = Utils.findRequiredViewAsType(source, R.id.et_contact_write, "field 'et_contact_write'", EditText.class);
    target.et_contact_tel_write = Utils.findRequiredViewAsType(source, R.id.et_contact_tel_write, "field 'et_contact_tel_write'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_top_edu, "field 'rl_top_edu' and method 'on_rl_top_edu'");
    target.rl_top_edu = Utils.castView(view, R.id.rl_top_edu, "field 'rl_top_edu'", RelativeLayout.class);
    topEduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_top_edu();
      }
    });
    target.tv_top_edu_write = Utils.findRequiredViewAsType(source, R.id.tv_top_edu_write, "field 'tv_top_edu_write'", TextView.class);
    // rl_work_year is bound as a field only; it gets no click handler, so no View field keeps it.
    target.rl_work_year = Utils.findRequiredViewAsType(source, R.id.rl_work_year, "field 'rl_work_year'", RelativeLayout.class);
    target.et_work_year_write = Utils.findRequiredViewAsType(source, R.id.et_work_year_write, "field 'et_work_year_write'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_englevel, "field 'rl_englevel' and method 'on_rl_englevel'");
    target.rl_englevel = Utils.castView(view, R.id.rl_englevel, "field 'rl_englevel'", RelativeLayout.class);
    englevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_englevel();
      }
    });
    target.tv_englevel_write = Utils.findRequiredViewAsType(source, R.id.tv_englevel_write, "field 'tv_englevel_write'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_computer_level, "field 'rl_computer_level' and method 'on_rl_computer_level'");
    target.rl_computer_level = Utils.castView(view, R.id.rl_computer_level, "field 'rl_computer_level'", RelativeLayout.class);
    computerLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_computer_level();
      }
    });
    target.tv_computer_level_write = Utils.findRequiredViewAsType(source, R.id.tv_computer_level_write, "field 'tv_computer_level_write'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_2_foreign, "field 'rl_2_foreign' and method 'on_rl_2_foreign'");
    target.rl_2_foreign = Utils.castView(view, R.id.rl_2_foreign, "field 'rl_2_foreign'", RelativeLayout.class);
    foreignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_2_foreign();
      }
    });
    target.tv_2_foreign_write = Utils.findRequiredViewAsType(source, R.id.tv_2_foreign_write, "field 'tv_2_foreign_write'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_2_foreign_level, "field 'rl_2_foreign_level' and method 'on_rl_2_foreign_level'");
    target.rl_2_foreign_level = Utils.castView(view, R.id.rl_2_foreign_level, "field 'rl_2_foreign_level'", RelativeLayout.class);
    foreignLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on_rl_2_foreign_level();
      }
    });
    target.tv_2_foreign_level_write = Utils.findRequiredViewAsType(source, R.id.tv_2_foreign_level_write, "field 'tv_2_foreign_level_write'", TextView.class);
    // The back button is both a field and a click source; its clicks go to the target's onBack.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // tv_suspend is the ninth and last view that gets a listener here.
    view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
    target.tv_suspend = Utils.castView(view, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
    suspendView = view;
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
    // Copies the target to a local before clearing the field, so the nulls below still reach the
    // activity while a repeat call finds null and throws.
    AtySocialRecruitBaseInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases its hold on the views even if the activity
    // object outlives its layout.
    target.tv_name = null;
    target.tv_idcard = null;
    target.rl_sex = null;
    target.tv_sex_write = null;
    target.rl_place = null;
    target.tv_place_write = null;
    target.et_address_write = null;
    target.et_tel_write = null;
    target.et_mail_write = null;
    target.et_contact_write = null;
    target.et_contact_tel_write = null;
    target.rl_top_edu = null;
    target.tv_top_edu_write = null;
    target.rl_work_year = null;
    target.et_work_year_write = null;
    target.rl_englevel = null;
    target.tv_englevel_write = null;
    target.rl_computer_level = null;
    target.tv_computer_level_write = null;
    target.rl_2_foreign = null;
    target.tv_2_foreign_write = null;
    target.rl_2_foreign_level = null;
    target.tv_2_foreign_level_write = null;
    target.btn_back = null;
    target.title = null;
    target.tv_suspend = null;

    // Removing each listener drops the view's path to the anonymous class and, through it, to the
    // captured target; then the saved reference is released.
    sexView.setOnClickListener(null);
    sexView = null;
    placeView.setOnClickListener(null);
    placeView = null;
    topEduView.setOnClickListener(null);
    topEduView = null;
    englevelView.setOnClickListener(null);
    englevelView = null;
    computerLevelView.setOnClickListener(null);
    computerLevelView = null;
    foreignView.setOnClickListener(null);
    foreignView = null;
    foreignLevelView.setOnClickListener(null);
    foreignLevelView = null;
    backView.setOnClickListener(null);
    backView = null;
    suspendView.setOnClickListener(null);
    suspendView = null;
  }
}
