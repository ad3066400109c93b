package com.zentaria.irecruit.bean;

public class GetFamily extends CommonResult {
}
