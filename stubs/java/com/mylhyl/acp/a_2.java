package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved Acp library (obfuscated Acp): a(Context) = getInstance, a(d, b) =
 * request. Permissions already granted give onGranted at once; otherwise AcpActivity asks the
 * user for the missing ones and reports the result to the listener.
 */
public class a_2 {

    private static a_2 instance;
    private final Context context;
    static b listener;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context);
        }
        return instance;
    }

    public void a(d options, b listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        a_2.listener = listener;
        context.startActivity(new Intent(context, AcpActivity.class)
                .putExtra("permissions", missing.toArray(new String[0]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
