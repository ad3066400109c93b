package com.zentaria.lib.ichat.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zentaria.lib.ichat.db.a.Column;
import com.zentaria.lib.ichat.db.a.Ignore;
import com.zentaria.lib.ichat.db.a.PrimaryKey;
import com.zentaria.lib.ichat.db.a.Table;
import com.zentaria.lib.ichat.db.manager.DbColumnTypes;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * One chat database file: the open helper and the entity classes whose tables it holds.
 */
public class Database {

    private final DatabaseConfig config;
    private final List<Class<?>> entities = new ArrayList<>();
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    public Database(DatabaseConfig config) {
        this.config = config;
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    public void open() {
        helper = new DatabaseHelper(config);
        db = helper.getWritableDatabase();
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
        db = null;
    }

    /** Adds an entity class (annotated with @Table) whose table createTables makes. */
    public void register(Class<?> entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    /** Creates the table of every registered entity that does not exist yet. */
    public void createTables() {
        for (Class<?> entity : entities) {
            db.execSQL(createTableSql(entity));
        }
    }

    /**
     * Run after an upgrade from the first database version: creates the tables of the registered
     * entities that the old file does not have yet.
     */
    public void migrateOldData() {
        createTables();
    }

    static String tableName(Class<?> entity) {
        Table table = entity.getAnnotation(Table.class);
        return table == null || TextUtils.isEmpty(table.name()) ? entity.getSimpleName() : table.name();
    }

    static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column == null || TextUtils.isEmpty(column.name()) ? field.getName() : column.name();
    }

    private static String createTableSql(Class<?> entity) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entity)).append(" (");
        boolean first = true;
        for (Class<?> c = entity; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(columnName(field)).append(' ').append(DbColumnTypes.getSqlType(field));
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null) {
                    sql.append(key.autoGenerate() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
        }
        return sql.append(')').toString();
    }
}
