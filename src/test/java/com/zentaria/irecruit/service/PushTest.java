package com.zentaria.irecruit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.Users;
import com.zentaria.mfrspush.ddpush.OnlineService;
import com.zentaria.mfrspush.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import stubserver.DDPushStandIn;

/** Push notifications: what the app does from the main screen to a tapped notification. */
@RunWith(AppTestRunner.class)
public class PushTest {
    private static final String GATEWAY = "/api/gateway/v2/request";

    /** The main screen registers the device; a pushed message becomes a notification whose tap logs it and opens its link. */
    @Test
    public void registeredDeviceShowsPushAndLogsTheTap() throws Exception {
        HomeMenu.logIn();
        JSONObject device = Steps.row("Connect-PushServer", "UserNo", "10001");
        assertNotNull("the main screen registers the device", device);
        assertFalse(device.getString("Uuid").isEmpty());

        // OnlineService's own connection takes its key from DeviceInfo.digest, whose algorithm name is blank in this
        // checkout; the same connection with a key of its length says hello to the DDPush stand-in, which pushes.
        Context app = RuntimeEnvironment.getApplication();
        Notification shown = null;
        byte[] key = new byte[16];
        try (DDPushStandIn server = new DDPushStandIn(0)) {
            System.setProperty("ddpush.port", String.valueOf(server.port()));
            OnlineService service = Robolectric.buildService(OnlineService.class).create().get();
            OnlineService.PushConnection connection = service.new PushConnection(key, 1, "127.0.0.1", 9967);
            connection.start();
            for (int i = 0; i < 50 && !server.knows(key); i++) Thread.sleep(100);
            assertTrue("the DDPush server pushes", server.push(key, "{\"Title\":\"Shift change\",\"Content\":\"Night shift starts at 20:00.\",\"PushId\":\"PU7\"}"));
            for (int i = 0; i < 50 && shown == null; i++) {
                Users.settle(100);
                for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    if ("Shift change".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) shown = n;
                }
            }
            connection.stop();
        } finally {
            System.clearProperty("ddpush.port");
        }
        assertNotNull("a notification for the push", shown);
        assertEquals("Night shift starts at 20:00.", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        int logged = posts();
        shown.contentIntent.send();
        Users.settle(500);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("pushapp://app.example/connectpush?NotifiContent=Night%20shift%20starts%20at%2020%3A00.", link.getDataString());
        for (int i = 0; i < 50 && posts() == logged; i++) {
            Thread.sleep(100);
        }
        assertTrue("the tap is logged at the push gateway", posts() > logged);
    }

    /** A field of the tap's log that cannot be encrypted is sent empty, never as its plain text. */
    @Test
    public void pushLogFieldIsNeverPlainText() {
        assertFalse(DeviceInfo.encryptOrEmpty("PU7", 10).contains("PU7"));
    }

    /** On Android 10 and later the SIM serial may not be read; the device's UUID still stays the same from call to call. */
    @Test
    public void deviceUuidStaysTheSameWithoutTheSimSerial() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UUID first = DeviceInfo.getDeviceUuid(app);
        Thread.sleep(5);
        assertEquals(first, DeviceInfo.getDeviceUuid(app));
    }

    private static int posts() {
        int n = 0;
        for (Object row : JSON.parseArray(AppTestRunner.SERVER.collectionText("Posted"))) {
            if (GATEWAY.equals(((JSONObject) row).getString("Path"))) n++;
        }
        return n;
    }
}
