package com.tencent.cloud.huiyansdkface.facelight.process;

/** Stand-in for the Tencent Cloud face SDK's FaceVerifyStatus: the check mode its callers pass. */
public class FaceVerifyStatus {
    public enum Mode {
        GRADE
    }
}
