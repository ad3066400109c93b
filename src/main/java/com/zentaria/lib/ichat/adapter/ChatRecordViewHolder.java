/*
 * Row holder for a chat record list: it looks up the row's avatar, name, message, status, time,
 * unread, do-not-disturb, call-state and mute views once, so an adapter binding a record only has
 * to set them.
 */
package com.zentaria.lib.ichat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.msgrecyclerview.SimpleViewHolder;

public class ChatRecordViewHolder extends SimpleViewHolder{
	
	public ImageView avatarView;
	public TextView nicknameView;
	public TextView messageView;
	public TextView messageTipView;
	public ImageView statusView;
	public TextView timeView;
	public TextView messageCountView;
	public TextView unreadView;
	public ImageView disturbView;
	public TextView unreadNoView;
	public LinearLayout parentLayout;
	public ImageView callStateView;

	public ImageView muteView;

	/**
	 * Each cast assumes the row layout has that id with the matching widget type; a missing id
	 * leaves the field null, and a different widget type throws ClassCastException here.
	 */
	public ChatRecordViewHolder(View view) {
		super(view);
		avatarView = (ImageView) view.findViewById(R.id.chat_friend_avatar);
		nicknameView =  (TextView) view.findViewById(R.id.chat_friend_nickname);
		messageView =  (TextView) view.findViewById(R.id.chat_message);
		messageTipView =  (TextView) view.findViewById(R.id.chat_message_tip);
		statusView =  (ImageView) view.findViewById(R.id.img_msg_status);
		timeView =  (TextView) view.findViewById(R.id.chat_time);
		messageCountView =  (TextView) view.findViewById(R.id.chat_message_count);
		unreadView =  (TextView) view.findViewById(R.id.tv_record_unread);
		disturbView =  (ImageView) view.findViewById(R.id.iv_disturb);
		unreadNoView =  (TextView) view.findViewById(R.id.tv_record_unread_no);
		parentLayout =  (LinearLayout) view.findViewById(R.id.ly_parent);
		callStateView = (ImageView) view.findViewById(R.id.iv_call_state);
		muteView = (ImageView) view.findViewById(R.id.iv_mute_message);
	}

}
