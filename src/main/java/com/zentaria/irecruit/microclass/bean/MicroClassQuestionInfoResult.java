/*
 * Carries one question-set response: a status flag and message, the test-count limit, the question
 * total, the pass score, the course name and the list of topics. Getter names keep the
 * underscores, so JavaBeans property names such as topic_num match the field names.
 */
package com.zentaria.irecruit.microclass.bean;

import java.util.List;

public class MicroClassQuestionInfoResult {
    private String isOk;//ap返回的错误标志(如:成功为0否则为其他值)
    private String msg;//错误信息
    private String online_test_times;//考试次数（0:不限制次数，其他：限制次数）
    /**
     * Kept as text and never checked against topicInfos, so the count can differ from the list's
     * size.
     */
    private String topic_num;//总题数
    /**
     * Text with no parsing or range check here; comparing it with a score needs conversion by the
     * caller.
     */
    private String pass_score;
    private String course_name;
    /**
     * Null until set. The setter keeps the caller's list reference rather than a copy, so later
     * changes to that list show through the getter.
     */
    private List<MicroClassTopicInfo> topicInfos;

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOnline_test_times() {
        return online_test_times;
    }

    public void setOnline_test_times(String online_test_times) {
        this.online_test_times = online_test_times;
    }

    public String getPass_score() {
        return pass_score;
    }

    public void setPass_score(String pass_score) {
        this.pass_score = pass_score;
    }

    public String getTopic_num() {
        return topic_num;
    }

    public void setTopic_num(String topic_num) {
        this.topic_num = topic_num;
    }

    public List<MicroClassTopicInfo> getTopicInfos() {
        return topicInfos;
    }

    public void setTopicInfos(List<MicroClassTopicInfo> topicInfos) {
        this.topicInfos = topicInfos;
    }
}
