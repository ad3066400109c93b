package com.zentaria.irecruit.training;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ScrollView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Users.settle for screens with a pull-to-refresh list: its header scrolls by posting itself until the scroll's time
 * is up, which never comes while the clock stands still; here time moves on 10 ms with every task, as on a device.
 * Also the swipe that brings a view into sight before a tap ({@link #inSight}).
 */
final class Ticks {
    private Ticks() {
    }

    static void settle(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        do {
            long until = SystemClock.uptimeMillis() + 100;
            for (long next; (next = main.getNextScheduledTaskTime().toMillis()) != 0 && next <= until; ) {
                main.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            }
            if (until > SystemClock.uptimeMillis()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }


    /**
     * The view, brought into sight as a user's swipe does: the scroll view holding it scrolled so that the view's top is
     * at the top of the screen part it shows (or as far as it goes), and laid out again.
     */
    static View inSight(View view) {
        int top = 0;
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            top += v.getTop();
            if (v.getParent() instanceof ScrollView) {
                ((ScrollView) v.getParent()).scrollTo(0, top);
                shadowOf(Looper.getMainLooper()).idle();
                break;
            }
        }
        return view;
    }
}
