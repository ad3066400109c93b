/*
 * Adapter for one page of an emotion grid. Each position is a key from the given list, and each
 * cell is a square ImageView, itemWidth on each side, showing the key's image from EmotionRegistry
 * for this adapter's set. The page size is the list's size, and positions index straight into that
 * list.
 */
package com.zentaria.lib.ichat.msgutil.keyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zentaria.lib.ichat.msgutil.emoji.EmotionType;
import com.zentaria.lib.ichat.msgutil.keyboard.emotion.EmotionRegistry;

import java.util.List;

/**
 * A grid page of emotion images, one square cell of itemWidth per key. insertMode tells whether
 * a click inserts the key into the input (true) or sends it at once (false).
 */
public class ClassicEmotionAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * The list is kept as passed in, not copied. Changes to it appear after the grid's adapter is
     * notified.
     */
    protected final List<String> keys;
    protected final int itemWidth;
    protected final EmotionType emotionType;
    protected final boolean insertMode;

    public ClassicEmotionAdapter(Context context, List<String> keys, int itemWidth, EmotionType emotionType, boolean insertMode) {
        this.context = context;
        this.keys = keys;
        this.itemWidth = itemWidth;
        this.emotionType = emotionType;
        this.insertMode = insertMode;
    }

    /**
     * position must lie between 0 and getCount() - 1; otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public String getEmotionKey(int position) {
        return keys.get(position);
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a key when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only if it is an ImageView; any other view is replaced with a
        // new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // AbsListView.LayoutParams are used because the parent is a list-type view. Giving width
        // and height the same itemWidth makes each cell square.
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        // The image is set again on every bind, because a recycled cell still shows the key it had
        // before.
        imageView.setImageResource(EmotionRegistry.getEmotionDrawable(emotionType, keys.get(position)));
        return imageView;
    }
}
