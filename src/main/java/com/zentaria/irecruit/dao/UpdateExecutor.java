package com.zentaria.irecruit.dao;

import com.zentaria.irecruit.bean.CheckDbUpdate;

/**
 * Hands one parsed table change to the database helper.
 */
public interface UpdateExecutor {
    void dispatch(CheckDbUpdate checkDbUpdate);
}
