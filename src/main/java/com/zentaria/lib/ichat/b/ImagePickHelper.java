/*
 * Entry points for choosing an image. The three PhotoDialog wrappers do nothing while the fragment
 * has a permission request pending; otherwise each hands off to a new PhotoDialog. openImagePicker
 * instead fills the shared ImagePickerConfig singleton and then launches ImageGridActivity.
 */
package com.zentaria.lib.ichat.b;

import android.content.Intent;
import android.net.Uri;

import com.zentaria.lib.ichat.frg.PermissionCheckFragment;
import com.zentaria.lib.ichat.imagepicker.GlideImageLoader;
import com.zentaria.lib.ichat.imagepicker.ImagePickerConfig;
import com.zentaria.lib.ichat.imagepicker.ui.ImageGridActivity;
import com.zentaria.lib.ichat.imagepicker.view.CropImageView;
import com.zentaria.lib.ichat.util.path.FileStorage;

public class ImagePickHelper {

    /**
     * Parses a plain file path with no scheme into a Uri, pointing at a new IMG-prefixed jpg name
     * in the crop_image storage folder.
     */
    public static Uri buildCropUri() {
        return Uri.parse(FileStorage.getFile("crop_image", FileStorage.createFileName("IMG", "jpg")).getPath());
    }

    public static void showPhotoDialog(final PermissionCheckFragment fragment) {
        if (!fragment.pendingPermission) {
            new PhotoDialog(fragment).showDialog();
        }
    }

    public static void takePhoto(final PermissionCheckFragment fragment) {
        if (!fragment.pendingPermission) {
            new PhotoDialog(fragment).takePhoto();
        }
    }

    public static void pickFromGallery(final PermissionCheckFragment fragment) {
        if (!fragment.pendingPermission) {
            new PhotoDialog(fragment).pickFromGallery();
        }
    }

    /**
     * 开启图库选择
     */
    public static void openImagePicker(PermissionCheckFragment fragment) {

        // The config is a shared singleton, so these values persist for any later picker launch
        // until something overwrites them.
        ImagePickerConfig imagePickerConfig = ImagePickerConfig.getInstance();
        imagePickerConfig.setImageLoader(new GlideImageLoader());
        imagePickerConfig.setShowCamera(false); // 显示拍照按钮
        imagePickerConfig.setCrop(true); // 允许裁剪（单选才有效）
        imagePickerConfig.setSaveRectangle(true); // 是否按矩形区域保存
        imagePickerConfig.setSelectLimit(3); //最大张数
        imagePickerConfig.setStyle(CropImageView.Style.RECTANGLE); // 裁剪框的形状
        imagePickerConfig.setCropWidth(800);
        imagePickerConfig.setCropHeight(800);
        imagePickerConfig.setOutputWidth(1000);
        imagePickerConfig.setOutputHeight(1000);

        ImagePickerConfig.getInstance().setSelectLimit(3);
        Intent intent = new Intent(fragment.getActivity(), ImageGridActivity.class);
        // The activity, not the fragment, starts the picker, so the result under
        // RequestCodes.requestGallery arrives in the activity's onActivityResult.
        fragment.getActivity().startActivityForResult(intent, RequestCodes.requestGallery);
    }
}
