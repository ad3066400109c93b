/*
 * Base chat screen for one conversation's message list and input keyboard. onCreate resolves the
 * ChatUser from the arguments and loads its latest ChatRecord, onResume puts that record's draft
 * into the input box, and initViews binds the views, installs touch and scroll listeners and calls
 * loadMessages. That reads the first page on an IO thread, reverses it into messages and builds
 * the ChatMessageAdapter on the main thread. records, messages, atBottom and the pendingScroll and
 * allowScroll flags are shared by the scroll listeners, the unread banner and addMessage.
 */
package com.zentaria.lib.ichat.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.FrgMsgHomeRoot;
import com.zentaria.lib.ichat.adapter.ChatMessageAdapter;
import com.zentaria.lib.ichat.bean.ChatEventCode;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.bean.ChatUser;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.listener.ActionCallback;
import com.zentaria.lib.ichat.msgrecyclerview.MsgRecyclerView;
import com.zentaria.lib.ichat.msgutil.keyboard.ChatKeyboard;
import com.zentaria.lib.ichat.offline.StatusCallback;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.DeviceUtil;
import com.zentaria.lib.ichat.util.EventBusHelper;
import com.zentaria.lib.ichat.util.path.FileStorage;
import com.zentaria.lib.ichat.view.ChatTextHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public abstract class BaseMsgFragment extends DallasFragment implements ChatKeyboard.KeyboardOperateListener {

	/**
	 * 触摸消息列表时收起键盘
	 */
	private boolean onChatTouch(View view, MotionEvent event) {
		if (chatKeyboard != null) {
			chatKeyboard.hideKeyBoardView();
		}
		return false;
	}

	public interface OnLoadListener {
		public void onRequest();

		public void onRequestWithFlag(boolean flag);
	}

	protected String tag = this.getClass().getSimpleName();
	private boolean loadingEarlier = false;
	protected ChatUser chatUser;
	private ChatRecord record;
	protected ChatMessageAdapter adapter;
	private int earlierCount = 0;
	private boolean firstLoad = true;
	private boolean isNewChat = false;
	private boolean isDraftRestored = false;
	/**
	 * pendingScroll is cleared after the first delayed scroll, and allowScroll is cleared when the
	 * unread banner is tapped; scrollListener needs both still true.
	 */
	private boolean pendingScroll = true;
	private boolean allowScroll = true;
	protected MsgRecyclerView messageList;
	protected ChatKeyboard chatKeyboard; // 输入框
	/**
	 * Each onComplete from the adapter drops any queued message 200 and queues a new one 100 ms
	 * out, so a burst of callbacks ends in a single scroll after the last one.
	 */
	private ActionCallback scrollListener = new ActionCallback() {
		@Override
		public void onComplete() {
			if (pendingScroll && allowScroll) {
				scrollHandler.removeMessages(200);
				scrollHandler.sendEmptyMessageDelayed(200, 100);
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Scrolls to the last adapter row, clamped to 0 for an empty list, then clears
			// pendingScroll so later completions no longer scroll.
			messageList.smoothScrollToPosition(Math.max(0, messageList.getAdapter().getItemCount() - 1));
			pendingScroll = false;
		}
	};
	private boolean autoScroll = true;

	public static OnChatListener openImagePicker(){
		return sListener;
	}

	public interface OnChatListener {
		void onClear();

		void onInsertText(String message);
	}

	public static void setListener(OnChatListener listener) {
		sListener = listener;
	}

	public static OnChatListener sListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBusHelper.post(ChatEventCode.HideTabButton);
		loadingEarlier = false;
		earlierCount = 0;
		// Without a ChatUser parcelable the chat counts as new: names come from AppPrefs, the own
		// account is lower-cased, and both the peer username and the chat id take the ChatJid
		// argument; getArguments() must not be null.
		if (getArguments().getParcelable("ChatUser") == null) {
			isNewChat = true;
			chatUser = new ChatUser();
			chatUser.setMeNickname(AppPrefs.getEmpName());
			chatUser.setMeUsername(AppPrefs.getLoginAccount().toLowerCase());
			chatUser.setFriendNickname(AppPrefs.getEmpName());
			chatUser.setFriendUsername(getArguments().getString("ChatJid"));
			chatUser.setChatJid(getArguments().getString("ChatJid"));

		} else {
			chatUser = (ChatUser) getArguments().getParcelable("ChatUser");
			isNewChat = false;
		}

		record = ChatQueries.findLatestRecord(chatUser);

		// Only a record with unread messages notifies the static listener, passing the peer's
		// username.
		if (record != null && record.getUnReadMessageCount() > 0) {
			if (sListener != null){
				sListener.onInsertText(chatUser.getFriendUsername());
			}
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		LogUtils2.logError(getClass().getName(), "onStart");
		super.onStart();
		// onStart runs again on each return to the foreground, and EventBus throws when the same
		// subscriber registers twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onResume() {
		LogUtils2.logError(getClass().getName(), "onResume");
		// ADJUST_RESIZE while resumed shrinks the window above the soft keyboard; onPause switches
		// the window back to ADJUST_PAN.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onResume();

		if (record != null) {
			// A non-empty draft is rendered into the input box when the keyboard exists, and
			// isDraftRestored records the outcome; with no record the flag keeps its previous
			// value.
			if (!"".equals(record.getDraft())) {
				isDraftRestored = true;
				if(chatKeyboard != null)
					chatKeyboard.getToolBoxView().getInputEditText()
						.setText(ChatTextHelper.buildMessageText(getActivity(), record.getDraft(), this));
			} else {
				isDraftRestored = false;
			}
		}
	}

	@Override
	public void onPause() {
		LogUtils2.logError(getClass().getName(), "onResume");
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onPause();
	}

	@Override
	public void onStop() {
		LogUtils2.logError(getClass().getName(), "onStop");
		super.onStop();
	}

	private boolean atBottom = true;

	@SuppressLint("ClickableViewAccessibility")
	public void initViews(View view) {
		hasPendingRefresh = false;
		newMessagesLayout = (LinearLayout) findViewById(R.id.ll_new_unmessages_onclick);
		newMessagesCount = (TextView) findViewById(R.id.tv_new_unmessages_num);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		messageList = (MsgRecyclerView) findViewById(R.id.chat_content);
		chatKeyboard = findViewById(R.id.ckb_chat_board);
		if(chatKeyboard != null) {
			chatKeyboard.init(getContext(), view);
			chatKeyboard.setKeyboardOperateListener(this);
		}
		layoutManager = new LinearLayoutManager(getContext());
		messageList.setLayoutManager(layoutManager);
		messageList.setOnTouchListener((v, event) -> onChatTouch(v, event));
		messageList.setOnScrollListener(new RecyclerView.OnScrollListener() {
			/**
			 * 滑动状态改变
			 * @param recyclerView
			 * @param newState
			 */
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
				if (manager instanceof LinearLayoutManager) {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
					int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();   // 最后一个可见项的索引
					int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();   // 第一个可见项的索引
					if (messages != null) {
						// Counts as bottom when the last visible index is within 4 of the end:
						// with 30 messages, index 26 gives 30 >= 30 and is at bottom, index 25
						// gives 29 and is not.
						atBottom = (lastVisibleItem + 4) >= messages.size();
					}
					// Hides the banner once the first visible row is at or above the first unread
					// message: with 40 messages and 18 unread that message sits at index 22, so a
					// first visible index up to 22 hides it.
					if (messages != null && firstVisibleItem + FrgMsgHomeRoot.unReadMessageCount <= messages.size()) {
						if (newMessagesLayout != null) {
							newMessagesLayout.setVisibility(View.GONE);
						}
					}
				}
			}

			/**
			 * RecyclerView每层滚动
			 * @param recyclerView
			 * @param dx
			 * @param dy
			 */
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
				if (manager instanceof LinearLayoutManager) {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
					int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();   // 最后一个可见项的索引
					int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();   // 第一个可见项的索引
					// Only while neither the first row nor the last message is visible does
					// stackFromEnd change, set to the opposite of isScrollingUp.
					if (firstVisibleItem > 0) {
						if (lastVisibleItem < messages.size() - 1){
							if (isScrollingUp){
								layoutManager.setStackFromEnd(false);
							}else{
								layoutManager.setStackFromEnd(true);
							}
						}
					}
				}
			}
		});
		loadMessages();
	}

	protected boolean hasPendingRefresh = false;

	// 在后台线程读取消息，在主线程显示
	private void loadMessages() {
		// queryMessages runs on the IO scheduler and setupAdapter on the main thread; doOnError
		// only observes a failure, and ignoreError does nothing with it.
		Observable.create((Observable.OnSubscribe<List>) subscriber -> queryMessages(subscriber))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(BaseMsgFragment::ignoreError)
				.subscribe(this::setupAdapter);
	}

	protected LinearLayoutManager layoutManager;
	ProgressBar progressBar;

	protected LinearLayout newMessagesLayout;
	protected TextView newMessagesCount;

	private void setupAdapter(List msgList) {
		adapter = new ChatMessageAdapter(this, chatUser, getContext(), msgList,
				(ViewGroup) messageList.getParent().getParent(), emojiListener);

		if (isNewChat) {
			adapter.setHideUnread(true);
		}
		adapter.setListener(scrollListener);
		adapter.setListener(loadListener);
		messageList.setAdapter(adapter);
		if ("0".equals(lastId)) {
			messageList.scrollToPosition(adapter.getItemCount()-1);// 滚动至最后一行
		}
		// The banner only appears above 15 unread; its text is the count followed by the
		// new_messages string, so 20 unread shows "20" and then that string.
		if (FrgMsgHomeRoot.unReadMessageCount > 15) {
			if(null!=newMessagesLayout){
				newMessagesLayout.setVisibility(View.VISIBLE);
			}
			if(null!=newMessagesCount){
				newMessagesCount.setText(FrgMsgHomeRoot.unReadMessageCount + getResources().getString(R.string.new_messages));
			}
			if(null!=newMessagesLayout){
				newMessagesLayout.setOnClickListener((v) -> onNewMessagesClick(v));
			}
		} else {
			if (newMessagesLayout != null) {
				newMessagesLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 滚动到第一条未读消息，未读消息不在当前已加载的消息中时先补充加载
	 */
	private void onNewMessagesClick(View v) {
		// Clearing allowScroll stops adapter completions from moving the list back to the bottom
		// after this jump.
		allowScroll = false;
		if(records.size()!=0) {
			int messagesPageSize = messages.size();
			// When all unread messages are already loaded, scroll to the first of them: 20 loaded
			// and 5 unread gives position 15.
			if (FrgMsgHomeRoot.unReadMessageCount < messagesPageSize) {
				messageList.smoothScrollToPosition(messagesPageSize - FrgMsgHomeRoot.unReadMessageCount);
			} else {
				// Otherwise page 1 is re-read sized to the unread count and only rows not yet
				// shown are prepended: with 20 loaded and 30 unread, 30 are read, the first 20
				// removed and 10 inserted at the top.
				records = ChatQueries.listMessagesPage(chatUser, 1, FrgMsgHomeRoot.unReadMessageCount);
				loadingEarlier = true;
				firstLoad = false;
				earlierCount = FrgMsgHomeRoot.unReadMessageCount;
				if (messagesPageSize > 0) {// 去掉已经显示的消息
					// Math.min keeps the range valid when the query returns fewer rows than are
					// already shown.
					records.subList(0, Math.min(messagesPageSize, records.size())).clear();
				}
				// Inserting each row at index 0 reverses the query order, as queryMessages does,
				// and the adapter is then told of exactly that many new rows at the top.
				for (int i = 0; i < records.size(); i++) {
					messages.add(0, records.get(i));
				}
				int messageCount = 0;
				messageCount = records.size();
				adapter.notifyItemRangeInserted(0, messageCount);
				messageList.smoothScrollToPosition(0);
			}
			if (newMessagesLayout != null) {
				newMessagesLayout.setVisibility(View.GONE);
			}
		}else{
			messageList.smoothScrollToPosition(0);
		}

	}

	/**
	 * 添加消息项
	 *
	 * @param message
	 */
	protected void addMessage(final ChatMessage message) {
		LogUtils2.logInfo(getClass(), "addChatMessageView");
		adapter.add(message);
		// Own messages always scroll to the last row; a peer message scrolls only when atBottom,
		// so reading older messages is not interrupted.
		if (message.isMeSend()) {
			layoutManager.scrollToPosition(adapter.getItemCount()-1);// 滚动至最后一行
		} else {
			if (atBottom) {
				// 消息在最底部且接收到的消息是，对端的消息，则滚动至最底部
				layoutManager.scrollToPosition(adapter.getItemCount()-1);// 滚动至最后一行
			}
		}
		LogUtils2.logInfo(getClass(), String.valueOf(adapter.getItemCount()));
	}

	/**
	 * 更新消息项
	 *
	 * @param message
	 */
	protected void updateMessage(ChatMessage message) {
		adapter.updateMessage(message);
	}

	// 清空消息列表
	public void collectMessages() {
		ArrayList<ChatMessage> items = new ArrayList<ChatMessage>();
		adapter.setData(items);
	}

	StatusCallback emojiListener = new StatusCallback() {
		@Override
		public void onStatus(String emojiCode) {
			// After setText replaces the text, Selection moves the cursor to its end, just after
			// the appended emoji code.
			String oldTextContent = chatKeyboard.getToolBoxView().getInputEditText().getText().toString();
			chatKeyboard.getToolBoxView().getInputEditText().setText(oldTextContent + emojiCode);
			Selection.setSelection(chatKeyboard.getToolBoxView().getInputEditText().getText(),
					chatKeyboard.getToolBoxView().getInputEditText().getText().length());
			// 这一句是点击软键盘上的表情时执行
		}
	};

	public OnLoadListener loadListener;

	/**
	 * records holds the latest query result in query order, while messages holds the reversed list
	 * passed to setupAdapter and grown by onNewMessagesClick.
	 */
	protected List<ChatMessage> records = null;
	List<ChatMessage> messages = null;

	public static String sNoChatId = "0";

	private String lastId = "0";

	private boolean isScrollingUp = false;
	private int pageIndex = 1;
	private int pageSize = 20;

	public static ChatRecord sRecord;

	/**
	 * Runs on the IO thread; a null or empty query result still emits an empty list, so
	 * setupAdapter still builds an adapter.
	 */
	private void queryMessages(Subscriber<? super List> subscriber) {
		LogUtils2.logError("smack=====currentTimeMillis==2=" + System.currentTimeMillis());
		records = ChatQueries.listMessagesPage(chatUser, pageIndex, pageSize);
		messages = new ArrayList<>();
		if (records != null && !records.isEmpty()) {
			for (int i = 0; i < records.size(); i++) {
				messages.add(0, records.get(i));
			}
		}
		subscriber.onNext(messages);
		subscriber.onCompleted();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils2.logError(getClass().getName(), "onDestroy");
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onBackPressedSupport() {
		LogUtils2.logError(getClass().getName(), "onBackPressedSupport");
		refreshRecordHead();
		// When the keyboard's onInterceptBackPressed returns true, this returns false and keeps
		// the subscription and adapter; otherwise it unregisters, stops voice playback, drops the
		// adapter and defers to the base.
		if (chatKeyboard != null && chatKeyboard.onInterceptBackPressed()) {
			return false;
		} else {
			EventBus.getDefault().unregister(this);
			if (adapter != null) {
				adapter.stopVoice();
				adapter = null;
			}
			return super.onBackPressedSupport();
		}
	}

	protected void refreshRecordHead() {
		try {
		    // Posts a plain string event, such as "refreshMultiRecordHead:u1" for peer username
		    // u1, only when a refresh is pending and the record is a multi chat.
		    if(hasPendingRefresh && record.isMulti()){
				EventBus.getDefault().post("refreshMultiRecordHead:" + chatUser.getFriendUsername());
		    }
		} catch (Exception ex) {
			// record 可能为 null，这里简单try一下
		}
	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
		// Each time the fragment becomes visible, the FileStorage.dirPath directory is deleted
		// through DeviceUtil.
		DeviceUtil.deleteFile(new File(FileStorage.dirPath));
	}

	private static void ignoreError(Throwable t) {
	}
}
