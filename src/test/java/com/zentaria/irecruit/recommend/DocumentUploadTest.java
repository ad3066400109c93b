package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Job 107: a technical-hire candidate's documents, uploaded from the technical area's upload page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentUploadTest {

    /** Job 107: the required resume is asked for; once photographed it is uploaded and sent with the ID card already on file; a user without one on file is asked for it. */
    @Test
    public void photographResumeThenSubmit() throws Exception {
        HomeMenu.storeLogIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo cameraApp = new ResolveInfo(); // a camera app on the phone
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.app";
        cameraApp.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        Field roots = FileProvider.class.getDeclaredField("sCache"); // the file roots of an earlier test's app dirs
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Activity page = HomeMenu.open("131");
        RecyclerView kinds = page.findViewById(R.id.mRecyclerView);
        RecyclerView.ViewHolder resume = kinds.findViewHolderForAdapterPosition(1);
        assertTrue(Screens.texts(resume.itemView).contains("个人简历"));

        Taps.tap(page.findViewById(R.id.btn_up));
        assertEquals("请上传个人简历", ShadowToast.getTextOfLatestToast());

        GridView slots = resume.itemView.findViewById(R.id.mGrid_img);
        Taps.tap(slots.getChildAt(0).findViewById(R.id.ivImage));
        Users.settle(100);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_picture));
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) camera = shadowOf(page).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(240, 240, 220));
        try (FileOutputStream file = new FileOutputStream(new File(FileUtil.getFileDir(page, ""), out.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        Users.settle(500);

        Taps.tap(page.findViewById(R.id.btn_up));
        Users.settle(2000);
        String sent = AppTestRunner.SERVER.collectionText("Tech-EmpdataUpload");
        String uploaded = JSON.parseArray(AppTestRunner.SERVER.collectionText("Tech-InterviewFile")).getJSONObject(0).getString("ImgUrls");
        assertTrue(sent, sent.contains("files/tech/id_front.png|") && sent.contains("\"ResumeUrl\":\"" + uploaded + "\""));
        assertTrue(page.isFinishing());

        HomeMenu.storeLogIn("10002", "Li Na", null, null); // no ID card on file
        Taps.tap(HomeMenu.open("131").findViewById(R.id.btn_up));
        assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());
    }
}
