package com.zentaria.irecruit.bean;

import com.zentaria.irecruit.utils.PinyinConverter;

import java.io.Serializable;

/**
 * A city of the local area table: its name, its number and its pinyin for sorting and the
 * letter index. A title row of the city list is an Area too, holding the letter as its name.
 */
public class Area implements Serializable, Comparable<Area> {
    private String name;
    private String number;
    private String pinyin;
    public boolean isTitle;

    public Area(String name, String number, boolean isTitle) {
        this.name = name;
        this.number = number;
        this.isTitle = isTitle;
        this.pinyin = PinyinConverter.toPinyin(name);
    }

    public String getCityName() {
        return name;
    }

    public String getCityNo() {
        return number;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(Area another) {
        return pinyin.compareTo(another.pinyin);
    }
}
