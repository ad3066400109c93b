/*
 * Finds each bracketed key in the text and keeps only those the registry knows for the chosen set.
 * It then lays an ImageSpan over each known key at the image's own size. The characters themselves
 * stay unchanged, so copying the text gives back the keys.
 */
package com.zentaria.lib.ichat.msgutil.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zentaria.lib.ichat.msgutil.keyboard.emotion.EmotionRegistry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emotion keys ("[name]") of a text as their images; a null type means the classic set.
 */
public class EmojiUtil {

    /**
     * Matches a bracket pair holding at least one character and no inner bracket. In "[[smile]"
     * only "[smile]" matches, and "[]" never does.
     */
    private static final Pattern KEY = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static CharSequence parseEmoji(Context context, CharSequence text, EmotionType type) {
        EmotionType set = type == null ? EmotionType.EMOTION_TYPE_CLASSIC : type;
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = KEY.matcher(text);
        while (matcher.find()) {
            // A key the set does not know, such as "[note]", stays as plain text.
            if (!EmotionRegistry.getEmotionMap(set).containsKey(matcher.group())) continue;
            Drawable drawable = context.getResources().getDrawable(EmotionRegistry.getEmotionDrawable(set, matcher.group()));
            // The image keeps its natural size, whatever the size of the surrounding text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
