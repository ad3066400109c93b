/*
 * Handles taps in an emotion grid backed by PicEmotionAdapter. It either splices the tapped key
 * into the EditText at the cursor and re-renders the text through EmotionSpans, or passes the
 * rendered key to the send listener. Unlike the classic and cat listeners, it records no
 * recent-use history and accepts every position.
 */
package com.zentaria.lib.ichat.msgutil.keyboard.emotion;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zentaria.lib.ichat.msgutil.emoji.EmotionType;
import com.zentaria.lib.ichat.msgutil.keyboard.ChatKeyboard;
import com.zentaria.lib.ichat.msgutil.keyboard.adapter.PicEmotionAdapter;

/**
 * 图文表情点击事件
 */

public class PicEmotionClickListener implements AdapterView.OnItemClickListener {

    private Context context;
    private EditText editText;
    private EmotionType emotionType;
    private boolean insertMode;
    private ChatKeyboard.EmotionSendListener listener;

    public PicEmotionClickListener(Context context, EditText editText, EmotionType type, boolean insertMode,
                                   ChatKeyboard.EmotionSendListener listener) {

        this.context = context;
        this.editText = editText;
        this.emotionType = type;
        this.insertMode = insertMode;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps from a grid with another adapter return here, so the cast below cannot fail.
        if (!(parent.getAdapter() instanceof PicEmotionAdapter)) {
            return;
        }

        PicEmotionAdapter adapter = (PicEmotionAdapter) parent.getAdapter();

        if (insertMode) {
            String emotion = adapter.getEmotionKey(position);
            // setText resets the caret, so it is restored after the key. Example: text "ab" with
            // the caret at 1 and a 5-character key becomes "a", key, "b", with the caret at 6.
            int index = editText.getSelectionStart();

            StringBuilder builder = new StringBuilder(editText.getText().toString());
            builder.insert(index, emotion);

            editText.setText(EmotionSpans.applyEmotions(context, emotionType, editText, builder.toString()));
            editText.setSelection(index + emotion.length());

        } else {
            String emotion = adapter.getEmotionKey(position);
            // The text form of the rendered key is handed to listener, which must be set whenever
            // insertMode is false.
            listener.onEmotionSend(EmotionSpans.applyEmotions(context, emotionType, editText, emotion).toString());
        }

    }
}
