package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentQrCode;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 105: from a job's detail the broker opens its QR card: company, job, salary and the QR code of the job's link. */
@RunWith(AppTestRunner.class)
public class AgentJobQrTest {

    @Test
    public void jobDetailOpensQrCard() {
        HomeMenu.storeLogIn();
        Activity jobs = HomeMenu.open("127");
        ListView list = jobs.findViewById(R.id.lv_get_job);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity detail = Users.follow(jobs);
        Users.settle(1500);
        AgentOrderTest.tap(detail.getWindow().getDecorView(), R.id.tv_brief);
        Activity card = Users.follow(detail);
        Users.settle(1500);
        assertTrue(card instanceof AtyAgentQrCode);
        assertTrue(Screens.texts(card).toString(), Screens.texts(card).contains("Quality inspector") && Screens.texts(card).contains("5500-7000"));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_brief_code)).getDrawable());
    }
}
