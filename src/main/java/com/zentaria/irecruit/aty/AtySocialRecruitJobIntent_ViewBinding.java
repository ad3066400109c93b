/*
 * Wires the job-intent screen's views for Butter Knife: each view is found by id under a root
 * view, cast and stored in the activity's package-visible fields. The five clickable views also
 * get debouncing listeners that call the matching activity handlers. unbind clears every field and
 * listener and may run only once.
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

public class AtySocialRecruitJobIntent_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which lets a second unbind call be detected.
	 */
	private AtySocialRecruitJobIntent target;
	/**
	 * The clickable views are kept so unbind can remove their listeners.
	 */
	private View viewRlState;
	private View viewRlOnguardTime;
	private View viewRlIntentPlace;
	private View viewBtnBack;
	private View viewTvSuspend;

	@UiThread
	public AtySocialRecruitJobIntent_ViewBinding(AtySocialRecruitJobIntent target) {
		// With no root given, the lookup searches the activity's whole decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AtySocialRecruitJobIntent_ViewBinding(final AtySocialRecruitJobIntent target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is missing; the description names the field and method
		// for that error.
		view = Utils.findRequiredView(source, R.id.rl_state, "field 'rl_state' and method 'on_rl_state'");
		target.rl_state = Utils.castView(view, R.id.rl_state, "field 'rl_state'", RelativeLayout.class);
		viewRlState = view;
		// Butter Knife's debouncing listener drops a click that comes right after another one, so
		// a double tap does not run the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.on_rl_state();
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_onguard_time, "field 'rl_onguard_time' and method 'on_rl_onguard_time'");
		target.rl_onguard_time = Utils.castView(view, R.id.rl_onguard_time, "field 'rl_onguard_time'", RelativeLayout.class);
		viewRlOnguardTime = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.on_rl_onguard_time();
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_intent_place, "field 'rl_intent_place' and method 'on_rl_intent_place'");
		target.rl_intent_place = Utils.castView(view, R.id.rl_intent_place, "field 'rl_intent_place'", RelativeLayout.class);
		viewRlIntentPlace = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.on_rl_intent_place();
			}
		});
		// Views with no click handler are looked up and cast in one call.
		target.tv_state_write = Utils.findRequiredViewAsType(source, R.id.tv_state_write, "field 'tv_state_write'", TextView.class);
		target.tv_onguard_time_write = Utils.findRequiredViewAsType(source, R.id.tv_onguard_time_write, "field 'tv_onguard_time_write'", TextView.class);
		target.tv_intent_place_write = Utils.findRequiredViewAsType(source, R.id.tv_intent_place_write, "field 'tv_intent_place_write'", TextView.class);
		target.et_now_job = Utils.findRequiredViewAsType(source, R.id.et_now_job, "field 'et_now_job'", EditText.class);
		target.et_intent_job = Utils.findRequiredViewAsType(source, R.id.et_intent_job, "field 'et_intent_job'", EditText.class);
		target.et_intent_salary_write = Utils.findRequiredViewAsType(source, R.id.et_intent_salary_write, "field 'et_intent_salary_write'", EditText.class);
		target.et_now_place_write = Utils.findRequiredViewAsType(source, R.id.et_now_place_write, "field 'et_now_place_write'", EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
		target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
		viewBtnBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.on_btn_back();
			}
		});
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_suspend, "field 'tv_suspend' and method 'on_tv_suspend'");
		target.tv_suspend = Utils.castView(view, R.id.tv_suspend, "field 'tv_suspend'", TextView.class);
		viewTvSuspend = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.on_tv_suspend();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AtySocialRecruitJobIntent target = this.target;
		// A second unbind throws IllegalStateException because target has already been cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rl_state = null;
		target.rl_onguard_time = null;
		target.rl_intent_place = null;
		target.tv_state_write = null;
		target.tv_onguard_time_write = null;
		target.tv_intent_place_write = null;
		target.et_now_job = null;
		target.et_intent_job = null;
		target.et_intent_salary_write = null;
		target.et_now_place_write = null;
		target.btn_back = null;
		target.title = null;
		target.tv_suspend = null;

		// Removing each listener stops the views from keeping a reference to the activity after
		// unbind.
		viewRlState.setOnClickListener(null);
		viewRlState = null;
		viewRlOnguardTime.setOnClickListener(null);
		viewRlOnguardTime = null;
		viewRlIntentPlace.setOnClickListener(null);
		viewRlIntentPlace = null;
		viewBtnBack.setOnClickListener(null);
		viewBtnBack = null;
		viewTvSuspend.setOnClickListener(null);
		viewTvSuspend = null;
	}
}
