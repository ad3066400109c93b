/*
 * Collapsible footer for a pull-to-refresh list. It wraps an inflated layout whose height starts
 * at zero and is changed through setVisiableHeight. setState switches among three display states,
 * swapping the arrow for a spinner and changing the hint text, and turns the arrow only on moves
 * between normal and ready. setTime writes the current local time into a label.
 */
package com.zentaria.lib.charon.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyListViewFooter extends LinearLayout {
    /**
     * setState matches states by value; any other int is still stored in mState but leaves the
     * views unchanged.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_LOADMORE = 3;
    
    private LinearLayout mContentView;
    private RelativeLayout  m_FooterContent;
    private ImageView    my_header_arrow;
    private ProgressBar  my_header_progressbar;
    private TextView     my_header_hint_textview;
    private TextView     my_header_time;
    private  final int ROTATE_ANIM_DURATION = 180;
    /**
     * Last applied state; setState reads it to skip repeats and to choose the arrow animation.
     */
    private int          mState = STATE_NORMAL;
    private Animation    mRotateUpAnim;
    private Animation    mRotateDownAnim;
    
    public MyListViewFooter(Context context) {
        super(context);      
        initView(context);
    }
    
    public MyListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        // Zero height so the footer starts fully collapsed until setVisiableHeight opens it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);   
        lp.gravity     =  Gravity.BOTTOM; 
        
        // With a null parent the root's XML layout params are dropped; addView attaches lp
        // instead, which setVisiableHeight later casts back to LinearLayout.LayoutParams.
        mContentView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.my_listview_footer,null);
        addView(mContentView,lp);        
        
        my_header_time            = (TextView)     findViewById(R.id.my_header_time);
        my_header_hint_textview   = (TextView)     findViewById(R.id.my_header_hint_textview);
        my_header_arrow           = (ImageView)    findViewById(R.id.my_header_arrow);
        my_header_progressbar     = (ProgressBar)  findViewById(R.id.my_header_progressbar);
        m_FooterContent           = (RelativeLayout)findViewById(R.id.my_header_content);
       
        // This cast throws ClassCastException unless my_header_content's parent in the layout is a
        // LinearLayout.
        LinearLayout.LayoutParams fl = (LinearLayout.LayoutParams)m_FooterContent.getLayoutParams();
        fl.gravity =Gravity.TOP;
        m_FooterContent.setLayoutParams(fl);
        // Pivot at the arrow's centre so it flips in place; fillAfter keeps it at -180 degrees
        // until clearAnimation or the down animation resets it.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF,0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f,0.0f, 
                Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF,0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
        mState = STATE_NORMAL;
        my_header_arrow.setVisibility(View.VISIBLE);
        my_header_progressbar.setVisibility(View.INVISIBLE);
        // This pull label differs from my_footer_hint_normal, and setState(STATE_NORMAL) returns
        // early while still normal, so this text stays until the state changes.
        my_header_hint_textview.setText(R.string.pull_to_refresh_pull_label);
    }
    
    public void setVisiableHeight(int height) {
        // Negative heights clamp to zero, e.g. -15 becomes 0, so dragging past the edge just
        // collapses the footer.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
        lp.height = height;
        lp.gravity = Gravity.TOP;
        mContentView.setLayoutParams(lp);
    }
    
    public int getVisiableHeight() {
        // Reads the requested height, not the measured one, so it returns the last value set (0 at
        // first) even before layout.
        return mContentView.getLayoutParams().height;
    }
    
    public void setTime() {
        Date date=new Date();
         
          // A new formatter each call, using the default locale and time zone.
          SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
          String time =formatter.format(date);        
        my_header_time.setText(time);
    } 
    
    public void setState(int state) {
        // Repeating the current state does nothing, so repeated calls never restart an arrow
        // animation.
        if (state == mState) return ;
          switch (state) {
            case STATE_NORMAL:
                  my_header_arrow.setVisibility(View.VISIBLE);
                  my_header_progressbar.setVisibility(View.INVISIBLE);
                  my_header_hint_textview.setText(R.string.my_footer_hint_normal); 
                  // From READY the arrow is held flipped by fillAfter, so it turns back; from
                  // LOADMORE it is only cleared to upright.
                  if (mState == STATE_READY) {
                    my_header_arrow.startAnimation(mRotateDownAnim);
                }else if (mState == STATE_LOADMORE) {
                    my_header_arrow.clearAnimation();
                }
                
                break;
            case STATE_READY:
                  my_header_arrow.setVisibility(View.VISIBLE);
                  my_header_progressbar.setVisibility(View.INVISIBLE);
                  my_header_hint_textview.setText(R.string.my_footer_hint_ready);
                
                // From LOADMORE the arrow is cleared to upright rather than flipped, so it points
                // the normal way under the ready hint.
                if (mState == STATE_NORMAL) {
                    my_header_arrow.startAnimation(mRotateUpAnim);
                }else if (mState == STATE_LOADMORE) {
                    my_header_arrow.clearAnimation();
                }
                
                break;
            case STATE_LOADMORE:
                  // Cleared before hiding so the arrow is upright when next shown.
                  my_header_arrow.clearAnimation();
                  my_header_arrow.setVisibility(View.INVISIBLE);
                  my_header_progressbar.setVisibility(View.VISIBLE);
                  my_header_hint_textview.setText(R.string.my_header_hint_loading); 
                break;
               
            default :        
                break;
         }
          // Saved after the switch so the branches above can compare against the previous state.
          mState = state;
	
    }
    
   
}
