/*
 * Runs its own Looper so decoding never blocks the screen: run prepares the looper, creates the
 * handler and opens a latch, and getHandler waits on that latch, so the thread must be started
 * before its handler is requested. Each decode rotates the frame, crops it to the screen's crop
 * rectangle, tries the formats chosen by the mode bits and posts one reply, success or failure, to
 * the screen's handler. One reader serves all frames and is reset after each.
 */
package com.zentaria.irecruit.zxing.tools;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.irecruit.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames (R.id.decode: obj = NV21 data, arg1/arg2 = frame width/height) off the
 * main thread and answers the screen's handler with R.id.decode_succeeded (obj = Result) or
 * R.id.decode_failed. R.id.quit ends the thread.
 */
final class DecodeThread extends Thread {

    /**
     * Separate bits, so the two modes can be combined with OR to accept both barcodes and QR
     * codes.
     */
    static final int BARCODE_MODE = 0x100;
    static final int QRCODE_MODE = 0x200;

    private final AtyCapture activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(AtyCapture activity, int decodeMode) {
        this.activity = activity;
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Limits the reader to the chosen formats, which cuts decoding work per frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    Handler getHandler() {
        try {
            // Blocks until run has created the handler; an interrupt ends the wait early and may
            // return null.
            handlerReady.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Must follow Looper.prepare, since a Handler built without a looper binds to the current
        // thread's one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // Ends the loop, so run returns and the thread stops; messages sent afterwards
                    // are not handled.
                    Looper.myLooper().quit();
                }
            }
        };
        handlerReady.countDown();
        Looper.loop();
    }

    /**
     * The camera delivers landscape frames while the screen (and its crop rectangle) is portrait:
     * the luminance plane is turned a quarter clockwise before the crop is decoded.
     */
    private void decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source pixel (x, y) goes to row x, column height - 1 - y of a frame height
                // pixels wide; e.g. width 4, height 2: (0,0) lands at index 1 and (3,1) at index
                // 6.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // The quarter turn swaps the frame's sides.
        int rotatedWidth = height;
        int rotatedHeight = width;
        Rect crop = new Rect(0, 0, rotatedWidth, rotatedHeight);
        Rect cropRect = activity.getCropRect();
        if (cropRect != null && !cropRect.isEmpty()) {
            // When the rectangles do not overlap, intersect leaves crop unchanged and the whole
            // frame is decoded.
            crop.intersect(cropRect);
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Clears the reader's state in every case so the next frame starts fresh.
            reader.reset();
        }
        Handler screenHandler = activity.getHandler();
        // Without a screen handler the reply is dropped.
        if (screenHandler != null) {
            // A failure carries a null object; CaptureActivityHandler answers it by requesting
            // another frame.
            Message.obtain(screenHandler, result != null ? R.id.decode_succeeded : R.id.decode_failed, result)
                    .sendToTarget();
        }
    }
}
