/*
 * Adds nested ul/ol lists, code and center tags to Html.fromHtml output. tagStack holds the open
 * lists and orderedIndex the current ordered list's count, with outer counts saved on
 * orderedIndexStack. Code and center drop a zero-width marker when they open and swap it for the
 * real span when they close. List items are styled when li closes, once their text is in the
 * output.
 */
package com.zentaria.irecruit.view;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;

import java.util.Vector;

import org.xml.sax.XMLReader;

public class RichTextTagHandler implements Html.TagHandler {
    private final Vector<String> tagStack = new Vector<String>();
    private int orderedIndex;
    private final Vector<Integer> orderedIndexStack = new Vector<Integer>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag) || "dd".equalsIgnoreCase(tag)) {
                // 嵌套的list 以及缩进
                tagStack.add(tag);
                // Each list counts from 0; the enclosing list's count is saved and restored when
                // this one closes.
                orderedIndexStack.add(orderedIndex);
                orderedIndex = 0;
            } else if ("code".equalsIgnoreCase(tag)) {
                applySpan(output, new CodeSpanMarker());
            } else if ("center".equalsIgnoreCase(tag)) {
                applySpan(output, new CenterSpanMarker());
            }
        } else {
            if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag) || "dd".equalsIgnoreCase(tag)) {
                // 嵌套的list 以及缩进
                int last = tagStack.lastIndexOf(tag);
                if (last >= 0) {
                    tagStack.remove(last);
                    orderedIndex = orderedIndexStack.remove(orderedIndexStack.size() - 1);
                } else {
                    orderedIndex = 0;
                }
            } else if ("li".equalsIgnoreCase(tag)) {
                handleListItem(output);
            } else if ("code".equalsIgnoreCase(tag)) {
                replaceSpan(output, CodeSpanMarker.class, new TypefaceSpan("monospace"), false);
            } else if ("center".equalsIgnoreCase(tag)) {
                replaceSpan(output, CenterSpanMarker.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), true);
            }
        }
    }

    // places a zero-width marker at the current end, replaced when the tag closes
    private void applySpan(Editable output, Object mark) {
        int len = output.length();
        output.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * Spans only text added since the marker, so an empty tag adds nothing. For center, br appends
     * a line break first so the centred range ends a paragraph. Example: marker at 2 in "ab", then
     * "cd" gives "abcd\n" and a span from 2 to 5.
     */
    private void replaceSpan(Editable output, Class<?> cl, Object span, boolean br) {
        Object obj = findSpan(output, cl);
        int where = output.getSpanStart(obj);
        int len = output.length();
        output.removeSpan(obj);

        if (where != len) {
            if (br) {
                output.append("\n");
                len++;
            }
            output.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    private Object findSpan(Editable output, Class<?> cl) {
        Object[] spans = output.getSpans(0, output.length(), cl);

        if (spans.length == 0)
            return null;

        // Scans from the end of the returned array and takes the first span still flagged
        // SPAN_MARK_MARK, which marks it as an unclosed marker placed by applySpan.
        for (int i = spans.length; i > 0; i--) {
            if (output.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK) {
                return spans[i - 1];
            }
        }
        return null;

    }

    private void handleListItem(Editable output) {
        if ("ul".equals(tagStack.lastElement())) {
            output.append("\n");
            // split drops trailing empty strings, so the last element is the item's own line and
            // start is where that line begins. For "A\nB" plus the added break, length 4 minus 1
            // minus 1 gives 2, the index of B.
            String[] split = output.toString().split("\n");
            int lastIndex = split.length - 1;
            int start = output.length() - split[lastIndex].length() - 1;
            // Indent grows by 15 per open list, for example 30 for an item two lists deep; items
            // whose innermost list is dd get no span.
            output.setSpan(new BulletSpan(tagStack.size() * 15), start, output.length(), 0);
        } else if ("ol".equals(tagStack.lastElement())) {
            orderedIndex++;
            output.append("\n");
            String[] split = output.toString().split("\n");
            int lastIndex = split.length - 1;
            int start = output.length() - split[lastIndex].length() - 1;
            output.insert(start, orderedIndex + ". ");

            output.setSpan(new LeadingMarginSpan.Standard(tagStack.size() * 15), start, output.length(), 0);
        }
    }

    private static class CodeSpanMarker {
    };

    private static class CenterSpanMarker {
    };
}
