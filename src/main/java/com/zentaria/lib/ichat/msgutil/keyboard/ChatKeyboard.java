package com.zentaria.lib.ichat.msgutil.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.zentaria.lib.ichat.msgutil.KeyBoardMoreFunType;

import java.io.File;

/**
 * The chat screen's input bar: the text toolbox (input field and send button) above the "more" panel. Sending,
 * voice and "more" functions are reported to the KeyboardOperateListener.
 */
public class ChatKeyboard extends LinearLayout {

    private KeyBoardToolBoxView toolBoxView;
    private KeyBoardMoreView moreView;

    public ChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(Context context, View root) {
        if (toolBoxView == null) {
            toolBoxView = new KeyBoardToolBoxView(context);
            addView(toolBoxView);
            addView(getKeyBoardMoreView());
        }
    }

    public KeyBoardToolBoxView getToolBoxView() {
        return toolBoxView;
    }

    /** The "more" panel's functions. */
    public KeyBoardMoreView getKeyBoardMoreView() {
        if (moreView == null) {
            moreView = new KeyBoardMoreView(getContext());
        }
        return moreView;
    }

    public void setKeyboardOperateListener(KeyboardOperateListener listener) {
        toolBoxView.setKeyboardOperateListener(listener);
        getKeyBoardMoreView().setKeyboardOperateListener(listener);
    }

    /** Hides the soft keyboard. */
    public void hideKeyBoardView() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /** The bar has no panel of its own to close, so back is never taken here. */
    public boolean onInterceptBackPressed() {
        return false;
    }

    public interface KeyboardOperateListener extends EmotionSendListener {
        void onSendText(String text);

        /** A sticker or emotion text chosen in an emotion panel is sent as a text message. */
        @Override
        default void onEmotionSend(String emotionKey) {
            onSendText(emotionKey);
        }

        void onRecordFinished(File audioFile, int audioLength);

        void onMoreFunSelected(KeyBoardMoreFunType funType);
    }

    public interface EmotionSendListener {
        void onEmotionSend(String emotionKey);
    }
}
