package com.zentaria.irecruit.bean;

public class ProjectExperience extends CommonResult {
}
