package com.zentaria.irecruit.bean;

public class WorkExperience extends CommonResult {
}
