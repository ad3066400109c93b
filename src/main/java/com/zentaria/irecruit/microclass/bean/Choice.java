package com.zentaria.irecruit.microclass.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of an exam question; its value is the option id.
 */
public class Choice extends AnswerOption {
    public String getText() {
    return getOptionName();
    }
    public String getValue() {
    return getOptionId();
    }
}
