/*
 * A full-screen popup over a dimmed background, with a bottom panel for taking a photo, choosing a
 * picture or choosing a file. Each choice first asks for the runtime permissions it needs through
 * TedPermission. Once they are granted, it calls the matching PickListener method and closes.
 * Cancel and taps above the panel call the DismissListener and close. The mode given at
 * construction hides the gallery button for onlyCamera or the camera button for onlyPhotos; any
 * other value shows all buttons.
 */
package com.zentaria.irecruit.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zentaria.irecruit.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.evvavio.utlis.MessageUtils;

import java.util.ArrayList;

public class ImagePickerPopup extends PopupWindow implements View.OnClickListener {

    private View rootView;
    public Button btnTakePicture, btnPickPicture, btnCancel, btnPickFile;
    private PickListener pickListener;
    private Context context;
    /**
     * Empty by default, so the checks in setupViews show every button; a null mode passed to the
     * second constructor would throw there.
     */
    private String mode = "";

    private DismissListener dismissListener;


    public interface PickListener {
        void onTakePicture();

        void onPickPicture();

        void onPickFile();
    }

    public interface DismissListener {
        void onDismiss();
    }


    public ImagePickerPopup(Context context) {
        this.context = context;
        setupViews();
    }

    public ImagePickerPopup(Context context, String mode) {
        this.context = context;
        this.mode = mode;
        setupViews();
    }

    private void setupViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.poppage_from_bottom2, null);
        btnTakePicture = (Button) rootView.findViewById(R.id.btn_take_picture);
        btnPickPicture = (Button) rootView.findViewById(R.id.btn_pick_picture);
        btnPickFile = (Button) rootView.findViewById(R.id.btn_pick_file);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnTakePicture.setOnClickListener(this);
        btnPickPicture.setOnClickListener(this);
        btnPickFile.setOnClickListener(this);
        setOutsideTouchable(true);
        // The root fills the screen, so this listener also sees taps on the dimmed area, and a
        // release above the panel's top closes the popup. Example: with the panel top at 1400, a
        // release at y 500 dismisses it, while one at 1500 does not.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top is read on each event, so the check follows the current layout.
                int height = rootView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        dismiss();
                    }
                }
                return true;
            }
        });
        setContentView(rootView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Closing through the popup itself, or after a successful pick, does not call the
        // DismissListener. Only the cancel button and taps above the panel trigger it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.take_photo_anim);
        if (mode.equals("onlyCamera")) {
            btnPickPicture.setVisibility(View.GONE);
        } else if (mode.equals("onlyPhotos")) {
            btnTakePicture.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The permission checks finish later through callbacks, so for the three pick buttons
        // dismiss happens inside the grant callback rather than here.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismiss();
                break;
            case R.id.btn_take_picture: //相机
                // Taking a photo needs both camera and external-storage write permission. A denial
                // shows a message and leaves the popup open.
                new TedPermission(context)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .setDeniedMessage(context.getString(R.string.rationale_storage))
                        .setDeniedCloseButtonText("取消")
                        .setGotoSettingButtonText("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (pickListener != null) {
                                    pickListener.onTakePicture();
                                }
                                // Runs only after a grant, and after the listener has been called.
                                dismiss();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                MessageUtils.showMessage(context, "权限被拒绝！");
                            }
                        })
                        .check();
                break;
            case R.id.btn_pick_picture: //相册
                // Choosing a picture needs only storage read permission. A denial does nothing,
                // and the popup stays open.
                new TedPermission(context)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setDeniedMessage(context.getString(R.string.rationale_photo))
                        .setDeniedCloseButtonText("取消")
                        .setGotoSettingButtonText("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (pickListener != null) {
                                    pickListener.onPickPicture();
                                }
                                dismiss();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                            }
                        })
                        .check();
                break;
            case R.id.btn_pick_file: //文件
                // Same permission as the gallery button. A denial is likewise silent and keeps the
                // popup open.
                new TedPermission(context)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setDeniedMessage(context.getString(R.string.rationale_storage))
                        .setDeniedCloseButtonText("取消")
                        .setGotoSettingButtonText("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (pickListener != null) {
                                    pickListener.onPickFile();
                                }
                                dismiss();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                            }
                        })
                        .check();
                break;
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }
}
