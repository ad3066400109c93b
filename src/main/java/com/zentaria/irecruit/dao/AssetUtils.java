/*
 * Helpers for reading bundled files. They split a delimited line while respecting double quotes,
 * copy one stream into another and close both, open a zip archive at its first entry, and read a
 * whole stream into one string. All four methods are static and keep no state between calls.
 */
package com.zentaria.irecruit.dao;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implementation code for the Asset Path SQLite Open Helper
 * 
 */
class AssetUtils {

    @SuppressWarnings("unused")
	private static final String TAG = SQLiteAssetHelper.class.getSimpleName();

    /**
     * Quote characters switch quoted mode and stay in the token, and a delimiter inside quotes is
     * kept as text. Empty pieces between delimiters are dropped. Example with ',': a, "b,c",,d
     * gives a, then "b,c" with its quotes, then d.
     */
    public static List<String> splitQuotedList(String line, char delimiter) {
        List<String> tokens = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean inQuotes = false;
        char[] chars = line.toCharArray();
        for (int i=0; i < line.length(); i++ ) {
            if ( chars[i] == '"' ) {
                inQuotes = !inQuotes;
            }
            if ( chars[i] == delimiter && inQuotes == false ) {
                if ( sb.length() > 0 ) {
                    tokens.add(sb.toString().trim());
                    sb = new StringBuilder();
                }
            }
            else {
                sb.append(chars[i]);
            }
        }
        if ( sb.length() > 0 ) {
           tokens.add(sb.toString().trim());
        }
        return tokens;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
	public static void copyStream(InputStream fis, OutputStream output) throws IOException {
        // Copy 1K bytes at a time
        byte[] buffer = new byte[1024];
        int length;
        try {
            // The loop ends at end of stream (-1) and also on a zero-byte read.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } finally {
            try {
                output.close();
            } finally {
                fis.close();
            }
        }
    }

    public static ZipInputStream openFirstZipEntry(InputStream raw) throws IOException {
        final ZipInputStream zis = new ZipInputStream(raw);
        final ZipEntry ze = zis.getNextEntry();
        // An archive with no entries yields null instead of a stream.
        if (ze == null)
            return null;
        Log.w(TAG, "extracting file: '" + ze.getName() + "'...");
        // The returned stream is positioned at the start of the first entry's data.
        return zis;
    }

    public static String readStreamToString(InputStream in) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token. An empty stream makes next() throw NoSuchElementException.
        return new Scanner(in).useDelimiter("\\A").next();
    }
}
