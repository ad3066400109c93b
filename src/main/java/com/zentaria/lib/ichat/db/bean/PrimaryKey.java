/*
 * A Property that describes a table's primary key column and adds only a flag for whether its
 * value is generated automatically.
 */
package com.zentaria.lib.ichat.db.bean;

/**
 * 数据库表主键对象
 */
public class PrimaryKey extends Property {

	private boolean isAutoGenerate;// 是否自动生成主键

	public boolean isAutoGenerate() {
		return isAutoGenerate;
	}

	public void setAutoGenerate(boolean isAutoGenerate) {
		this.isAutoGenerate = isAutoGenerate;
	}
}
