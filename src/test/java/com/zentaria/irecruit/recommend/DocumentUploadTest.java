package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.pic.BipPicViewActivity;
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

/** A technical-hire candidate's documents, uploaded from the technical area's upload page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentUploadTest {

    /** The required resume is asked for; once photographed it is uploaded and sent with the ID card already on file. */
    @Test
    public void photographResumeThenSubmit() throws Exception {
        HomeMenu.storeLogIn();
        Activity page = openWithCamera();
        RecyclerView kinds = page.findViewById(R.id.mRecyclerView);
        assertTrue(Screens.texts(kinds.findViewHolderForAdapterPosition(1).itemView).contains("个人简历"));

        Taps.tap(page.findViewById(R.id.btn_up));
        assertEquals("请上传个人简历", ShadowToast.getTextOfLatestToast());

        photograph(page, 1, 0, Color.rgb(240, 240, 220));
        Taps.tap(page.findViewById(R.id.btn_up));
        Users.settle(2000);
        String sent = AppTestRunner.SERVER.collectionText("Tech-EmpdataUpload");
        JSONArray files = JSON.parseArray(AppTestRunner.SERVER.collectionText("Tech-InterviewFile"));
        String uploaded = files.getJSONObject(files.size() - 1).getString("ImgUrls");
        assertTrue(sent, sent.contains("files/tech/id_front.png|") && sent.contains("\"ResumeUrl\":\"" + AppTestRunner.SERVER.url() + "files/" + uploaded + "\""));
        assertTrue(page.isFinishing());
    }

    /**
     * Li Na, with no ID card on file, is asked for it; each side she photographs shows in its slot,
     * loaded from the file host; after she uploads them and her resume, the reopened page shows all three.
     */
    @Test
    public void photographIdCardThenReopen() throws Exception {
        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        Activity page = openWithCamera();
        Taps.tap(page.findViewById(R.id.btn_up));
        assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());

        int front = Color.rgb(200, 60, 60), back = Color.rgb(60, 60, 200), resume = Color.rgb(60, 180, 60);
        photograph(page, 0, 0, front);
        assertShows(page, 0, 0, front);
        photograph(page, 0, 1, back);
        photograph(page, 1, 0, resume);
        Taps.tap(page.findViewById(R.id.btn_up));
        Users.settle(2000);
        assertTrue(page.isFinishing());

        page = HomeMenu.open("131");
        assertShows(page, 0, 0, front);
        assertShows(page, 0, 1, back);
        assertShows(page, 1, 0, resume);
    }

    /**
     * Li Na opens her ID card's back large (the viewer as wide as the screen,
     * showing the picture she took) and deletes it there: its slot is empty again, and her resume's page stays.
     */
    @Test
    public void deleteIdCardBackInViewer() throws Exception {
        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        Activity page = openWithCamera();
        int back = Color.rgb(60, 60, 200), resume = Color.rgb(60, 180, 60);
        photograph(page, 0, 1, back);
        photograph(page, 1, 0, resume);
        Taps.tap(slot(page, 0, 1));
        Intent big = shadowOf(page).getNextStartedActivity();
        while (!String.valueOf(big.getComponent()).contains("BipPicViewActivity")) big = shadowOf(page).getNextStartedActivity();
        Activity viewer = Users.open(BipPicViewActivity.class, big);
        SubsamplingScaleImageView shown = viewer.findViewById(R.id.imageView);
        for (int i = 0; i < 25 && !shown.isImageLoaded(); i++) Users.settle(200); // its decoder reads the file in the background
        assertEquals(viewer.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
        assertEquals(200, shown.getSWidth()); // the picture she took, not a blank
        Taps.tap(viewer, "删除");
        Users.settle(1000);
        assertFalse(shows(page, 0, 1, back));
        assertShows(page, 1, 0, resume);
    }

    /** The upload page (home item 131) on a phone with a camera app, its permissions granted. */
    private static Activity openWithCamera() throws Exception {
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
        return HomeMenu.open("131");
    }

    /** The slot of a document kind's row (0 the ID card, 1 the resume). */
    private static View slot(Activity page, int kind, int slot) {
        RecyclerView kinds = page.findViewById(R.id.mRecyclerView);
        GridView slots = kinds.findViewHolderForAdapterPosition(kind).itemView.findViewById(R.id.mGrid_img);
        return slots.getChildAt(slot).findViewById(R.id.ivImage);
    }

    /** The user taps the slot, takes a picture with the camera app (a card of that colour), and the app takes it. */
    private static void photograph(Activity page, int kind, int slot, int colour) throws Exception {
        Taps.tap(slot(page, kind, slot));
        Users.settle(100);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_picture));
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) camera = shadowOf(page).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(colour);
        try (FileOutputStream file = new FileOutputStream(new File(FileUtil.getFileDir(page, ""), out.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        Users.settle(1000);
    }

    /** The slot shows the picture taken (its colour), not a placeholder nor a blank. */
    private static void assertShows(Activity page, int kind, int slot, int colour) {
        assertTrue("slot " + kind + "/" + slot + " shows " + ((ImageView) slot(page, kind, slot)).getDrawable(), shows(page, kind, slot, colour));
    }

    private static boolean shows(Activity page, int kind, int slot, int colour) {
        Drawable shown = ((ImageView) slot(page, kind, slot)).getDrawable();
        if (!(shown instanceof BitmapDrawable)) return false;
        Bitmap picture = ((BitmapDrawable) shown).getBitmap();
        int c = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        return Math.abs(Color.red(c) - Color.red(colour)) < 16 && Math.abs(Color.green(c) - Color.green(colour)) < 16
                && Math.abs(Color.blue(c) - Color.blue(colour)) < 16;
    }
}
