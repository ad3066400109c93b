package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Stand-in for the modified ultra-ptr header that the app was built with: the served ultra-ptr 1.0.11 header has no
 * CurrentPercent callback. It takes the served header's place (same name, the members PtrClassicFrameLayout and the
 * app call) and shows the pull state as a line of text; while the header moves it reports the pulled share of the
 * header to the CurrentPercent listener.
 */
public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

    /** Told the share of the header that is pulled out, 0 when closed. */
    public interface CurrentPercent {
        void getCurrentPercent(float percent);
    }

    private TextView title;
    private CurrentPercent currentPercent;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    protected void initViews(AttributeSet attrs) {
        title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(0, padding, 0, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCurrentPercent(CurrentPercent currentPercent) {
        this.currentPercent = currentPercent;
    }

    public void setRotateAniTime(int time) {
    }

    public void setLastUpdateTimeKey(String key) {
    }

    public void setLastUpdateTimeRelateObject(Object object) {
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        title.setText("");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        title.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        title.setText("加载中...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        title.setText("更新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (currentPercent != null) {
            currentPercent.getCurrentPercent(indicator.getCurrentPercent());
        }
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            title.setText(indicator.getCurrentPosY() < indicator.getOffsetToRefresh() ? "下拉刷新" : "释放刷新");
        }
    }
}
