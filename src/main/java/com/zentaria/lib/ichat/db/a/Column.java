package com.zentaria.lib.ichat.db.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段 Column属性
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	/**
	 * 映射的字段名 默认为 空白
	 */
	public String name() default "";

	/**
	 * 默认值
	 */
	public String defaultValue() default "";
}
