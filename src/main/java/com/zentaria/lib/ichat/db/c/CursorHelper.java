/*
 * Turns query cursors into entity objects or single values. queryList and queryOne take the column
 * mapping from EntityTableManager, create each entity with its no-argument constructor and let
 * each Property fill its field from the current row, starting with the primary key. Every query
 * method closes the cursor it is given, whether it returns early on an empty cursor, finishes, or
 * fails.
 */
package com.zentaria.lib.ichat.db.c;

import android.database.Cursor;
import com.zentaria.lib.ichat.db.DbTimeUtil;

import com.zentaria.lib.ichat.db.bean.EntityTable;
import com.zentaria.lib.ichat.db.bean.Property;
import com.zentaria.lib.ichat.db.manager.EntityTableManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 游标数据查询帮助类
 */
public class CursorHelper {

	/**
	 * <h2>方法描述:</h2><p>根据查询到的游标集对象，获取数据集合</p>
	 */
	public static <T> List<T> queryList(Cursor cursor, Class<T> clazz) {

		List<T> list = new ArrayList<T>();

		// A null or empty cursor gives an empty list, never null.
		if (!CursorHelper.hasRows(cursor)) {
			closeCursor(cursor);
			return list;
		}

		// Rows are visited by absolute position from 0 to count minus 1, so the cursor's starting
		// position does not matter.
		long rows = cursor.getCount();
		EntityTable entityTable = EntityTableManager.getEntityTable(clazz);
		LinkedHashMap<String, Property> mapColumns = entityTable.getColumnMap();
		Property primaryKey = entityTable.getPrimaryKey();// 获取实体类主键

		try {
			for (int i = 0; i < rows; i++) {
				cursor.moveToPosition(i);
				T t = clazz.newInstance();// 实例化对象

				// 设置主键
				primaryKey.setValue(t, cursor);
				Set<String> ketSet = mapColumns.keySet(); // 获取所有字段

				// 设置其余变量的值
				Iterator<String> iter = ketSet.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					Property property = mapColumns.get(key);
					property.setValue(t, cursor);
				}
				list.add(t);
			}
		} catch (Exception e) {
			DbTimeUtil.logError("\u89e3\u6790\u67e5\u8be2\u7ed3\u679c\u96c6\u51fa\u9519", e);
			// Any instantiation or conversion failure is logged and rethrown as
			// IllegalArgumentException, and the finally block still closes the cursor.
			throw new IllegalArgumentException(e);
		} finally {
			closeCursor(cursor);
		}

		return list;
	}

	/**
	 * <h2>方法描述:</h2><p>根据查询结果集，获取对象</p>
	 * 		
	 * @param clazz
	 * 		对象Class
	 * @param cursor
	 * 		查询数据库返回结果集
	 */
	public static <T> T queryOne(Cursor cursor, Class<T> clazz) {

		if (!CursorHelper.hasRows(cursor)) {
			closeCursor(cursor);
			// A null or empty cursor gives null rather than an empty entity.
			return null;
		}

		EntityTable table = EntityTableManager.getEntityTable(clazz);
		LinkedHashMap<String, Property> columns = table.getColumnMap();
		Property primaryKey = table.getPrimaryKey();// 获取实体类主键

		T result = null;
		try {
			result = clazz.newInstance();
			// Only the first row is read; any further rows are ignored.
			cursor.moveToFirst();
			// 设置主键
			primaryKey.setValue(result, cursor);

			// 设置其余变量的值
			for (String key : columns.keySet()) {
				Object value = columns.get(key);
				Property property = (Property) value;
				property.setValue(result, cursor);
			}

		} catch (Exception e) {
			DbTimeUtil.logError("\u89e3\u6790\u67e5\u8be2\u7ed3\u679c\u96c6\u51fa\u9519", e);
			throw new IllegalArgumentException(e);
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

	/**
	 * 将第一列 转化为 long型
	 */
	public static long queryLong(Cursor cursor) {
		String longStr = queryString(cursor);
		// A null result (no rows, or a read error) counts as 0; "12" gives 12, but non-integer
		// text such as "1.5" throws NumberFormatException.
		long result = Long.parseLong(longStr == null ? "0" : longStr);
		return result;
	}

	/**
	 * 将第一列 转化为 String类型
	 */
	public static String queryString(Cursor cursor) {

		if (!CursorHelper.hasRows(cursor)) {
			closeCursor(cursor);
			return null;
		}

		String result = null;
		try {
			cursor.moveToFirst();
			// Reads column 0 of the first row as text.
			result = cursor.getString(0);
		} catch (Exception e) {
			// A read error is logged but not rethrown, so the caller gets null.
			DbTimeUtil.logError("\u89e3\u6790\u5b9e\u4f53\u7c7b\u7b2c\u4e00\u5217\u7ed3\u679c\u51fa\u9519", e);
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

	/**
	 * 检查游标是否合法
	 */
	public static boolean hasRows(Cursor cursor) {
		// True only for a non-null cursor with at least one row.
		if (null != cursor && cursor.getCount() > 0)
			return true;
		return false;
	}

	/**
	 * 关闭游标集
	 */
	public static void closeCursor(Cursor cursor) {
		// A cursor that is already closed is skipped, so calling this twice does no harm.
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
	}

}
