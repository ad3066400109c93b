/*
 * Handles taps in an emotion grid backed by ClassicEmotionAdapter, and returns early for any other
 * adapter. In insert mode the tapped key is saved to the AppPrefs recent-use history, inserted at
 * the EditText cursor, and the full text is re-rendered through EmotionSpans. Otherwise the
 * rendered key goes directly to the send listener. Only the history string and the text field are
 * changed.
 */
package com.zentaria.lib.ichat.msgutil.keyboard.emotion;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zentaria.lib.ichat.msgutil.emoji.EmotionType;
import com.zentaria.lib.ichat.msgutil.keyboard.ChatKeyboard;
import com.zentaria.lib.ichat.msgutil.keyboard.adapter.ClassicEmotionAdapter;
import com.zentaria.lib.ichat.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 经典表情点击事件
 */

public class ClassicEmotionClickListener implements AdapterView.OnItemClickListener {

    private Context context;
    private EditText editText;
    private EmotionType emotionType;
    /**
     * True makes taps edit the text field; false routes them to listener, which must then be set.
     */
    private boolean insertMode;
    private ChatKeyboard.EmotionSendListener listener;

    public ClassicEmotionClickListener(Context context, EditText editText, EmotionType type, boolean insertMode,
                                       ChatKeyboard.EmotionSendListener listener) {

        this.context = context;
        this.editText = editText;
        this.emotionType = type;

        this.insertMode = insertMode;
        this.listener = listener;
    }

    /**
     * Keeps a comma-terminated list, newest first, capped at seven keys. Example: stored "X,Y,Z,"
     * plus a tap on Z gives "Z,X,Y,". An empty stored string simply becomes the key followed by a
     * comma.
     */
    private void saveRecentEmotion(String emotion) {
        String keyString = AppPrefs.getEmotionUse(context);
        if ("".equals(keyString)) {
            AppPrefs.setEmotionUse(context, emotion+ ",");
        } else {
            keyString.substring(0, keyString.length() - 1);
            // The trailing comma leaves an empty last piece, which split discards.
            String[] allEmotHisitory = keyString.split(",");
            List<String> allEmotHisitoryList = new ArrayList<>();
            for (int i = 0; i < allEmotHisitory.length; i++) {
                allEmotHisitoryList.add(allEmotHisitory[i]);
            }
            // A key already in the history is taken out so it reappears only once, at the front.
            if (allEmotHisitoryList.contains(emotion)) {
                allEmotHisitoryList.remove(emotion);
            }
            keyString = emotion + ",";
            for (int i = 0; i < allEmotHisitoryList.size(); i++) {
                // Only the first six remaining entries are appended after the new key; older ones
                // fall off.
                if (i < 6) {
                    keyString = keyString + allEmotHisitoryList.get(i) + ",";
                }
            }
            AppPrefs.setEmotionUse(context, keyString);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Guards the cast below; a grid with another adapter type would otherwise throw
        // ClassCastException.
        if (!(parent.getAdapter() instanceof ClassicEmotionAdapter)) {
            return;
        }
        ClassicEmotionAdapter adapter = (ClassicEmotionAdapter) parent.getAdapter();
        if (insertMode) {
            if (position < adapter.getCount() - 7) {// clicks on the last seven items are ignored
                String emotion = adapter.getEmotionKey(position);
                saveRecentEmotion(emotion);
                // The key goes in at the caret. Because setText moves the caret, it is restored to
                // index plus key length: caret 0 with a 3-character key ends at 3.
                int index = editText.getSelectionStart();
                StringBuilder builder = new StringBuilder(editText.getText().toString());
                builder.insert(index, emotion);
                editText.setText(EmotionSpans.applyEmotions(context, emotionType, editText, builder.toString()));
                editText.setSelection(index + emotion.length());
            }
        } else {
            // Send mode skips both the trailing-item check and the history update.
            String emotion = adapter.getEmotionKey(position);
            listener.onEmotionSend(EmotionSpans.applyEmotions(context, emotionType, editText, emotion).toString());
        }

    }
}
