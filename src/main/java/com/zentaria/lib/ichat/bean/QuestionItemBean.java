package com.zentaria.lib.ichat.bean;

/**
 * A question of the team chat's question list and the web page that answers it.
 */
public class QuestionItemBean {

    private String questionName;
    private String webUrls;

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getWebUrls() {
        return webUrls;
    }

    public void setWebUrls(String webUrls) {
        this.webUrls = webUrls;
    }
}
