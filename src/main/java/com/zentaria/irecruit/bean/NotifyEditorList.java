/*
 * Holds one entry's description, id and flag as three Strings, each null until its setter runs.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class NotifyEditorList implements Serializable {
    private String BatDesc;
    private String InformForId;
    /**
     * Stored as text, not boolean, so any test on it must compare Strings.
     */
    private String Flag;

    public void setBatDesc(String batDesc) {
        this.BatDesc = batDesc;
    }

    public void setInformForId(String informForId) {
        this.InformForId = informForId;
    }

    public void setFlag(String flag) {
        this.Flag = flag;
    }
	public String getBatDesc() {
		return BatDesc;
	}
	public String getFlag() {
		return Flag;
	}
	public String getInformForId() {
		return InformForId;
	}
}
