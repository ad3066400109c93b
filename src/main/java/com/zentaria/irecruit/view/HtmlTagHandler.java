/*
 * Adds list, code and center handling to Html.fromHtml output through the TagHandler hook. List
 * tags (ul, ol, dd) push onto a stack whose depth sets the indentation, and the ordered-list
 * counter is saved and restored around nesting. Each closing li formats the last line as a
 * bulleted or numbered item. Code and center place a zero-length marker span at the opening tag;
 * the closing tag replaces it with a monospace or centered span over the text in between.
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

public class HtmlTagHandler implements Html.TagHandler {
    /**
     * Keeps track of lists (ol, ul, dd). On bottom of Stack is the outermost list
     * and on top of Stack is the most nested list.
     */
    private final Vector<String> tagStack = new Vector<String>();
    /**
     * Running number of the current ordered list item; reset when a list starts and restored
     * from orderedIndexStack when it ends.
     */
    private int orderedIndex;
    /**
     * Running numbers of the enclosing lists, saved when a nested list starts.
     */
    private final Vector<Integer> orderedIndexStack = new Vector<Integer>();

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
        if (opening) {
            if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag) || "dd".equalsIgnoreCase(tag)) {
                tagStack.add(tag);
                orderedIndexStack.add(orderedIndex);
                orderedIndex = 0;
            } else if ("code".equalsIgnoreCase(tag)) {
                addMarker(output, new CodeMarkerSpan());
            } else if ("center".equalsIgnoreCase(tag)) {
                addMarker(output, new CenterMarkerSpan());
            }
        } else {
            if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag) || "dd".equalsIgnoreCase(tag)) {
                // Searches from the top for the same tag name, so mismatched nesting still removes
                // the latest match; a close with no matching open only resets the counter and
                // leaves both stacks as they are.
                int stackIndex = tagStack.lastIndexOf(tag);
                if (stackIndex >= 0) {
                    tagStack.remove(stackIndex);
                    orderedIndex = orderedIndexStack.remove(orderedIndexStack.size() - 1);
                } else {
                    orderedIndex = 0;
                }
            } else if ("li".equalsIgnoreCase(tag)) {
                addListItem(output);
            } else if ("code".equalsIgnoreCase(tag)) {
                applySpanFromMarker(output, CodeMarkerSpan.class, new TypefaceSpan("monospace"), false);
            } else if ("center".equalsIgnoreCase(tag)) {
                applySpanFromMarker(output, CenterMarkerSpan.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), true);
            }
        }
    }

    /**
     * A zero-length SPAN_MARK_MARK span stays at its offset when text is inserted there, so it
     * keeps marking where the opening tag was while content is appended.
     */
    private void addMarker(final Editable output, final Object marker) {
        int len = output.length();
        output.setSpan(marker, len, len, Spannable.SPAN_MARK_MARK);
    }

    private void applySpanFromMarker(final Editable output, final Class<?> markerClass, final Object span, boolean newLineAfterSpan) {
        Object obj = findMarker(output, markerClass);
        int start = output.getSpanStart(obj);
        int end = output.length();
        output.removeSpan(obj);
        // Empty content gets no span. For center a newline is appended and the span is stretched
        // over it, so the centered text ends its own paragraph.
        if (start != end) {
            if (newLineAfterSpan) {
                output.append("\n");
                end++;
            }
            output.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private Object findMarker(final Editable output, final Class<?> markerClass) {
        Object[] objs = output.getSpans(0, output.length(), markerClass);
        if (objs.length == 0) {
            return null;
        } else {
            // Walks the array from its end and returns the last span still flagged SPAN_MARK_MARK,
            // or null if there is none.
            for (int i = objs.length; i > 0; i--) {
                if (output.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                    return objs[i - 1];
                }
            }
        }
        return null;
    }

    private void addListItem(Editable output) {
        // Needs an open list on tagStack, because lastElement on an empty Vector throws; an li
        // directly inside dd gets no formatting.
        if (tagStack.lastElement().equals("ul")) {
            // UnorderedList
            output.append("\n");
            // Splitting on newline drops trailing empty strings, so the last element is the item's
            // text: output "A" becomes "A\n", split gives ["A"], and start = 2 - 1 - 1 = 0.
            String[] split = output.toString().split("\n");
            int lastIndex = split.length - 1;
            int listItemStartIndex = output.length() - split[lastIndex].length() - 1;
            // Indent grows by 15 pixels per list level on the stack, e.g. 30 for a list nested in
            // another.
            output.setSpan(new BulletSpan(15 * tagStack.size()), listItemStartIndex, output.length(), 0);
        } else if (tagStack.lastElement().equals("ol")) {
            // OrderedList
            orderedIndex++;
            output.append("\n");
            String[] split = output.toString().split("\n");
            int lastIndex = split.length - 1;
            int listItemStartIndex = output.length() - split[lastIndex].length() - 1;
            // The number goes before the item's first character: "A\n" with orderedIndex 1 becomes
            // "1. A\n", and the margin span covers 0 to 5.
            output.insert(listItemStartIndex, orderedIndex + ". ");
            output.setSpan(new LeadingMarginSpan.Standard(15 * tagStack.size()), listItemStartIndex, output.length(), 0);
        }
    }

    private static class CodeMarkerSpan {

    }

    private static class CenterMarkerSpan {

    }
}
