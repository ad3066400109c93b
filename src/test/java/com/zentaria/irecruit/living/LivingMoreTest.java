package com.zentaria.irecruit.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Living circle: search with history, my posts by status, my comments, from the feed. */
@RunWith(AppTestRunner.class)
public class LivingMoreTest {
    private Activity feed;

    @Before
    public void openFeed() {
        feed = LivingCircleTest.feed();
    }

    /** The search box lists my past keys; a key searches the posts, one matching none empties the list; clearing empties the history. */
    @Test
    public void searchFromHistoryThenClearIt() {
        feed.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Activity search = Users.follow(feed);
        Users.settle(1500);
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).containsAll(Arrays.asList("dorm", "canteen")));
        Taps.tap(search.findViewById(R.id.rightMenu));
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        Taps.tap(search.getWindow().getDecorView(), "dorm");
        Users.settle(1500);
        List<String> texts = Screens.texts(search);
        assertTrue(texts.toString(), texts.contains("搜索结果"));
        assertTrue(texts.toString(), texts.contains("Bring your badge and ID."));
        assertFalse(texts.toString(), texts.contains("New noodles on level 2."));
        ((EditText) search.findViewById(R.id.et_search)).setText("zzqx");
        Taps.tap(search.findViewById(R.id.rightMenu));
        Users.settle(1500);
        assertEquals("无搜索相关帖子", ShadowToast.getTextOfLatestToast());
        texts = Screens.texts(search);
        assertFalse(texts.toString(), texts.contains("Bring your badge and ID."));

        Taps.tap(search.findViewById(R.id.clear_history));
        Users.settle(1500);
        for (Object row : JSON.parseArray(AppTestRunner.SERVER.collectionText("Posts-HistorySearchKey"))) {
            assertFalse(row.toString(), "10001".equals(((JSONObject) row).getString("AccountId")));
        }
    }

    /** My posts, each with its photo, then only those waiting for review, then those rejected (none). */
    @Test
    public void myPostsByStatus() {
        Activity mine = LivingCircleTest.fromChildMenu(feed, "我的帖子");
        List<String> texts = Screens.texts(mine);
        assertTrue(texts.toString(), texts.contains("Dorm move-in tips"));
        ImageView photo = photo(mine, "Dorm move-in tips");
        assertEquals(48, photo.getDrawable().getIntrinsicWidth()); // the served 48x48 picture, not the 16x16 placeholder
        assertEquals(new Rect(0, 0, photo.getWidth(), photo.getHeight()), Screens.picture(photo));
        texts = byStatus(mine, "Waiting review");
        assertTrue(texts.toString(), texts.contains("Lost umbrella"));
        assertFalse(texts.toString(), texts.contains("Dorm move-in tips"));
        texts = byStatus(mine, "Rejected"); // a status none of my posts has: the list empties
        assertFalse(texts.toString(), texts.contains("Lost umbrella"));
        assertTrue(texts.toString(), texts.contains("暂无数据"));
    }

    /** What my posts show once the status is picked in their filter. */
    private static List<String> byStatus(Activity mine, String status) {
        Taps.tap(mine.findViewById(R.id.tv_suspend));
        Users.settle(300);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), status);
        Users.settle(1500);
        return Screens.texts(mine);
    }

    /** The (first) photo that my posts show under the post of this subject. */
    static ImageView photo(Activity mine, String subject) {
        View post = Taps.find(LivingFlowTest.scrollTo(mine, subject), subject);
        while (post.findViewById(R.id.imgs_container) == null) post = (View) post.getParent();
        return post.findViewById(R.id.imgs_container).findViewById(R.id.imageView);
    }

    /** A post I comment on is listed among my comments, at the time of my comment. */
    @Test
    public void myCommentsListWhatIWrote() {
        Taps.tap(feed.getWindow().getDecorView(), "Bring your badge and ID.");
        Activity detail = Users.follow(feed);
        Users.settle(1500);
        ((EditText) detail.findViewById(R.id.et_input_response)).setText("Is the office open on Sunday?");
        Taps.tap(detail.findViewById(R.id.btn_response));
        Users.settle(1500);
        String at = null; // when the server took it
        for (Object row : JSON.parseArray(AppTestRunner.SERVER.collectionText("Posts-Comment"))) {
            if ("Is the office open on Sunday?".equals(((JSONObject) row).getString("Content"))) at = ((JSONObject) row).getString("CreateDate");
        }
        assertNotNull(at);

        RecyclerView rows = LivingCircleTest.fromChildMenu(feed, "我的评论").findViewById(R.id.favoriteRv);
        for (int i = 0; i < 10 && Taps.find(rows, at) == null; i++) { // the user scrolls down to it
            rows.scrollBy(0, 300);
            Users.settle(300);
        }
        List<String> row = Screens.texts(Taps.row(rows, at));
        assertTrue(row.toString(), row.contains("Dorm move-in tips") && row.contains("Zhang Wei"));
    }

    /** Scrolled down to the end of my comments (the server's next page empty), the list says there are no more. */
    @Test
    @SuppressWarnings("unchecked")
    public void myCommentsEndWithNoMore() throws ReflectiveOperationException {
        List<Object> rows = (List<Object>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "Posts-Comment");
        List<Object> seeded = new ArrayList<>(rows);
        for (int i = 0; i < 6; i++) { // more of mine than the screen shows
            rows.add(rows.getClass().getMethod("parseObject", String.class).invoke(null, "{CommentId:'M" + i + "',MainId:'P2',FloorId:'M" + i
                    + "',AccountId:'10001',ToAccountId:'10002',Content:'Noodles " + i + "?',CreateDate:'2024-03-05 10:0" + i + ":00',Status:'1'}"));
        }
        try {
            RecyclerView list = LivingCircleTest.fromChildMenu(feed, "我的评论").findViewById(R.id.favoriteRv);
            for (int i = 0; i < 10 && Taps.find(list, "已无更多") == null; i++) {
                list.scrollBy(0, 300);
                Users.settle(500);
            }
            assertNotNull(Screens.texts(list).toString(), Taps.find(list, "已无更多"));
        } finally {
            rows.clear();
            rows.addAll(seeded);
        }
    }
}
