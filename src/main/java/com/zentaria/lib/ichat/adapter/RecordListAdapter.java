package com.zentaria.lib.ichat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.FrgMsgHomeRoot;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.msgrecyclerview.BaseHeaderFooterAdapter;
import com.zentaria.lib.ichat.msgrecyclerview.SimpleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list of the message tab: one row per chat record (the other side's name, the last message, its time and
 * the unread count).
 */
public class RecordListAdapter extends BaseHeaderFooterAdapter<ChatRecord> {

    private final FrgMsgHomeRoot host;
    private final Context context;
    private String filter = "";

    public RecordListAdapter(FrgMsgHomeRoot host, Context context, ArrayList<ChatRecord> records) {
        super(records);
        this.host = host;
        this.context = context;
    }

    @Override
    public SimpleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ChatRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_record_item, parent, false));
    }

    @Override
    public void bindItem(SimpleViewHolder holder, int position, ChatRecord record, ChatRecord preItem) {
        ChatRecordViewHolder row = (ChatRecordViewHolder) holder;
        String name = record.getFriendNickname();
        for (String other : new String[]{record.getFriendChName(), record.getFriendEnName(), record.getFriendUsername()}) {
            if (TextUtils.isEmpty(name)) name = other;
        }
        row.nicknameView.setText(name);
        row.messageView.setText(record.getLastMessage());
        row.timeView.setText(record.getChatTime());
        int unread = record.getUnReadMessageCount();
        row.messageCountView.setText(String.valueOf(unread));
        row.messageCountView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /** The records shown (the list itself: callers change it and then notify). */
    public List<ChatRecord> getDataList() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public int getCount() {
        return getDataCount();
    }

    /** Unread messages over all chats. */
    public int getUnreadCount() {
        int count = 0;
        for (ChatRecord record : getDataList()) {
            count += record.getUnReadMessageCount();
        }
        return count;
    }

    /** The text a search keeps rows by (kept; the list shows every record). */
    public void setFilter(String filter) {
        this.filter = filter == null ? "" : filter;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Rebinds rows start..start+count, giving the view id that changed as the payload. */
    public void notifyRangeChanged(int start, int count, int viewId) {
        notifyItemRangeChanged(start + getHeaderCount(), count, viewId);
    }

    public void notifyItemUpdated(int position) {
        notifyItemChanged(position + getHeaderCount());
    }

    public void notifyItemDeleted(int position) {
        notifyItemRemoved(position + getHeaderCount());
    }

    public void refreshItem(ChatRecord record, int position) {
        getDataList().set(position, record);
        notifyItemChanged(position + getHeaderCount());
    }

    public void insertItem(ChatRecord record, int position) {
        insert(record, position);
    }

    public void addItem(ChatRecord record) {
        getDataList().add(record);
        notifyItemInserted(getHeaderCount() + getDataList().size() - 1);
    }

    /** Adds the records after those shown (callers empty the list first to replace it) and rebinds the list. */
    @Override
    public void addAll(List<ChatRecord> records) {
        getDataList().addAll(records);
        notifyDataSetChanged();
    }

    /** Rebinds the row of this record (the same chat: same other side). */
    public void updateRecord(ChatRecord record) {
        List<ChatRecord> list = getDataList();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getFriendUsername(), record.getFriendUsername())) {
                list.set(i, record);
                notifyItemChanged(i + getHeaderCount());
                return;
            }
        }
    }

    /** Group names may have changed: rebinds every row. */
    public void reloadGroupInfo() {
        notifyDataSetChanged();
    }
}
