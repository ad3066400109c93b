/*
 * Maps each OCR error key string to a user-facing message and, separately, to an integer status
 * code; both tables are filled once in the static initializer and share the same nine keys.
 */
package cn.org.bjca.signet.component.ocr.consts;

import java.util.HashMap;
import java.util.Map;

public class OcrErrorCodes {

    public static final Map<String, String> errorMessages = new HashMap<String, String>();
    /**
     * Success maps to 1, and each failure maps to its own negative number, running from -1 to -8
     * in key order.
     */
    public static final Map<String,Integer> errorCodes = new HashMap<String,Integer>();

    static {
        errorMessages.put("0x00000000", "成功");
        errorMessages.put("0x11000001", "用户取消操作");
        errorMessages.put("0x12200000", "异常 : ");
        errorMessages.put("0x14100001", "为正确使用功能，请开启相机权限");
        errorMessages.put("0x14200000", "OCR为测试版本");
        errorMessages.put("0x14200001", "OCR引擎初始化失败，请检查assets配置文件");
        errorMessages.put("0x14200002", "OCR引擎时间过期");
        errorMessages.put("0x14200003", "OCR引擎初始化失败");
        errorMessages.put("0x14200004", "OCR包名绑定不一致");

        errorCodes.put("0x00000000", 1);
        errorCodes.put("0x11000001", -1);
        errorCodes.put("0x12200000", -2);
        errorCodes.put("0x14100001", -3);
        errorCodes.put("0x14200000", -4);
        errorCodes.put("0x14200001", -5);
        errorCodes.put("0x14200002", -6);
        errorCodes.put("0x14200003", -7);
        errorCodes.put("0x14200004", -8);
    }

}
