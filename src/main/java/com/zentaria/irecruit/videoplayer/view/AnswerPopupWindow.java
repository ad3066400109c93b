/*
 * Shows a popup grid of numbered answer cells, six per row, and sends the tapped cell's position
 * as a local broadcast. A caller must first pass an AnswerSource to setSource, which reads the
 * answer list, inflates the layout, builds the adapter and configures the window; until then there
 * is no content to show. Both show overrides dim the host activity to 0.6 alpha, and onDismiss,
 * registered as the dismiss listener, restores full alpha.
 */
package com.zentaria.irecruit.videoplayer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseHolderAdapter;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.videoplayer.bean.TestPageBean;

import java.util.ArrayList;
import java.util.List;

public class AnswerPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private View contentView;
    private Activity activity;
    private float density;
    private RecyclerView recyclerView;
    private AnswerSource source;
    private AnswerAdapter adapter;
    /**
     * Obtained once in the constructor; the item click listener sends its broadcasts through it to
     * receivers in the same app.
     */
    android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    /**
     * Set by setSource from the source and handed to the adapter; stays an empty list when the
     * source is null.
     */
    public List<TestPageBean.ListBeanX> answers;

    /**
     * 构造方法
     *
     * @param activity
     */
    public AnswerPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        this.density = activity.getResources().getDisplayMetrics().density;
        localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(activity);

    }


    @SuppressLint("InflateParams")
    private void createContentView(Activity activity) {
        contentView = activity.getLayoutInflater().inflate(R.layout.popup_window_answer, null);
        recyclerView=(RecyclerView) contentView.findViewById(R.id.mRecyclerView);
        // Six columns, so for example 14 answers lay out as rows of 6, 6 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(activity,6));
        adapter=new AnswerAdapter(R.layout.item_answerpopup_list, answers);
        recyclerView.setAdapter(adapter);
        // A tap sends the zero-based adapter position under the "index" extra; the popup itself
        // neither dismisses nor changes selection here.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent("com.leyikao.jumptopage");
                intent.putExtra("index", position);
                localBroadcastManager.sendBroadcast(intent);
            }
        });
        setContentView(contentView);
    }

    /**
     * Must run before showing, since content and window setup happen only here and only for a
     * non-null source; each such call inflates a new content view and adapter.
     */
    public void setSource(AnswerSource source) {
        this.source = source;
        this.answers=new ArrayList<>();
        if (this.source != null) {
            answers=this.source.getAnswers();
            createContentView(activity);
            setupWindow();
        }
    }

    private void setupWindow() {
        try {
            // Width is the first element from AppUtils.getScreenSize; if that lookup throws, setup
            // stops here and none of the later settings or the dismiss listener are applied.
            setWidth(AppUtils.getScreenSize(activity).get(0));
        } catch (Exception e) {
            return;
        }
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cut-off is ll_share's top from getTop, relative to its own parent; lifting a
                // finger above it closes the popup, and returning true consumes every touch on the
                // content view.
                int height = contentView.findViewById(R.id.ll_share).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float y=event.getY();
                    if ( y < height){
                        dismiss();
                    }
                }
                return true;
            }
        });
        setAnimationStyle(R.style.suspend_anim);
        // Colour 0 is fully transparent, giving the popup a background drawable with no visible
        // fill.
        ColorDrawable drawable = new ColorDrawable(0);
        setBackgroundDrawable(drawable);
        setOnDismissListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(0.6f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        setWindowAlpha(0.6f);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1.0f);
    }

    /**
     * 设置全局透明度
     *
     * @param value
     */
    public void setWindowAlpha(float value) {
        // Changes the host activity's window, not the popup: exactly 1.0 clears the dim flag, any
        // other value sets it, and setAttributes applies the new alpha.
        final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = value;
        if (value == 1.0f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * 复制文字到剪切板
     *
     * @param text
     */
    public void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

    public interface AnswerSource {
        List<TestPageBean.ListBeanX> getAnswers();

        void onAnswerSelected(int position);
    }

    /**
     * 适配器
     */
    private class AnswerAdapter extends BaseHolderAdapter<TestPageBean.ListBeanX> {

        public AnswerAdapter(int layoutResId, List<TestPageBean.ListBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TestPageBean.ListBeanX item) {
            TextView CTextView = (TextView) helper.getView(R.id.ctv_name);
            // The label is one more than getAdapterPosition(), so 0 shows as "1".
            CTextView.setText((helper.getAdapterPosition()+1)+"");
            // The background is chosen only from item.isSelect(): orange circle when selected,
            // gray otherwise.
            Drawable drawable = mContext.getResources().getDrawable(item.isSelect()? R.drawable.bg_circle_orange_f98104: R.drawable.bg_circle_gray_bfbfbf);
            CTextView.setBackgroundDrawable(drawable);
        }
    }
}
