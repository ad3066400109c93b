/*
 * Wraps a Questionnaire list on top of CommonResult.
 */
package com.zentaria.irecruit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The questionnaires open to the user.
 */
public class QuestionnaireList extends CommonResult {
    private List<Questionnaire> List;
    public List<Questionnaire> getList() {
        return List;
    }
    /**
     * The parameter shadows the field, so without this. the assignment would leave the field
     * unchanged.
     */
    public void setList(List<Questionnaire> List) {
        this.List = List;
    }
}
