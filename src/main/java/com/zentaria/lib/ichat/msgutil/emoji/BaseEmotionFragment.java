/*
 * Holds the emotion type, target text field and keyboard listener that every emoji panel fragment
 * in this package reads, set through setters before the subclass builds its view.
 */
package com.zentaria.lib.ichat.msgutil.emoji;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.zentaria.lib.ichat.msgutil.keyboard.ChatKeyboard;

public class BaseEmotionFragment  extends Fragment{

    protected EmotionType emotionType;
    protected EditText editText;
    protected ChatKeyboard.KeyboardOperateListener keyboardListener;

    public void setEmotionType(EmotionType emotionType){
        this.emotionType=emotionType;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setKeyboardListener(ChatKeyboard.KeyboardOperateListener listener) {
        keyboardListener = listener;
    }
}
