/*
 * Both tests log in, open home item 201 and tap the ly bar's fourth child to reach the intro page.
 * The first follows the poster activity, decodes the shown bitmap and copies the link from the
 * share popup. The second empties the server's shelf list before the tab loads, then checks the
 * intro fragment's loading dialog. Native graphics mode gives the drawn bitmap real pixels for the
 * QR decoder.
 */
package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyIntenalRecommendImage;
import com.zentaria.irecruit.frg.FrgInteriorRecommendIntro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The recommendation intro tab opens the QR poster: the shelf background with the join link's QR code drawn on it (it decodes to the link); its share popup copies that link. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendPosterTest {

    @Test
    public void introTabOpensQrPoster() throws Exception {
        HomeMenu.storeLogIn();
        Activity menu = HomeMenu.open("201");
        // Child 3 of the ly bar, counted from zero, is the intro tab; the settle gives its request
        // time to answer.
        Taps.tap(((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(3));
        Users.settle(1000);
        View intro = RecommendTest.page(menu, FrgInteriorRecommendIntro.class);
        Taps.tap(intro.findViewById(R.id.ll_code));
        Activity poster = Users.follow(menu);
        Users.settle(2000);
        assertTrue(poster instanceof AtyIntenalRecommendImage);
        assertTrue(Screens.texts(poster).toString(), Screens.texts(poster).contains("二维码"));
        // A null drawable passes this cast and is caught by the next assert; any drawable other
        // than a BitmapDrawable throws here.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_img)).getDrawable();
        assertNotNull("the composed poster is shown", shown);
        // Screens.qr reads the code back out of the shown pixels, so this checks what was drawn,
        // not only that an image exists.
        assertEquals(AppTestRunner.SERVER.url() + "irecruitweb/recommend/join.html?shelf=S1", Screens.qr(shown.getBitmap())); // the QR drawn on the background
        assertEquals(View.VISIBLE, poster.findViewById(R.id.btn_share).getVisibility());

        Taps.tap(poster.findViewById(R.id.btn_share));
        Users.settle(100);
        // The share button opens a popup window, not a dialog, so it is found as the application's
        // latest popup once the short settle lets it show.
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) poster.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppTestRunner.SERVER.url() + "irecruitweb/recommend/join.html?shelf=S1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A shelf reply with no shelf (the server's "no data") shows its message and takes the loading dialog away. */
    @Test
    @SuppressWarnings("unchecked")
    public void noShelfTakesLoadingDialogAway() throws Exception {
        // The invoked collection is the list the server answers from, so clearing it makes the
        // shelf reply empty; the copy is put back in finally so the static server keeps its
        // shelves for later tests.
        List<Object> shelves = (List<Object>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "Activity-Shelf");
        List<Object> kept = new ArrayList<>(shelves);
        shelves.clear();
        try {
            HomeMenu.storeLogIn();
            Activity menu = HomeMenu.open("201");
            Taps.tap(((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(3));
            Users.settle(1000);
            for (Fragment f : ((FragmentActivity) menu).getSupportFragmentManager().getFragments()) {
                if (!(f instanceof FrgInteriorRecommendIntro)) continue;
                java.lang.reflect.Field field = FrgInteriorRecommendIntro.class.getDeclaredField("progressDialog");
                field.setAccessible(true);
                // progressDialog is private, so it is read by reflection; a null field passes, as
                // no dialog was kept.
                Dialog loading = (Dialog) field.get(f);
                assertFalse("the loading dialog is gone", loading != null && loading.isShowing());
                return;
            }
            throw new AssertionError("no intro page");
        } finally {
            shelves.addAll(kept);
        }
    }
}
