package com.zentaria.irecruit.bean;

public class GetInterviewEmpResumeBean extends CommonResult {
}
