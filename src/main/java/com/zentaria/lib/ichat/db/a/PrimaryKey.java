/*
 * Marks the entity field holding the table's primary key, readable at runtime, with an optional
 * column name and an auto-generation flag.
 */
package com.zentaria.lib.ichat.db.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {

	public String name() default "";

	public boolean autoGenerate() default false;
}
