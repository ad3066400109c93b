/*
 * Models are stored as single-table rows with plain SQLite calls on the database LitePalDb opens;
 * fields that refer to other models get no column, unlike LitePal, which maps associations between
 * models.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the unserved LitePal 1.x ORM base class. Each subclass is a table named after the
 * class; each non-static, non-transient field of a simple type is a column; rows carry an
 * autoincrement id. Conditions are a where clause followed by its '?' arguments, as in LitePal.
 */
public class DataSupport {

    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    protected String getClassName() {
        return getClass().getName();
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public void clearSavedState() {
        baseObjId = 0;
    }

    public synchronized boolean save() {
        try {
            SQLiteDatabase db = LitePalDb.table(getClass());
            ContentValues values = LitePalDb.values(this);
            String table = LitePalDb.tableName(getClass());
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int n = LitePalDb.table(getClass()).delete(LitePalDb.tableName(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = null;
        for (T model : collection) {
            if (db == null) {
                db = LitePalDb.table(model.getClass());
                db.beginTransaction();
            }
            model.save();
        }
        if (db != null) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return LitePalDb.query(modelClass, null, null, "id asc", null);
        }
        List<T> result = new ArrayList<>();
        for (long id : ids) {
            result.addAll(LitePalDb.query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null, null));
        }
        return result;
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalDb.query(modelClass, null, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = LitePalDb.query(modelClass, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDb.table(modelClass).delete(LitePalDb.tableName(modelClass), clause(conditions), args(conditions));
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePalDb.table(modelClass).update(LitePalDb.tableName(modelClass), values, clause(conditions),
                args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> T fromCursor(Class<T> modelClass, Cursor cursor) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
        ctor.setAccessible(true);
        T model = ctor.newInstance();
        for (Field field : LitePalDb.columns(modelClass)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index >= 0 && !cursor.isNull(index)) {
                LitePalDb.read(model, field, cursor, index);
            }
        }
        ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        return model;
    }
}
