/*
 * Process-wide single holder for the camera's output Uri, so the code handling the capture result
 * can read it back.
 */
package com.zentaria.lib.ichat.b;

import android.net.Uri;

public final class CaptureUriHolder {

    private static final CaptureUriHolder instance = new CaptureUriHolder();
    private  Uri uri = null;

    public static CaptureUriHolder getInstance() {
        return instance;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
