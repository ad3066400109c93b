package com.zentaria.irecruit.bean;

public class SocialJobs extends CommonResult {
}
