package com.zentaria.irecruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The host as Android is: a broadcast already queued for a receiver that is unregistered before it runs is dropped
 * (Android's receiver dispatcher does so; Robolectric's delivers it anyway). Receivers of the manifest always get it.
 */
@Implements(BroadcastReceiver.class)
public class ShadowUnregisteredReceiver extends ShadowBroadcastReceiver {
    @RealObject
    BroadcastReceiver self;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        Application app = RuntimeEnvironment.getApplication();
        if (shadowOf(app).getReceiversForIntent(intent).contains(self) || inManifest(app)) {
            super.onReceive(context, intent, abort);
        }
    }

    private boolean inManifest(Application app) {
        try {
            app.getPackageManager().getReceiverInfo(new ComponentName(app, self.getClass()), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
