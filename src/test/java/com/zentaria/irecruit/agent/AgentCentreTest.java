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

import java.util.List;

/** Job 97: the broker centre's recruit-tracking tab lists the people the broker enrolled, by their status tab. */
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
        centre.findViewById(R.id.ll_hired).performClick(); // the hired tab: those hired only
        Users.settle(1000);
        List<String> hired = Screens.texts(centre.findViewById(R.id.fragment3));
        assertTrue(hired.toString(), hired.contains("Sun Tao") && !hired.contains("Qian Li"));
    }
}
