/*
 * Holds a code entry with a survey id, an id and a description text. Only the id and the
 * description have getters, and both return the stored String, or null if it was never set.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class AtyResearchCodeDesc implements Serializable {
    private String SurveyId;
    private String Id;
    private String CodeDesc;

    public void setSurveyId(String surveyId) {
        this.SurveyId = surveyId;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setCodeDesc(String codeDesc) {
        this.CodeDesc = codeDesc;
    }

    public String getCodeDesc() {
        return CodeDesc;
    }

    public String getId() {
        return Id;
    }
}
