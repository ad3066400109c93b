/*
 * Handles taps in an emotion grid backed by CatEmotionAdapter, and ignores taps from any other
 * adapter. In insert mode it records the tapped key in a recent-use history kept through AppPrefs,
 * splices the key into the EditText at the cursor, and re-renders the whole text through
 * EmotionSpans. Otherwise it passes the rendered key straight to the send listener. The history
 * string and the text field are the only state it changes.
 */
package com.zentaria.lib.ichat.msgutil.keyboard.emotion;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zentaria.lib.ichat.msgutil.emoji.EmotionType;
import com.zentaria.lib.ichat.msgutil.keyboard.ChatKeyboard;
import com.zentaria.lib.ichat.msgutil.keyboard.adapter.CatEmotionAdapter;
import com.zentaria.lib.ichat.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 灰猫表情点击事件
 */

public class CatEmotionClickListener implements AdapterView.OnItemClickListener {

    private Context context;
    private EditText editText;
    private EmotionType emotionType;
    /**
     * When true, taps edit the text field; when false, they go to listener, which must then be
     * non-null.
     */
    private boolean insertMode;
    private ChatKeyboard.EmotionSendListener listener;

    public CatEmotionClickListener(Context context, EditText editText, EmotionType type, boolean insertMode,
                                       ChatKeyboard.EmotionSendListener listener) {

        this.context = context;
        this.editText = editText;
        this.emotionType = type;

        this.insertMode = insertMode;
        this.listener = listener;
    }

    /**
     * History is one comma-terminated string, newest first. For example, with "A,B,C," stored,
     * tapping B gives "B,A,C,". At most six older keys follow the new one, so no more than seven
     * are kept.
     */
    private void saveRecentEmotion(String emotion) {
        String keyString = AppPrefs.getEmotionUse(context);
        if ("".equals(keyString)) {
            AppPrefs.setEmotionUse(context, emotion+ ",");
        } else {
            keyString.substring(0, keyString.length() - 1);
            // String.split drops the trailing empty piece, so "A,B," yields exactly two entries.
            String[] allEmotHisitory = keyString.split(",");
            List<String> allEmotHisitoryList = new ArrayList<>();
            for (int i = 0; i < allEmotHisitory.length; i++) {
                allEmotHisitoryList.add(allEmotHisitory[i]);
            }
            // Removing the earlier copy moves a repeated key to the front instead of listing it
            // twice.
            if (allEmotHisitoryList.contains(emotion)) {
                allEmotHisitoryList.remove(emotion);
            }
            keyString = emotion + ",";
            for (int i = 0; i < allEmotHisitoryList.size(); i++) {
                if (i < 6) {
                    keyString = keyString + allEmotHisitoryList.get(i) + ",";
                }
            }
            AppPrefs.setEmotionUse(context, keyString);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast below would throw for a grid fed by another adapter, so such taps return here.
        if (!(parent.getAdapter() instanceof CatEmotionAdapter)) {
            return;
        }
        CatEmotionAdapter adapter = (CatEmotionAdapter) parent.getAdapter();
        if (insertMode) {
            if (position < adapter.getCount() - 7) {// clicks on the last seven items are ignored
                String emotion = adapter.getEmotionKey(position);
                saveRecentEmotion(emotion);
                // setText below resets the caret, so it is moved past the inserted key afterwards.
                // For example, cursor 2 and a 4-character key leave the caret at 6.
                int index = editText.getSelectionStart();
                StringBuilder builder = new StringBuilder(editText.getText().toString());
                builder.insert(index, emotion);
                editText.setText(EmotionSpans.applyEmotions(context, emotionType, editText, builder.toString()));
                editText.setSelection(index + emotion.length());
            }
        } else {
            // This branch applies no trailing-item check and leaves the recent history unchanged.
            String emotion = adapter.getEmotionKey(position);
            listener.onEmotionSend(EmotionSpans.applyEmotions(context, emotionType, editText, emotion).toString());
        }

    }
}
