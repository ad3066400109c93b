package com.zentaria.irecruit.bean;

public class GetTechTrackingBean extends CommonResult {
}
