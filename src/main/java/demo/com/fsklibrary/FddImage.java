/*
 * Lets script in a WebView ask for a camera photo, then scales the image down, saves it as a PNG
 * and hands it back to the page as Base64 inside a JSON callback. A call to photograph stores the
 * caller's type string in shared preferences, asks for storage and camera permission, and starts
 * the camera, which writes to imagePath. The host activity's result handling is expected to call
 * getImage for a camera shot, or getRealFilePath for a picked image. Both paths read the static
 * imagePath, scale the image, write compressImagePath, and call photographCallback with the image
 * and the stored type.
 */
package demo.com.fsklibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FddImage {
    /**
     * Mutable and shared by all instances; getRealFilePath swaps it temporarily so that getImage
     * reads the picked file.
     */
    public static String imagePath = Environment.getExternalStorageDirectory() + File.separator + "myH5camera" + File.separator + "fdd_img.jpg";
    public static FddImage instance = null;
    public Activity activity;
    public WebView webView;
    private String base64ImgStr;
    private final String IMAGEPROVIDE = "com.zentaria.irecruit.camera.fileprovider";

    public static final int TAKE_PHOTO = 1000;
    public static final int TAKE_PHOTO_CODE = 1;
    public static final int CHOOSE_PHOTO = 2000;
    public static final int CHOOSE_PHOTO_CODE = 2;
    /**
     * Computed once when the class loads, so every saved image in one process reuses the same
     * timestamped file name.
     */
    public static String compressImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pics/tem/" + System.currentTimeMillis() + ".jpg";

    public FddImage(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static String FDDTAKEPHOTO = "Photograph";

    /**
     * Entry point for page script; arg is echoed back later as the type field of the callback
     * JSON.
     */
    @JavascriptInterface
    public void photograph(String arg) {
        // commit writes synchronously, so the type is stored before the camera result can trigger
        // imageToBase64.
        activity.getSharedPreferences("fdd", Context.MODE_PRIVATE).edit().putString("type", arg).commit();
        Acp.getInstance(activity)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                takePhoto();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                                Toast.makeText(activity, "相机权限未开启", Toast.LENGTH_SHORT).show();
                            }

                        });
    }

    /**
     * Launches the camera with an output target, so the photo lands in imagePath rather than
     * arriving in the result Intent.
     */
    private void takePhoto() {
        Log.i("bitmapsize====qqq", "bitmapsize====qqq");
        File file = new File(imagePath);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, IMAGEPROVIDE, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, TAKE_PHOTO);

    }

    /**
     * Resolves the picked image's Uri to a filesystem path: null and file schemes use the Uri path
     * directly, while content Uris query the media DATA column. If no path is found, nothing is
     * sent to the page.
     */
    public void getRealFilePath(Intent data) {

        String image_path = null;
        Uri uri = data.getData();
        String scheme = uri.getScheme();
        if (null == scheme) {
            image_path = uri.getPath();
        } else if ("file".equals(scheme)) {
            image_path = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        image_path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(image_path)) {
            // The camera path is restored in finally, so later camera shots still target the
            // original file even if getImage throws.
            String cameraPath = imagePath;
            imagePath = image_path;
            try {
                getImage();
            } finally {
                imagePath = cameraPath;
            }
        }
    }

    /**
     * Decodes imagePath, scales it, saves the result, and then sends it to the page; a save
     * failure skips the callback.
     */
    public void getImage() {
        File file = new File(compressImagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        Log.i("bitmapsize====压缩之前", "" + FileUtils.getBitmapSize(bitmap) * 4 / (double) 1024);
        Bitmap comPressImg = imageCompressL(bitmap);
        Log.i("bitmapsize====压缩之后", "" + FileUtils.getBitmapSize(comPressImg) * 4 / (double) 1024);
        try {
            saveToLocal(comPressImg);
            imageToBase64(compressImagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes any previous file first, and rethrows write errors so that the caller skips the
     * Base64 step.
     */
    private void saveToLocal(Bitmap bitmap) throws IOException {
        File file = new File(compressImagePath);

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The media-scan broadcast is sent only when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                fos.flush();
                fos.close();
                //把文件插入到系统图库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                activity.sendBroadcast(intent);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the gallery picker under the same request code as the camera, TAKE_PHOTO.
     */
    public void uploadLocal() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    private void imageToBase64(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Falls back to "1" when photograph has never stored a type.
        String type = activity.getSharedPreferences("fdd", Context.MODE_PRIVATE).getString("type", "1");
        try {
            // The saved image is re-encoded as JPEG and Base64-encoded, and that Base64 text is
            // encoded to Base64 once more.
            String s = Base64Util.encode(Base64Util.bitmapToBase64(bitmap));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("img", s);
            jsonObject.put("type", type);
            Log.i("bitmapsize====", jsonObject.toString());
            // The JSON object is inlined as a script literal and passed to the page function
            // photographCallback.
            webView.loadUrl("javascript:photographCallback(" + jsonObject.toString() + ")");
            bitmap.recycle();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the original bitmap unchanged when both sides fit within the limit. Otherwise it
     * scales both sides by the same factor.
     */
    private Bitmap imageCompressL(Bitmap origin) {
        int size = 1000 * 100; //最大容量值
        // The square root of 100000 is about 316.2, so that is the longest side kept.
        double simpleSize = Math.sqrt(size); //最大边长
        if (origin.getWidth() > simpleSize || origin.getHeight() > simpleSize) {
            Matrix matrix = new Matrix();
            // The smaller ratio keeps the aspect ratio. For a 4000 by 3000 image, min(0.079,
            // 0.105) = 0.079, which gives about 316 by 237 pixels.
            double factor = Math.min(simpleSize / origin.getWidth(), simpleSize / origin.getHeight());
            matrix.postScale((float) factor, (float) factor);
            Bitmap conversionImage = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
            return conversionImage;
        }

        return origin;
    }
}
