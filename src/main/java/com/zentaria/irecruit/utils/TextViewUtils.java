/*
 * Reads a TextView's current text as a String, either unchanged or with leading and trailing
 * whitespace removed by String.trim.
 */
package com.zentaria.irecruit.utils;

import android.widget.TextView;

/**
 * 关于TextView的文字内容
 */
public class TextViewUtils
{
    /**
     * 获得TextView文字内容
     */
    public static String getText(TextView textView)
    {
        return textView.getText().toString();
    }

    /**
     * 获得TextView去除前后空格后文字内容
     */
    public static String getTrimmedText(TextView textView)
    {
        return textView.getText().toString().trim();
    }
}
