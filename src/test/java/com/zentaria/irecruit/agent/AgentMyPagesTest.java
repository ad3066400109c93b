package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentWithdrawCash;
import com.zentaria.irecruit.app.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import com.zentaria.irecruit.AppTestRunner;

/** The standalone "My bonus" and "My orders" pages, each opened from its home menu item. */
@RunWith(AppTestRunner.class)
public class AgentMyPagesTest {

    /** "My bonus" shows the broker's own amounts, and a real-named broker goes on to withdraw. */
    @Test
    public void bonusPageShowsAmountsAndOpensWithdraw() {
        HomeMenu.storeLogIn("10011", "Zhao Lei", "13800000011", "110101199303031234");
        Activity bonus = HomeMenu.open("207");
        assertEquals("500", ((TextView) bonus.findViewById(R.id.tv_reward_cash)).getText().toString());
        assertEquals("500", ((TextView) bonus.findViewById(R.id.tv_reward_ttl)).getText().toString());
        assertEquals("0", ((TextView) bonus.findViewById(R.id.tv_reward_cash_ttl)).getText().toString());
        assertEquals("[暂无数据]", Screens.texts(bonus.findViewById(R.id.tv_no_cash_tracking)).toString()); // 提现进度: none yet
        AgentOrderTest.tap(bonus.getWindow().getDecorView(), R.id.btn_withdraw_cash);
        assertTrue(Users.follow(bonus) instanceof AtyAgentWithdrawCash);
    }

    /** On "My orders" an expired order shows its mark and is deleted from the page and from the server. */
    @Test
    public void ordersPageDeletesExpiredOrder() throws Exception {
        HomeMenu.storeLogIn();
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10011"); // a broker with an expired order
        Activity orders = HomeMenu.open("129");
        ListView rows = orders.findViewById(R.id.lv_order);
        assertTrue(Screens.texts(rows).toString(), Screens.texts(rows).contains("Packing helper"));
        TextView name = Taps.row(rows, "Packing helper").findViewById(R.id.tv_job_name); // the job name, whole, across the row
        assertTrue(name.getText() + " " + name.getWidth() + "px of " + rows.getWidth(), name.getText().toString().equals("Packing helper")
                && name.getWidth() >= rows.getWidth() && name.getPaint().measureText("Packing helper") <= name.getWidth());
        ImageView mark = Taps.row(rows, "Packing helper").findViewById(R.id.mark_image); // its mark: the picture served, not the placeholder
        Bitmap shown = ((BitmapDrawable) mark.getDrawable()).getBitmap();
        BufferedImage served = ImageIO.read(new URL(AppTestRunner.SERVER.url() + "img/mark_expired.96x96.png"));
        assertTrue(shown.getWidth() + "px", shown.getWidth() == served.getWidth() && shown.getPixel(0, 0) == served.getRGB(0, 0));
        AgentOrderTest.tap(rows.getChildAt(0), R.id.tv_left);
        Users.settle(1000);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.texts(rows).contains("Packing helper"));
        assertFalse(AppTestRunner.SERVER.collectionText("Agent-Order").contains("\"OrderId\":\"900\""));
    }
}
