package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class UserFeedBackResult extends CommonResult {

    public static class UserFeedBack implements Serializable {
        private String Icon_path;
        private String Emoji;
        private String User_head_path;
        private String Feedback_type;
        private String Response_status;
        private String Feedback_content;
        private String Feedback_dt;
        private OfficialResponse OfficialResponse;
        private String Id;

        public String getIcon_path() {
            return Icon_path;
        }

        public String getEmoji() {
            return Emoji;
        }

        public String getUser_head_path() {
            return User_head_path;
        }

        public String getFeedback_type() {
            return Feedback_type;
        }

        public String getResponse_status() {
            return Response_status;
        }

        public String getFeedback_content() {
            return Feedback_content;
        }

        public String getFeedback_dt() {
            return Feedback_dt;
        }

        public OfficialResponse getOfficialResponse() {
            return OfficialResponse;
        }

        public String getId() {
            return Id;
        }
    }

    public static class OfficialResponse implements Serializable {
        private String ReplyIcon;
        private String ResponseContent;
        private String ResponseTime;

        public String getReplyIcon() {
            return ReplyIcon;
        }

        public String getResponseContent() {
            return ResponseContent;
        }

        public String getResponseTime() {
            return ResponseTime;
        }
    }
}
