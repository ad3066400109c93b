/*
 * Robolectric tests that drive the living-circle screens as a user would, through one post's whole
 * path: it is published with a photo, seen in my posts, passed by the moderator, shown in the
 * feed, found by search and commented on. A second test checks that picked photos can be removed
 * from the publish screen. Both tests log in and open home menu item "140", then reach each next
 * screen with Users.follow and give loading time with Users.settle. pickPhoto supplies a generated
 * JPEG as the gallery's answer, and scrollTo scrolls a screen's recyclerView until a text appears;
 * LivingCircleTest also calls scrollTo.
 */
package com.zentaria.irecruit.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Living circle, one post's whole way: published, approved, in the feed, found, commented on. */
@RunWith(AppTestRunner.class)
public class LivingFlowTest {

    /**
     * A new post with a photo shows it in my posts; once the moderator approves it, it
     * is in the feed and found by words of its content, with its photo, and takes a comment.
     */
    @Test
    public void publishApproveFindComment() throws Exception {
        HomeMenu.logIn();
        Activity feed = HomeMenu.open("140");
        Taps.tap(feed.findViewById(R.id.iv_post_entrance));
        Activity publish = Users.follow(feed);
        ((EditText) publish.findViewById(R.id.et_inform_title)).setText("Riverside night bus");
        ((EditText) publish.findViewById(R.id.et_inform_content)).setText("The 23:40 bus stops at the north gate.");
        pickPhoto(publish);
        Taps.tap(publish.findViewById(R.id.tv_suspend));
        Users.settle(1500);
        ImageView photo = LivingMoreTest.photo(LivingCircleTest.fromChildMenu(feed, "我的帖子"), "Riverside night bus");
        // 320 is the width of the bitmap that pickPhoto writes, so this checks that the picked
        // file itself reached my posts.
        assertEquals("my posts show its photo", 320, photo.getDrawable().getIntrinsicWidth());

        // The moderator's child menu item; the post waits there, and passes.
        Activity audit = LivingCircleTest.fromChildMenu(feed, "帖子审核");
        Taps.tap(scrollTo(audit, "Riverside night bus"), "Riverside night bus");
        Activity auditDetail = Users.follow(audit);
        Users.settle(1500);
        Taps.tap(auditDetail.findViewById(R.id.btn_pass));
        Users.settle(1500);
        // Passing the post finishes the audit detail screen, and isFinishing observes that.
        assertTrue(auditDetail.isFinishing());

        // The feed is opened again, and the approved post is then looked for in the new screen.
        feed = HomeMenu.open("140");
        assertTrue("the feed shows the approved post", Taps.find(scrollTo(feed, "Riverside night bus"), "Riverside night bus") != null);

        // The search field is entered with a bare ACTION_DOWN touch event at time 0 and position
        // 0,0, not with a tap.
        feed.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Activity search = Users.follow(feed);
        Users.settle(1500);
        ((EditText) search.findViewById(R.id.et_search)).setText("north gate"); // words of its content
        Taps.tap(search.findViewById(R.id.rightMenu));
        Users.settle(1500);
        View found = Taps.find(scrollTo(search, "Riverside night bus"), "Riverside night bus");
        while (found.findViewById(R.id.content_imgs) == null) found = (View) found.getParent();
        assertEquals("its photo is shown", View.VISIBLE, found.findViewById(R.id.content_imgs).getVisibility());
        Taps.tap(scrollTo(search, "Riverside night bus"), "Riverside night bus");
        Activity detail = Users.follow(search);
        Users.settle(1500);

        ((EditText) detail.findViewById(R.id.et_input_response)).setText("Thanks, I take it on Fridays.");
        Taps.tap(detail.findViewById(R.id.btn_response));
        Users.settle(1500);
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("Thanks, I take it on Fridays."));
    }

    /** Two photos picked for a post, then both removed, one after the other: the add cell alone is left. */
    @Test
    public void photosRemovedOneAfterTheOther() throws Exception {
        HomeMenu.logIn();
        Activity feed = HomeMenu.open("140");
        Taps.tap(feed.findViewById(R.id.iv_post_entrance));
        Activity publish = Users.follow(feed);
        pickPhoto(publish);
        pickPhoto(publish);
        Users.settle(300);
        RecyclerView photos = publish.findViewById(R.id.rv_photos);
        // Two picked photos plus the trailing add cell make 3 children.
        assertEquals(3, photos.getChildCount());
        Taps.tap(photos.getChildAt(0).findViewById(R.id.btnRemove));
        Users.settle(500);
        // After the first removal, the second photo moves up to position 0, so the same index
        // removes it too; the adapter then holds only the add cell.
        Taps.tap(photos.getChildAt(0).findViewById(R.id.btnRemove));
        Users.settle(500);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    /** Taps the add-photo cell, picks "choose a picture", and the gallery hands back a picture. */
    private static void pickPhoto(Activity publish) throws Exception {
        // The storage permission is granted before the add cell is tapped, so the app's permission
        // check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Users.settle(300);
        RecyclerView photos = publish.findViewById(R.id.rv_photos);
        // The add cell is the last child of the list, because picked photos come before it.
        Taps.tap(photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.ivPhotos));
        Users.settle(100);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_picture));
        // Takes the gallery request the app started, so that receiveResult below answers that same
        // request.
        Intent request = shadowOf(publish).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("bus", ".jpg");
        // A 320x240 bitmap in one solid colour is written as a JPEG to a temp file and stands for
        // the picture chosen in the gallery.
        Bitmap bus = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bus.eraseColor(Color.rgb(30, 90, 160));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bus.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the file's Uri with RESULT_OK, as the gallery would.
        shadowOf(publish).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The user scrolls the screen's list down until it shows the text; the list. */
    static View scrollTo(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Scrolls at most 10 steps of 300px, 3000px in all. The list is returned even if the text
        // never shows, so a find or tap that follows fails instead.
        for (int i = 0; i < 10 && Taps.find(list, text) == null; i++) {
            list.scrollBy(0, 300);
            Users.settle(300);
        }
        return list;
    }
}
