/*
 * One reward type choice: an id, a name and an order value, all text. It has the same shape as the
 * factory entry but is a separate type.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class IWantRecommandRewardsType implements Serializable {
    private String ID;
    private String Name;
    private String Order;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setOrder(String order) {
        this.Order = order;
    }
}
