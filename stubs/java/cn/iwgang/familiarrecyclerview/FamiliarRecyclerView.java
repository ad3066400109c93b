/*
 * Row clicks reach the listener only for rows attached while a listener is set; rows already on
 * screen when setOnItemClickListener is first called get no click handler.
 */
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the unserved FamiliarRecyclerView library: a RecyclerView whose rows report clicks
 * to an item click listener with their adapter position.
 */
public class FamiliarRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(FamiliarRecyclerView parent, View view, int position);
    }

    private OnItemClickListener itemClickListener;

    public FamiliarRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (itemClickListener != null) {
                    view.setOnClickListener(v -> {
                        int position = getChildAdapterPosition(v);
                        if (position != NO_POSITION && itemClickListener != null) {
                            itemClickListener.onItemClick(FamiliarRecyclerView.this, v, position);
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
