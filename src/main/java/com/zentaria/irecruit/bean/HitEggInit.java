package com.zentaria.irecruit.bean;

public class HitEggInit extends CommonResult {
}
