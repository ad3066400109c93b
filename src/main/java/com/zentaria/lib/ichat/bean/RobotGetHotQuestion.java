package com.zentaria.lib.ichat.bean;

import java.util.List;
import java.io.Serializable;

/**
 * The robot's hot questions as a message carries them (JSON).
 */
public class RobotGetHotQuestion implements Serializable {

    private List<RobotGetHotQuestionItem> data;

    public List<RobotGetHotQuestionItem> getData() {
        return data;
    }

    public void setData(List<RobotGetHotQuestionItem> data) {
        this.data = data;
    }

}
