package com.zentaria.lib.ichat.bean;

/**
 * A hot question the robot offers, with the id of its solution.
 */
public class RobotGetHotQuestionItem {

    private String question;
    private String solution_id;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getSolution_id() {
        return solution_id;
    }

    public void setSolution_id(String solution_id) {
        this.solution_id = solution_id;
    }
}
