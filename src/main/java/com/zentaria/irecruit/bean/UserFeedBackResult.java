/*
 * CommonResult carrying a list of feedback entries, each of which may hold one official reply.
 * Both nested classes are static and Serializable, so an entry can be built without an outer
 * result and serializes together with its reply. No accessor checks its value; the list and each
 * reply read null until set.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class UserFeedBackResult extends CommonResult {

    /**
     * One feedback entry: subject, content, type, emoji, icon and user head paths, response
     * status, posting time, id and an optional official reply. Subject has a setter but no getter,
     * so it can be filled in but not read back through this class.
     */
    public static class UserFeedBack implements Serializable {
        private String Icon_path;
        private String Emoji;
        private String User_head_path;
        private String Feedback_type;
        private String Response_status;
        private String Feedback_content;
        private String Feedback_dt;
        /**
         * The field shares its name with its type; Java resolves the name by position, so the
         * declaration still means the nested OfficialResponse class. It reads null when no reply
         * was set.
         */
        private OfficialResponse OfficialResponse;
        private String Id;
        private String Subject;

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

        public void setId(String id) {
            this.Id = id;
        }

        public void setSubject(String subject) {
            this.Subject = subject;
        }

        public void setIcon_path(String icon_path) {
            this.Icon_path = icon_path;
        }

        public void setFeedback_type(String feedback_type) {
            this.Feedback_type = feedback_type;
        }

        public void setEmoji(String emoji) {
            this.Emoji = emoji;
        }

        public void setResponse_status(String response_status) {
            this.Response_status = response_status;
        }

        public void setUser_head_path(String user_head_path) {
            this.User_head_path = user_head_path;
        }

        public void setFeedback_content(String feedback_content) {
            this.Feedback_content = feedback_content;
        }

        public void setFeedback_dt(String feedback_dt) {
            this.Feedback_dt = feedback_dt;
        }

        public void setOfficialResponse(OfficialResponse officialResponse) {
            this.OfficialResponse = officialResponse;
        }
    }

    /**
     * Official reply to a feedback entry, with its icon, content and time as text; it is
     * Serializable in its own right, so it can travel inside a UserFeedBack.
     */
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

        public void setReplyIcon(String replyIcon) {
            this.ReplyIcon = replyIcon;
        }

        public void setResponseContent(String responseContent) {
            this.ResponseContent = responseContent;
        }

        public void setResponseTime(String responseTime) {
            this.ResponseTime = responseTime;
        }
    }

    /**
     * Reads null until setFeedBackList is called; the setter stores the list reference as given,
     * so later changes to that list show through here.
     */
    private java.util.List<UserFeedBack> FeedBackList;

    public java.util.List<UserFeedBack> getFeedBackList() {
        return FeedBackList;
    }

    public void setFeedBackList(java.util.List<UserFeedBack> feedBackList) {
        this.FeedBackList = feedBackList;
    }
}
