package com.zentaria.irecruit.bean;

public class QuestionnaireList extends CommonResult {
}
