package com.zentaria.irecruit.bean;

import java.util.List;

public class InternalRecommandDetailOneStatusEntity extends CommonResult {
    private List<InternalRecommandDetailTwoStatusEntity> TwoList;
    private String StatusID;
    private String Name;
    private String Telephone;

    public List<InternalRecommandDetailTwoStatusEntity> getTwoList() {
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
