package com.zentaria.irecruit.bean;

public class EmployresViewBean extends CommonResult {
}
