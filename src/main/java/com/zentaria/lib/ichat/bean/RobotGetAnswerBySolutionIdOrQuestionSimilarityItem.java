/*
 * Serializable holder of three String fields, score, solution_id and question, each with a getter
 * and setter; it is the element type of the similarity list in
 * RobotGetAnswerBySolutionIdOrQuestion.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

public class RobotGetAnswerBySolutionIdOrQuestionSimilarityItem implements Serializable{

    private String score;
    private String solution_id;
    private String question;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSolution_id() {
        return solution_id;
    }

    public void setSolution_id(String solution_id) {
        this.solution_id = solution_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
