/*
 * Displays a base64-encoded image in a zoomable, pannable dialog that closes on a tap. onCreate
 * inflates the layout, binds the image view and then decodes and sets the image; a tap calls the
 * optional listener's onImageClick before dismissing.
 */
package com.zentaria.lib.ichat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zentaria.irecruit.R;

public class IchatShowHtmlImgDialog extends Dialog implements View.OnClickListener {

    private ImageDialogListener listener;
    private SubsamplingScaleImageView imageView;
    private Context context;
    private String imageData;

    public IchatShowHtmlImgDialog(Context context) {
        super(context, R.style.HtmlImgDialog);
    }

    /**
     * imageData must be non-null: loadImage runs in onCreate and calls replaceAll on it, so the
     * one-argument constructor leaves a dialog that fails when created.
     */
    public IchatShowHtmlImgDialog(Context context, String imageData) {
        super(context, R.style.HtmlImgDialog);
        this.context = context;
        this.imageData = imageData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ichat_html_img_dialog);
        bindViews();
        loadImage();
    }

    private void bindViews() {
        imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
    }

    private void loadImage(){
        // The greedy pattern removes everything from "data:image" through the last "base64" in the
        // string before the remainder is decoded.
        byte[] data = Base64.decode(imageData.replaceAll("data:image.*base64", ""), Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Starting view state: scale 0, centre (0,0), and the decoded bitmap's own
        // orientation.
        imageView.setImage(ImageSource.bitmap(bitmap),new ImageViewState(0,new PointF(0,0),SubsamplingScaleImageView.ORIENTATION_0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView: {
                if(listener != null){
                    listener.onImageClick();
                }
                dismiss();
                break;
            }
        }
    }

    public void setListener(ImageDialogListener listener){
        this.listener = listener;
    }

    public interface ImageDialogListener{
        void onOpen();
        void onImageClick();
    }
}
