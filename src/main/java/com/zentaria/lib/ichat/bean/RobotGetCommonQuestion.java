/*
 * Serializable wrapper around a single list of RobotGetCommonQuestionItem entries; the list is
 * null until setData is called.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;
import java.util.List;

public class RobotGetCommonQuestion implements Serializable {

    private List<RobotGetCommonQuestionItem> data;

    public List<RobotGetCommonQuestionItem> getData() {
        return data;
    }

    public void setData(List<RobotGetCommonQuestionItem> data) {
        this.data = data;
    }

}
