/*
 * One city in the address tree, holding its name, a Title string and its counties. Its boolean
 * Flag defaults to false until set and is read here through isFlag.
 */
package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;
import java.util.List;

public class IdentityCity implements Serializable {
    private String Title;
    private String CityName;
    private List<IdentityCounty> List;
    private boolean Flag;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        this.CityName = cityName;
    }

    public List<IdentityCounty> getList() {
        return List;
    }

    public void setList(List<IdentityCounty> list) {
        this.List = list;
    }

    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean flag) {
        this.Flag = flag;
    }
}
