/*
 * Declares nothing of its own; the CommonResult fields carry the whole result.
 */
package com.zentaria.irecruit.bean;

public class EmployresResultBean extends CommonResult {
}
