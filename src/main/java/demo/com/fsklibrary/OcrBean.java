package demo.com.fsklibrary;

/** The sign service's answer to an ID-card OCR request (face/idCardOcrSummary). */
public class OcrBean {
    private Data data;

    public Data getData() {
        return data;
    }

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
