/*
 * Declares no members of its own beyond what CommonResult gives.
 */
package com.zentaria.irecruit.bean;

public class SaveFamily extends CommonResult {
}
