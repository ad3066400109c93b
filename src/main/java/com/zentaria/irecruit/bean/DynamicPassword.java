/*
 * Adds no fields or methods; it only gives a CommonResult its own type.
 */
package com.zentaria.irecruit.bean;

public class DynamicPassword extends CommonResult {
}
