package com.zentaria.lib.ichat.msgutil.keyboard.adapter;

import android.content.Context;

import com.zentaria.lib.ichat.msgutil.emoji.EmotionType;

import java.util.List;

/**
 * A grid page of the cat emotion set; laid out as the classic one.
 */
public class CatEmotionAdapter extends ClassicEmotionAdapter {

    public CatEmotionAdapter(Context context, List<String> keys, int itemWidth, EmotionType emotionType, boolean insertMode) {
        super(context, keys, itemWidth, emotionType, insertMode);
    }
}
