/*
 * Forwards the card side and picture analysis mode straight to the given recognizer's
 * startRecognition, adding no checks or state of its own.
 */
package cn.org.bjca.signet.component.ocr.activity;

import cn.org.bjca.signet.component.ocr.consts.IDCardSide;
import cn.org.bjca.signet.component.ocr.consts.PicAnalysisMode;
import cn.org.bjca.signet.component.ocr.engine.IdCardRecognizer;

public class IdCardResultDispatcher {

    public static void dispatch(IDCardSide idCardSide, PicAnalysisMode picType, IdCardRecognizer idCardRecognizer) {
        idCardRecognizer.startRecognition(idCardSide, picType);
    }
}
