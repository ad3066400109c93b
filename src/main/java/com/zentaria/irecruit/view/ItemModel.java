package com.zentaria.irecruit.view;

/**
 * One row of the swipe list: an icon, a title and a description.
 */
public class ItemModel {
    public int imgRes;
    public String title;
    public String desc;
}
