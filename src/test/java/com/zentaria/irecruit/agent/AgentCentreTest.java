package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 97: the broker centre's recruit-tracking tab lists the people the broker enrolled. */
@RunWith(AppTestRunner.class)
public class AgentCentreTest {

    @Test
    public void trackingTabListsEnrolledPeople() {
        HomeMenu.storeLogIn();
        Activity centre = HomeMenu.open("206");
        centre.findViewById(R.id.tv_right).performClick();
        Users.settle(1000);
        assertTrue(Screens.texts(centre.findViewById(R.id.fragment3)).toString(),
                Screens.texts(centre.findViewById(R.id.fragment3)).contains("Qian Li"));
    }
}
