package com.zentaria.irecruit.bean;

import java.io.Serializable;

/**
 * One entry of a group's work report, held by ReportGroupWorkInfoItemList.
 */
public class ReportGroupWorkInfoItem implements Serializable {
}
