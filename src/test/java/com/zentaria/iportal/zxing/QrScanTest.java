package com.zentaria.iportal.zxing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.Result;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;
import com.zentaria.irecruit.zxing.tools.QrImageDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Scanner (job 161): a code in a camera frame and a code in a picture are decoded (the frame's code then
 * goes to Core-Scan). Storage is mounted before App starts (AppConfig needs it).
 */
@RunWith(com.zentaria.irecruit.AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {
    @Test
    public void encodeThenDecodePicture() throws Exception {
        File f = File.createTempFile("qrcode", ".png");
        assertTrue(BarcodeUtils.saveQrCodeWithLogo("iRecruit://IR-TRAIN-T1", 400, 400, null, f.getPath()));
        Bitmap b = BitmapUtils.loadBitmapFromPath(f.getPath());
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Result> res = new AtomicReference<Result>();
        QrImageDecoder.decodeBitmap(b, new QrImageDecoder.DecodeCallback() {
            public void onResult(Result r) { res.set(r); done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("iRecruit://IR-TRAIN-T1", res.get().getText());
        assertNotNull(BarcodeUtils.createQrCode("abc"));
        assertTrue(BarcodeUtils.saveQrCodeScaled("abc", 300, null, f.getPath()));
    }

    @Test
    public void scannerOpensCameraAndDecodesAFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AtyCapture> c = Robolectric.buildActivity(AtyCapture.class).setup();
        AtyCapture aty = c.get();
        assertNotNull(aty.getHandler());
        assertTrue(aty.getCameraManager().isCameraOpen());
        android.graphics.Point res = aty.getCameraManager().getCameraResolution();
                assertEquals("扫一扫", ((TextView) aty.findViewById(R.id.title)).getText().toString());
        java.lang.reflect.Field fc = com.zentaria.iportal.zxing.camera.CameraManager.class.getDeclaredField("camera");
        fc.setAccessible(true);
        Camera cam = (Camera) fc.get(aty.getCameraManager());
        int width = res.x, height = res.y, pw = height, ph = width;
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode("iRecruit://IR-TRAIN-T1", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        byte[] portrait = new byte[pw * ph]; java.util.Arrays.fill(portrait, (byte) 255);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) if (m.get(x, y)) portrait[(y + 60) * pw + x + 20] = 0;
        byte[] data = new byte[width * height * 3 / 2];
        for (int py = 0; py < ph; py++) for (int px = 0; px < pw; px++) data[py + (height - 1 - px) * width] = portrait[py * pw + px];
        shadowOf(cam).invokePreviewCallback(data);
        TextView mask = (TextView) aty.findViewById(R.id.capture_mask_top);
        for (int i = 0; i < 100 && !"扫描完成".equals(String.valueOf(mask.getText())); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals("扫描完成", mask.getText().toString());
        
        c.pause();
        assertFalse(aty.getCameraManager().isCameraOpen());
    }
}
