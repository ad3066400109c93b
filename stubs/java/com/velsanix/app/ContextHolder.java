// Stand-in for the indoor-positioning SDK (context holder): keeps the context the SDK pieces use.
package com.velsanix.app;

import android.content.Context;

public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
