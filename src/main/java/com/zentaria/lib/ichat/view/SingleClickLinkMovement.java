package com.zentaria.lib.ichat.view;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Links in a message open on a short tap only: a press held past the long-press time is left to the message's own
 * long press (its menu), so the link does not open as well.
 */
public class SingleClickLinkMovement extends LinkMovementMethod {

    private static SingleClickLinkMovement instance;
    private long downTime;

    public static SingleClickLinkMovement getInstance() {
        if (instance == null) {
            instance = new SingleClickLinkMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = event.getEventTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
