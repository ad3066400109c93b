package com.zentaria.irecruit.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Living circle: the feed opened as its home menu item opens it, the rest from there. */
@RunWith(AppTestRunner.class)
public class LivingCircleTest {
    private Activity feed;

    @Before
    public void openFeed() {
        feed = feed();
    }

    /** zhangwei's living-circle feed, opened as its home menu item opens it. */
    static Activity feed() {
        HomeMenu.logIn();
        return HomeMenu.open("140");
    }

    /**
     * Pinned post above the feed, and the child menu the server sends; a post's picture is drawn in its row
     * and, tapped, opens filling the screen.
     */
    @Test
    public void feedShowsPinnedPostAndChildMenu() {
        List<String> texts = Screens.texts(feed);
        assertTrue(texts.toString(), texts.contains("[【Dorm move-in tips】]"));
        assertTrue(texts.toString(), texts.contains("Bring your badge and ID."));
        ImageView picture = Taps.row(feed.getWindow().getDecorView(), "Bring your badge and ID.").findViewById(R.id.imageView);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap(); // the served 48px picture, drawn
        assertTrue(String.valueOf(shown), shown != null && shown.getWidth() == 48 && !Screens.picture(picture).isEmpty());
        Taps.tap(picture);
        Users.settle(1500);
        Dialog full = ShadowDialog.getLatestDialog();
        View window = full.getWindow().getDecorView();
        assertEquals("the screen's 360x640", "360x640", window.getWidth() + "x" + window.getHeight());
        Taps.tap(full.findViewById(R.id.head_large)); // closed again
        assertEquals("[我的帖子, 我的收藏, 我的评论, 帖子审核, 评论审核]", Screens.texts(childMenu(feed)).toString());
    }

    /** Praising a post from the feed raises the count its row shows. */
    @Test
    public void praiseRaisesCountInFeed() {
        View row = Taps.row(feed.getWindow().getDecorView(), "Bring your badge and ID.");
        Taps.tap(row.findViewById(R.id.ll_praise));
        Users.settle(1500);
        assertEquals("2", ((TextView) row.findViewById(R.id.praise_count)).getText().toString());
    }

    /** The feed, closed, keeps what it showed in the app's own cache folder, which it reads first when it opens. */
    @Test
    public void closedFeedIsCachedInTheAppsOwnFolder() {
        feed.finish();
        Users.settle(500);
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "livingcirclr/LivingHomePage.dat").exists());
    }

    /** A new post goes to the server for review. */
    @Test
    public void publishSendsPostForReview() {
        JSONObject post = publish("Bus times", "Line 3 runs every 10 minutes.");
        assertEquals("发布成功~~", ShadowToast.getTextOfLatestToast());
        assertEquals("Bus times", post.getString("Subject"));
        assertEquals("2", post.getString("AuditId"));
    }

    /** Publishes a post of this title and content from the feed; the post as the server stored it. */
    private JSONObject publish(String title, String content) {
        Taps.tap(feed.findViewById(R.id.iv_post_entrance));
        Activity publish = Users.follow(feed);
        ((EditText) publish.findViewById(R.id.et_inform_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_inform_content)).setText(content);
        Taps.tap(publish.findViewById(R.id.tv_suspend));
        Users.settle(1500);
        return last("Posts-Post");
    }

    /**
     * A floor shows two of its replies, all of them on its own page; an empty reply is refused with the code's
     * message; a reply is listed under the post.
     */
    @Test
    public void detailTakesAComment() {
        Taps.tap(feed.getWindow().getDecorView(), "Bring your badge and ID.");
        Activity detail = Users.follow(feed);
        Users.settle(1500);
        View pictures = detail.findViewById(R.id.post_images); // the post's 48x48 picture as wide as the list, square
        assertEquals(new Rect(0, 0, pictures.getWidth(), pictures.getWidth()), Screens.picture((ImageView) pictures.findViewById(R.id.imageView)));
        assertTrue(Screens.texts(detail).contains("Thanks, very useful."));
        String all = null; // the floor shows two of its replies and a link to all of them
        for (String t : Screens.texts(detail)) if (t.startsWith("[查看全部")) all = t.substring(1, t.length() - 1);
        assertFalse(Screens.texts(detail).toString(), all == null || Screens.texts(detail).toString().contains("Yes, at the security office."));
        Taps.tap(Taps.inSight(Taps.find(detail.getWindow().getDecorView(), all))); // below the post: the user scrolls to it
        Activity floor = Users.follow(detail);
        Users.settle(1500);
        android.support.v7.widget.RecyclerView replies = floor.findViewById(R.id.favoriteRv);
        for (int i = 0; i < 5 && !Screens.texts(replies).toString().contains("Yes, at the security office."); i++) {
            replies.scrollBy(0, 300);
            Users.settle(300);
        }
        assertTrue(Screens.texts(replies).toString(), Screens.texts(replies).toString().contains("Yes, at the security office."));
        Taps.tap(detail.findViewById(R.id.btn_response));
        assertEquals("回复内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_input_response)).setText("Me too");
        Taps.tap(detail.findViewById(R.id.btn_response));
        Users.settle(1500);
        assertTrue(Screens.texts(detail).contains("Me too"));
        assertEquals("P1", last("Posts-Comment").getString("MainId"));
    }

    /** After a reply to a comment, the next comment written goes to the post, not to that comment's author. */
    @Test
    public void commentAfterReplyGoesToThePost() {
        Taps.tap(feed.getWindow().getDecorView(), "Bring your badge and ID.");
        Activity detail = Users.follow(feed);
        Users.settle(1500);
        View row = Taps.find(detail.getWindow().getDecorView(), "Thanks, very useful.");
        while (row.findViewById(R.id.tv_menu) == null) row = (View) row.getParent();
        Taps.tap(Taps.inSight(row.findViewById(R.id.tv_menu)));
        Users.settle(300);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "回复");
        EditText input = detail.findViewById(R.id.et_input_response);
        input.setText("Glad it helps.");
        Taps.tap(detail.findViewById(R.id.btn_response));
        Users.settle(1500);
        assertEquals("the reply", "C1 10002", last("Posts-Comment").getString("FloorId") + " " + last("Posts-Comment").getString("ToAccountId"));
        input.setText("Is parking free?");
        Taps.tap(detail.findViewById(R.id.btn_response));
        Users.settle(1500);
        JSONObject comment = last("Posts-Comment"); // a floor of its own, to no one
        assertEquals("Is parking free?", comment.getString("Content"));
        assertEquals(comment.getString("CommentId") + " ", comment.getString("FloorId") + " " + comment.getString("ToAccountId"));
    }

    /** A post collected on its detail is listed among my favourites. */
    @Test
    public void favouritesListCollectedPost() {
        Taps.tap(feed.getWindow().getDecorView(), "Bring your badge and ID.");
        Activity detail = Users.follow(feed);
        Users.settle(1500);
        Taps.tap(detail.findViewById(R.id.ll_favorite));
        Users.settle(1500);
        assertTrue(Screens.texts(detail).contains("已收藏"));
        List<String> texts = Screens.texts(fromChildMenu(feed, "我的收藏"));
        assertTrue(texts.toString(), texts.contains("Dorm move-in tips"));
    }

    /**
     * The moderator sees the posts waiting for review; he passes the last one, and the list, reloaded when its
     * detail closes, shows no row and says none waits. All tests share the stand-in, whose waiting list is everyone's:
     * the author then posts "Lost umbrella" again, so that it waits for review as the seed has it.
     */
    @Test
    public void postAuditListsWaitingPosts() {
        Activity audit = fromChildMenu(feed, "帖子审核");
        List<String> texts = Screens.texts(audit);
        assertTrue(texts.toString(), texts.contains("Lost umbrella"));
        assertTrue(texts.toString(), texts.contains("当前有 1 个帖子未审核"));
        Taps.tap(audit.getWindow().getDecorView(), "Lost umbrella");
        Intent asked = shadowOf(audit).peekNextStartedActivityForResult().intent;
        Activity detail = Users.follow(audit);
        Users.settle(1500);
        Taps.tap(detail.findViewById(R.id.btn_pass));
        Users.settle(1500);
        try {
            shadowOf(audit).receiveResult(asked, shadowOf(detail).getResultCode(), null);
            View rows = audit.findViewById(R.id.recyclerView);
            for (int i = 0; i < 30 && !(Screens.texts(audit).contains("当前有 0 个帖子未审核") && Screens.texts(rows).isEmpty()); i++) Users.settle(100);
            assertTrue(Screens.texts(audit).toString(), Screens.texts(audit).contains("当前有 0 个帖子未审核"));
            assertEquals("the passed post's row is gone", "[]", Screens.texts(rows).toString());
        } finally {
            JSONObject again = publish("Lost umbrella", "Blue umbrella left at gate 3.");
            assertEquals("it waits again", "Lost umbrella 2", again.getString("Subject") + " " + again.getString("AuditId"));
        }
    }

    /**
     * The moderator opens the post with comments waiting, passes one and refuses the other with a reason; none
     * waits any more (the list says 暂无数据), and the server keeps each outcome.
     */
    @Test
    public void commentAuditOpensWaitingComments() {
        Activity audit = fromChildMenu(feed, "评论审核");
        assertTrue(Screens.texts(audit).toString(), Screens.texts(audit).contains("当前 2 条评论未审核 >>"));
        Taps.tap(audit.getWindow().getDecorView(), "New noodles on level 2.");
        Activity byPost = Users.follow(audit);
        Users.settle(1500);
        Taps.tap(comment(byPost, "Are they spicy?").findViewById(R.id.iv_select));
        Taps.tap(byPost.findViewById(R.id.btn_pass));
        Users.settle(1500);
        assertTrue(Screens.texts(byPost).toString(), Screens.texts(byPost).contains("当前 1 条评论未审核"));
        Taps.tap(comment(byPost, "Cheap phones at gate 5").findViewById(R.id.iv_select));
        Taps.tap(byPost.findViewById(R.id.btn_refuse));
        Users.settle(300);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason_input)).setText("Advertising");
        Taps.tap(reason.findViewById(R.id.btn_confirm));
        Users.settle(1500);
        assertTrue(Screens.texts(byPost).toString(), Screens.texts(byPost).contains("当前 0 条评论未审核"));
        assertEquals("1", stored("Posts-Comment", "CommentId", "C3").getString("Status"));
        assertEquals("-1", stored("Posts-Comment", "CommentId", "C7").getString("Status"));
        assertEquals("Advertising", stored("Posts-Comment", "CommentId", "C7").getString("RejectReason"));
        List<String> none = Screens.texts(fromChildMenu(feed, "评论审核")); // opened again: no post waits, said in the app's words
        assertTrue(none.toString(), none.contains("暂无数据"));
    }

    /**
     * The moderator pins another user's post from its detail; the post is pinned and stays hers. A user who is
     * no moderator has no pin on it.
     */
    @Test
    public void moderatorPinsAnotherUsersPost() {
        Taps.tap(LivingFlowTest.scrollTo(feed, "New noodles on level 2."), "New noodles on level 2."); // Li Na's post
        Activity detail = Users.follow(feed);
        Users.settle(1500);
        Taps.tap(Taps.inSight(detail.findViewById(R.id.ll_top)));
        Users.settle(1500);
        assertEquals("已置顶", ((TextView) detail.findViewById(R.id.tv_top)).getText().toString());
        assertEquals("1", stored("Posts-Post", "MainId", "P2").getString("IsTop"));
        assertEquals("the author stays Li Na", "10002", stored("Posts-Post", "MainId", "P2").getString("AccountId"));

        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        Activity hers = HomeMenu.open("140");
        Taps.tap(LivingFlowTest.scrollTo(hers, "New noodles on level 2."), "New noodles on level 2.");
        detail = Users.follow(hers);
        Users.settle(1500);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_top).getVisibility());
    }


    /** The row of the audit screen's list whose line holds the text. */
    private static View comment(Activity byPost, String text) {
        RecyclerView rows = byPost.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView line = rows.getChildAt(i).findViewById(R.id.tv_comment);
            if (line != null && line.getText().toString().contains(text)) return rows.getChildAt(i);
        }
        throw new AssertionError("no comment \"" + text + "\" in " + Screens.texts(rows));
    }

    /** The stand-in's row of the collection whose key field has this id. */
    private static JSONObject stored(String collection, String key, String id) {
        for (Object row : JSON.parseArray(AppTestRunner.SERVER.collectionText(collection))) {
            if (id.equals(((JSONObject) row).getString(key))) return (JSONObject) row;
        }
        throw new AssertionError("no " + key + " " + id + " in " + collection);
    }

    /** The feed's child menu, opened. */
    static View childMenu(Activity feed) {
        Taps.tap(feed.findViewById(R.id.iconMenu));
        Users.settle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The screen the feed's child menu item opens. */
    static Activity fromChildMenu(Activity feed, String item) {
        Taps.tap(childMenu(feed), item);
        Activity screen = Users.follow(feed);
        Users.settle(1500);
        return screen;
    }

    private static JSONObject last(String collection) {
        JSONArray array = JSON.parseArray(AppTestRunner.SERVER.collectionText(collection));
        return array.getJSONObject(array.size() - 1);
    }
}
