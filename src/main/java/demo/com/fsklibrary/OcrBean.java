/*
 * Holds the outcome flag, message and a nested Data from the OCR reply; with getters only, fields
 * never set read false or null.
 */
package demo.com.fsklibrary;

/** The sign service's answer to an ID-card OCR request (face/idCardOcrSummary). */
public class OcrBean {
    private boolean success;
    private String msg;
    private Data data;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * The order, user and nonce values with the sign string sent back for this request.
     */
    public static class Data {
        private String orderId;
        private String nonceStr;
        private String userId;
        private String sign;

        public String getOrderId() {
            return orderId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getUserId() {
            return userId;
        }

        public String getSign() {
            return sign;
        }
    }
}
