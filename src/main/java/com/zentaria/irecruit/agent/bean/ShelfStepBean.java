/*
 * Extends the CommonResult reply with StepList, an ordered list of plain strings that stays null
 * until the reply fills it.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class ShelfStepBean extends CommonResult {
    private List<String> StepList;

    public List<String> getStepList() {
        return StepList;
    }

    public void setStepList(List<String> stepList) {
        this.StepList = stepList;
    }
}
