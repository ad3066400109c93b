/*
 * Finds the bracketed keys of a text that the given set knows and covers each with its image,
 * scaled to the edit field's text size so it lines up with typed characters. Unlike EmojiUtil, no
 * default set is used when type is null. The text's characters stay as keys.
 */
package com.zentaria.lib.ichat.msgutil.keyboard.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.zentaria.lib.ichat.msgutil.emoji.EmotionType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emotion keys ("[name]") of a text as their images, sized to the edit field's text.
 */
public class EmotionSpans {

    private static final Pattern KEY = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static SpannableString applyEmotions(Context context, EmotionType type, EditText editText, String text) {
        SpannableString spannable = new SpannableString(text);
        // The cast applies only to getTextSize, and the division is integer division. A text size
        // of 42.7 px gives 42, then 42 * 13 / 10 = 54, so each image is 54 px square.
        int size = (int) editText.getTextSize() * 13 / 10;
        Matcher matcher = KEY.matcher(text);
        while (matcher.find()) {
            // A key the set does not know stays as plain text.
            if (!EmotionRegistry.getEmotionMap(type).containsKey(matcher.group())) continue;
            Drawable drawable = context.getResources().getDrawable(EmotionRegistry.getEmotionDrawable(type, matcher.group()));
            // Both sides get the same size, so an image that is not square is stretched to a
            // square.
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
