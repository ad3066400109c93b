package com.zentaria.lib.ichat.msgutil.keyboard;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentaria.lib.ichat.msgutil.KeyBoardMoreFunType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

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

    /** The word on each function's button. */
    private static final Map<KeyBoardMoreFunType, String> WORDS = new EnumMap<>(KeyBoardMoreFunType.class);

    static {
        WORDS.put(KeyBoardMoreFunType.FUN_TYPE_IMAGE, "图片");
        WORDS.put(KeyBoardMoreFunType.FUN_TYPE_TAKE_PHOTO, "拍照");
        WORDS.put(KeyBoardMoreFunType.FUN_TYPE_VOICE, "语音");
        WORDS.put(KeyBoardMoreFunType.FUN_TYPE_FILE, "文件");
        WORDS.put(KeyBoardMoreFunType.FUN_TYPE_COMPLAINT, "投诉");
    }

    /** One button a function, with its word (图片, 拍照 ...), the buttons sharing the row. */
    private void showFunctions() {
        removeAllViews();
        for (KeyBoardMoreFunType function : functions) {
            Button button = new Button(getContext());
            button.setText(WORDS.get(function));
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
