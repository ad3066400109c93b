/*
 * Binds the fragment's view fields to views in a given root and clears them again, in the form of
 * a ButterKnife view binding. The constructor looks up each id in the source view and assigns a
 * type-checked view to the matching field on the target. unbind nulls the same fields and can run
 * once per binding.
 */
package com.zentaria.irecruit.videoplayer.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.tablbeview.TableView;

public class TrainingexaminationFragment_ViewBinding implements Unbinder {
    private TrainingexaminationFragment target;

    @UiThread
    public TrainingexaminationFragment_ViewBinding(TrainingexaminationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has another type. Its message
        // names the quoted field, so a layout mismatch shows up at bind time.
        target.tvPassLine = Utils.findRequiredViewAsType(source, R.id.tv_pass_line, "field 'tvPassLine'", TextView.class);
        target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
        target.linExaminationRecord = Utils.findRequiredViewAsType(source, R.id.lin_examination_record, "field 'linExaminationRecord'", LinearLayout.class);
        target.ivPicNo = Utils.findRequiredViewAsType(source, R.id.iv_pic_no, "field 'ivPicNo'", ImageView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
        target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
        target.linExamination = Utils.findRequiredViewAsType(source, R.id.lin_examination, "field 'linExamination'", LinearLayout.class);
        target.tabview = Utils.findRequiredViewAsType(source, R.id.tabview, "field 'tabview'", TableView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrainingexaminationFragment target = this.target;
        // A second unbind on the same binding throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, so the binding no longer holds the fragment after
        // this call.
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the fragment does not keep
        // views from a destroyed layout.
        target.tvPassLine = null;
        target.tvCondition = null;
        target.linExaminationRecord = null;
        target.ivPicNo = null;
        target.tvReason = null;
        target.tvReload = null;
        target.linearlayout = null;
        target.layoutEmpty = null;
        target.linExamination = null;
        target.tabview = null;
    }
}
