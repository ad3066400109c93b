package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;

public class DistributeType extends CommonResult {
}
