/*
 * Shows a bottom dialog and launches the camera or a gallery app to get a photo for a
 * PermissionCheckFragment. The dialog buttons and the takePhoto and pickFromGallery methods reach
 * the same two private launchers. Both launchers set the open-other-app preference and start the
 * activity from the fragment, so results return there. The camera path also stores its output Uri
 * in CaptureUriHolder.
 */
package com.zentaria.lib.ichat.b;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.frg.PermissionCheckFragment;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.path.FileStorage;

import java.io.File;

public class PhotoDialog implements View.OnClickListener {

    private final AlertDialog dialog;
    private final PermissionCheckFragment fragment;

    public static final String fileProviderAuthority = "com.zentaria.ichat.camera.fileprovider";

    /**
     * Only builds the AlertDialog; nothing is visible until showDialog is called.
     */
    public PhotoDialog(final PermissionCheckFragment fragment) {
        this.fragment = fragment;
        dialog = new AlertDialog.Builder(fragment.getContext()).create();
    }

    /**
     * The layout and styling are applied after show(), and the button listeners are attached only
     * when a window exists.
     */
    final void showDialog() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.diglog_camera_panel);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Makes the dialog full width and dims what is behind it to half; assigning flags
            // replaces any flags the window had before.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);

            window.findViewById(R.id.photo_dialog_btn_cancel).setOnClickListener(this);
            window.findViewById(R.id.photo_dialog_btn_take).setOnClickListener(this);
            window.findViewById(R.id.photo_dialog_btn_native).setOnClickListener(this);
        }
    }

    private String createImageFileName() {
        return FileStorage.createFileName("IMG", "jpg");
    }

    final void takePhoto() {
        startCamera();
    }

    final void pickFromGallery() {
        startGalleryPicker();
    }

    private void startCamera() {

        //设置打开其他App标识
        AppPrefs.setOpenOtherApp(true);

        String fileName = createImageFileName();
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates the save directory if it is missing, before the target file path is built inside
        // it.
        File photoFile = new File(FileStorage.save_path);

        if (!photoFile.exists()) {
            photoFile.mkdir();
        }

        photoFile = new File(FileStorage.save_path, fileName);

        Uri uri = null;
        // From Android N on, file Uris cannot be handed to other apps. So the file path is
        // registered in MediaStore and the returned content Uri goes to the camera; older versions
        // pass a file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, photoFile.getPath());
            uri = fragment.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // Stored before launch so the result handler can find where the photo was written.
            CaptureUriHolder.getInstance().setUri(uri);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            uri = Uri.fromFile(photoFile);
            CaptureUriHolder.getInstance().setUri(uri);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        fragment.startActivityForResult(intentFromCapture, RequestCodes.requestCamera);
    }

    private void startGalleryPicker() {

        //设置打开其他App标识
        AppPrefs.setOpenOtherApp(true);

        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
        // CATEGORY_OPENABLE limits the offer to images that can be opened as streams, and the
        // chooser lets the user pick the app.
        fragment.startActivityForResult(Intent.createChooser(intentFromGallery, "选择获取图片的方式"), RequestCodes.requestGallery);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.photo_dialog_btn_cancel) {
            // Each button closes the dialog after its action.
            dialog.cancel();

        } else if (id == R.id.photo_dialog_btn_take) {
            startCamera();
            dialog.cancel();

        } else if (id == R.id.photo_dialog_btn_native) {
            startGalleryPicker();
            dialog.cancel();

        }
    }
}
