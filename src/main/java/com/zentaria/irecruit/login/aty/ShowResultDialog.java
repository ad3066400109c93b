/*
 * Shows a non-cancelable dialog with a message, an account name and a round head image loaded over
 * the network. The caller passes the texts and image URL to the constructor and may attach a
 * ResultDialogListener. onCreate inflates the layout, fills the views and queues the image request
 * on the App queue. The close icon calls onClose and then dismisses. The down button only calls
 * onConfirm, so dismissing is left to the listener. The up button dismisses with no callback.
 */
package com.zentaria.irecruit.login.aty;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.view.LogoutDialog;

public class ShowResultDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = LogoutDialog.class.getSimpleName();
    private String message;
    private TextView tvMessage;
    private TextView tvAccountName;
    private Button btnUp;
    private Button btnDown;
    private ImageView imgClose;
    private Context context;

    public interface ResultDialogListener {
        public void onConfirm();

        public void onClose();
    }

    private ResultDialogListener listener;
    private ImageView ivHeadImg;
    private String accountName;
    private String headImageUrl;

    public ShowResultDialog(Context context, String message, String accountName, String headImageUrl) {
        // The dialog is styled with the app's Theme_CustomDialog.
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.message = message;
        this.accountName = accountName;
        this.headImageUrl = headImageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_result_dialog);
        initView();
    }

    private void initView() {
        // Back presses cannot dismiss it, so only the buttons close it.
        setCancelable(false);
        tvMessage = (TextView) findViewById(R.id.tv_02);
        btnUp = (Button) findViewById(R.id.btn_up);
        btnDown = (Button) findViewById(R.id.btn_down);
        imgClose = (ImageView) findViewById(R.id.img_close);
        ivHeadImg = (ImageView) findViewById(R.id.iv_head_img);
        tvAccountName = (TextView) findViewById(R.id.tv_account_name);

        btnUp.setOnClickListener(this);
        btnDown.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        tvMessage.setText(message);
        tvAccountName.setText(accountName);
        loadHeadImage(headImageUrl);
    }

    private void loadHeadImage(String url) {

        // Max width and height of 0 make Volley decode the image at full size, in ARGB_8888.
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // The rounded bitmap is set as the background but made fully transparent with
                // alpha 0. It is also set as the image, which is what actually shows.
                BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.toRoundBitmap(response));
                ivHeadImg.setBackgroundDrawable(drawable);
                ivHeadImg.getBackground().setAlpha(0);
                ivHeadImg.setImageBitmap(BitmapUtils.toRoundBitmap(response));
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any load error, the default head drawable is shown instead.
                ivHeadImg.setImageResource(R.drawable.frg_my_head);

            }
        });
        App.getInstance().addRequest(imageRequest, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // With no listener set, close still dismisses but notifies nobody.
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
                break;
            case R.id.btn_up:
                dismiss();
                break;
            case R.id.btn_down:
                // The dialog stays open here unless the listener dismisses it.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    /**
     * This may be called after the dialog is shown, because the listener is read at click time.
     */
    public void setListener(ResultDialogListener listener) {
        this.listener = listener;
    }

}
