package com.zentaria.lib.ichat.util.path;

import java.io.Closeable;
import java.io.IOException;

/** Closing streams after a download. */
public class StreamUtil {

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
