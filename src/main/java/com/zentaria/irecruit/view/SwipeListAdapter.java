/*
 * Binds a list of ItemModel entries to rows that can be slid open to reveal two action buttons.
 * setItems stores the caller's list and refreshes. getView wraps each inflated row in a SwipeView,
 * fills icon, title and description, and wires the delete and edit buttons. A row's slide listener
 * collapses the previously opened row when a different one reports. Delete removes the entry from
 * the stored list and refreshes the whole list.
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

public class SwipeListAdapter extends BaseAdapter {
	/**
	 * The row its slide listener last reported in state 2; one field shared by every row.
	 */
	private SwipeView      openedView;
	
	private Context		context;
	private final LayoutInflater inflater;
	
	private List<ItemModel> items;
		
	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	public SwipeListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<ItemModel> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	/**
	 * items must be set through setItems before the list asks for a count.
	 */
	@Override
	public int getCount() {
		return items.size();
	}
	
	public ItemModel getModel(int position) {
		return items.get(position);
	}

	
	static class ItemViewHolder {
		private ImageView iconView;
		private TextView titleView;
		private TextView descView;
		private TextView leftButton;
		private TextView rightButton;

		ItemViewHolder(View view) {
			iconView = (ImageView) view.findViewById(R.id.iv_icon);
			titleView = (TextView) view.findViewById(R.id.tv_title);
			descView = (TextView) view.findViewById(R.id.tv_desc);
			leftButton = (TextView) view.findViewById(R.id.tv_left);
			rightButton = (TextView) view.findViewById(R.id.tv_right);
		}
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are SwipeViews built by this method, so the cast holds. The holder finds
		// the row's views through the SwipeView that wraps them.
		SwipeView swipeView = (SwipeView) convertView;
		final ItemViewHolder holder;

		if (swipeView == null) {
			View view = inflater.inflate(R.layout.layout_item, null);
			swipeView = new SwipeView(context);
			swipeView.setContentItemView(view);
			holder = new ItemViewHolder(swipeView);
			swipeView.setOnSlideListener(new ItemActionCallback() {

				@Override
				public void onItemClick(View view, int position) {
					if (openedView != null && openedView != view) {
						openedView.shrink();
					}
					// remember the item that was slid into state 2
					if (position == 2) {
						openedView = (SwipeView) view;
					}
				}
			});

			swipeView.setTag(holder);
		} else {
			holder = (ItemViewHolder) swipeView.getTag();
		}
		// On every bind, collapses the SwipeView held in SwipeListView's static mSwipeView, if
		// there is one.
		if(SwipeListView.mSwipeView!=null){
			SwipeListView.mSwipeView.shrink();
		}
		
		final ItemModel model = getModel(position);
		if(model == null){
			return swipeView;
		}
		
		holder.iconView.setImageResource(model.imgRes);
		holder.titleView.setText(model.title);
		holder.descView.setText(model.desc);
        holder.leftButton.setText("删除");
        holder.rightButton.setText("修改");
		
		holder.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(items == null){
					return;
				}
				// Removes the position captured when the row was bound from the list passed to
				// setItems. notifyDataSetChanged then rebinds the rows with fresh positions.
				items.remove(position);
				SwipeListAdapter.this.notifyDataSetChanged();
				Toast.makeText(context, "点击了删除", Toast.LENGTH_SHORT).show();
			}
		});
		
		holder.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "点击了修改", Toast.LENGTH_SHORT).show();
			}
		});
		return swipeView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
