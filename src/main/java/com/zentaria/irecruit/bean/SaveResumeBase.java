package com.zentaria.irecruit.bean;

public class SaveResumeBase extends CommonResult {
}
