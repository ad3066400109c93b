/*
 * Lets an activity add images from the camera or from the app's local gallery screen through a
 * bottom popup, and offers helpers that compress, watermark and scale bitmaps. showPicker records
 * the slot positions and the current count, then showPopup dims the window and routes the tap.
 * Gallery goes through a storage permission check to LocalImgGroupActivity; camera goes through
 * camera and storage checks to takePhoto. takePhoto stores the planned output path in
 * imagePathAndName, which getImageInfo later splits. When a permission has just been requested
 * nothing is launched; takePhoto and startGalleryActivity are public and reuse the stored fields
 * for a later launch.
 */
package com.zentaria.irecruit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.ImageInfo;
import com.zentaria.irecruit.pic.LocalImgGroupActivity;
import com.zentaria.irecruit.view.PhotoPickPopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePicker {

    /**
     * Request codes passed to requestPermissions, public so the activity can match them in its
     * permission result callback.
     */
    public static final int REQUEST_CODE_STORAGE_PERMISSION = 666;
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 888;
    private Activity activity;
    private PhotoPickPopup popupWindow;
    /**
     * position and position2 are sent to the gallery as strings; currentPosition keeps the
     * position from the last showPicker call for startGalleryActivity.
     */
    public int position,position2, currentPosition;
    /**
     * Count already chosen, set by showPicker and read again by startGalleryActivity.
     */
    public int chosenCount;
    private int maxImageCount = 10; // 默认最多上传10张照片
    /**
     * Holds "path;name" for the last planned camera output; it stays null until takePhoto runs and
     * is overwritten by each call.
     */
    private String imagePathAndName;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the slot values and count before showing the popup, so launches made later, including
     * after a permission prompt, use the same values.
     */
    public void showPicker(int num, View view, int position,int position2) {
        this.position = position;
        this.position2 = position2;
        currentPosition = position;
        this.chosenCount = num;
        showPopup(num, view);
    }

    private void showPopup(int chosenCount, View view) {
        popupWindow = new PhotoPickPopup(activity);
        popupWindow.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = v.getId();
                if (id == R.id.btn_pick_picture) {
                    // With the default limit of 10, a count of 10 or more blocks both sources with
                    // the same toast.
                    if (chosenCount >= maxImageCount) {
                        Toast.makeText(activity, "最多上传" + maxImageCount + "张图片!", Toast.LENGTH_SHORT).show();
                    } else {
                        openGallery(chosenCount, position);
                    }
                } else if (id == R.id.btn_take_picture) {
                    if (chosenCount >= maxImageCount) {
                        Toast.makeText(activity, "最多上传" + maxImageCount + "张图片!", Toast.LENGTH_SHORT).show();
                    } else {
                        checkPermissionsThenTakePhoto();
                    }
                }
                // The popup closes and the dim is undone after any tap, including a blocked one.
                popupWindow.dismiss();
                setWindowAlpha(1.0f);

            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup by any other means also restores full opacity after the 0.6
                // dim applied when it was shown.
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(0.6f);
    }

    /**
     * 更新上限数
     */
    public void setMaxImageCount(int maxCount) {
        this.maxImageCount = maxCount;
    }

    public void takePhoto() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Date date = new Date();
        // The name has one-second resolution, so two captures within the same second map to the
        // same file.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINA);
        String fileName = dateFormat.format(date)
                + ".png";
        String path = FileUtil.getFileDir(activity, "");

        String filePath = path + "/" + fileName;
        // Path and name are joined with ";" so getImageInfo can split them back into two parts.
        imagePathAndName = filePath + ";" + fileName;

        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        File out = new File(filePath);
        if (SDK_INT < 24) {
            Uri photoUri = Uri.fromFile(out);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);   //提高照片质量
            intent.putExtra("position", position + "");

            activity.startActivityForResult(intent.setFlags(489), 489);
        } else {

            // When no camera app handles the intent, nothing is launched, though imagePathAndName
            // has already been set.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                Uri photoURI = FileProvider.getUriForFile(activity.getApplicationContext(),
                        "com.zentaria.irecruit.camera.fileprovider",
                        out);

                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                activity.startActivityForResult(intent.setFlags(489), 489);

            }
        }


    }

    private void openGallery(int chosenCount, int position) {
        // Without read storage permission only the request is made; the gallery opens only when
        // the permission is already granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE_PERMISSION);

        } else {

            Intent intentGallery = new Intent(
                    activity, LocalImgGroupActivity.class);
            intentGallery.putExtra("maxImageCount", maxImageCount);// 传递最大张数
            intentGallery.putExtra("chosenCount", chosenCount);// 已选中的个数
            intentGallery.putExtra("position", position + "");
            intentGallery.putExtra("position2", position2 + "");
            activity.startActivityForResult(intentGallery, 490);
        }
    }

    /**
     * Changes the opacity of the whole activity window, where 1.0 is fully opaque; used to dim the
     * screen behind the popup.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Returns the planned path and name of the last camera shot, or null if takePhoto never ran;
     * it does not check that the file exists.
     */
    public ImageInfo getImageInfo() {
        if (!TextUtils.isEmpty(imagePathAndName)) {

            String[] imgInfo = imagePathAndName.split(";");

            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setFilePath(imgInfo[0]);
            imageInfo.setFileName(imgInfo[1]);
            return imageInfo;
        } else {
            return null;
        }
    }


    // 检查并请求相机和存储权限
    private void checkPermissionsThenTakePhoto() {
        // Runtime permissions exist only from Android M; earlier versions grant them at install,
        // so the photo is taken directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                takePhoto();
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_CAMERA_PERMISSION);
            }
        } else {
            takePhoto();
        }


    }


    /**
     * Uses currentPosition rather than position for the "position" extra, alongside the stored
     * count and position2.
     */
    public void startGalleryActivity() {

        Intent intentGallery = new Intent(activity, LocalImgGroupActivity.class);
        intentGallery.putExtra("maxImageCount", maxImageCount);// 传递最大张数
        intentGallery.putExtra("chosenCount", chosenCount);// 已选中的个数
        intentGallery.putExtra("position", currentPosition + "");
        intentGallery.putExtra("position2", position2 + "");
        activity.startActivityForResult(intentGallery, 490);

    }

    /**
     * Compresses at quality 50; on any failure the original path and name are returned, so the
     * caller always gets a filled ImageInfo.
     */
    public ImageInfo compressImage(String filePath, String fileName) {
        ImageInfo imageInfo = new ImageInfo();

        try {

            File originalFile = new File(filePath);

            File file = new compress.image.core.ImageCompressor(activity)
                    .setQuality(50)   //压缩质量
                    .compressToFile(originalFile);

            imageInfo.setFileName(file.getName());
            imageInfo.setFilePath(file.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
            imageInfo.setFilePath(filePath);
            imageInfo.setFileName(fileName);
        }

        return imageInfo;
    }

    public static Bitmap addCenterWatermark(Context context, Bitmap bitmap, String mark, int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        // text size in pixels
        paint.setTextSize(DensityUtils.dip2px(context, size));

        // draw text to the Canvas center
        Rect bounds = new Rect();

        paint.getTextBounds(mark, 0, mark.length(), bounds);
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        // The text is centred horizontally and its baseline sits at a third of (height + text
        // height), e.g. a 900 px bitmap with 30 px text gives y = 310.
        int y = (bitmap.getHeight() + bounds.height()) / 3;

        return drawTextOnBitmap(context, bitmap, mark, paint, bounds, x, y);
    }

    /**
     * The text's right edge sits 10 dp from the right border and its baseline 10 dp above the
     * bottom.
     */
    public static Bitmap addBottomRightWatermark(Context context, Bitmap bitmap, String text, int size, int color) {
        // 创建画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 水印颜色
        paint.setColor(color);

        // 字体size，单位是sp
        paint.setTextSize(dpToPx(context, size));

        Rect bounds = new Rect();

        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = bitmap.getWidth() - bounds.width() - DensityUtils.dip2px(context, 10.0f);
        int y = bitmap.getHeight() - DensityUtils.dip2px(context, 10.0f);
        return drawTextOnBitmap(context, bitmap, text, paint, bounds, x, y);

    }

    /**
     * Draws on a mutable copy, so the bitmap passed in is left unchanged and the copy is returned.
     */
    private static Bitmap drawTextOnBitmap(Context context, Bitmap bitmap, String mark, Paint paint, Rect bounds, int x, int y) {
        // 设置画笔的锯齿效果
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // getConfig can return null for some bitmap formats, so ARGB_8888 is used for the copy in
        // that case.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        // 在指定位置开始画入文字
        canvas.drawText(mark,
                x,
                y,
                paint);
        return bitmap;
    }

    /**
     * Builds the same "path;name" string as takePhoto but does not store it in imagePathAndName.
     */
    public String buildImagePath(Context context, String filePathPrefix) {

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String fileName = dateFormat.format(date) + ".png";
        String filePath = filePathPrefix + "/" + fileName;

        return filePath + ";" + fileName;
    }

    /**
     * Returns a new filtered bitmap at half width and height, e.g. 1000 x 800 becomes 500 x 400;
     * the original is not changed.
     */
    public static Bitmap scaleBitmapHalf(Bitmap originalBitmap) {
        // 创建一个矩阵实例
        Matrix matrix = new Matrix();
        // 设置宽和高的缩放比例都为0.5
        matrix.setScale(0.5f, 0.5f);
        // 使用缩放矩阵创建新的Bitmap对象，这里参数为原始的Bitmap对象，
        // 以及新的Bitmap的左上角坐标（0, 0），宽度和高度都缩小到原始的一半
        Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                originalBitmap.getWidth(),
                originalBitmap.getHeight(),
                matrix, true);
        return scaledBitmap;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 14 at scaledDensity 2.625
        // gives 36.75 + 0.5 = 37.25, so 37.
        return (int) (dp * density + 0.5f);
    }
}
