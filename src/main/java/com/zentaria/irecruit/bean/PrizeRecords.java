package com.zentaria.irecruit.bean;

public class PrizeRecords extends CommonResult {
}
