/*
 * Shows a list whose rows are SwipeView containers, each wrapping an inflated layout_item and
 * sliding open to show two buttons. getView reuses each SwipeView together with the ViewHolder
 * kept in its tag, fills in the row's model, and wires the delete and edit buttons. A slide
 * listener shared by all rows records the open row in openSwipeView, so opening one row collapses
 * any other. The list passed to setItems is kept by reference, and a delete removes entries from
 * that same list.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;

import java.util.List;

public class SwipeItemAdapter extends BaseAdapter {
    private Context context;
    private List<ItemModel> items;
    private final LayoutInflater inflater;
   /**
    * The row that last reported status 2 from its slide listener; any other row reporting a slide
    * collapses it first.
    */
   private  SwipeView openSwipeView;

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public SwipeItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    public void setItems(List<ItemModel> models){
        this.items = models;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // items stays null until setItems is called, so setItems has to run before the list asks
        // for the count.
        return items.size();
    }

    public ItemModel getModel(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs move whenever a row above is deleted.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Every view this adapter returns is a SwipeView, so any recycled convertView can be cast
        // back safely.
        SwipeView swipeView = (SwipeView)convertView;
        if(swipeView == null){
            View itemView = inflater.inflate(R.layout.layout_item, null);
            swipeView = new SwipeView(context);
            swipeView.setContentItemView(itemView);
            // The holder is built from swipeView after the content is set, so its lookups can also
            // reach ids inside layout_item.
            holder = new ViewHolder(swipeView);
            // Set only when the row is first created; the listener reads the adapter's shared
            // field, not per-row state, so it stays correct after recycling.
            swipeView.setOnSlideListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int status) {
                    if(openSwipeView != null && openSwipeView != v){
                        //有展开的SwipeView先收起
                        openSwipeView.shrink();
                    }
                    // Any status other than 2 leaves openSwipeView as it was.
                    if(status == 2){
                        //当前是展开状态
                        openSwipeView = (SwipeView)v;
                    }
                }
            });
            swipeView .setTag(holder);
        }else{
            holder = (ViewHolder)swipeView.getTag();
        }
        // Collapses the row recorded in SwipeListView's static mSwipeView on every bind, for
        // example while scrolling recycles rows.
        if(SwipeListView.mSwipeView != null){
            SwipeListView.mSwipeView.shrink();
        }
        final ItemModel model = getModel(position);
        if (model != null) {
            holder.icon.setImageResource(model.imgRes);
            holder.title.setText(model.title);
            holder.desc.setText(model.desc);
            holder.leftButton.setText("删除");
            holder.rightButton.setText("修改");
            // Both listeners are replaced on each bind, so they capture the current position;
            // deleting position 1 of 3 leaves 2 items, and notifyDataSetChanged rebinds rows 0 and
            // 1 with their new positions.
            holder.leftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(items != null){
                        // Removes by index from the list given to setItems, so the caller's list
                        // changes too, and a fixed-size list throws here.
                        items.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(context,"点击了删除",Toast.LENGTH_SHORT).show();

                    }
                }
            });
            holder.rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"点击了修改",Toast.LENGTH_SHORT).show();
                }
            });
        }
      return swipeView;
    }
    
    /**
     * Holds the row's lookups so findViewById runs only once per created SwipeView.
     */
    static class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView desc;
        private TextView leftButton;
        private TextView rightButton;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
            desc = (TextView) view.findViewById(R.id.tv_desc);
            leftButton = (TextView) view.findViewById(R.id.tv_left);
            rightButton = (TextView) view.findViewById(R.id.tv_right);
        }
    }
}
