/*
 * Serializable result holder made only of fields with getters and setters, with no logic between
 * them. The answer sits in a nested RobotGetAnswerBySolutionIdOrQuestionItem, next to a list of
 * RobotGetAnswerBySolutionIdOrQuestionSimilarityItem entries. Every scalar field, including score
 * and time, is held as a String, so any numeric comparison or date handling has to parse it where
 * it is used.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;
import java.util.List;

public class RobotGetAnswerBySolutionIdOrQuestion implements Serializable {

    /**
     * Null until set; no default list is created, so callers iterating it need a null check.
     */
    private List<RobotGetAnswerBySolutionIdOrQuestionSimilarityItem> similarity_list;
    private String time;
    private String hit_type;
    /**
     * Kept as text, not a number; compare scores only after parsing them.
     */
    private String score;
    private String channel;
    private String classes;
    private String ban_status;
    private String flow_cat;
    private String solution_id;
    private String hit_question;
    private String ans_id;
    private String flow_desc;
    /**
     * Nested object; Java serialization of this holder succeeds only if
     * RobotGetAnswerBySolutionIdOrQuestionItem is itself serializable whenever this field is
     * non-null.
     */
    private RobotGetAnswerBySolutionIdOrQuestionItem answer;

    public List<RobotGetAnswerBySolutionIdOrQuestionSimilarityItem> getSimilarity_list() {
        return similarity_list;
    }

    public void setSimilarity_list(List<RobotGetAnswerBySolutionIdOrQuestionSimilarityItem> similarity_list) {
        this.similarity_list = similarity_list;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHit_type() {
        return hit_type;
    }

    public void setHit_type(String hit_type) {
        this.hit_type = hit_type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getBan_status() {
        return ban_status;
    }

    public void setBan_status(String ban_status) {
        this.ban_status = ban_status;
    }

    public String getFlow_cat() {
        return flow_cat;
    }

    public void setFlow_cat(String flow_cat) {
        this.flow_cat = flow_cat;
    }

    public String getSolution_id() {
        return solution_id;
    }

    public void setSolution_id(String solution_id) {
        this.solution_id = solution_id;
    }

    public String getHit_question() {
        return hit_question;
    }

    public void setHit_question(String hit_question) {
        this.hit_question = hit_question;
    }

    public String getAns_id() {
        return ans_id;
    }

    public void setAns_id(String ans_id) {
        this.ans_id = ans_id;
    }

    public String getFlow_desc() {
        return flow_desc;
    }

    public void setFlow_desc(String flow_desc) {
        this.flow_desc = flow_desc;
    }

    public RobotGetAnswerBySolutionIdOrQuestionItem getAnswer() {
        return answer;
    }

    public void setAnswer(RobotGetAnswerBySolutionIdOrQuestionItem answer) {
        this.answer = answer;
    }
}
