package com.valroto.seetatech.silentliving.mvp;

import android.graphics.Bitmap;
import android.view.TextureView;

import com.seeta.sdk.FaceAntiSpoofing;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

/**
 * The face check screen (view) and the frame checker (presenter, see FaceCheckController).
 */
public class FaceCheckContract {

    public interface FaceCheckView {
        /** Liveness of the face found in the frame; the frame and face area may be null. */
        void setStatus(FaceAntiSpoofing.Status status, Mat frame, Rect faceRect);

        void setPresenter(FaceCheckPresenter presenter);

        /** Compare result: the matched photo's name ("" when none matched), the best similarity, the frame. */
        void setResult(String name, float similarity, Bitmap bitmap);

        TextureView getTextureView();

        boolean isActive();

        default void startCamera() {
        }
    }

    public interface FaceCheckPresenter {
        /** Checks one NV21 preview frame of the given size, turned by rotation degrees. */
        void processFrame(byte[] data, int width, int height, int rotation);

        /** Like processFrame; with a size of 0 the picture shown in the view's TextureView is checked. */
        void checkFrame(byte[] data, int width, int height, int rotation);

        void release();
    }
}
