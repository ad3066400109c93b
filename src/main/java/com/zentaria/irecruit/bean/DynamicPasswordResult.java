/*
 * Empty subclass: each field and accessor comes from CommonResult unchanged.
 */
package com.zentaria.irecruit.bean;

public class DynamicPasswordResult extends CommonResult {
}
