/*
 * Shows one image full screen in a zoomable view and lets the user go back or, when the caller
 * allows it, ask for the image's deletion. onCreate reads the path, two integer positions and a
 * delete flag from the intent. It then has Glide download the path to a local file and hands that
 * file to the SubsamplingScaleImageView. Clicks on the back text or the image close the screen.
 * The delete text posts the two positions on the default EventBus before closing, so the actual
 * removal is left to whichever subscriber receives the IntPair.
 */
package com.zentaria.irecruit.pic;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.utils.BitmapUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc 大图浏览界面
 */
public class BipPicViewActivity extends AtyBase {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.imageView)
    SubsamplingScaleImageView imageView;
    private String path;
    private int position;
    private int mposiiton;
    private String isDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bip_pic_view);
        ButterKnife.bind(this);
        path = getIntent().getStringExtra("path");
        final Bundle extras = getIntent().getExtras();
        position = extras.getInt("position");
        mposiiton = getIntent().getExtras().getInt("mposiiton");
        isDelete = getIntent().getStringExtra("isdelete");
        // Only "1" shows the delete control and "0" hides it; any other value keeps the visibility
        // set in the layout.
        if (isDelete.equals("1")) {
            tvDelete.setVisibility(View.VISIBLE);
        } else if (isDelete.equals("0")) {
            tvDelete.setVisibility(View.GONE);
        }
        // Download the image to a file, then show it in the scalable view
        Glide.with(BipPicViewActivity.this).load(path).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, Transition<? super File> animation) {
                // The view state starts at scale 0, centred on (0, 0), and its orientation is the
                // value BitmapUtils.readPictureDegree returns for the downloaded file's path.
                imageView.setImage(ImageSource.uri(Uri.fromFile(file)),
                        new ImageViewState(0, new PointF(0, 0),
                                BitmapUtils.readPictureDegree(file.getAbsolutePath())));
            }
        });
    }

    @OnClick({R.id.tv_delete, R.id.tv_back, R.id.imageView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.imageView:
                finish();
                break;
            case R.id.tv_delete:
                // The pair carries mposiiton first and position second, so the receiver must read
                // them in that order.
                EventBus.getDefault().post(new IntPair(mposiiton, position));
                finish();
                break;
        }
    }

}
