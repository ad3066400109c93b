package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class CustomMenuItem implements Serializable {
    private String Name;
    private String LinkType;
    private String TypeId;
    private String QuestionId;
    private String WebUrl;

    public String getName() {
        return Name;
    }

    public String getLinkType() {
        return LinkType;
    }

    public String getTypeId() {
        return TypeId;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public String getWebUrl() {
        return WebUrl;
    }
}
