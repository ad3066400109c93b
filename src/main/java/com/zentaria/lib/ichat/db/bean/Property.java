/*
 * Describes one mapped column: its name, its default value text and the reflected entity field.
 * getValue reads that field from an entity; the two setValue overloads write to it, converting by
 * the type code from DbColumnTypes.getColumnType, either from a plain object or from the current
 * row of a Cursor.
 */
package com.zentaria.lib.ichat.db.bean;

import android.database.Cursor;

import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.db.c.StringUtils;
import com.zentaria.lib.ichat.db.manager.DbColumnTypes;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 数据库表字段属性
 */
public class Property {

	private String column;
	private String defaultValue;
	private Field field;

	/**
	 * <h2>方法描述:</h2><p>获取实体对象此属性的字段值</p>
	 */
	public <T> T getValue(Object entity) {
		// A null entity gives null; reflection errors are printed and also give null.
		if (entity != null) {
			try {
				field.setAccessible(true);
				return (T) field.get(entity);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 将数据设置到对象里面
	 */
	public void setValue(Object entity, Object key) throws Exception {
		// Codes 1 to 10 choose the conversion, and any other code leaves the field untouched.
		// Numeric codes parse key.toString(), so with code 2 the key "42" becomes the int 42,
		// while "4.2" throws NumberFormatException.
		int type = DbColumnTypes.getColumnType(field);// 根据类型把值转换给object
		try {
			field.setAccessible(true);// 设置字段可以访问
			switch (type) {
			case 1:
				field.set(entity, key.toString());
				break;
			case 2:
				field.set(entity, Integer.parseInt(key.toString()));
				break;
			case 3:
				field.set(entity, Short.parseShort(key.toString()));
				break;
			case 4:
				field.set(entity, Float.parseFloat(key.toString()));
				break;
			case 5:
				field.set(entity, Double.parseDouble(key.toString()));
				break;
			case 6:
				field.set(entity, Long.parseLong(key.toString()));
				break;
			case 7:
				// Only the first character is kept; an empty string throws
				// StringIndexOutOfBoundsException.
				field.set(entity, key.toString().charAt(0));
				break;
			case 8:
				field.set(entity, Boolean.parseBoolean(key.toString()));
				break;
			case 9:
				// Byte-array and date values are not converted: the key must already have that
				// type, or a ClassCastException is thrown.
				field.set(entity, (byte[]) key);
				break;
			case 10:
				field.set(entity, (Date) key);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 将数据设置到对象里面
	 */
	public void setValue(Object entity, Cursor cursor) throws Exception {

		int type = DbColumnTypes.getColumnType(field);// 根据类型把值转换给object
		try {

			int index = cursor.getColumnIndex(column);
			// When the cursor has no such column, the field keeps its current value.
			if (index == -1) {
				return;
			}

			// The text form is read once so that the string, char, boolean and date cases can test
			// for null or empty; the numeric cases use the cursor's typed getters.
			String value = cursor.getString(index);
			boolean isEmpty = StringUtils.isEmpty(value);

			field.setAccessible(true);// 设置字段可以访问

			switch (type) {
			case 1:
				// A null or empty column becomes "", never null.
				field.set(entity, isEmpty ? "" : value);
				break;
			case 2:
				field.set(entity, cursor.getInt(index));
				break;
			case 3:
				field.set(entity, cursor.getShort(index));
				break;
			case 4:
				field.set(entity, cursor.getFloat(index));
				break;
			case 5:
				field.set(entity, cursor.getDouble(index));
				break;
			case 6:
				field.set(entity, cursor.getLong(index));
				break;
			case 7:
				// An empty value becomes a space; otherwise only the first character is stored.
				field.set(entity, isEmpty ? Character.valueOf(' ').charValue()
						: value.charAt(0));
				break;
			case 8:
				// Boolean.parseBoolean gives true only for "true" in any letter case, so a stored
				// "1" becomes false.
				field.set(entity, isEmpty ? false : Boolean.parseBoolean(value));
				break;

			case 9:
				field.set(entity, cursor.getBlob(index));
				break;

			case 10:
				// Dates are stored as text and parsed with DateFormatter; an empty value leaves
				// the field null.
				field.set(entity, isEmpty ? null : DateFormatter.parseDate(value));
				break;
			default:
				break;
			}

		} catch (Exception e) {
			throw e;
		}
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

}
