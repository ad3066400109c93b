/*
 * A draggable floating view that snaps to the nearer side of the screen when released. A
 * touch-down records the start positions and stops any snap in progress. Each move shifts the view
 * by the finger's travel, clamps it vertically between the status bar and the screen bottom, and
 * tells the listener onRestore. Lifting the finger starts MoveAnimator toward the edge and counts
 * as a click if it came within 150 ms of the touch-down. MoveAnimator runs on the main looper and
 * eases the view toward its target over 400 ms.
 */
package com.zentaria.irecruit.view.FloatingView;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zentaria.irecruit.view.FloatingView.utils.ScreenUtils2;

public class FloatingMagnetView extends FrameLayout {

    /**
     * Gap in pixels between the snapped view and the screen edge, because it is passed straight to
     * setX.
     */
    public static final int MARGIN_EDGE = 13;
    //判定为点击的最长按下时间
    private static final int TOUCH_TIME_THRESHOLD = 150;


    //原始的坐标
    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    /**
     * Not the full screen width: updateSize subtracts the view's width, so this is the largest X
     * that keeps the view on screen.
     */
    protected int mScreenWidth;//屏幕宽度
    private int mScreenHeight;//屏幕高度
    private long mLastTouchDownTime;
    protected MoveAnimator mMoveAnimator;
    private int mStatusBarHeight;//状态栏高度
    /**
     * Holds the side chosen by the last isNearestLeft call; onConfigurationChanged reuses it
     * without recomputing.
     */
    private boolean isNearestLeft =false;
    private MagnetViewListener mMagnetViewListener;

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }


    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public FloatingMagnetView(Context context) {
        this(context, null);
    }


    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mMoveAnimator = new MoveAnimator();
        mStatusBarHeight = ScreenUtils2.getStatusBarHeight(getContext());

        //存在点击事件
        setClickable(true);


        // Before the first layout getWidth is 0, so mScreenWidth equals the full screen width
        // until the next touch-down calls updateSize again.
        updateSize();

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                updateSize();
                mMoveAnimator.cancelAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                onRemove();
                break;
            case MotionEvent.ACTION_UP:
                moveToEdge();
                // Only the press duration decides a click, so a drag that lasts under 150 ms also
                // fires onClick after snapping.
                if (isOnClickEvent()) {
                    //发生点击事件
                    dealClickEvent();
                }
                break;
        }
        return true;
    }


    protected void dealClickEvent(){
        if(mMagnetViewListener != null) mMagnetViewListener.onClick();
    }

    //存在点击事件
    protected boolean isOnClickEvent() {
        return (System.currentTimeMillis() - mLastTouchDownTime) < TOUCH_TIME_THRESHOLD;
    }

    private void updateViewPosition(MotionEvent event) {
        //更新浮窗位置
        setX(mOriginalX + event.getRawX() - mOriginalRawX);
        //限制不可超出屏幕高度
        float desY = mOriginalY + event.getRawY() - mOriginalRawY;

        if (desY < mStatusBarHeight) {
            desY = mStatusBarHeight;
        }

        // Example: a screen height of 1920 and a view height of 200 cap Y at 1720, which keeps the
        // bottom edge on screen.
        if (desY > mScreenHeight - getHeight()) {
            desY = mScreenHeight - getHeight();
        }
        setY(desY);
    }


    /**
     * 记录按下时的原始坐标和时间
     *
     * @param event
     */
    private void changeOriginalTouchParams(MotionEvent event) {

        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    protected void updateSize() {
        mScreenWidth = ScreenUtils2.getScreenWidth(getContext()) - getWidth();
        Log.d("Floating screen width ",String.valueOf(mScreenWidth));
        mScreenHeight = ScreenUtils2.getScreenHeight(getContext());

    }

    public void moveToEdge() {
        moveToEdge(isNearestLeft());
    }


    public void moveToEdge(boolean isLeft) {
        // Example: a 1080 screen and a 200 view give mScreenWidth 880, so the left target is X 13
        // and the right one X 867. The target Y is the current Y, so only X moves.
        float moveDistance = isLeft ? MARGIN_EDGE : mScreenWidth - MARGIN_EDGE;
        mMoveAnimator.startAnimation(moveDistance, getY());
    }


    protected boolean isNearestLeft(){
        // Compares the view's left edge with half the largest X. With mScreenWidth 880, any X
        // below 440 counts as left.
        int middle = mScreenWidth / 2;
        isNearestLeft = getX() < middle;
        return isNearestLeft;
    }


    //拖拽消除
    public void onRemove(){
        if(mMagnetViewListener != null) mMagnetViewListener.onRestore();
    }

    //私有的位移
    private void move(float deltaX, float deltaY){
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }


    protected class MoveAnimator implements Runnable{

        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void startAnimation(float x,float y){

            destinationX = x;
            destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {

            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // ratio grows linearly from 0 to 1 over 400 ms. Each step moves that fraction of the
            // distance still left, so motion slows near the target. Once ratio reaches 1, the last
            // step lands exactly on the target.
            float ratio = (float) (System.currentTimeMillis() - startingTime) / 400;
            ratio = Math.min(1f, ratio);

            float deltaX = (destinationX - getX()) * ratio;
            float deltaY = (destinationY - getY()) * ratio;
            move(deltaX, deltaY);
            // The runnable reposts itself on the main handler until time runs out; cancelAnimation
            // removes the pending step.
            if (ratio < 1) {
                handler.post(this);
            }
        }
        private void cancelAnimation(){
            handler.removeCallbacks(this);
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSize();
        moveToEdge(isNearestLeft);

    }

    public void putview(EnFloatingView enFloatingView,boolean gifPicture,int leftIconRes,int rightIconRes){

        if (gifPicture){
            // Picks the left or right icon for the side the view is nearer to. gifPicture chooses
            // between the animated loader and the still loader.
            if (isNearestLeft()) {

                enFloatingView.setIconImage(leftIconRes);
            } else {
                enFloatingView.setIconImage(rightIconRes);
            }

        }else {

            if (isNearestLeft()) {

                enFloatingView.setNoGifIconImage(leftIconRes);
            } else {
                enFloatingView.setNoGifIconImage(rightIconRes);
            }
        }

    }



}
