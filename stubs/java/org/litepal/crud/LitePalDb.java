/*
 * The database file name is fixed and each table is built from its model class on first use,
 * unlike LitePal, which takes the name, the mapped classes and the version from litepal.xml.
 */
package org.litepal.crud;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the LitePal stand-in: opens the app's "litepal.db", creates each model's table on first
 * use and adds columns for fields that a table lacks; maps fields to and from rows.
 */
final class LitePalDb {

    private static SQLiteDatabase database;
    private static final Set<Class<?>> ready = new HashSet<>();
    private static final Map<Class<?>, List<Field>> columnCache = new HashMap<>();

    private LitePalDb() {
    }

    static synchronized SQLiteDatabase table(Class<?> modelClass) {
        if (database == null) {
            Application app;
            try {
                // The application is reached through the framework's ActivityThread, so no
                // LitePal.initialize call or LitePalApplication is needed here, unlike LitePal,
                // which needs one of them before any database work.
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("LitePal needs a running application", e);
            }
            database = app.openOrCreateDatabase("litepal.db", 0, null);
        }
        if (ready.add(modelClass)) {
            String table = tableName(modelClass);
            database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor c = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            // Columns are only ever added, never dropped or retyped, and there is no schema
            // version, unlike LitePal, which upgrades tables when the version in litepal.xml
            // rises.
            for (Field f : columns(modelClass)) {
                if (!existing.contains(f.getName().toLowerCase())) {
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
                }
            }
        }
        return database;
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> list = columnCache.get(modelClass);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || sqlType(f.getType()) == null || f.getName().equalsIgnoreCase("id")) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            columnCache.put(modelClass, list);
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                String k = f.getName();
                if (v == null) {
                    values.putNull(k);
                } else if (v instanceof Boolean) {
                    values.put(k, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(k, ((Date) v).getTime());
                } else if (v instanceof Number) {
                    if (v instanceof Float || v instanceof Double) {
                        values.put(k, ((Number) v).doubleValue());
                    } else {
                        values.put(k, ((Number) v).longValue());
                    }
                } else {
                    values.put(k, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static void read(Object model, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(model, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(model, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(model, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(model, c.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(model, (byte) c.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(model, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(model, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(model, c.getDouble(i));
        } else if (t == Date.class) {
            f.set(model, new Date(c.getLong(i)));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (!s.isEmpty()) {
                f.set(model, s.charAt(0));
            }
        }
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor c = table(modelClass).query(tableName(modelClass), null, where, args, null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                result.add(DataSupport.fromCursor(modelClass, c));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
        return result;
    }
}
