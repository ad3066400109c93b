/*
 * The user is never asked. The library requests missing permissions through its own activity
 * before reporting; this stub only reports what is already held, and it calls onPermissionDenied
 * at once while its dialog is still open.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Stand-in for the unserved TedPermission library (1.x/2.0 builder API). check() tests each
 * permission with ContextCompat and calls the listener: granted when all are held, otherwise
 * denied with the missing ones; with a denied message set, an Activity shows it in a dialog
 * whose setting button opens the app's system settings page.
 */
public class TedPermission {

    private final Context context;
    private String[] permissions = new String[0];
    private PermissionListener listener;
    private CharSequence deniedMessage;
    private CharSequence deniedCloseButtonText = "Close";
    private CharSequence gotoSettingButtonText = "Settings";

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(CharSequence message) {
        this.deniedMessage = message;
        return this;
    }

    public TedPermission setDeniedCloseButtonText(CharSequence text) {
        this.deniedCloseButtonText = text;
        return this;
    }

    public TedPermission setGotoSettingButtonText(CharSequence text) {
        this.gotoSettingButtonText = text;
        return this;
    }

    public void check() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        if (deniedMessage != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setMessage(deniedMessage)
                    .setNegativeButton(deniedCloseButtonText, null)
                    .setPositiveButton(gotoSettingButtonText, (dialog, which) -> context.startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null))))
                    .show();
        }
        listener.onPermissionDenied(denied);
    }
}
