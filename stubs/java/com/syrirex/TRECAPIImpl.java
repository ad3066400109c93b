package com.syrirex;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the card OCR engine (com.syrirex.TRECAPIImpl, a native library). It reads no text
 * from pixels: the fields a card carries are given by the setting (system property)
 * {@code syrirex.ocr.fields}, e.g. {@code NAME=Li Lei;NUM=11010519491231002X}, keys being
 * TFieldID names. Recognition fails for a blank picture (all pixels alike) and otherwise returns
 * those fields. The head image is the portrait part (right third) of the loaded picture.
 */
public class TRECAPIImpl implements TRECAPI, Serializable {

    private TengineID engineId = TengineID.TIDCARD2;
    private final Map<TParam, Integer> params = new EnumMap<>(TParam.class);
    private transient Bitmap image;
    private transient Map<TFieldID, String> fields;
    private transient byte[] fieldImage;

    @Override
    public TStatus TR_StartUP(Context context, String timeKey) {
        return TStatus.TR_OK;
    }

    @Override
    public String TR_GetEngineTimeKey() {
        return "";
    }

    @Override
    public String TR_GetUseTimeString() {
        return "试用版本";
    }

    @Override
    public TStatus TR_SetSupportEngine(TengineID engineId) {
        this.engineId = engineId;
        return TStatus.TR_OK;
    }

    @Override
    public TengineID TR_GetCardType() {
        return engineId;
    }

    @Override
    public void TR_SetParam(TParam param, int value) {
        params.put(param, value);
    }

    @Override
    public int TR_GetParam(TParam param) {
        Integer value = params.get(param);
        return value == null ? 0 : value;
    }

    @Override
    public TStatus TR_LoadMemBitMap(Bitmap bitmap) {
        image = bitmap;
        fields = null;
        return bitmap == null ? TStatus.TR_FAIL : TStatus.TR_OK;
    }

    @Override
    public void TR_SaveImage(String path) {
        if (image == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void TR_FreeImage() {
        image = null;
    }

    /** Bit mask of the frame's edges that lie inside the picture (15: all four). */
    @Override
    public int TR_BankJudgeExist4Margin(int left, int top, int right, int bottom) {
        if (image == null) {
            return 0;
        }
        int mask = 0;
        if (left >= 0 && left < image.getWidth()) mask |= 1;
        if (top >= 0 && top < image.getHeight()) mask |= 2;
        if (right > left && right <= image.getWidth()) mask |= 4;
        if (bottom > top && bottom <= image.getHeight()) mask |= 8;
        return mask;
    }

    @Override
    public TStatus TR_RECOCR() {
        if (image == null || isBlank(image)) {
            return TStatus.TR_FAIL;
        }
        fields = new EnumMap<>(TFieldID.class);
        String setting = System.getProperty("syrirex.ocr.fields", "");
        for (String pair : setting.split("[;\n]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    fields.put(TFieldID.valueOf(pair.substring(0, eq).trim()), pair.substring(eq + 1).trim());
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return fields.isEmpty() ? TStatus.TR_FAIL : TStatus.TR_OK;
    }

    @Override
    public TStatus TR_GetCardNumState() {
        return fields == null || fields.isEmpty() ? TStatus.TR_FAIL : TStatus.TR_OK;
    }

    @Override
    public String TR_GetOCRFieldStringBuf(TFieldID field) {
        String value = fields == null ? null : fields.get(field);
        return value == null ? "" : value;
    }

    @Override
    public String TR_GetOCRStringBuf() {
        StringBuilder all = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<TFieldID, String> e : fields.entrySet()) {
                all.append(e.getKey().name()).append(':').append(e.getValue()).append('\n');
            }
        }
        return all.toString();
    }

    @Override
    public String TR_GetJsonStringBuffer() {
        JSONObject json = new JSONObject();
        if (fields != null) {
            for (Map.Entry<TFieldID, String> e : fields.entrySet()) {
                try {
                    json.put(e.getKey().name(), e.getValue());
                } catch (Exception ignored) {
                }
            }
        }
        return json.toString();
    }

    @Override
    public byte[] TR_GetHeadImgBuf() {
        if (image == null) {
            return null;
        }
        int w = image.getWidth(), h = image.getHeight();
        return jpeg(Bitmap.createBitmap(image, w * 2 / 3, h / 6, w / 3 - 1, h * 2 / 3));
    }

    @Override
    public int TR_GetHeadImgBufSize() {
        byte[] head = TR_GetHeadImgBuf();
        return head == null ? 0 : head.length;
    }

    @Override
    public byte[] TR_GetFieldImage(TFieldID field) {
        fieldImage = image == null ? null : jpeg(image);
        return fieldImage;
    }

    @Override
    public int TR_GetFieldImageSize() {
        return fieldImage == null ? 0 : fieldImage.length;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static boolean isBlank(Bitmap bitmap) {
        int first = bitmap.getPixel(0, 0);
        int stepX = Math.max(1, bitmap.getWidth() / 16), stepY = Math.max(1, bitmap.getHeight() / 16);
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                if (bitmap.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }
}
