/*
 * Holds the outcome flag, message and a nested Data from the reply; only getters exist, so the
 * values are set by whatever builds the object, and fields never set stay false or null.
 */
package demo.com.fsklibrary;

/** The sign service's answer to a face check request (face/computeSummary, face/saveRecognition). */
public class FaceBean {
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
     * The reply's data part: the checked person's name and ID number with the user, face and order
     * ids and the sign value.
     */
    public static class Data {
        private String name;
        private String idCard;
        private String sign;
        private String userId;
        private String faceId;
        private String orderId;

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getSign() {
            return sign;
        }

        public String getUserId() {
            return userId;
        }

        public String getFaceId() {
            return faceId;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
