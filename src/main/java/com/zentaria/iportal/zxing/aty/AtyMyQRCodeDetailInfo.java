/*
 * Activity on AtyBase whose click handler receives every click and does nothing with it.
 */
package com.zentaria.iportal.zxing.aty;

import android.view.View;

import com.zentaria.irecruit.aty.AtyBase;

public class AtyMyQRCodeDetailInfo extends AtyBase implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

}
