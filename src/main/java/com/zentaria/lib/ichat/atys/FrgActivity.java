package com.zentaria.lib.ichat.atys;

import android.support.v4.app.FragmentActivity;

/**
 * Root activity of the app's screens: a support-library activity, so that screens can hold
 * support fragments.
 */
public abstract class FrgActivity extends FragmentActivity {
}
