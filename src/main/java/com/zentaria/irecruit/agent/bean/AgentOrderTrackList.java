/*
 * Wraps the CommonResult reply with a list of AgentOrderTrack entries, which stays null until the
 * reply fills it.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class AgentOrderTrackList extends CommonResult {
    private List<AgentOrderTrack> List;

    public List<AgentOrderTrack> getList() {
        return List;
    }

    public void setList(List<AgentOrderTrack> list) {
        this.List = list;
    }
}
