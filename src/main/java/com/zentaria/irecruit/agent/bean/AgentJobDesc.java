package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

public class AgentJobDesc implements Serializable {
    private String Title;
    private String InsDesc;

    public String getTitle() {
        return Title;
    }

    public String getInsDesc() {
        return InsDesc;
    }
}
