package com.zentaria.irecruit.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrozo.android.activity.CameraActivity;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.InfoCollection;
import com.syrirex.TFieldID;
import com.syrirex.TRECAPIImpl;
import com.syrirex.TStatus;
import com.syrirex.TengineID;

/**
 * Scans a bank card: opens the card OCR camera with the bank-card engine in scan mode and answers
 * RESULT_OK with the card number in the extra "StringR". An engine that does not start, a
 * cancelled scan or a scan without a number answers RESULT_CANCELED.
 */
public class AtyScanCamera extends Activity {

    private static final int SCAN_BANK_CARD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        TRECAPIImpl engine = new TRECAPIImpl();
        if (engine.TR_StartUP(this, engine.TR_GetEngineTimeKey()) != TStatus.TR_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        EngineConfig engineConfig = new EngineConfig(engine, TengineID.TIDBANK);
        engineConfig.setEngingModeType(EngineConfig.EngingModeType.SCAN);
        engineConfig.setResultCode(RESULT_OK);
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(EngineConfig.class.getSimpleName(), engineConfig);
        startActivityForResult(intent, SCAN_BANK_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SCAN_BANK_CARD) {
            return;
        }
        InfoCollection info = data == null ? null : (InfoCollection) data.getSerializableExtra("info");
        String cardNumber = info == null ? null : info.getFieldString(TFieldID.TBANK_NUM);
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(cardNumber)) {
            Intent result = new Intent();
            result.putExtra("StringR", cardNumber);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
