package com.zentaria.irecruit.bean;

import java.util.List;

public class InternalRecommandDetailOneStatusEntity extends CommonResult {
    private List TwoList;
    private String StatusID;
    private String Name;
    private String Telephone;

    public List getTwoList() {
        return TwoList;
    }

    public String getStatusID() {
        return StatusID;
    }

    public String getName() {
        return Name;
    }

    public String getTelephone() {
        return Telephone;
    }
}
