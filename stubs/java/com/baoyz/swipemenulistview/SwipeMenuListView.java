package com.baoyz.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the unserved SwipeMenuListView library. The swipe gesture is not rebuilt: a long
 * press on a row opens the row's menu (made by the creator) as a list dialog of the item titles,
 * and the chosen one goes to the menu item click listener.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> showMenu(position));
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    private boolean showMenu(final int position) {
        if (menuCreator == null) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        if (menu.items.isEmpty()) {
            return false;
        }
        String[] titles = new String[menu.items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = menu.items.get(i).title;
        }
        new AlertDialog.Builder(getContext()).setItems(titles, (dialog, which) -> {
            if (menuItemClickListener != null) {
                menuItemClickListener.onMenuItemClick(position, menu, which);
            }
        }).show();
        return true;
    }
}
