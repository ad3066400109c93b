package com.zentaria.irecruit.dao;

import com.zentaria.irecruit.bean.CheckDbUpdate;

/**
 * Applies one queued change of the offline dictionary tables.
 */
public interface DBUpdateExecutor {
	void checkExecutor(CheckDbUpdate checkdbUpdate);
}
