/*
 * Groups five lists for a research survey on top of CommonResult: classes, info entries, two code
 * and description lists, and answers. Each setter stores the reference it is given, and each
 * getter returns it unchanged, so a caller that changes a list also changes it here.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class AtyResearch extends CommonResult {
    private List<AtyResearchClass> ListClass;
    private List<AtyResearchInfo> ListInfo;
    /**
     * ListMarry and ListLevel share one element type, AtyResearchCodeDesc, so the only thing that
     * tells them apart is which field holds them.
     */
    private List<AtyResearchCodeDesc> ListMarry;
    private List<AtyResearchCodeDesc> ListLevel;
    private List<AtyResearchAnswer> ListAnswer;

    public void setListClass(List<AtyResearchClass> listClass) {
        this.ListClass = listClass;
    }

    public void setListInfo(List<AtyResearchInfo> listInfo) {
        this.ListInfo = listInfo;
    }

    public void setListMarry(List<AtyResearchCodeDesc> listMarry) {
        this.ListMarry = listMarry;
    }

    public void setListLevel(List<AtyResearchCodeDesc> listLevel) {
        this.ListLevel = listLevel;
    }

    public void setListAnswer(List<AtyResearchAnswer> listAnswer) {
        this.ListAnswer = listAnswer;
    }

    public List<AtyResearchClass> getListClass() {
        return ListClass;
    }

    public List<AtyResearchInfo> getListInfo() {
        return ListInfo;
    }

    public List<AtyResearchCodeDesc> getListMarry() {
        return ListMarry;
    }

    public List<AtyResearchCodeDesc> getListLevel() {
        return ListLevel;
    }

    public List<AtyResearchAnswer> getListAnswer() {
        return ListAnswer;
    }
}
