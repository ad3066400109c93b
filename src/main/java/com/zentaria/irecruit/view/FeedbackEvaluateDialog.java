/*
 * Lets the user rate something as positive or negative and, after a negative vote, pick a reason
 * from radio buttons built from the reasons list. The two TextViews act as a toggle pair: each
 * click swaps their left icons and text colours. Pressed state is read back by comparing the
 * current left drawable with the pressed Drawable instances created in setupViews. Negative clicks
 * show or hide the reason group and positive clicks close it, and both report through
 * OnEvaluateActionListener; a checked reason is reported separately through
 * OnReasonSelectListener.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;

import java.util.List;

public class FeedbackEvaluateDialog extends Dialog {

    private Context context;
    private List<SimpleKeyValueBean> reasons;
    private TextView titleView;
    private TextView positiveView;
    private TextView negativeView;
    private RadioGroup reasonGroup;

    private OnEvaluateActionListener evaluateListener;
    private OnReasonSelectListener reasonListener;

    public FeedbackEvaluateDialog(Context context , List<SimpleKeyValueBean> reasons) {
        super(context, R.style.dialog);
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog_evaluate);

        setupViews();

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.windowAnimations = R.anim.dialog_in_scale01;
        // The dialog takes 90% of the screen width, for example 972 px on a 1080 px wide display,
        // and only as much height as its content needs.
        layoutParams.width = (int) (dm.widthPixels * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void setupViews() {
        titleView = (TextView) findViewById(R.id.dialog_title);
        positiveView = (TextView) findViewById(R.id.tvPositive);
        negativeView = (TextView) findViewById(R.id.tvNegative);
        reasonGroup = (RadioGroup) findViewById(R.id.unsolved_reasons);

        // Each drawable is given its intrinsic size here because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws with whatever bounds are already set.
        final Drawable upPressedDrawable = getContext().getResources().getDrawable(R.drawable.up_pressed);
        upPressedDrawable.setBounds(0, 0, upPressedDrawable.getIntrinsicWidth(), upPressedDrawable.getIntrinsicHeight());

        final Drawable downPressedDrawable = getContext().getResources().getDrawable(R.drawable.down_pressed);
        downPressedDrawable.setBounds(0, 0, downPressedDrawable.getIntrinsicWidth(), downPressedDrawable.getIntrinsicHeight());

        final Drawable downDefaultDrawable = getContext().getResources().getDrawable(R.drawable.down_default);
        downDefaultDrawable.setBounds(0, 0, downDefaultDrawable.getIntrinsicWidth(), downDefaultDrawable.getIntrinsicHeight());

        // 10 dp is converted to pixels for the current density, for example 30 px at density 3.0.
        int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getContext().getResources().getDisplayMetrics()));
        positiveView.setCompoundDrawablePadding(padding);
        negativeView.setCompoundDrawablePadding(padding);

        // Positive's unpressed icon and colour as declared by the layout.
        final Drawable upDefaultDrawable = positiveView.getCompoundDrawables()[0];
        final ColorStateList positiveDefaultColors = positiveView.getTextColors();

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to positive closes an open reason list and puts the negative side back
                // to its unpressed icon and colour.
                if (reasonGroup.getVisibility() == View.VISIBLE) {
                    reasonGroup.setVisibility(View.GONE);
                    negativeView.setCompoundDrawables(downDefaultDrawable, null, null, null);
                    negativeView.setTextColor(getContext().getResources().getColor(R.color.heart_decree_item_content_tx));
                }
                // Pressed state is detected by reference, matching only the exact Drawable
                // instance set here. Repeated positive clicks therefore do not reapply it, but the
                // listener is still notified every time.
                if (positiveView.getCompoundDrawables()[0] != upPressedDrawable) {
                    positiveView.setCompoundDrawables(upPressedDrawable, null, null, null);
                    positiveView.setTextColor(getContext().getResources().getColor(R.color.theme_red));
                }
                if (evaluateListener != null) {
                    evaluateListener.onPositiveSelected();
                }
            }
        });
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeView.getCompoundDrawables()[0] != downPressedDrawable) {
                    negativeView.setCompoundDrawables(downPressedDrawable, null, null, null);
                    negativeView.setTextColor(getContext().getResources().getColor(R.color.theme_red));
                }
                if (positiveView.getCompoundDrawables()[0] == upPressedDrawable) {
                    // Positive goes back to the icon and colour captured from the layout before
                    // any click, not to a freshly loaded resource.
                    positiveView.setCompoundDrawables(upDefaultDrawable, null, null, null);
                    positiveView.setTextColor(positiveDefaultColors);
                }
               // Unlike the icons, the reason list toggles: a second negative click hides it again
               // while negative stays highlighted.
               if (reasonGroup.getVisibility() == View.VISIBLE) {
                   reasonGroup.setVisibility(View.GONE);
               } else {
                   reasonGroup.setVisibility(View.VISIBLE);
               }
                if (evaluateListener != null) {
                    evaluateListener.onNegativeSelected();
                }
            }
        });
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (reasonListener != null) {
                    // The listener receives the bean's id rather than its display text.
                    reasonListener.onReasonSelected(reasons.get(i).getId());
                }
            }
        });
        // Only a non-empty reasons list replaces the group's layout-declared children; with null
        // or an empty list the group is left as the layout built it.
        if (reasons != null && reasons.size() > 0) {
            if (reasonGroup != null) {
                reasonGroup.removeAllViews();
            }
            for (int i = 0; i < reasons.size(); i++) {
                SimpleKeyValueBean bean = reasons.get(i);
                AppCompatRadioButton radioButton = new AppCompatRadioButton(context);
                // the button id is the index into reasons, read back in onCheckedChanged
                radioButton.setId(i);
                radioButton.setText(bean.getValue());
                // The tag also carries the reason id on the button itself, but the selection
                // callback reads the id from the list instead.
                radioButton.setTag(bean.getId());

                reasonGroup.addView(radioButton);
            }
        }
    }

    public void setEvaluateListener(OnEvaluateActionListener evaluateListener) {
        this.evaluateListener = evaluateListener;
    }

    public void setReasonListener(OnReasonSelectListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    public interface OnEvaluateActionListener {
        void onPositiveSelected();
        void onNegativeSelected();
    }
    public interface OnReasonSelectListener {
        void onReasonSelected(String id);
    }
}
