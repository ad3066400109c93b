package com.zentaria.lib.ichat.bean;

import java.util.List;

/**
 * The robot's answer: the answer text (HTML) or, when the question was not clear, suggested questions.
 */
public class RobotGetAnswerBySolutionIdOrQuestionItem {

    private String answer;
    private List<String> suggest_question;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<String> getSuggest_question() {
        return suggest_question;
    }

    public void setSuggest_question(List<String> suggest_question) {
        this.suggest_question = suggest_question;
    }
}
