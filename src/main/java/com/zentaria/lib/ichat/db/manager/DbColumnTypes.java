/*
 * Maps Java field types and runtime values onto one set of integer type codes, and maps those
 * codes onto column type names used when defining columns. getColumnType inspects a reflected
 * Field's declared class, while getValueType inspects an actual object. getSqlType and isLongType
 * both build on getColumnType, so changing the Field mapping changes the column names and the long
 * check together. The class is final and has only static members.
 */
package com.zentaria.lib.ichat.db.manager;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 数据库字段类型工具类
 * 功能：
 * 1. 根据Java字段类型获取字段值类型
 * 2. 提供字段类型到SQL类型的映射
 * 3. 检测特定类型字段
 * 4. 将Java类型转换为数据库类型
 */
public final class DbColumnTypes {

    /**
     * Null类型
     */
    public static final int TYPE_NULL = -1;

    /**
     * 未知类型
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * String类型
     */
    public static final int TYPE_STRING = 1;

    /**
     * Integer类型
     */
    public static final int TYPE_INT = 2;

    /**
     * Short类型
     */
    public static final int TYPE_SHORT = 3;

    /**
     * Float类型
     */
    public static final int TYPE_FLOAT = 4;

    /**
     * Double类型
     */
    public static final int TYPE_DOUBLE = 5;

    /**
     * Long类型
     */
    public static final int TYPE_LONG = 6;

    /**
     * Char类型
     */
    public static final int TYPE_CHAR = 7;

    /**
     * Boolean类型
     */
    public static final int TYPE_BOOLEAN = 8;

    /**
     * byte[]和Byte[]类型的数据
     */
    public static final int TYPE_BLOB = 9;

    /**
     * Date类型
     */
    public static final int TYPE_DATE = 10;

    /**
     * 根据字段类型获取字段值类型
     * 
     * @param field 目标字段
     * @return 字段值类型
     */
    public static int getColumnType(Field field) {
        // 支持String, Date, Integer, Double, Boolean, Character, Short, Long和Float类型
        final Class<?> type = field.getType();
        // Declared classes are compared with ==, so primitive and wrapper forms are each listed
        // and only exact classes match. A Date subclass other than java.sql.Date, or an array such
        // as int[], falls through to TYPE_UNKNOWN.
        if (type == String.class) {
            return TYPE_STRING;
        } else if (type == Date.class || type == java.sql.Date.class) {
            return TYPE_DATE;
        } else if (type == boolean.class || type == Boolean.class) {
            return TYPE_BOOLEAN;
        } else if (type == short.class || type == Short.class) {
            return TYPE_SHORT;
        } else if (type == int.class || type == Integer.class) {
            return TYPE_INT;
        } else if (type == long.class || type == Long.class) {
            return TYPE_LONG;
        } else if (type == float.class || type == Float.class) {
            return TYPE_FLOAT;
        } else if (type == double.class || type == Double.class) {
            return TYPE_DOUBLE;
        } else if (type == byte[].class || type == Byte[].class) {
            return TYPE_BLOB;
        } else if (type == char.class || type == Character.class) {
            return TYPE_CHAR;
        } else {
            return TYPE_UNKNOWN;
        }
    }

    /**
     * 根据字段值获取字段值类型
     * 
     * @param fieldValue 字段值
     * @return 字段值类型
     */
    public static int getValueType(Object fieldValue) {
        // 支持String, Date, Integer, Double, Boolean, Character, Short, Long和Float类型
        if (fieldValue == null) {
            // A null value has no class to inspect, so it gets its own code, TYPE_NULL, which
            // getColumnType never returns.
            return TYPE_NULL;
        } else if (fieldValue instanceof String) {
            // Unlike getColumnType, these checks use instanceof, so a value of any Date subclass
            // yields TYPE_DATE. Primitives arrive boxed through the Object parameter, so only
            // wrapper classes need testing; for example, an int 5 is seen as an Integer and yields
            // TYPE_INT.
            return TYPE_STRING;
        } else if (fieldValue instanceof Date || fieldValue instanceof java.sql.Date) {
            return TYPE_DATE;
        } else if (fieldValue instanceof Boolean) {
            return TYPE_BOOLEAN;
        } else if (fieldValue instanceof Short) {
            return TYPE_SHORT;
        } else if (fieldValue instanceof Integer) {
            return TYPE_INT;
        } else if (fieldValue instanceof Long) {
            return TYPE_LONG;
        } else if (fieldValue instanceof Float) {
            return TYPE_FLOAT;
        } else if (fieldValue instanceof Double) {
            return TYPE_DOUBLE;
        } else if (fieldValue instanceof byte[] || fieldValue instanceof Byte[]) {
            return TYPE_BLOB;
        } else if (fieldValue instanceof Character) {
            return TYPE_CHAR;
        } else {
            return TYPE_UNKNOWN;
        }
    }

    /**
     * 根据字段类型获取数据库字段类型
     * 
     * @param field 目标字段
     * @return 数据库字段类型
     */
    public static String getSqlType(Field field) {
        // TEXT is the starting value, so TYPE_UNKNOWN, which no case lists, also ends as TEXT; for
        // example, a List field maps to TYPE_UNKNOWN and returns "TEXT".
        String sqlType = "TEXT";
        switch (getColumnType(field)) {
            // Booleans and all whole-number types share INTEGER; for example, a boolean field
            // gives TYPE_BOOLEAN and then "INTEGER".
            case TYPE_BOOLEAN:
            case TYPE_SHORT:
            case TYPE_LONG:
            case TYPE_INT:
                sqlType = "INTEGER";
                break;

            case TYPE_FLOAT:
            case TYPE_DOUBLE:
                sqlType = "REAL";
                break;

            case TYPE_BLOB:
                sqlType = "BLOB";
                break;

            // Dates and chars are stored as TEXT like strings, the same result the starting value
            // would give.
            case TYPE_DATE:
            case TYPE_STRING:
            case TYPE_CHAR:
                sqlType = "TEXT";
                break;
        }
        return sqlType;
    }

    /**
     * 检测一个Field是否是长整型
     * 
     * @param f 目标字段
     * @return true: 长整型
     */
    public static boolean isLongType(Field f) {
        // True for both the primitive long and the Long wrapper, since getColumnType maps both to
        // TYPE_LONG.
        return getColumnType(f) == TYPE_LONG;
    }
}
