/*
 * ListView adapter that shows each extra chat message as one line of sender name and content.
 * Image and voice messages show the localized picture or voice label in place of the content. It
 * works directly on the list passed to its constructor, so updateItems replaces the contents of
 * the caller's list in place.
 */
package com.zentaria.lib.ichat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.bean.MoreChatMessage;
import com.zentaria.lib.ichat.msgutil.MessageType;

import java.util.List;

public class MoreMessagesAdapter extends BaseAdapter {

    List<MoreChatMessage> items;
    private Context context;

    public MoreMessagesAdapter(List<MoreChatMessage> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * A null or empty list keeps the current rows, but the view is still told to redraw.
     */
    public void updateItems(List<MoreChatMessage> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MoreChatMessage bean = items.get(position);
        MoreMessageViewHolder holder = null;

        // A new row is inflated only when there is no view to recycle; the holder is kept in the
        // view tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_messages, null);
            holder = new MoreMessageViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (MoreMessageViewHolder) convertView.getTag();
        }

        // msgType is a string, so it is compared with the decimal text of the enum value; an image
        // message from A shows as A: followed by the picture label, not its content.
        if (TextUtils.equals(bean.getMsgType(), Integer.toString(MessageType.MESSAGE_TYPE_IMAGE.value()))) {
            holder.textView.setText(bean.getName() + ":" + context.getResources().getString(R.string.chat_picture));
        } else if (TextUtils.equals(bean.getMsgType(), Integer.toString(MessageType.MESSAGE_TYPE_VOICE.value()))) {
            holder.textView.setText(bean.getName() + ":" + context.getResources().getString(R.string.chat_voice));
        } else {
            holder.textView.setText(bean.getName() + ":" + bean.getContent());
        }


        return convertView;
    }

    class MoreMessageViewHolder {
        TextView textView;

        public MoreMessageViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_moremessage_text);
        }

    }

}
