package com.valroto.seetatech.silentliving.mvp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.seeta.sdk.FaceAntiSpoofing;
import com.seeta.sdk.FaceDetector;
import com.seeta.sdk.FaceRecognizer;
import com.seeta.sdk.SeetaImageData;
import com.seeta.sdk.SeetaRect;
import com.valroto.seetatech.silentliving.SeetaApplication;
import com.valroto.seetatech.silentliving.bean.OriginalPhotoBean;
import com.valroto.seetatech.silentliving.util.BitmapUtil;
import com.valroto.seetatech.silentliving.util.FaceCheckState;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks camera frames for one live face and compares it with the original photos: the view gets
 * the liveness status of each frame with a face, then one result per check (the matched photo's
 * name, or "" when the best similarity is below the threshold). A matched frame is also written to
 * the output path. The models are shared by all screens.
 */
public class FaceCheckController implements FaceCheckContract.FaceCheckPresenter {

    /** Cleared by the screens while paused; no frame is checked then. */
    public static volatile boolean active = true;
    public static volatile boolean running = true;

    private static float threshold = 0.6f;
    private static FaceDetector detector;
    private static FaceRecognizer recognizer;
    private static FaceAntiSpoofing antiSpoofing;

    private final FaceCheckContract.FaceCheckView view;
    private final List<OriginalPhotoBean> originals;
    private final String outPath;
    private List<float[]> originalFeatures;
    private boolean checking = true;

    public FaceCheckController(FaceCheckContract.FaceCheckView view, List<OriginalPhotoBean> originals, String outPath) {
        this.view = view;
        this.originals = originals;
        this.outPath = outPath;
        view.setPresenter(this);
    }

    public static void setThreshold(float value) {
        threshold = value;
    }

    /** Loads the models from the folder that FileUtil.copyModelFiles filled. */
    public static synchronized void init() {
        if (detector == null) {
            String dir = SeetaApplication.cacheDirPath + "/";
            detector = new FaceDetector(dir + "face_detector.csta");
            recognizer = new FaceRecognizer(dir + "face_recognizer.csta");
            antiSpoofing = new FaceAntiSpoofing(dir + "fas_first.csta", dir + "fas_second.csta");
            FaceCheckState.ready = true;
        }
    }

    public static void startFaceCheck() {
        init();
    }

    /** Loads the models and the features of the original photos. */
    public synchronized void prepare() {
        init();
        if (originalFeatures == null) {
            originalFeatures = new ArrayList<>();
            for (OriginalPhotoBean photo : originals) {
                Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
                originalFeatures.add(bitmap == null ? null : extract(bitmap));
            }
        }
    }

    public void start() {
        running = true;
        checking = true;
    }

    public void stop() {
        checking = false;
    }

    public void resumeCheck() {
        checking = true;
    }

    public void reset() {
        FaceCheckState.reset();
        checking = true;
    }

    @Override
    public void release() {
        checking = false;
        originalFeatures = null;
    }

    @Override
    public void processFrame(byte[] data, int width, int height, int rotation) {
        if (!active || !running || !checking || data == null || width <= 0 || height <= 0) {
            return;
        }
        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        Bitmap frame = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        if (frame != null && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        }
        checkBitmap(frame);
    }

    @Override
    public void checkFrame(byte[] data, int width, int height, int rotation) {
        if (width > 0 && height > 0) {
            processFrame(data, width, height, rotation);
        } else if (active && running && checking && view.getTextureView() != null) {
            checkBitmap(view.getTextureView().getBitmap());
        }
    }

    private synchronized void checkBitmap(Bitmap frame) {
        if (frame == null || !checking) {
            return;
        }
        prepare();
        SeetaImageData image = toImage(frame);
        SeetaRect[] faces = detector.Detect(image);
        if (faces.length == 0) {
            return;
        }
        FaceCheckState.frameCount++;
        FaceAntiSpoofing.Status status = antiSpoofing.Predict(image, faces[0]);
        FaceCheckState.status = status;
        FaceCheckState.faceBitmap = frame;
        view.setStatus(status, null, null);
        if (status != FaceAntiSpoofing.Status.REAL) {
            return;
        }
        checking = false;
        float[] features = new float[recognizer.GetExtractFeatureSize()];
        recognizer.Extract(image, faces[0], features);
        String name = "";
        float best = 0;
        for (int i = 0; i < originalFeatures.size(); i++) {
            if (originalFeatures.get(i) == null) {
                continue;
            }
            float similarity = recognizer.CalculateSimilarity(features, originalFeatures.get(i));
            if (similarity > best) {
                best = similarity;
                if (similarity >= threshold) {
                    name = originals.get(i).getName();
                }
            }
        }
        if (!"".equals(name) && outPath != null) {
            try (FileOutputStream out = new FileOutputStream(outPath)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception ignored) {
            }
        }
        view.setResult(name, best, frame);
    }

    private static float[] extract(Bitmap bitmap) {
        SeetaImageData image = toImage(bitmap);
        SeetaRect[] faces = detector.Detect(image);
        if (faces.length == 0) {
            return null;
        }
        float[] features = new float[recognizer.GetExtractFeatureSize()];
        recognizer.Extract(image, faces[0], features);
        return features;
    }

    private static SeetaImageData toImage(Bitmap bitmap) {
        Bitmap argb = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        SeetaImageData image = new SeetaImageData(argb.getWidth(), argb.getHeight(), 3);
        image.data = BitmapUtil.toBgrBytes(argb);
        return image;
    }
}
