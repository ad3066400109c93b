/*
 * Shows one full-size image as a zoomable page in a pager, taken either from a local file path or
 * from a chat message whose picture is on disk or still has to be downloaded. onCreateView chooses
 * the source. Local mode loads the file through Glide into a SubsamplingScaleImageView. Chat mode
 * decodes a cached file named by the message, or else shows a tap-to-download panel. startDownload
 * runs downloadPicture on a new thread, which writes the image into the image directory and
 * records its name as picBase on both the in-memory and the stored message. It then returns to the
 * main thread through runOnUi to show the file or restore the panel. The setters must be called
 * before the view is created, and tapping the image asks the owning PhotoListFragment to pop
 * itself.
 */
package com.zentaria.lib.ichat.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.irecruit.bean.ImageInfo;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil;
import com.zentaria.lib.ichat.util.ChatImageCodec;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.AppUtils;
import com.zentaria.lib.ichat.util.StorageUtil;
import com.zentaria.lib.ichat.util.path.FileStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressLint("ValidFragment")
public class BigPicViewPagerFragment extends Fragment {

    /**
     * Picks the source in onCreateView: true reads imageInfo's file path, false reads chatMessage.
     */
    private boolean localMode;
    private ImageInfo imageInfo;
    private ChatMessage chatMessage;
    /**
     * Set only by the local-mode Glide callback; saveImage copies from it, so saving works only
     * after that load has completed.
     */
    private File file;
    /**
     * Used only for toasts and string resources, independent of whether the fragment is attached.
     */
    private Context context;
    private PhotoListFragment photoListFragment;

    /**
     * Dependencies are passed in directly instead of through an arguments Bundle, which is why the
     * ValidFragment lint check is suppressed.
     */
    @SuppressLint("ValidFragment")
    public BigPicViewPagerFragment(Context context, PhotoListFragment fragment, boolean localMode) {
        this.context = context;
        this.photoListFragment = fragment;
        this.localMode = localMode;
    }

    /**
     * Needed before onCreateView in local mode; only getFilePath is read from it.
     */
    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    /**
     * Needed before onCreateView in chat mode; downloadPicture later writes picBase back into this
     * same object.
     */
    public void setChatMessage(ChatMessage message) {
        this.chatMessage = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_page, container, false);
        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.imageView);
        final ProgressBar progressBarPic = (ProgressBar) view.findViewById(R.id.progress_load_pic);
        final RelativeLayout rl_load_pic = (RelativeLayout) view.findViewById(R.id.rl_load_pic);

        imageView.setOnClickListener(this::onImageClick);

        if (localMode) {
            String uri = "file://" + imageInfo.getFilePath();
             // downloadOnly yields the cached File rather than a decoded bitmap, so the view can
             // tile a large image from disk, and the File is kept for saveImage.
             Glide.with(this).load(uri).downloadOnly(new SimpleTarget<File>() {
                 @Override
                 public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                     file = resource;
                     // Starts at scale 0 centred at (0,0), with the orientation taken from the
                     // file's EXIF data so a rotated photo is shown upright.
                     imageView.setImage(
                             ImageSource.uri(Uri.fromFile(resource)),
                             new ImageViewState(
                                     0f,
                                     new PointF(0f, 0f),
                                     BitmapUtils.readExifRotation(resource.getAbsolutePath())));
                 }

             });
        } else {
            // A non-empty picBase means the full image was saved earlier, so no download panel is
            // needed.
            if (chatMessage.getPicBase() != null && !"".equals(chatMessage.getPicBase())) {
                rl_load_pic.setVisibility(View.GONE);

                String baseDir = FileStorage.getImageDir();

                FileStorage.createDir(baseDir);
                // The resolved path s1 only feeds the log lines below; the decode builds its own
                // path from the image directory plus picBase.
                String s1 = ChatImageCodec.resolveImagePath(baseDir, chatMessage.getUuid(), chatMessage.getPicBase());

                Log.d("wrwerwe", "PicBase:" + chatMessage.getPicBase());
                Log.d("wrwerwe", "Base64:" + s1);

                // If the file is missing or unreadable, decodeFile returns null, and the page
                // stays blank with the panel hidden.
                Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getImageDir() + chatMessage.getPicBase());
                if (bitmap != null) {
                    imageView.setImage(
                            ImageSource.bitmap(bitmap),
                            new ImageViewState(
                                    0f,
                                    new PointF(0f, 0f),
                                    BitmapUtils.readExifRotation(FileStorage.getImageDir() + chatMessage.getPicBase())));
                }
            } else {
                // content holds the remote address, so the download panel is shown only when there
                // is something to fetch.
                if (chatMessage.getContent() != null && !"".equals(chatMessage.getContent())) {
                    rl_load_pic.setVisibility(View.VISIBLE);
                } else {
                    rl_load_pic.setVisibility(View.GONE);
                }
                // When a compressed copy is recorded, it is shown as a preview underneath the
                // download panel.
                if (!StringUtils.isEmpty(chatMessage.getPicCompress())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getImageDir() + chatMessage.getPicCompressBase());
                    if (bitmap != null) {
                        imageView.setImage(
                                ImageSource.bitmap(bitmap),
                                new ImageViewState(
                                        0f,
                                        new PointF(0f, 0f),
                                        BitmapUtils.readExifRotation(FileStorage.getImageDir() + chatMessage.getPicCompressBase())));
                    } else {
                        // The in-memory message may not carry the compressed file name, so the
                        // stored row is re-read and its name tried instead.
                        ChatMessage m = ChatQueries.findChatMessage(chatMessage);
                        Bitmap bitmap1 = BitmapFactory.decodeFile(FileStorage.getImageDir() + m.getPicCompressBase());
                        if (bitmap1 != null) {
                            imageView.setImage(
                                    ImageSource.bitmap(bitmap1),
                                    new ImageViewState(
                                            0f,
                                            new PointF(0f, 0f),
                                            BitmapUtils.readExifRotation(FileStorage.getImageDir() + m.getPicCompressBase()))
                            );
                        }
                    }
                }

                // Tapping the panel starts the full-size download.
                rl_load_pic.setOnClickListener(v -> {//点击下载
                    startDownload(rl_load_pic, progressBarPic, imageView, v);
                });
            }
        }
        return view;
    }

    /**
     * Any tap on the image closes the whole viewer through the owning fragment.
     */
    private void onImageClick(View v) {
        photoListFragment.popSelf();
    }

    /**
     * The panel is hidden and the spinner shown on the main thread before the worker starts, so
     * the panel cannot be tapped again while this download runs.
     */
    private void startDownload(RelativeLayout rl_load_pic, ProgressBar progressBarPic, SubsamplingScaleImageView imageView, View v) {
        rl_load_pic.setVisibility(View.GONE);
        progressBarPic.setVisibility(View.VISIBLE);
        new Thread(()->{
            downloadPicture(progressBarPic,rl_load_pic,  imageView);
        }).start();
    }

    /**
     * 下载远程图片
     */
    private void downloadPicture(ProgressBar progressBarPic, RelativeLayout rl_load_pic, SubsamplingScaleImageView imageView) {
        // The suffix of the content URL picks the route: .jpg or .png use HttpURLConnection, .xxta
        // uses OkHttp, and any other suffix returns without touching the views, leaving the
        // spinner visible.
        if (this.chatMessage.getContent().endsWith(".jpg") || this.chatMessage.getContent().endsWith(".png")) {
            InputStream is = null;
            try {
                URL url = new URL(this.chatMessage.getContent());
                // The cast covers both http and https URLs.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect phase is limited, to 5.5 seconds; no read timeout is set.
                conn.setConnectTimeout(5500);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();

                // Only status 200 counts as success; every other code, redirects included, goes to
                // onDownloadFailed.
                int code = conn.getResponseCode();
                if (code == 200) {
                    is = conn.getInputStream();
                    // decodeStream returns null when the body is not a decodable image, which is
                    // reported through showDownloadError.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap == null) {
                        runOnUi(()->{
                            showDownloadError(progressBarPic, rl_load_pic);
                        });
                        return;
                    }
                    // The decoded bitmap is re-encoded to disk by saveChatImage, and the returned
                    // name becomes picBase.
                    String rec = FileStorage.saveChatImage(bitmap, this.chatMessage.getFriendUsername(), this.chatMessage.getDatetime());

                    // Both copies are updated: the in-memory one so showLocalImage finds the file,
                    // and the stored row so the next opening skips the download.
                    ChatMessage chatMsgDb = ChatQueries.findChatMessage(this.chatMessage);
                    this.chatMessage.setPicBase(rec);
                    chatMsgDb.setPicBase(rec);
                    ChatDbManager.getInstance().getLocalDao().update(chatMsgDb);

                    runOnUi(()->{
                        showLocalImage(imageView, progressBarPic);
                    });
                } else {
                    runOnUi(()->{
                        onDownloadFailed(progressBarPic, rl_load_pic);
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                runOnUi(()->{
                    onDownloadFailed(progressBarPic, rl_load_pic);
                });
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (this.chatMessage.getContent().endsWith(".xxta")) {
            String fileName = this.chatMessage.getContent();
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(fileName).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUi(()->{
                        onDownloadFailed(progressBarPic, rl_load_pic);
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {

                    int len = 0;

                    String picBase = null;
                    try {
                        // The file name is the MD5 of friend username plus datetime, so
                        // downloading the same message again overwrites the same file; if hashing
                        // throws, the name stays null.
                        picBase = AppUtils.md5(chatMessage.getFriendUsername() + chatMessage.getDatetime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The body is copied raw to disk in 2048-byte chunks before any decoding.
                    byte[] buf = new byte[2048];
                    String savePicDir = FileStorage.getImageDir();
                    InputStream is = null;
                    FileOutputStream fos = null;

                    try {
                        is = response.body().byteStream();
                        File file = new File(savePicDir, picBase);
                        fos = new FileOutputStream(
                                file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The downloaded file is read back as text that holds a Base64
                            // payload.
                            String base64 = FileStorage.readFile(FileStorage.getImageDir() + picBase);

                            // Removes exactly the character at index 19; e.g. a 100-character
                            // string becomes 99 characters, keeping indices 0 to 18 and 20 to 99.
                            // Strings shorter than 20 characters throw here and reach the failure
                            // path below.
                            base64 = base64.substring(0,19)+base64.substring(20);

                            // The decoded bitmap overwrites the same file as a quality-100 JPEG,
                            // so afterwards the file named by picBase can be read by decodeFile
                            // like any other cached image.
                            Bitmap bitmap = BitmapUtils.decodeBase64(base64);
                            File file = new File(FileStorage.getImageDir() + picBase);
                            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                bos.flush();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Records the name in both the in-memory message and the stored row,
                            // as in the HTTP branch.
                            ChatMessage chatMsgDb = ChatQueries.findChatMessage(chatMessage);
                            chatMessage.setPicBase(picBase);
                            chatMsgDb.setPicBase(picBase);
                            ChatDbManager.getInstance().getLocalDao().update(chatMsgDb);
                            runOnUi(()->{
                                showLocalImage(imageView, progressBarPic);
                            });
                        } catch (Exception e) {
                            // Any exception here, such as a short string, a null bitmap or a
                            // missing row, is shown to the user as a failed download.
                            e.printStackTrace();
                            runOnUi(()->{
                                onDownloadFailed(progressBarPic, rl_load_pic);
                            });
                        }
                    }

                }

                /**
                 * 显示加载完毕的本地图片
                 */
                private void showLocalImage(SubsamplingScaleImageView imageView, ProgressBar progressBarPic) {
                    // This copy belongs to the anonymous Callback, so the unqualified call in
                    // onResponse resolves to it rather than to the fragment's method.
                    if (!StringUtils.isEmpty(chatMessage.getPicBase())) {
                        imageView.setImage(
                                ImageSource.bitmap(BitmapFactory.decodeFile(FileStorage.getImageDir() + chatMessage.getPicBase())),
                                new ImageViewState(
                                        0f,
                                        new PointF(0f, 0f),
                                        BitmapUtils.readExifRotation(FileStorage.getImageDir() + chatMessage.getPicBase())));
                        progressBarPic.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Used when an HTTP 200 body cannot be decoded; it shows the same toast and restores the panel
     * for another try.
     */
    private void showDownloadError(ProgressBar progressBarPic, RelativeLayout rl_load_pic) {
        ToastUtils.showToast(context, context.getResources().getString(R.string.download_06));
        progressBarPic.setVisibility(View.GONE);
        rl_load_pic.setVisibility(View.VISIBLE);
    }


    /**
     * 显示加载完毕的本地图片
     */
    private void showLocalImage(SubsamplingScaleImageView imageView, ProgressBar progressBarPic) {
        // With an empty picBase nothing is drawn and the spinner stays visible.
        if (!StringUtils.isEmpty(chatMessage.getPicBase())) {
            imageView.setImage(
                    ImageSource.bitmap(BitmapFactory.decodeFile(FileStorage.getImageDir() + chatMessage.getPicBase())),
                    new ImageViewState(
                            0f,
                            new PointF(0f, 0f),
                            BitmapUtils.readExifRotation(FileStorage.getImageDir() + chatMessage.getPicBase())));
            progressBarPic.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the spinner and brings the panel back so the user can tap to retry.
     */
    private void onDownloadFailed(ProgressBar progressBarPic, RelativeLayout rl_load_pic) {
        ToastUtils.showToast(context, context.getResources().getString(R.string.download_06));
        progressBarPic.setVisibility(View.GONE);
        rl_load_pic.setVisibility(View.VISIBLE);
    }

    /**
     * getActivity is null once the fragment is detached, and in that case the action is dropped
     * without running, since the views are no longer on screen.
     */
    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * Copies the Glide-cached file into a SaveImage folder under the chat root, registers it with
     * the gallery, asks the media scanner to index it and shows the saved path in a toast.
     */
    public void saveImage() {
        File file =
                new File(StorageUtil.PathConfig.ichatRootDir, "/SaveImage");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is "ts_" plus the current time formatted by DbTimeUtil, so two saves within the
        // formatter's resolution get the same name.
        String name = "ts_" + DbTimeUtil.DateFormatter.formatDate(new Date()) + ".jpg";
        File saveFile = new File(file, name);
        FileUtils.copyFile(this.file.getAbsolutePath(), saveFile.getAbsolutePath());
        try {
            // insertImage adds the image to the MediaStore; a FileNotFoundException is only
            // logged, and the scan and toast still follow.
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                    saveFile.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan broadcast makes the copy in SaveImage visible to gallery apps without waiting
        // for a full media rescan.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(saveFile));
        getActivity().sendBroadcast(intent);
        ToastUtils.showToast(context, "图片已保存至" + saveFile.getAbsolutePath() + "文件夹");
    }
}
