package com.valroto.seetatech.silentliving.mvp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.valroto.seetatech.silentliving.SeetaApplication;
import com.valroto.seetatech.silentliving.bean.OriginalPhotoBean;
import com.valroto.seetatech.silentliving.util.BitmapUtil;
import com.valroto.seetatech.silentliving.util.FaceCheckState;
import com.valroto.seetatech.silentliving.util.FileUtil;
import com.seeta.sdk.FaceAntiSpoofing;
import com.seeta.sdk.FaceDetector;
import com.seeta.sdk.FaceLandmarker;
import com.seeta.sdk.FaceRecognizer;
import com.seeta.sdk.SeetaDevice;
import com.seeta.sdk.SeetaImageData;
import com.seeta.sdk.SeetaModelSetting;
import com.seeta.sdk.SeetaPointF;
import com.seeta.sdk.SeetaRect;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 活检的功能控制类: checks preview frames on a worker thread with the SeetaFace models that
 * FileUtil.copyModelFiles put in SeetaApplication.cacheDirPath. Per frame: detect a face, report the
 * liveness verdict (setStatus); once the face is REAL, compare it with the original photos and
 * report the best match (setResult, name empty when below the threshold). The features of the
 * original photos are cached in the file outPath.
 */
public class FaceCheckController implements FaceCheckContract.FaceCheckPresenter {

    /** Frames are checked only while true; screens switch it off in onPause. */
    public static boolean active = true;
    private static float threshold = 0.6f;

    private static FaceDetector faceDetector;
    private static FaceLandmarker faceLandmarker;
    private static FaceAntiSpoofing faceAntiSpoofing;
    private static FaceRecognizer faceRecognizer;

    private final FaceCheckContract.FaceCheckView view;
    private final List<OriginalPhotoBean> originalPhotos;
    private final String outPath;
    private List<float[]> originalFeatures;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread workThread;
    private Handler workHandler;
    private volatile boolean checking = false;
    private volatile boolean busy = false;

    public static void setThreshold(float value) {
        threshold = value;
    }

    /** Loads the models once; the model files must have been copied before. */
    public static synchronized void init() {
        if (faceDetector != null) {
            return;
        }
        String dir = SeetaApplication.cacheDirPath + "/";
        faceDetector = new FaceDetector(model(dir + "face_detector.csta"));
        faceLandmarker = new FaceLandmarker(model(dir + "face_landmarker_pts5.csta"));
        faceAntiSpoofing = new FaceAntiSpoofing(model(dir + "fas_first.csta", dir + "fas_second.csta"));
        faceRecognizer = new FaceRecognizer(model(dir + "face_recognizer.csta"));
        FaceCheckState.ready = true;
    }

    public static void startFaceCheck() {
        init();
    }

    private static SeetaModelSetting model(String... files) {
        return new SeetaModelSetting(0, files, SeetaDevice.SEETA_DEVICE_AUTO);
    }

    public FaceCheckController(FaceCheckContract.FaceCheckView view, List<OriginalPhotoBean> originalPhotos, String outPath) {
        this.view = view;
        this.originalPhotos = originalPhotos;
        this.outPath = outPath;
        view.setPresenter(this);
        start();
    }

    public void start() {
        if (workThread == null) {
            workThread = new HandlerThread("FaceCheck");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    /** Loads the models and the original features, then accepts frames. */
    public void prepare() {
        start();
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                init();
                loadOriginalFeatures();
                checking = true;
            }
        });
    }

    public void resumeCheck() {
        checking = true;
    }

    public void reset() {
        FaceCheckState.reset();
        checking = true;
    }

    public void stop() {
        checking = false;
    }

    @Override
    public void release() {
        stop();
        if (workThread != null) {
            workThread.quit();
            workThread = null;
            workHandler = null;
        }
    }

    @Override
    public void processFrame(byte[] data, final int width, final int height, int rotation) {
        if (!active || !checking || busy || workHandler == null || width <= 0 || height <= 0) {
            return;
        }
        busy = true;
        final byte[] frame = data.clone();
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    checkFrame(frame, width, height);
                } finally {
                    busy = false;
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadOriginalFeatures() {
        if (originalFeatures != null) {
            return;
        }
        Object cached = FileUtil.readObject(outPath);
        if (cached instanceof ArrayList && ((ArrayList) cached).size() == originalPhotos.size()) {
            originalFeatures = (ArrayList<float[]>) cached;
            return;
        }
        ArrayList<float[]> features = new ArrayList<>();
        for (OriginalPhotoBean photo : originalPhotos) {
            Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
            features.add(bitmap == null ? null : extract(bitmap));
        }
        originalFeatures = features;
        FileUtil.writeObject(outPath, features);
    }

    /** The feature of the first face in the bitmap, or null when there is none. */
    private float[] extract(Bitmap bitmap) {
        SeetaImageData image = toImage(bitmap);
        SeetaRect[] faces = faceDetector.Detect(image);
        if (faces == null || faces.length == 0) {
            return null;
        }
        float[] feature = new float[faceRecognizer.GetExtractFeatureSize()];
        faceRecognizer.Extract(image, mark(image, faces[0]), feature);
        return feature;
    }

    private void checkFrame(byte[] nv21, int width, int height) {
        if (!checking || faceDetector == null || originalFeatures == null) {
            return;
        }
        final Bitmap bitmap = toBitmap(nv21, width, height);
        if (bitmap == null) {
            return;
        }
        SeetaImageData image = toImage(bitmap);
        SeetaRect[] faces = faceDetector.Detect(image);
        if (faces == null || faces.length == 0) {
            return;
        }
        SeetaPointF[] points = mark(image, faces[0]);
        final FaceAntiSpoofing.Status status = faceAntiSpoofing.Predict(image, faces[0], points);
        FaceCheckState.status = status;
        FaceCheckState.faceBitmap = bitmap;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setStatus(status, null, null);
            }
        });
        if (status != FaceAntiSpoofing.Status.REAL) {
            return;
        }
        checking = false;
        float[] feature = new float[faceRecognizer.GetExtractFeatureSize()];
        faceRecognizer.Extract(image, points, feature);
        String name = "";
        float best = 0f;
        for (int i = 0; i < originalFeatures.size(); i++) {
            if (originalFeatures.get(i) == null) {
                continue;
            }
            float similarity = faceRecognizer.CalculateSimilarity(feature, originalFeatures.get(i));
            if (similarity > best) {
                best = similarity;
                name = similarity >= threshold ? originalPhotos.get(i).getName() : "";
            }
        }
        final String resultName = name;
        final float resultSimilarity = best;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setResult(resultName, resultSimilarity, bitmap);
            }
        });
    }

    private static SeetaPointF[] mark(SeetaImageData image, SeetaRect face) {
        SeetaPointF[] points = new SeetaPointF[5];
        for (int i = 0; i < points.length; i++) {
            points[i] = new SeetaPointF();
        }
        faceLandmarker.mark(image, face, points);
        return points;
    }

    private static SeetaImageData toImage(Bitmap bitmap) {
        SeetaImageData image = new SeetaImageData(bitmap.getWidth(), bitmap.getHeight(), 3);
        image.data = BitmapUtil.toSeetaImageBytes(bitmap);
        return image;
    }

    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!yuv.compressToJpeg(new Rect(0, 0, width, height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
