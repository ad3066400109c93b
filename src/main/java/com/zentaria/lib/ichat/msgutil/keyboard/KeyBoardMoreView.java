package com.zentaria.lib.ichat.msgutil.keyboard;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentaria.lib.ichat.msgutil.KeyBoardMoreFunType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The chat keyboard's "more" panel: a button for each function it offers (picture, photo, voice, file; a complaint on request). */
public class KeyBoardMoreView extends LinearLayout {

    private final List<KeyBoardMoreFunType> functions = new ArrayList<>(Arrays.asList(
            KeyBoardMoreFunType.FUN_TYPE_IMAGE, KeyBoardMoreFunType.FUN_TYPE_TAKE_PHOTO,
            KeyBoardMoreFunType.FUN_TYPE_VOICE, KeyBoardMoreFunType.FUN_TYPE_FILE));

    private ChatKeyboard.KeyboardOperateListener listener;

    public KeyBoardMoreView(Context context) {
        super(context);
    }

    /** A tap on a function's button reports it to the listener. */
    void setKeyboardOperateListener(ChatKeyboard.KeyboardOperateListener listener) {
        this.listener = listener;
        showFunctions();
    }

    /** One button a function, named after it ("Image", "Take photo" ...), the buttons sharing the row. */
    private void showFunctions() {
        removeAllViews();
        for (KeyBoardMoreFunType function : functions) {
            String name = function.name().substring("FUN_TYPE_".length()).replace('_', ' ').toLowerCase(Locale.ROOT);
            Button button = new Button(getContext());
            button.setText(Character.toUpperCase(name.charAt(0)) + name.substring(1));
            button.setOnClickListener(v -> {
                if (listener != null) listener.onMoreFunSelected(function);
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** One-to-one chats offer a complaint too. */
    public void showComplaint(Context context) {
        if (!functions.contains(KeyBoardMoreFunType.FUN_TYPE_COMPLAINT)) {
            functions.add(KeyBoardMoreFunType.FUN_TYPE_COMPLAINT);
            showFunctions();
        }
    }

    public List<KeyBoardMoreFunType> getFunctions() {
        return functions;
    }
}
