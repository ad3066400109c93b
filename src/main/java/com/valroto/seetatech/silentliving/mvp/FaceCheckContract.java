package com.valroto.seetatech.silentliving.mvp;

import android.graphics.Bitmap;
import android.view.TextureView;

import com.seeta.sdk.FaceAntiSpoofing;

import org.opencv.core.Mat;
import org.opencv.core.u;

/**
 * The face check screen (view) and the frame checker (presenter, FaceCheckController).
 */
public class FaceCheckContract {

    public interface FaceCheckView {
        /** Liveness verdict of the current face. */
        void setStatus(FaceAntiSpoofing.Status status, Mat frame, u faceRect);

        void setPresenter(FaceCheckPresenter presenter);

        /** Comparison result: the matching photo's name (empty if none), the similarity, the face. */
        void setResult(String name, float similarity, Bitmap face);

        TextureView getTextureView();

        boolean isActive();
    }

    public interface FaceCheckPresenter {
        /** One NV21 preview frame of the given size. */
        void processFrame(byte[] data, int width, int height, int rotation);

        void release();
    }
}
