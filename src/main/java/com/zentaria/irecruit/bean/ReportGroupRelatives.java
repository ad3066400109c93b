/*
 * An empty Serializable class; it declares no fields or methods.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ReportGroupRelatives implements Serializable {
}
