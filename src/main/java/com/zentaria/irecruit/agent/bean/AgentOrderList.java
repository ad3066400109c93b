/*
 * Wraps the CommonResult reply with a list of AgentOrder entries, which stays null until set.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class AgentOrderList extends CommonResult {
    private List<AgentOrder> List;

    public List<AgentOrder> getList() {
        return List;
    }

    public void setList(List<AgentOrder> list) {
        this.List = list;
    }
}
