/*
 * Plain data holder that pairs two public, mutable int values.
 */
package com.zentaria.irecruit.pic;

/**
 * 简单的纯数据类，将两个int配对
 */
public class IntPair {

    public int second;
    public int first;

    public IntPair(int first, int second) {
        this.second = second;
        this.first = first;
    }
}
