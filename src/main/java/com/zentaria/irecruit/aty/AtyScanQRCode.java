package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;

import com.zentaria.iportal.zxing.aty.AtyCapture;

/**
 * The scan button of the older recommend and enroll pages: hands over to the app's QR scanner
 * and closes, so Back from the scanner returns to the page that opened it.
 */
public class AtyScanQRCode extends AtyBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, AtyCapture.class));
		finish();
	}
}
