package com.zentaria.irecruit.bean;

public class InterviewempInfoBean extends CommonResult {
}
