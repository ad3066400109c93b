/*
 * Wraps the CommonResult reply for job listings with a list of GetJobResult entries, null until
 * set.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class GetJobList extends CommonResult {
    private List<GetJobResult> List;

    public List<GetJobResult> getList() {
        return List;
    }

    public void setList(List<GetJobResult> list) {
        this.List = list;
    }
}
