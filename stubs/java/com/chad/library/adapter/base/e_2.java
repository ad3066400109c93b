package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served; 3.x/4.x are AndroidX): the view
 * holder under its obfuscated name e_2. a = setText, c = setImageResource, f = setTextColor,
 * g(id) = getView, g() = layout position, h() = adapter position.
 */
public class e_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public e_2(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V g(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public e_2 a(int viewId, CharSequence text) {
        TextView view = g(viewId);
        view.setText(text);
        return this;
    }

    public e_2 c(int viewId, int imageResId) {
        ImageView view = g(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public e_2 f(int viewId, int textColor) {
        TextView view = g(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public int g() {
        return getLayoutPosition();
    }

    public int h() {
        return getAdapterPosition();
    }
}
