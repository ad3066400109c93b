package com.zentaria.irecruit.bean;

public class HeadshipListBean extends CommonResult {
}
