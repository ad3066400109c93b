package com.zentaria.irecruit.bean;

public class ReportOnlineCode extends CommonResult {
}
