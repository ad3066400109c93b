package com.zentaria.lib.ichat.db.bean;

import java.util.LinkedHashMap;

/**
 * The table of one entity class: its primary key and its other columns by name.
 */
public class EntityTable {

    private final LinkedHashMap<String, Property> columnMap = new LinkedHashMap<>();
    private Property primaryKey;

    public LinkedHashMap<String, Property> getColumnMap() {
        return columnMap;
    }

    public Property getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Property primaryKey) {
        this.primaryKey = primaryKey;
    }
}
