/*
 * One-method listener through which code passes an Intent to be handled.
 */
package com.zentaria.irecruit.app;

import android.content.Intent;

public interface IntentCallback {

	/** Executes callback code. */
	void handleIntent(Intent intent);

}
