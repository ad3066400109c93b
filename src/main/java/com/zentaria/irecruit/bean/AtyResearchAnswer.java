/*
 * Holds one survey question with its type id, question id, text, factor, importance flag, option
 * count and check type, together with its answer options. All scalar values are Strings that are
 * stored without checks.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class AtyResearchAnswer implements Serializable {
    private String TypeId;
    private String QuestionId;
    private String Question;
    private String Factor;
    private String IsImportant;
    /**
     * OptionNum is a String, and it is never compared with the size of List, so the two can
     * disagree.
     */
    private String OptionNum;
    private String CheckType;
    /**
     * Holds this question's options as AtyResearchAnswerList entries. It stays null until setList
     * is called, and the getter returns the stored reference.
     */
    private List<AtyResearchAnswerList> List;

    public void setTypeId(String typeId) {
        this.TypeId = typeId;
    }

    public void setQuestionId(String questionId) {
        this.QuestionId = questionId;
    }

    public void setQuestion(String question) {
        this.Question = question;
    }

    public void setFactor(String factor) {
        this.Factor = factor;
    }

    public void setIsImportant(String isImportant) {
        this.IsImportant = isImportant;
    }

    public void setOptionNum(String optionNum) {
        this.OptionNum = optionNum;
    }

    public void setCheckType(String checkType) {
        this.CheckType = checkType;
    }

    public void setList(List<AtyResearchAnswerList> list) {
        this.List = list;
    }

    public String getCheckType() {
        return CheckType;
    }

    public List<AtyResearchAnswerList> getList() {
        return List;
    }

    public String getQuestion() {
        return Question;
    }

    public String getQuestionId() {
        return QuestionId;
    }
}
