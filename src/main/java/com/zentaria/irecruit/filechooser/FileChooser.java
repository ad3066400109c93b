/*
 * Serves a web page's file-upload request from a WebView. openChooser or openChooserArray stores
 * the page's callback, then dispatchAccept reads the accept and capture strings and either starts
 * a capture intent directly or shows a popup offering camera, gallery or file picking. Every
 * activity started here uses HostHolder.REQUEST_CODE, and the hosting activity must pass that
 * result to onActivityResult, which turns it into a Uri and hands it to whichever callback is
 * stored. The camera options write to a file under DCIM/browser-photos whose path is kept in
 * cameraPath, so onActivityResult can find the photo when the camera returns no intent.
 * pendingFallback marks that the generic chooser was started because a capture intent had no
 * handler.
 */
package com.zentaria.irecruit.filechooser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.ImagePickerPopup;
import com.zentaria.irecruit.view.PhotoSourcePopup;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileChooser {
    /**
     * Single-Uri callback. Whenever it is non-null it takes precedence over uriArrayCallback in
     * every delivery below, and both open methods return early while it is set.
     */
    private ValueCallback<Uri> uriCallback;
    private ValueCallback<Uri[]> uriArrayCallback;
    /**
     * Set to true once onActivityResult delivers a result; it is read through isResultReceived,
     * and nothing here sets it back to false.
     */
    private boolean hasResult;
    private HostHolder host;
    private Context context;
    /**
     * True from startChooser's fallback launch until the next delivered result or popup dismissal;
     * it lets a cancelled fallback chooser return without calling any callback.
     */
    private boolean pendingFallback;
    /**
     * Absolute path of the file the camera is asked to write. It is cleared to null at each
     * dispatchAccept and set again only when a camera intent is built.
     */
    private String cameraPath;

    /**
     * A non-static inner class, so getActivity reads the context of the FileChooser that created
     * it; the cast requires that context to be an Activity.
     */
    public class HostHolder {
        /**
         * Every startActivityForResult here uses this code, so results come back under it.
         */
        public static final int REQUEST_CODE = 4;

        Activity getActivity() {
            return (Activity) context;
        }
    }

    public FileChooser(Context context) {
        this.context = context;
        this.host = new HostHolder();
    }

    /**
     * Because HostHolder is an inner class, hst has to be created from some FileChooser, and its
     * getActivity returns that FileChooser's context rather than the context passed here.
     */
    public FileChooser(Context context, HostHolder hst) {
        this.context = context;
        this.host = hst;
    }

    /**
     * 如果通过系统相机拍摄图片，就需要返回这个路径
     * @return 返回系统相机拍摄的图片路径，如果未拍摄照片则返回空
     */
    public String getCameraPath() {
        return cameraPath;
    }

    /**
     * 文件浏览器如果返回了结果，会设置标志位
     */
    boolean isResultReceived(){
        return hasResult;
    }

    public void onActivityResult(int resultCode, Intent intent) {
        // Cancelling the fallback chooser only clears the flag and returns, so no callback fires
        // for it.
        if (resultCode == Activity.RESULT_CANCELED && pendingFallback) {
            // Cancel fallback selector.
            pendingFallback = false;
            return;
        }

        Uri result = null;

        // Pickers such as ACTION_GET_CONTENT return the chosen Uri as the intent's data.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            result = intent.getData();
        }

        // RESULT_OK with no intent is taken as the camera case: the photo was written to
        // cameraPath through EXTRA_OUTPUT.
        if(result == null && intent == null && resultCode == Activity.RESULT_OK){
            File file = new File( cameraPath );
            // If the file is missing, result stays null, and the callback then receives null.
            if(file.exists()) {
                result = Uri.fromFile( file );
                // The media-scan broadcast registers the new photo so gallery apps can see it.
                host.getActivity().sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            }
        }else if(result == null && intent == null && resultCode != Activity.RESULT_OK){
            if (uriCallback != null) {
                uriCallback.onReceiveValue(null);
            } else {
                uriArrayCallback.onReceiveValue(null);
            }
            return ;
        }

        // The single-Uri callback wins when set; otherwise the array callback gets a one-element
        // array, or null when there is no result.
        if (uriCallback != null) {
            uriCallback.onReceiveValue(result);
        } else {
            uriArrayCallback.onReceiveValue(result == null ? null : new Uri[]{ result });
        }
        hasResult = true;
        pendingFallback = false;
    }

    public void openChooser(final ValueCallback<Uri> callback, String accept, String capture) {
        // Only one request is served at a time: a call made while a single-Uri callback is held is
        // ignored.
        if (uriCallback != null) {
            return;
        }

        uriCallback = callback;

        dispatchAccept(accept, capture);
    }

    public void openChooserArray(final ValueCallback<Uri[]> callback, String accept, String capture) {
        if (uriCallback != null) {
            return;
        }

        uriArrayCallback = callback;

        dispatchAccept(accept, capture);
    }


    /**
     * 根据网页中的接受的类型，分发任务
     */
    private void dispatchAccept(String accept, String capture) {
        String[] acceptTypes = accept.split(";");
        String mimeType = acceptTypes[0];
        String defaultCapture = "filesystem";

        // An empty capture falls back to "filesystem". capture must not be null, because length()
        // is called on it.
        String captureMode = capture.length() > 0 ? capture : defaultCapture;

        // 仅当传入的capture明确为filesystem时，才从accept中解析capture参数
        if(capture.equals(defaultCapture)) {
            for (String type : acceptTypes) {
                String[] mimeTypeAndCapture = type.split("=");

                if (mimeTypeAndCapture.length == 2) {
                    if ("capture".equals(mimeTypeAndCapture[0])) {
                        captureMode = mimeTypeAndCapture[1];
                    }
                }
            }
        }

        // Cleared so a path from an earlier request is not reused; only the camera branches set it
        // again.
        cameraPath = null;

        // For images, PhotoSourcePopup gets "onlyPhotos" for gallery, "onlyCamera" for camera, and
        // an empty string for any other mode.
        if (mimeType.equals("image/*")) {
            if (captureMode.equals("gallery")) {
                showChooserDialog("onlyPhotos");
            } else if(captureMode.equals("camera")){
                showChooserDialog("onlyCamera");
            } else {
                if(!accept.equals("image/*")){
                    showChooserDialog("");
                } else {
                    showChooserDialog("");
                }
            }

        } else if (mimeType.equals("video/*")) {
            if (captureMode.equals("camcorder")) {
                startChooser(createVideoIntent());
            } else {
                showSourceDialog("video/*");
            }
        } else if (mimeType.equals("audio/*")) {
            if (captureMode.equals("microphone")) {
                startChooser(createAudioIntent());
            } else {
                showSourceDialog("audio/*");
            }
        } else {
            showSourceDialog("image/*");
        }
    }


    /**
     * 显示拍照/相册选择对话框
     * @param acceptMime 接受的数据类型：onlyCamera、onlyPhotos 或空字符串
     */
    public void showChooserDialog(String acceptMime){
        // Shows PhotoSourcePopup centred over the activity's content view. Its camera and gallery
        // options first request permissions through TedPermission, then start activities whose
        // results come back through onActivityResult.
        final PhotoSourcePopup popup;
        popup = new PhotoSourcePopup(context,acceptMime);
        //设置popwindows 显示的view
        popup.showAtLocation((View) host.getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // Sends null to whichever callback is set, the single-Uri one first.
        popup.setDismissCallback(new PhotoSourcePopup.DismissCallback() {
            @Override
            public void onDismiss() {
                //无论取消还是成功选择文件，都要像webview发送返回数据
                if (uriCallback != null) {
                    uriCallback.onReceiveValue(null);
                } else {
                    uriArrayCallback.onReceiveValue(null);
                }
                pendingFallback = false;
            }
        });

        popup.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
            @Override
            public void onTakePicture() {
                //实现调用系统相机
                new TedPermission(context)
                        .setPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setDeniedMessage(context.getString(R.string.rationale_camera))
                        .setDeniedCloseButtonText("取消")
                        .setGotoSettingButtonText("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // The photo goes to a browser-photos folder under the public DCIM
                                // directory, which is created if absent.
                                File photoDirectoryForCameras = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                File saveDir = new File(photoDirectoryForCameras.getAbsolutePath() + File.separator + "browser-photos");

                                if (!saveDir.exists()) {
                                    saveDir.mkdirs();
                                }

                                // The file is named from System.currentTimeMillis() and stored in
                                // cameraPath so onActivityResult can find it later.
                                cameraPath = saveDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

                                File file = new File(cameraPath);
                                try {
                                    // Deleting and then creating leaves an empty file at the path
                                    // before the camera writes to it. An IOException is only
                                    // printed, and the intent is still sent.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                Uri photoURI;
                                // Below Android N a file Uri is passed. From N onward, file Uris
                                // given to other apps are rejected, so the file goes through
                                // FileProvider with this authority, which must match a provider
                                // declared by the app.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    photoURI = Uri.fromFile(file);
                                } else {
                                    photoURI = FileProvider.getUriForFile(context, "com.zentaria.irecruit.camera.fileprovider", file);
                                }
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
                                // With EXTRA_OUTPUT set, the camera app may return no data intent;
                                // onActivityResult covers that case by reading cameraPath.
                                host.getActivity().startActivityForResult(intent,HostHolder.REQUEST_CODE);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                            }
                        })
                        .check();

            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                new TedPermission(context)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setDeniedMessage(context.getString(R.string.rationale_camera))
                        .setDeniedCloseButtonText("取消")
                        .setGotoSettingButtonText("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Here the gallery pick is limited to images, while
                                // showSourceDialog uses the requested type.
                                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                contentSelectionIntent.setType("image/*");  //显示图片
                                host.getActivity().startActivityForResult(contentSelectionIntent,HostHolder.REQUEST_CODE);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        }).check();

            }
        });
    }


    /**
     * Starts the given capture intent. If no app handles it, pendingFallback is set and the
     * generic chooser starts instead. If that also fails, a toast is shown and nothing is started.
     */
    private void startChooser(Intent camera) {
        try {
            host.getActivity().startActivityForResult(camera, HostHolder.REQUEST_CODE);
        } catch(ActivityNotFoundException e) {
            // Fallback to default chooser.
            try {
                pendingFallback = true;
                host.getActivity().startActivityForResult(createChooserIntent(), HostHolder.REQUEST_CODE);
            } catch(ActivityNotFoundException e2) {
                Toast.makeText(host.getActivity(), "上传失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds an ACTION_CHOOSER whose main intent opens any openable file type and whose extra
     * options are image pick, camera, video and audio capture. Building it calls
     * createCameraIntent, which sets cameraPath.
     */
    private Intent createChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        Intent chooser = createChooser(createPickIntent(), createCameraIntent(), createVideoIntent(), createAudioIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        return chooser;
    }


    /**
     * 显示选择上传来源的弹出对话框
     */
    private void showSourceDialog(final String mimeType) {
        // The pick option below reads mimeType. The take-picture option repeats the camera flow of
        // showChooserDialog, and the file option needs no permission request.
        final ImagePickerPopup popup = new ImagePickerPopup(context,"");
        //设置popwindows 显示的view
        popup.showAtLocation((View) host.getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        popup.setDismissListener(new ImagePickerPopup.DismissListener() {
            @Override
            public void onDismiss() {
                //无论取消还是成功选择文件，都要像webview发送返回数据
                if (uriCallback != null) {
                    uriCallback.onReceiveValue(null);
                } else {
                    uriArrayCallback.onReceiveValue(null);
                }
                pendingFallback = false;
            }
        });
        popup.setPickListener(new ImagePickerPopup.PickListener() {
            @Override
            public void onTakePicture() {
                //实现调用系统相机
                new TedPermission(context)
                        .setPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setDeniedMessage(context.getString(R.string.rationale_camera))
                        .setDeniedCloseButtonText("取消")
                        .setGotoSettingButtonText("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                File photoDirectoryForCameras = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                File saveDir = new File(photoDirectoryForCameras.getAbsolutePath() + File.separator + "browser-photos");

                                if (!saveDir.exists()) {
                                    saveDir.mkdirs();
                                }

                                cameraPath = saveDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

                                File file = new File(cameraPath);
                                try {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                Uri photoURI;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    photoURI = Uri.fromFile(file);
                                } else {
                                    photoURI = FileProvider.getUriForFile(context, "com.zentaria.irecruit.camera.fileprovider", file);
                                }
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
                                host.getActivity().startActivityForResult(intent,HostHolder.REQUEST_CODE);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                            }
                        })
                        .check();

            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                new TedPermission(context)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setDeniedMessage(context.getString(R.string.rationale_camera))
                        .setDeniedCloseButtonText("取消")
                        .setGotoSettingButtonText("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                contentSelectionIntent.setType(mimeType);  //按传入的类型显示
                                host.getActivity().startActivityForResult(contentSelectionIntent,HostHolder.REQUEST_CODE);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        }).check();

            }

            @Override
            public void onPickFile() {
                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                i.setType("*/*");
                i.addCategory(Intent.CATEGORY_OPENABLE);
                host.getActivity().startActivityForResult(i,HostHolder.REQUEST_CODE);
            }
        });
    }

    /**
     * EXTRA_INITIAL_INTENTS adds these intents as extra options in the chooser; the caller sets
     * EXTRA_INTENT afterwards.
     */
    private Intent createChooser(Intent... initialIntents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        chooser.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
        return chooser;
    }

    private Intent createContentIntent(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        return intent;
    }

    private Intent createPickIntent() {
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }

    /**
     * Unlike the popup camera flow, this reserves the path in cameraPath without creating the file
     * beforehand.
     */
    private Intent createCameraIntent() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoDirectoryForCameras = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File saveDir = new File(photoDirectoryForCameras.getAbsolutePath() + File.separator + "browser-photos");

        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        cameraPath = saveDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        Uri photoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(context, "com.zentaria.irecruit.camera.fileprovider", new File(cameraPath));
        } else {
            photoURI = Uri.fromFile(new File(cameraPath));
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        return intent;
    }

    private Intent createVideoIntent() {
        return new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createAudioIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }
}
