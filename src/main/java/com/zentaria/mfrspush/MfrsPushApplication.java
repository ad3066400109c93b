package com.zentaria.mfrspush;

import android.app.Application;

/**
 * Application base of the push module. The chat library's MoApplication, and so the app's App,
 * extends it; the push work itself is done by ddpush.OnlineService and its receivers.
 */
public class MfrsPushApplication extends Application {
}
