package com.zentaria.irecruit.utils.cardCamera;

import android.support.v4.app.FragmentActivity;

/**
 * CardSelectorLauncher<p>
 * 使用方法:
 * <p>CardSelectorLauncher.create()
 * .setMargin(0)
 * .show(activity, new BitmapCallback() {
 * @Override public void onBitmapReceived(Bitmap bitmap) {
 * if (bitmap != null) {
 * imageView.setImageBitmap(bitmap);
 * }
 * <p>}
 * });
 */
public class CardSelectorLauncher {

    private SelectorFragment selector;

    private int margin;

    /**
     * Package-private: callers outside this package get instances through create().
     */
    CardSelectorLauncher() {
        this.selector = SelectorFragment.newInstance();
    }

    /**
     * 创建
     *
     * @return 新的实例
     */
    public static CardSelectorLauncher create() {
        return new CardSelectorLauncher();
    }

    /**
     * 设置边距
     *
     * @param margin The margin value, default 0
     * @return this
     */
    public final CardSelectorLauncher setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * 显示
     *
     * @param fragmentActivity 宿主Activity
     * @param listener         回调值，可能为空
     */
    public final CardSelectorLauncher show(FragmentActivity fragmentActivity, BitmapCallback listener) {
        // The one SelectorFragment made in the constructor is added to the host's support fragment
        // manager under the tag "tag".
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(selector, "tag").commit();
        // listener may be null, as the doc above allows.
        selector.setCallback(listener);
        selector.open();
        return this;
    }

}
