package com.zentaria.irecruit.bean;

public class BaseCodeListResultList extends CommonResult {
}
