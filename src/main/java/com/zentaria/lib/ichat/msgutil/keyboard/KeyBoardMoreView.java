package com.zentaria.lib.ichat.msgutil.keyboard;

import android.content.Context;
import android.widget.LinearLayout;

import com.zentaria.lib.ichat.msgutil.KeyBoardMoreFunType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat keyboard's "more" panel: the functions it offers (picture, photo, voice, file; a complaint on request). */
public class KeyBoardMoreView extends LinearLayout {

    private final List<KeyBoardMoreFunType> functions = new ArrayList<>(Arrays.asList(
            KeyBoardMoreFunType.FUN_TYPE_IMAGE, KeyBoardMoreFunType.FUN_TYPE_TAKE_PHOTO,
            KeyBoardMoreFunType.FUN_TYPE_VOICE, KeyBoardMoreFunType.FUN_TYPE_FILE));

    public KeyBoardMoreView(Context context) {
        super(context);
    }

    /** One-to-one chats offer a complaint too. */
    public void showComplaint(Context context) {
        if (!functions.contains(KeyBoardMoreFunType.FUN_TYPE_COMPLAINT)) {
            functions.add(KeyBoardMoreFunType.FUN_TYPE_COMPLAINT);
        }
    }

    public List<KeyBoardMoreFunType> getFunctions() {
        return functions;
    }
}
