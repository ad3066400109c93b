package cn.org.bjca.signet.component.ocr.util;

import cn.org.bjca.signet.component.ocr.model.OcrResultParams;

import com.syrirex.check.IdCardValidator;

import java.lang.reflect.Field;

/** Checks of the fields read from an ID card. */
public class ResultChecker {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** A name of Chinese characters, with "·" between the parts of a minority name. */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*");
    }

    public static boolean isValidIdNumber(String idNumber) {
        return IdCardValidator.isValid(idNumber);
    }

    /** True when any text field of the result is empty. */
    public static boolean hasEmptyField(OcrResultParams params) throws IllegalAccessException {
        for (Field field : OcrResultParams.class.getDeclaredFields()) {
            if (field.getType() == String.class) {
                field.setAccessible(true);
                if (isEmpty((String) field.get(params))) {
                    return true;
                }
            }
        }
        return false;
    }
}
