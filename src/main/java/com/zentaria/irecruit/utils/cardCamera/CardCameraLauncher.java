/*
 * Lets a caller configure a card capture with chained setters and then get back a single bitmap,
 * either from a card-framing camera screen or from an image picker. show stores the BitmapCallback
 * and opens a PhotoSourcePopup on the UI thread. The take-picture choice registers a result
 * callback on CardCameraActivity, builds a CardCameraConfig from the stored options and starts
 * that activity. The pick choice registers a callback on AtyPicSelectShow and starts it instead.
 * setActivity must be called before show, because every later step uses the activity.
 */
package com.zentaria.irecruit.utils.cardCamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.PhotoSourcePopup;

public class CardCameraLauncher {

    public final static String ONLY_CAMERA = "onlyCamera";

    public final static String ONLY_PHOTOS = "onlyPhotos";

    /**
     * Code string read only by startCardCamera: "1" and "3" give ID_CARD_H, "2"
     * MARRIAGE_LICENSE_V, "4" A4_V, "5" DEGREE_CERTIFICATE_H, and "0", "6", the default "" or
     * anything else give NULL; it must not be null, since equals is called on it.
     */
    private String cardType = "";

    /**
     * Zero means no ratio override, so the frame shape comes only from the card type.
     */
    private float cardRatio = 0f;

    /**
     * Zero leaves the config's own horizontal border margin untouched.
     */
    private int borderMargin = 0;

    private String tipText = "";

    /**
     * Set by show and read only later from the popup callbacks, so a second show on the same
     * instance replaces the listener the pending result will reach.
     */
    private BitmapCallback listener;

    private FragmentActivity activity;

    public final CardCameraLauncher setActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public final CardCameraLauncher setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public final CardCameraLauncher setCardRatio(float ratio) {
        this.cardRatio = ratio;
        return this;
    }

    public final CardCameraLauncher setBorderMargin(int value) {
        this.borderMargin = value;
        return this;
    }

    public final CardCameraLauncher setTipText(String tip) {
        this.tipText = tip;
        return this;
    }

    public static CardCameraLauncher create() {
        return new CardCameraLauncher();
    }

    /**
     * Stores the listener before the popup is built, so either source choice finds it in place
     * when a bitmap arrives.
     */
    public final void show(BitmapCallback listener) {
        this.listener = listener;
        showChoiceDialog();
    }

    @SuppressWarnings("deprecation")
    private void startCardCamera() {
        CardCameraConfig config = new CardCameraConfig();
        if (cardType.equals("1")) {
            config.setCardType(CardCameraConfig.CardType.ID_CARD_H);
        } else if (cardType.equals("2")) {
            config.setCardType(CardCameraConfig.CardType.MARRIAGE_LICENSE_V);
        } else if (cardType.equals("6")) {
            config.setCardType(CardCameraConfig.CardType.NULL);
        } else if (cardType.equals("3")) {
            config.setCardType(CardCameraConfig.CardType.ID_CARD_H);
        } else if (cardType.equals("4")) {
            config.setCardType(CardCameraConfig.CardType.A4_V);
        } else if (cardType.equals("5")) {
            config.setCardType(CardCameraConfig.CardType.DEGREE_CERTIFICATE_H);
        }else if (cardType.equals("0")) {
            config.setCardType(CardCameraConfig.CardType.NULL);
        }
        else {
            config.setCardType(CardCameraConfig.CardType.NULL);
        }
        // The resources are needed for the drawables and colours below; this is why activity must
        // already be set.
        Resources res = activity.getResources();
        // Fixed look of the camera screen; per call, only the card type, ratio and border margin
        // differ.
        config.setFileMaxSize(150)
                .setTitleHeight(60)
                .setTitleBackImage(res.getDrawable(R.drawable.back))
                .setTitleBackMarLeft(10)
                .setTitleText("请将文件放入取景框内")
                .setTitleTextSize(19)
                .setTakePictureButtonImg(res.getDrawable(R.drawable.pocket_icon_jietu))
                .setTakePictureButtonText("拍照")
                .setTakePictureButtonTextSize(19)
                .setTakePictureButtonMarLR(10)
                .setTakePictureButtonMarTop(10)
                .setTakePictureButtonMarBottom(10)
                .setResultCancelButtonBgColor(res.getColor(R.color.transparent))
                .setResultCancelButtonImg(res.getDrawable(R.mipmap.cancel))
                .setResultCancelButtonImgLRPad(6)
                .setResultCancelButtonImgTBPad(6)
                .setResultCancelButtonText("取消")
                .setResultCancelButtonTextSize(19)
                .setResultCancelButtonTextColor(res.getColor(R.color.theme_red))
                .setResultCancelButtonBgColor(res.getColor(R.color.white))
                .setResultSaveButtonBgColor(res.getColor(R.color.transparent))
                .setResultSaveButtonImgLRPad(3)
                .setResultSaveButtonImgTBPad(3)
                .setShowResultImg(true)
                .setResultButtonsIsInTheImg(false);

        // Calls the float overload of setCardType after the enum one, so a non-zero ratio is
        // applied last.
        if (cardRatio != 0f) {
            config.setCardType(cardRatio);
        }
        if (borderMargin != 0) {
            config.setBorderBgMarLR(borderMargin);
        }

        Intent intent = new Intent(activity, CardCameraActivity.class);
        // The whole config goes to the camera activity as one extra under the key "CONFIG".
        intent.putExtra("CONFIG", config);
        activity.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    public void showChoiceDialog() {
        // Posts to the UI thread, so show may be called from any thread while the popup is still
        // created on the main thread.
        activity.runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                PhotoSourcePopup photoSourcePopup = new PhotoSourcePopup(activity, tipText);
                // Centres the popup over the activity's content root.
                photoSourcePopup.showAtLocation((View) activity.findViewById(android.R.id.content),
                        Gravity.CENTER, 0, 0);
                photoSourcePopup.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
                    @Override
                    public void onTakePicture() {
                        // launch camera
                        CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
                            @Override
                            public void onBitmapReceived(Bitmap bitmap) {
                                // Null check lets show be called with no listener; the captured
                                // bitmap is then dropped.
                                if (listener != null) {
                                    listener.onBitmapReceived(bitmap);
                                }
                            }
                        });
                        // Starts the camera only after the result callback is registered, so the
                        // callback is in place before the camera screen can return a bitmap.
                        startCardCamera();
                    }

                    @SuppressLint("InlinedApi")
                    @Override
                    public void onPickPicture() {
                        // Same pattern as the camera branch: register the static listener first,
                        // then start the picker activity.
                        AtyPicSelectShow.setImageResultListener(new AtyPicSelectShow.ImageResultListener() {
                            @Override
                            public void onImageSelected(Bitmap bitmap) {
                                if (listener != null) {
                                    listener.onBitmapReceived(bitmap);
                                }
                            }
                        });
                        Intent intent = new Intent(activity, AtyPicSelectShow.class);
                        activity.startActivity(intent);
                    }
                });
            }

        });
    }

}
