/*
 * Shows one picture in a zoomable SubsamplingScaleImageView and closes when tapped. The "pic"
 * argument is first looked up as a cached file whose name is the md5 of its base name. When that
 * decode yields nothing and DeviceUtil.matchesPattern accepts the path, the picture is downloaded
 * on an IO thread, shown on the main thread and saved under the same md5 name.
 */
package com.zentaria.lib.ichat.frg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.util.AppUtils;
import com.zentaria.lib.ichat.util.DeviceUtil;
import com.zentaria.lib.ichat.util.path.FileStorage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;

public class BigPicFragment extends DallasFragment {
    /**
     * Source path or URL from the arguments; also the seed of the cache file name.
     */
    private String picPath;
    @Override
    public Object getLayoutId() {
        return R.layout.fragment_big_pic2;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {

        if(getArguments()!=null){
            // The "pic" argument is required. The name parsing below takes the last path segment
            // without its extension, so "x/y/photo.jpg" and "x/y/photo" both yield "photo".
            picPath = getArguments().getString("pic");
        }
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.imageView);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile ( FileStorage.getImageDir() +
                picPath.substring(picPath.lastIndexOf("/") + 1).replaceFirst("\\.[^.]*$", ""), options);

        //options 现在会包含图片的宽度和高度信息
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap mbm = null;
        try {
            // For ".../photo.jpg" this reads md5("photo") inside getImageDir(); a missing or
            // unreadable file makes decodeFile return null and leads to the download branch.
            mbm = BitmapFactory.decodeFile ( FileStorage.getImageDir()+
                    AppUtils.md5(picPath.substring(picPath.lastIndexOf("/") + 1).replaceFirst("\\.[^.]*$", "") ), options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mbm != null ) {

            imageView.setImage(ImageSource.bitmap(mbm));
        }  else {
            // Paths the pattern rejects leave the view empty.
            if(DeviceUtil.matchesPattern(picPath)) {
                Observable.create((Observable.OnSubscribe<Bitmap>) subscriber -> loadBitmap(subscriber))
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())

                        .subscribe((Bitmap mbm_local) -> showBitmapOnUi(imageView, mbm_local));

            }
        }
        imageView.setOnClickListener(v -> onImageClick(v));
    }

    // 最多尝试下载5次，出现异常时停止
    private void loadBitmap(Subscriber<? super Bitmap> subscriber) {
        Bitmap mbm = null;
        // A non-200 response or an undecodable body moves on to the next attempt, a thrown
        // exception ends the loop, and after 5 misses mbm stays null.
        for (int i = 0; i < 5; i++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(picPath).openConnection();
                conn.setConnectTimeout(5500);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                if (conn.getResponseCode() == 200) {
                    // The stream is closed before the null check, and the connection is
                    // disconnected in finally on every attempt.
                    try (InputStream in = conn.getInputStream()) {
                        mbm = BitmapFactory.decodeStream(in);
                    }
                    if (mbm != null) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Emits exactly once, possibly null, so showBitmap has to check for null.
        subscriber.onNext(mbm);
        subscriber.onCompleted();
    }

    private void showBitmapOnUi( SubsamplingScaleImageView imageView, Bitmap mbm_local) {
        // observeOn already delivers here on the main thread, where runOnUiThread runs the action
        // at once; a detached fragment has no Activity and skips display.
        if (getActivity() != null) {
            getActivity().runOnUiThread(()-> showBitmap(mbm_local, imageView));
        }
    }

    private void showBitmap( Bitmap mbm_local,  SubsamplingScaleImageView imageView) {
        if (mbm_local != null ) {
            imageView.setImage(ImageSource.bitmap(mbm_local));
            try {
                // Saved under the same md5 name that initView looks up; a failed save is only
                // logged.
                FileStorage.saveBitmap(mbm_local,AppUtils.md5(picPath.substring(picPath.lastIndexOf("/") + 1).replaceFirst("\\.[^.]*$", "")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onImageClick(View v) {
        popSelf();
    }

}
