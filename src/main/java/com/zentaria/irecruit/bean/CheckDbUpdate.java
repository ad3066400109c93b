/*
 * Pairs a LitePal DataSupport record with an integer executeType, so a database action and the
 * record it acts on travel as one object. executeType is 0 and dataSupport is null until set.
 */
package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

public class CheckDbUpdate {

    private int executeType;
    private DataSupport dataSupport;


    public int getExecuteType() {
        return executeType;
    }

    public void setExecuteType(int executeType) {
        this.executeType = executeType;
    }

    public DataSupport getDataSupport() {
        return dataSupport;
    }

    public void setDataSupport(DataSupport dataSupport) {
        this.dataSupport = dataSupport;
    }
}
