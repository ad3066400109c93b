package com.zentaria.irecruit.bean;

public class EduExperience extends CommonResult {
}
