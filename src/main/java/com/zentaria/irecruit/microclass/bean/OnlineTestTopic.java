/*
 * Holds one exam question: its id, text, type, a required flag, the answer ids, the choices, and
 * the option ids the user picked. toString turns the picked ids into the submitted answer text.
 */
package com.zentaria.irecruit.microclass.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One exam question; type "1" is single choice, "2" multiple choice; selectedAnswers holds the chosen option ids.
 */
public class OnlineTestTopic {
    private String topicId;
    public String getTopicId() {
        return topicId;
    }
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
    private String subjectDesc;
    public String getSubjectDesc() {
        return subjectDesc;
    }
    public String getQuestionText() {
        return subjectDesc;
    }
    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc;
    }
    private String testType;
    public String getTestType() {
        return testType;
    }
    public String getType() {
        return testType;
    }
    public void setTestType(String testType) {
        this.testType = testType;
    }
    private String isNecessary;
    public String getIsNecessary() {
        return isNecessary;
    }
    public void setIsNecessary(String isNecessary) {
        this.isNecessary = isNecessary;
    }
    /**
     * answerIds and choices stay null until they are set; only selectedAnswers starts non-null.
     */
    private List<String> answerIds;
    public List<String> getAnswerIds() {
        return answerIds;
    }
    public void setAnswerIds(List<String> answerIds) {
        this.answerIds = answerIds;
    }
    private List<Choice> choices;
    public List<Choice> getChoices() {
        return choices;
    }
    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }
    private ArrayList<String> selectedAnswers;
    public ArrayList<String> getSelectedAnswers() {
        return selectedAnswers;
    }
    public void setSelectedAnswers(ArrayList<String> selectedAnswers) {
        this.selectedAnswers = selectedAnswers;
    }
    {
    // This instance initializer runs before any constructor body, so selectedAnswers starts as an
    // empty list and toString gives an empty string until an option is picked. Calling
    // setSelectedAnswers(null) makes toString throw.
    selectedAnswers = new ArrayList<String>();
    }
    /** The submitted answer: "topicId:optionId;" per chosen option. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        // Each picked id adds one entry in pick order; for topicId 7 with picks 2 and 5 the result
        // is 7:2;7:5;. A duplicate id is written twice, and nothing here checks the ids against
        // the choices or the question type.
        for (String id : selectedAnswers) text.append(topicId).append(':').append(id).append(';');
        return text.toString();
    }
}
