/*
 * Adapts a list of items for a RecyclerView and surrounds it with optional header views before and
 * footer views after, so adapter positions run headers, then data items, then footers. Header and
 * footer views sit in sparse arrays keyed by offset view types, and createHolder and
 * getItemViewType use those keys to tell fixed views apart from items. Subclasses supply item
 * holders and binding through the two abstract methods. The mutators edit the data list and then
 * fire a matching notify call. Grid and staggered grid layouts make headers and footers span a
 * full row.
 */
package com.zentaria.lib.ichat.msgrecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.msgutil.MessageType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderFooterAdapter<T> extends RecyclerView.Adapter {
	/**
	 * Header view types start at 100000 and footer types at 200000, one per added view, so item
	 * view types must stay outside these ranges or createHolder would hand out a header or footer
	 * view instead.
	 */
	private static final int HEADER_KEY_OFFSET = 100000;
	private static final int FOOTER_KEY_OFFSET = 200000;

	private SparseArray<View> headerViews = new SparseArray<View>(0);
	private SparseArray<View> footerViews = new SparseArray<View>(0);
	/**
	 * The flags gate counts as well as lookups: while disabled, the stored views stay in the
	 * arrays but count as zero positions.
	 */
	private boolean headerEnabled = false;
	private boolean footerEnabled = false;
	
	/**
	 * addAll may adopt the caller's list itself when no list exists yet, and setData always does.
	 */
	protected List<T> data;

	public BaseHeaderFooterAdapter(List<T> data) {
		this.data = data;
	}

	public abstract SimpleViewHolder createItemHolder(ViewGroup parent, int viewType);

	public abstract void bindItem(SimpleViewHolder holder, int position, T curItem, T preItem);

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public final SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
		// The view type is looked up as a sparse-array key, and a miss falls through to the
		// subclass.
		if (isHeaderEnabled() && headerViews.get(viewType) != null) {
			return new SimpleViewHolder(headerViews.get(viewType));
		} else if (isFooterEnabled() && footerViews.get(viewType) != null) {
			return new SimpleViewHolder(footerViews.get(viewType));
		} else {
			return createItemHolder(parent, viewType);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((SimpleViewHolder) holder, position);
	}

	 public final void bindHolder(SimpleViewHolder holder, int position) {
		if (!isFooter(position) && !isHeader(position)) {
			
			// preItem is the item before this one, and for the first data item that index would be
			// -1, so the item itself is passed. With one header, position 1 binds item 0 with
			// preItem 0, and position 3 binds item 2 with preItem 1.
			bindItem(holder, position, getItem(position - getHeaderCount()),getItem(position - getHeaderCount() - 1 < 0 ? position
											- getHeaderCount()
									: position - getHeaderCount() - 1));

		}

	}	
	
	@Override
	public final int getItemViewType(int position) {
		if (isHeader(position)) {
			// Headers are stored under ascending keys, so keyAt(position) gives the header added
			// at that place in order.
			return headerViews.keyAt(position);
		} else if (isFooter(position)) {
			return footerViews.keyAt(position - getHeaderCount() - getDataCount());
		} else {
			// The full adapter position is passed on, and the base adapter returns 0 for every
			// position.
			return getDefaultItemViewType(position);
		}
	}

	@Override
	public final int getItemCount() {
		return getDataCount() + getHeaderCount() + getFooterCount();
	}

	// 获取正常数据大小
	public int getDataCount() {
		return data == null ? 0 : data.size();
	}

	public List<T> getData() {
		return data;
	}

	public T getItem(int position) {
		return data == null ? null : data.get(position);
	}

	public void addAll(List<T> datas) {
		// The insert range starts after the headers and existing items, and datas must be non-null
		// because its size is read for the notification.
		int contentSize = getHeaderCount();
		if (data == null) {
			// With no list yet, the caller's list is adopted rather than copied.
			data = datas;
		} else {
			contentSize += data.size();
			data.addAll(datas);
		}
		notifyItemRangeInserted(contentSize, datas.size());
	}

	public void add(T item) {
		if (item == null)
			return;
		if (data == null) {
			data = new ArrayList<T>(1);
		}
		// The index is taken before adding, so it is the new item's index.
		int position = getDataCount();
		data.add(item);
		notifyItemInserted(getHeaderCount() + position);
	}
	
	

	public void insert(T item, int position) {
		if (data == null) {
			data = new ArrayList<T>();
		}
		data.add(position,item);
		notifyItemInserted(getHeaderCount() + position);
	}
	
	public void insertNoNotify(T item, int position) {
		if (data == null) {
			data = new ArrayList<T>();
		}
		data.add(position,item);
	}

	// 如果存在相同的已有则更新项，没有就添加新项
	public void addOrUpdate(T item) {
		if (item == null)
			return;
		if (data == null) {
			data = new ArrayList<T>();
		}
		// Matching uses T.equals, so an equal item replaces the stored one in place.
		int index = data.indexOf(item);
		if (index < 0) {
			add(item);
		} else {
			data.set(index, item);
			notifyItemChanged(getHeaderCount() + index);
		}
	}
	
    public void updateMessage(T item)
    {
    	// This stays 0 if no message matches, so row 0 still gets the loading payload below.
    	int positon = 0;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
            	
            	   String date=((ChatMessage)data.get(i)).getDatetime();
	              ChatMessage date2=(ChatMessage)item;   
	              
	              // Messages are matched by datetime string, and the first match gets the content,
	              // status, type, picture and file fields copied onto it.
	              if(date.equals(date2.getDatetime()))
	              {
	            	  ((ChatMessage)data.get(i)).setContent(((ChatMessage)item).getContent());
	            	  ((ChatMessage)data.get(i)).setSendOk(((ChatMessage)item).isSendOk());
	            	  ((ChatMessage)data.get(i)).setMsgStatus(((ChatMessage)item).getMsgStatus());
	            	  ((ChatMessage)data.get(i)).setMessageType(((ChatMessage)item).getMessageType());
	            	  ((ChatMessage)data.get(i)).setPicCompressBase(((ChatMessage)item).getPicCompressBase());
	            	  ((ChatMessage)data.get(i)).setPicBase(((ChatMessage)item).getPicBase());
	            	  ((ChatMessage)data.get(i)).setPicCompress(((ChatMessage)item).getPicCompress());
	            	  ((ChatMessage)data.get(i)).setFilePath(((ChatMessage)item).getFilePath());
	            	  ((ChatMessage)data.get(i)).setJsonMsg(((ChatMessage)item).getJsonMsg());
	            	  positon = i;
	            	  
	            	  // A back-type message gets a full rebind on top of the payload update below.
	            	  if(((ChatMessage)item).getMessageType() == MessageType.MESSAGE_TYPE_BACK.value())
	            	  {
	            		  notifyItemChanged(positon);
	            	  }
	            	  break;
	              }
            }
            // Requests a rebind tagged with the loading-view id as payload.
            notifyItemChanged(positon, R.id.pb_temp_loading);
            
        }
    }
    
    public void refreshTimeAt(T item,int position)
    {
    	if (data != null) {
    		// Requests a rebind tagged with the time-view id, at the position exactly as given.
    		notifyItemChanged(position, R.id.chat_time);
            
        }
    }
	
	public void moveToTop(T item) {
		if (data == null) {
			data = new ArrayList<T>();
		}
		int index = data.indexOf(item);
		// A new item goes through insert with a single insert notification, while an existing one
		// is moved and the whole list is refreshed.
		if (index < 0) {
			insert(item, 0);
		} else {
			data.remove(item);
			data.add(0, item);
			notifyDataSetChanged();
		}
	}
	
	public void replaceAt(T item,int positon) {
		if (data == null) {
			data = new ArrayList<T>();
		}
	
		// The position must be an existing data index.
		data.set(positon, item);
		notifyItemChanged(getHeaderCount() + positon);
	}

	public void setData(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public int getDefaultItemViewType(int viewType) {
		return super.getItemViewType(viewType);
	}

	/**
	 * 传入位置是否在数据项列表之后
	 * 
	 * @param position
	 * @return
	 */
	public boolean isPastItems(int position) {
		// With 2 headers and 5 items, positions 0-1 are headers, 2-6 are items, and 7 onward are
		// past the items.
		return position >= getDataCount() + getHeaderCount();
	}

	/**
	 * 传入位置是否在数据项列表之前
	 * 
	 * @param position
	 * @return
	 */
	public boolean isBeforeItems(int position) {
		return position < getHeaderCount();
	}

	public int getHeaderCount() {
		return isHeaderEnabled() ? headerViews.size() : 0;
	}

	public int getFooterCount() {
		return isFooterEnabled() ? footerViews.size() : 0;
	}

	public boolean isHeaderEnabled() {
		return headerEnabled;
	}

	/**
	 * These toggles don't notify the adapter, and the counts change at once, so the caller should
	 * refresh the list afterward.
	 */
	public void enableHeader() {
		this.headerEnabled = true;
	}

	public void disableHeader() {
		this.headerEnabled = false;
	}

	public boolean isFooterEnabled() {
		return footerEnabled;
	}

	public void enableFooter() {
		this.footerEnabled = true;
	}

	public void disableFooter() {
		this.footerEnabled = false;
	}

	public boolean isFooter(int position) {
		return isFooterEnabled() && isPastItems(position);
	}

	public boolean isHeader(int position) {
		return isHeaderEnabled() && isBeforeItems(position);
	}

	public void addHeaderView(View headerView) {
		if (headerView == null) {
			throw new NullPointerException("headerView is null");
		}
		// The key is the offset plus the current header count, so with headers enabled the first
		// view gets 100000 and the next 100001. The new header is notified at the last header
		// position.
		headerViews.put(HEADER_KEY_OFFSET + getHeaderCount(), headerView);
		notifyItemInserted(getHeaderCount() - 1);
	}

	public void addFooterView(View footerView) {
		if (footerView == null) {
			throw new NullPointerException("footerView is null");
		}
		footerViews.put(FOOTER_KEY_OFFSET + getFooterCount(), footerView);
		// The footer goes at the very end, after the headers and data.
		notifyItemInserted(getHeaderCount() + getDataCount() + getFooterCount() - 1);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Grid layouts get a span lookup so that headers and footers fill a row.
		if (layoutManager instanceof GridLayoutManager) {
			((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return resolveSpanSize(((GridLayoutManager) layoutManager).getSpanCount(), position);
				}
			});
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		setFullSpan((SimpleViewHolder) holder);
	}

	// 头部和尾部在瀑布流布局中占满整行
	public void setFullSpan(SimpleViewHolder holder) {
		// The base attach callback runs here because onViewAttachedToWindow delegates to this
		// method.
		super.onViewAttachedToWindow(holder);
		// The layout position decides header or footer, and only staggered grid params can be set
		// to full span.
		int position = holder.getLayoutPosition();
		if (isHeader(position) || isFooter(position)) {
			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			if (null != lp && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
				((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
			}
		}
	}

	private int resolveSpanSize(int spanCount, int position) {
		// With 3 spans, a header or footer takes 3 and each item takes 1.
		if (isHeader(position) || isFooter(position)) {
			return spanCount;
		}
		return 1;
	}
}
