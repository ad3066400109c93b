package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class IWantRecommandRewardsFactory implements Serializable {
    private String Name;

    public String getName() {
        return Name;
    }
}
