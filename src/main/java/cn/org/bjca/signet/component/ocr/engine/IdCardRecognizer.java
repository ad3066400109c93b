/*
 * Starts the ID card OCR engine and, when startup succeeds, opens the capture activity configured
 * for the chosen card side and mode. A caller subclasses it, implements onResult and calls
 * startRecognition. Before startup, the instance is stored in a static field of the activity, so
 * only the most recently started recognizer is held there. Failures go to onResult as ERR_CODE and
 * ERR_MSG entries looked up in OcrErrorCodes.
 */
package cn.org.bjca.signet.component.ocr.engine;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.org.bjca.signet.component.ocr.activity.SimpleCustomUIIDCardActivity;
import cn.org.bjca.signet.component.ocr.consts.IDCardSide;
import cn.org.bjca.signet.component.ocr.consts.OcrErrorCodes;
import cn.org.bjca.signet.component.ocr.consts.PicAnalysisMode;

import com.syrirex.TRECAPI;
import com.syrirex.TRECAPIImpl;
import com.syrirex.TStatus;
import com.syrirex.TengineID;
import com.evrozo.engine.EngineConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class IdCardRecognizer {

    private TRECAPI engine;
    private TengineID engineId = TengineID.TIDCARD2;
    private Context context;

    /**
     * This map is reused for every report, so a later report overwrites the keys of the map an
     * earlier onResult call received.
     */
    private Map<String, String> errorInfo = new HashMap<String, String>();

    public IdCardRecognizer(Context context) {
        super();
        this.context = context;
    }

    public final boolean startRecognition(IDCardSide idCardSide, PicAnalysisMode picAnalysisMode) {
        if (context != null) {
            SimpleCustomUIIDCardActivity.resultCallback = this;

            engine = new TRECAPIImpl();
            TStatus initStatus = engine.TR_StartUP(context, engine.TR_GetEngineTimeKey());
            String useTime = engine.TR_GetUseTimeString();
            // A usage string without the authorized-version marker reports the test-version code,
            // but execution continues. As a result, onResult may fire again for an init failure,
            // or the activity may still launch.
            if (useTime != null && useTime.contains("授权版本")) {
                Log.e("", "正式版");
            } else {
                Log.e("", "测试版");
                reportError("0x14200000");
            }
            // Any status other than the five checked here leads to no further action.
            if (initStatus == null) {
                reportError("0x14200001");
            } else if (initStatus == TStatus.TR_TIME_OUT) {
                reportError("0x14200002");
            } else if (initStatus == TStatus.TR_FAIL) {
                reportError("0x14200003");
            } else if (initStatus == TStatus.TR_BUILD_ERR) {
                reportError("0x14200004");
            } else if (initStatus == TStatus.TR_OK) {
                Intent intent = new Intent(context, SimpleCustomUIIDCardActivity.class);
                EngineConfig engineConfig = new EngineConfig(engine, engineId);
                if (PicAnalysisMode.MODE_SCAN.equals(picAnalysisMode)) {
                    //设置成扫描模式
                    engineConfig.setEngingModeType(EngineConfig.EngingModeType.SCAN);
                } else {
                    engineConfig.setEngingModeType(EngineConfig.EngingModeType.TAKE);
                }

                // BOTH_SIDE and INFO_SIDE both get the portrait tip image; only FLAG_SIDE gets the
                // emblem.
                if (IDCardSide.FLAG_SIDE.equals(idCardSide)) {
                    engineConfig.setTipBitmapType(EngineConfig.TipBitmapType.IDCARD_EMBLEM);
                } else {
                    engineConfig.setTipBitmapType(EngineConfig.TipBitmapType.IDCARD_PORTRAIT);
                }

                intent.putExtra("IDCardSide", idCardSide);

                engineConfig.setCheckCopyOfIdcard(true);
                engineConfig.setbMattingOfIdcard(true);
                engineConfig.setResultCode(701);

                intent.putExtra(EngineConfig.class.getSimpleName(), engineConfig);
                context.startActivity(intent);

            }
        }
        // Returns true in every case, including a null context or a failed startup, so the return
        // value carries no status.
        return true;
    }

    private void reportError(String errorCodeKey) {
        errorInfo.put("ERR_CODE", errorCodeKey);
        errorInfo.put("ERR_MSG", OcrErrorCodes.errorMessages.get(errorCodeKey));

        onResult(errorInfo);
    }

    public abstract void onResult(Map<String, String> errorInfo);


}
