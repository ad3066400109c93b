package com.zentaria.irecruit.bean;

public class LuckyTurntableAwardResult extends CommonResult {
}
