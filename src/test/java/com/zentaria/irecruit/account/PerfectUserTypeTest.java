/*
 * Opens the perfect-info screen for a logged-in account and starts its user-type picker. It keeps
 * the request the profile made before following it, fills the type list and taps a row. It then
 * delivers the picker's result to the profile by hand.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.login.aty.AtyPerfectInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The perfect-info screen's user-type picker: the profile's type row lists the server's types; the one tapped becomes the profile's. */
@RunWith(AppTestRunner.class)
public class PerfectUserTypeTest {

    @Test
    public void pickUserType() {
        Steps.loggedIn("13800000003");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AtyPerfectInfo.class).putExtra("BOOLEAN", "HOME");
        Activity perfect = Robolectric.buildActivity(AtyPerfectInfo.class, open).setup().get();
        Users.settle(800);
        Steps.tap(perfect, R.id.rl_user);
        // Peeking leaves the request queued for Users.follow, while keeping its intent for the
        // receiveResult call further down.
        Intent asked = shadowOf(perfect).peekNextStartedActivityForResult().intent;
        Activity types = Users.follow(perfect);
        Users.settle(800);
        ListView list = types.findViewById(R.id.listview_type);
        // Without populateItems the ListView has no child rows to read or tap.
        shadowOf(list).populateItems();
        assertTrue(Screens.texts(list).contains("Job seeker"));

        // The second row is tapped, and the check below expects its text, Job seeker, on the
        // profile.
        Taps.tap(list.getChildAt(1).findViewById(R.id.rl_01));
        shadowOf(perfect).receiveResult(asked, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertTrue(Screens.texts(perfect).contains("Job seeker"));
    }
}
