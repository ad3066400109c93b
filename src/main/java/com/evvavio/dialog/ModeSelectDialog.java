/*
 * Builds a two-choice dialog entirely in code, with a title over a row of two tappable labels, and
 * reports which label was tapped. The caller supplies the texts and a ModeListener through the
 * constructor. onCreate lays out the views, converting dp sizes with dpToPx. Tapping the left
 * label calls the listener with mode 0 and the right one with mode 1. When no listener is set,
 * taps do nothing and the dialog stays open.
 */
package com.evvavio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ModeSelectDialog extends Dialog
{
   /**
    * View ids assigned to the generated views; only the root, title and the two option labels
    * actually receive one.
    */
   protected int idRoot = 1;
   protected int idTitle = 2;
   protected int idSpare1 = 3;
   protected int idSpare2 = 4;
   protected int idSimulate = 5;
   protected int idNavigate = 6;
   
   /**
    * Callback for the chosen mode; the base implementation only closes the dialog, so subclasses
    * that override it must call dismiss themselves if the dialog should close.
    */
   static public class ModeListener
   {
       public void onModeSelected(ModeSelectDialog dialog, int mode)
       {
	   dialog.dismiss();
       }
   }
   private ModeListener listener = null;
   private Context context;
   /**
    * These defaults are always replaced by the constructor arguments, including when those
    * arguments are null.
    */
   private String title="请选择导航模式";
   private String simulateText="模拟导航";
   private String navigateText="开始导航";
   
   /**
    * The context is kept because onCreate and dpToPx need it after construction.
    */
   public ModeSelectDialog(Context context,String title,String simulateTitle,String navigateTitle,ModeListener listener)
   {		
	super(context);
	this.context=context;
	this.listener = listener;
	this.title = title;
	this.simulateText=simulateTitle;
	this.navigateText=navigateTitle;
   }
		
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
	      super.onCreate(savedInstanceState);
	      
		// The root is a white vertical column: title, a 1px divider, then the horizontal button
		// row.
		LinearLayout linearLayoutRoot = new LinearLayout(context);
		linearLayoutRoot.setId(idRoot);
		linearLayoutRoot.setBackgroundColor(Color.parseColor("#FFFFFF"));
		linearLayoutRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearLayoutRoot.setOrientation(LinearLayout.VERTICAL);
		TextView textViewTitle = new TextView(context);
		textViewTitle.setId(idTitle);
		textViewTitle.setGravity(Gravity.CENTER);
		textViewTitle.setText(title);
		textViewTitle.setTextSize(18);
		textViewTitle.getPaint().setFakeBoldText(true);
		textViewTitle.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Horizontal margins of 30dp and vertical margins of 20dp keep the title clear of the
		// dialog edges.
		layoutParams1.setMargins(dpToPx(30), dpToPx(20), dpToPx(30), dpToPx(20));
		layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayoutRoot.addView(textViewTitle, layoutParams1);
		View viewLine = new View(context);
		// A height of 1 is in raw pixels, not dp, so the divider stays one pixel thick on every
		// density.
		viewLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		viewLine.setBackgroundColor(Color.parseColor("#000000"));
		linearLayoutRoot.addView(viewLine);
		LinearLayout linearLayout2 = new LinearLayout(context);
		// The button row is a fixed 40dp tall, and both labels fill that height.
		linearLayout2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40)));
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutRoot.addView(linearLayout2);
		TextView textView2 = new TextView(context);
		textView2.setId(idSimulate);
		textView2.setGravity(Gravity.CENTER);
		textView2.setText(simulateText);
		textView2.setTextColor(Color.parseColor("#249DDD"));
		textView2.setTextSize(16);
		// The anonymous click listeners need a final reference to pass the dialog itself to
		// onModeSelected.
		final ModeSelectDialog dialog = this;
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
				    // Mode 0 is the left, simulate-text label.
				    listener.onModeSelected(dialog, 0);
				}
			}

		});
		// Width MATCH_PARENT with weight 1 on both labels splits the row evenly around the 1px
		// vertical divider.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		linearLayout2.addView(textView2, layoutParams2);
		View viewLine3 = new View(context);
		viewLine3.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
		viewLine3.setBackgroundColor(Color.parseColor("#000000"));
		linearLayout2.addView(viewLine3);
		TextView textView3 = new TextView(context);
		textView3.setId(idNavigate);
		textView3.setGravity(Gravity.CENTER);
		textView3.setText(navigateText);
		textView3.setTextColor(Color.parseColor("#249DDD"));
		textView3.setTextSize(16);
		textView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
				    // Mode 1 is the right, navigate-text label.
				    listener.onModeSelected(dialog, 1);
				}
			}

		});
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		linearLayout2.addView(textView3, layoutParams3);
		// Android requires the no-title feature to be requested before setContentView; calling it
		// afterwards throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        // 将线性布局放入到对话框中
		setContentView(linearLayoutRoot);
   }
   
   @Override
   public void dismiss()
   {
	   super.dismiss();
   }
   
   /**
    * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 15dp gives 22.5
    * + 0.5 = 23 px, and 30dp gives 45.5, which truncates to 45.
    */
   public int dpToPx(int dp) {
	    float density = context.getResources().getDisplayMetrics().density;
	    return (int) ((float) dp * density + 0.5f);
	  }
}
