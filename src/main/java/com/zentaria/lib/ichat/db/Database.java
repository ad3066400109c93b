/*
 * Maps annotated entity classes onto the SQLite tables of one database file and reads and writes
 * their rows. open must run before any other call, because every statement goes through the db
 * field that it sets; close clears that field. createTableSql builds a table's layout by
 * reflection over the fields, while row values come from EntityTableManager's cached EntityTable.
 * Both take their names from tableName and columnName, so tables and values agree. Reads go
 * through query or rawQuery, which turn the cursor into objects with CursorHelper and always close
 * it.
 */
package com.zentaria.lib.ichat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zentaria.lib.ichat.db.a.Column;
import com.zentaria.lib.ichat.db.a.Ignore;
import com.zentaria.lib.ichat.db.a.PrimaryKey;
import com.zentaria.lib.ichat.db.a.Table;
import com.zentaria.lib.ichat.db.bean.EntityTable;
import com.zentaria.lib.ichat.db.bean.Property;
import com.zentaria.lib.ichat.db.c.CursorHelper;
import com.zentaria.lib.ichat.db.manager.EntityTableManager;
import com.zentaria.lib.ichat.db.manager.DbColumnTypes;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One chat database file: the open helper and the entity classes whose tables it holds.
 */
public class Database {

    /**
     * Kept so that each open can build its helper from it.
     */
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
        // Builds a new helper from config and takes its writable database, which every later call
        // uses.
        helper = new DatabaseHelper(config);
        db = helper.getWritableDatabase();
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
        // With db set to null, isOpen reports false until open runs again.
        db = null;
    }

    /** Adds an entity class (annotated with @Table) whose table createTables makes. */
    public void register(Class<?> entity) {
        // A class registered twice is kept once; the list order is the order in which createTables
        // runs.
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    /** Creates the table of every registered entity that does not exist yet. */
    public void createTables() {
        for (Class<?> entity : entities) {
            // The generated SQL uses IF NOT EXISTS, so a repeated call leaves existing tables and
            // their columns as they are.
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

    /** Inserts the entity's row; returns its row id (-1 on failure). */
    public long insert(Object entity) {
        EntityTable table = EntityTableManager.getEntityTable(entity.getClass());
        ContentValues values = toValues(table, entity);
        Property key = table.getPrimaryKey();
        if (key != null && !(key instanceof com.zentaria.lib.ichat.db.bean.PrimaryKey
                && ((com.zentaria.lib.ichat.db.bean.PrimaryKey) key).isAutoGenerate())) {
            putValue(values, key.getColumn(), key.getValue(entity));
        }
        // SQLiteDatabase.insert returns -1 on a failed insert instead of throwing.
        return db.insert(tableName(entity.getClass()), null, values);
    }

    /** Updates the entity's row, found by its primary key; returns the number of rows changed. */
    public int update(Object entity) {
        EntityTable table = EntityTableManager.getEntityTable(entity.getClass());
        Property key = table.getPrimaryKey();
        // Matches the row on the key's text form: a key value of 42 becomes the argument "42".
        return db.update(tableName(entity.getClass()), toValues(table, entity), key.getColumn() + "=?",
                new String[]{String.valueOf((Object) key.getValue(entity))});
    }

    /** Updates the entity's row, or inserts it when there is none. */
    public void saveOrUpdate(Object entity) {
        // These are two separate statements outside any transaction. A count of zero, for example
        // for an id not yet stored, leads to the insert.
        if (update(entity) == 0) {
            insert(entity);
        }
    }

    /** Deletes the rows of the entity's table that match where (all rows when where is null). */
    public int delete(Class<?> clazz, String where, String[] args) {
        return db.delete(tableName(clazz), where, args);
    }

    public int deleteAll(Class<?> clazz) {
        return delete(clazz, null, null);
    }

    /** Inserts every entity of the collection in one transaction. */
    public void insertAll(Collection<?> entities) {
        db.beginTransaction();
        try {
            // If one insert throws, endTransaction runs without setTransactionSuccessful and all
            // rows roll back. An insert that only returns -1 does not stop the commit.
            for (Object entity : entities) insert(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Updates every entity of the list in one transaction. */
    public void updateAll(List<?> entities) {
        db.beginTransaction();
        try {
            for (Object entity : entities) update(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The row whose primary key is id, or null. */
    public <T> T findById(Class<T> clazz, String id) {
        Property key = EntityTableManager.getEntityTable(clazz).getPrimaryKey();
        // The empty order arguments give no ORDER BY, and findFirst asks findPage for page 1 of
        // size 1.
        return findFirst(clazz, key.getColumn() + "=?", new String[]{id}, "", "");
    }

    public <T> T findFirst(Class<T> clazz, String where, String[] args, String orderColumn, String order) {
        List<T> list = findPage(clazz, where, args, 1, 1, orderColumn, order);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirstWhere(Class<T> clazz, String where) {
        return findFirst(clazz, where, null, "", "");
    }

    public <T> List<T> findAll(Class<T> clazz, String where, String[] args, String orderColumn, String order) {
        return query(clazz, false, where, args, null, orderBy(orderColumn, order), null);
    }

    public <T> List<T> findList(Class<T> clazz, String where, String[] args, String orderColumn, String order) {
        return findAll(clazz, where, args, orderColumn, order);
    }

    public <T> List<T> findAllOrdered(Class<T> clazz, String orderColumn, String order) {
        return findAll(clazz, null, null, orderColumn, order);
    }

    /** Page number page (from 1) of size rows. */
    public <T> List<T> findPage(Class<T> clazz, String where, String[] args, int page, int size, String orderColumn, String order) {
        // The offset is (page - 1) * size, floored at 0. Page 3 with size 20 gives the limit
        // "40,20"; page 0 or page 1 gives "0,20".
        return query(clazz, false, where, args, null, orderBy(orderColumn, order), Math.max(page - 1, 0) * size + "," + size);
    }

    /** Rows with distinct values of column (the other columns come from one row each). */
    public <T> List<T> findDistinct(Class<T> clazz, String column) {
        return findGroupedBy(clazz, column);
    }

    public <T> List<T> findDistinctWhere(Class<T> clazz, String where, String[] args, String orderColumn, String order) {
        return query(clazz, true, where, args, null, orderBy(orderColumn, order), null);
    }

    public <T> List<T> findGroupedBy(Class<T> clazz, String column) {
        return query(clazz, false, null, null, column, null, null);
    }

    public <T> List<T> findByQuery(String sql, Class<T> clazz) {
        return rawQuery(clazz, sql, null);
    }

    public <T> List<T> rawQuery(Class<T> clazz, String sql, Object[] args) {
        String[] strings = null;
        if (args != null) {
            strings = new String[args.length];
            // Each argument is bound as its String.valueOf text, so the number 5 binds as "5".
            for (int i = 0; i < args.length; i++) strings[i] = String.valueOf(args[i]);
        }
        Cursor cursor = db.rawQuery(sql, strings);
        try {
            return CursorHelper.queryList(cursor, clazz);
        } finally {
            CursorHelper.closeCursor(cursor);
        }
    }

    private <T> List<T> query(Class<T> clazz, boolean distinct, String where, String[] args, String groupBy, String orderBy, String limit) {
        // An empty where becomes null, which selects all rows. Passing null for the columns reads
        // every column.
        Cursor cursor = db.query(distinct, tableName(clazz), null, TextUtils.isEmpty(where) ? null : where, args,
                groupBy, null, orderBy, limit);
        try {
            return CursorHelper.queryList(cursor, clazz);
        } finally {
            CursorHelper.closeCursor(cursor);
        }
    }

    private static String orderBy(String column, String order) {
        // Column "time" with order "DESC" gives "time DESC". An empty column gives null, which
        // means no ordering.
        return TextUtils.isEmpty(column) ? null : column + " " + order;
    }

    private static ContentValues toValues(EntityTable table, Object entity) {
        ContentValues values = new ContentValues();
        // Covers only the column map's properties. The primary key (the last key field, for a
        // composite key) is added by insert or used in update's where clause.
        for (Property property : table.getColumnMap().values()) {
            putValue(values, property.getColumn(), property.getValue(entity));
        }
        return values;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        // Booleans are stored as the text "true" or "false", numbers as their toString, dates in
        // DbTimeUtil's "yyyy-MM-dd HH:mm:ss" form, and anything else as toString.
        if (value == null) values.putNull(column);
        else if (value instanceof Boolean) values.put(column, String.valueOf(value));
        else if (value instanceof Number) values.put(column, value.toString());
        else if (value instanceof java.util.Date) values.put(column, DbTimeUtil.DateFormatter.format((java.util.Date) value));
        else values.put(column, value.toString());
    }

    public static String tableName(Class<?> entity) {
        Table table = entity.getAnnotation(Table.class);
        // Uses the class's simple name when there is no @Table annotation or its name is empty.
        return table == null || TextUtils.isEmpty(table.name()) ? entity.getSimpleName() : table.name();
    }

    public static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        // Uses the field's name when there is no @Column annotation or its name is empty.
        // EntityTableManager calls this too, so written columns match the created ones.
        return column == null || TextUtils.isEmpty(column.name()) ? field.getName() : column.name();
    }

    private static String createTableSql(Class<?> entity) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entity)).append(" (");
        boolean first = true;
        java.util.List<String> keys = new java.util.ArrayList<>(); // more than one key field: one composite key
        // The first pass counts the key fields of the class and of its superclasses, because that
        // count decides whether the key is declared inline or as a table constraint.
        for (Class<?> c = entity; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(PrimaryKey.class) != null && !Modifier.isStatic(field.getModifiers())) {
                    keys.add(columnName(field));
                }
            }
        }
        // The second pass writes one column for each non-static, non-transient field without
        // @Ignore, subclass fields first. This is the same filter that EntityTableManager applies.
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
                // With exactly one key field, the key is declared inline, for example "id <type>
                // PRIMARY KEY AUTOINCREMENT" when autoGenerate is set.
                if (key != null && keys.size() == 1) {
                    sql.append(key.autoGenerate() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
        }
        if (keys.size() > 1) {
            // Key fields a and b give a trailing ", PRIMARY KEY (a, b)". No AUTOINCREMENT is added
            // in this case.
            sql.append(", PRIMARY KEY (").append(TextUtils.join(", ", keys)).append(')');
        }
        return sql.append(')').toString();
    }
}
