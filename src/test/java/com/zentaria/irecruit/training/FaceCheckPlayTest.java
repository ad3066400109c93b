package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.face.FaceCheckLoginTest;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.face.ShadowYuvJpeg;
import com.zentaria.irecruit.videoplayer.aty.FaceTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** Online training: the face check at a video's check time, from the online-training home after a log-in. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvJpeg.class)
public class FaceCheckPlayTest {

    /**
     * For a trainee who logs in through the app (Li Na, E10002), on a phone with no employee photo yet: the
     * online-training home fetches her photo by her employee number; at the video's check time the face check opens,
     * her own face passes and the record reaches the stand-in by her employee number.
     */
    @Test
    public void faceCheckAtCheckTimeIsRecorded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnlineCourseTest.logInThroughApp("lina", "Lina2024");
        File stored = new File(AppConfig.StoragePaths.getMobileCardHeadPath("MobileCard_empPhoto_0"));
        stored.delete();
        Activity home = HomeMenu.open("139");
        Ticks.settle(1500);
        assertTrue("her photo fetched", stored.exists());
        Taps.tap(home, "Safety basics");
        Activity player = Users.follow(home);
        Ticks.settle(2000);

        tapRow(player, "Fire exits");
        Ticks.settle(500);
        VideoView video = find(player.findViewById(R.id.video_player), VideoView.class);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        video.seekTo(1000);
        Ticks.settle(1500);
        video.seekTo(2500);
        Ticks.settle(1500);
        Activity check = Users.follow(player);
        assertEquals(FaceTimeActivity.class, check.getClass());
        Ticks.settle(500);

        Bitmap photo;
        try (InputStream in = new URL(AppTestRunner.SERVER.url() + "files/photo/E10002").openStream()) {
            photo = BitmapFactory.decodeStream(in); // her face, as the photo the stand-in serves shows it
        }
        Camera camera = FaceCheckLoginTest.camera(check);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(FaceCheckLoginTest.nv21(Bitmap.createScaledBitmap(photo, size.width, size.height, false)));
        Ticks.settle(1500);
        String saved = AppTestRunner.SERVER.collectionText("OnlineTraining-FaceRecord");
        assertTrue(saved, saved.contains("\"AddBy\":\"E10002\"") && saved.contains("\"FaceState\":\"Y\"") && saved.contains("\"CoursewareId\":\"1011\""));
    }

    /** A tap on the catalogue row that shows the text, as the finger gives it (down, up). */
    private static void tapRow(Activity screen, String text) {
        View v = Taps.find(screen.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        RecyclerView list = (RecyclerView) v.getParent();
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
