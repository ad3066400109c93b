/*
 * Works out by reflection the column layout that Database uses to write an entity's values, and
 * caches it per class in a static map. getEntityTable is synchronized, so when several threads ask
 * for the same class at once only one table is built and stored. Every later call returns that
 * same cached instance to each caller.
 */
package com.zentaria.lib.ichat.db.manager;

import com.zentaria.lib.ichat.db.Database;
import com.zentaria.lib.ichat.db.a.Ignore;
import com.zentaria.lib.ichat.db.bean.EntityTable;
import com.zentaria.lib.ichat.db.bean.PrimaryKey;
import com.zentaria.lib.ichat.db.bean.Property;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds (once per class) the EntityTable of an entity from its fields, as Database lays out its table.
 */
public class EntityTableManager {

    private static final Map<Class<?>, EntityTable> tables = new HashMap<>();

    public static synchronized EntityTable getEntityTable(Class<?> clazz) {
        EntityTable table = tables.get(clazz);
        if (table == null) {
            table = new EntityTable();
            // Walks the class and then each superclass up to Object, with the same field filter as
            // Database.createTableSql, so the map keeps subclass fields first.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    // Made accessible so that private fields can be read and written through the
                    // Field.
                    field.setAccessible(true);
                    com.zentaria.lib.ichat.db.a.PrimaryKey key = field.getAnnotation(com.zentaria.lib.ichat.db.a.PrimaryKey.class);
                    Property property = key != null ? new PrimaryKey() : new Property();
                    property.setField(field);
                    property.setColumn(Database.columnName(field));
                    if (key != null) {
                        ((PrimaryKey) property).setAutoGenerate(key.autoGenerate());
                        // a composite key's other fields are written and read as columns (the last one is the key)
                        if (table.getPrimaryKey() != null) table.getColumnMap().put(table.getPrimaryKey().getColumn(), table.getPrimaryKey());
                        // With key fields a then b: after a, the primary key is a; at b, a moves
                        // into the column map and b becomes the key that update matches on.
                        table.setPrimaryKey(property);
                    } else {
                        table.getColumnMap().put(property.getColumn(), property);
                    }
                }
            }
            tables.put(clazz, table);
        }
        return table;
    }
}
