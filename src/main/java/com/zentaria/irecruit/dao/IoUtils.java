/*
 * Static stream and text helpers. They split a string on a delimiter that lies outside double
 * quotes, copy one stream into another and close both, position a zip stream at its first entry,
 * and read a whole stream into one string.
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

class IoUtils {
	// --- constants -------------------------------------------------------------------------------

    private static final String TAG = SQLiteAssetHelper.class.getSimpleName();

    // --- methods ---------------------------------------------------------------------------------

    public static List<String> splitRespectingQuotes(final String pInput, final char splitter) {
        final List<String> pParts = new ArrayList<String>();
        StringBuilder pCurrentField = new StringBuilder();
        final char[] chars = pInput.toCharArray();

        // The quote flag toggles on each double quote. Quote characters are kept in the output, so
        // `a,"b,c",d` splits into a, "b,c" and d.
        boolean pInQuote = false;


        for (int pIdx = 0; pIdx < pInput.length(); pIdx++) {
            if (chars[pIdx] == '"') {
                pInQuote = !pInQuote;
            }

            if (chars[pIdx] == splitter && !pInQuote) {
                // Delimiters with nothing before them are skipped, so "a,,b" gives a and b. A
                // field of only spaces still passes this check and is added as an empty string
                // after trimming.
                if (pCurrentField.length() <= 0) {
                    continue;
                }

                pParts.add(pCurrentField.toString().trim());
                pCurrentField = new StringBuilder();
            } else {
                pCurrentField.append(chars[pIdx]);
            }
        }

        // last
        if (pCurrentField.length() > 0) {
            pParts.add(pCurrentField.toString().trim());
        }


        return pParts;
    }

    /**
     * Copies all data from the input stream to the output stream, then closes both.
     */
    public static void copyStream(final InputStream inputStream, final OutputStream outputStream) throws IOException {

        final byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            // The loop stops when read returns 0 or -1; the nested finally blocks close the input
            // even if closing the output throws.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            try {
                outputStream.close();
            } finally {
                inputStream.close();
            }
        }
    }

    public static ZipInputStream openFirstZipEntry(final InputStream pInStream) throws IOException {
        // define ZipInputStream
        final ZipInputStream zipStream = new ZipInputStream(pInStream);
        final ZipEntry entry = zipStream.getNextEntry();
        final ZipInputStream result;
        // A stream with no entries yields null. Otherwise the returned stream is positioned so
        // that reads return the bytes of the first entry.
        if (entry != null) {
            Log.w(TAG, "extracting file: '" + entry.getName() + "'...");
            result = zipStream;
        } else {
            result = null;
        }

        return result;
    }

    public static String readString(final InputStream pInputStream) {
        // The delimiter \A matches only at the start of input, so next returns the whole remaining
        // stream as one token. An empty stream makes next throw NoSuchElementException.
        return new Scanner(pInputStream).useDelimiter("\\A").next();
    }
}
