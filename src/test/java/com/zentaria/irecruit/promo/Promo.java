package com.zentaria.irecruit.promo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.frg.FrgHome;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** What the promotion tests share: a logged-in user at the app's start, a tap on a home menu item. */
final class Promo {
    /** The app's server requests not yet answered (and their answers handled), counted afresh for each test. */
    private static AtomicInteger pending = new AtomicInteger();

    private Promo() {
    }

    /**
     * zhangwei as the login screen stores him, the SDKs started as on a start with the policy agreed; the main screen
     * measured the display.
     */
    static void logIn() {
        AtomicInteger open = new AtomicInteger();
        pending = open;
        App.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.decrementAndGet();
        });
        HomeMenu.storeLogIn();
        Robolectric.buildActivity(AtyMain.class).setup();
        Users.settle(500);
    }

    /** What a tap on the stand-in's home menu item does (FrgHome.openItem with that item); the screen it opens, its requests answered. */
    static Activity openHomeMenu(String menuId) {
        HomeItemResult item = HomeMenu.item(menuId);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new FrgHome().openItem(home, item);
        Activity screen = Users.follow(home);
        settleRequests();
        return screen;
    }

    /** Lets the app run (replies arriving) until the condition holds, for up to the given real time. */
    static void settleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Users.settle(100);
        }
    }

    /** Lets the app run until every request it sent is answered and handled (so that none reaches a later test). */
    static void settleRequests() {
        settleUntil(() -> pending.get() == 0, 15000);
    }

    /** Lets the given app time pass on the main thread (timers, animations) at once, whatever the machine's speed. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How many rows reached the stand-in's collection. */
    static int count(String collection) {
        return JSON.parseArray(AppTestRunner.SERVER.collectionText(collection)).size();
    }

    /** The last row that reached the stand-in's collection. */
    static JSONObject last(String collection) {
        com.alibaba.fastjson.JSONArray rows = JSON.parseArray(AppTestRunner.SERVER.collectionText(collection));
        return rows.isEmpty() ? null : rows.getJSONObject(rows.size() - 1);
    }
}
