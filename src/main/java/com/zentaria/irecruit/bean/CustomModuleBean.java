/*
 * Groups a type, a title and two colour strings with the list of CustomMenuItem entries under
 * them; each accessor just stores or returns its field.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

/** One module of the customer-service page (MenuType, MenuName, colours) with its menu entries. */
public class CustomModuleBean {
    private String type;
    private String title;
    /**
     * The colours are plain strings; no format is parsed or checked here.
     */
    private String selectColor;
    private String deselectColor;
    private List<CustomMenuItem> customMenuItems;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public String getDeselectColor() {
        return deselectColor;
    }

    public void setDeselectColor(String deselectColor) {
        this.deselectColor = deselectColor;
    }

    public List<CustomMenuItem> getCustomMenuItems() {
        return customMenuItems;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show
     * through getCustomMenuItems.
     */
    public void setCustomMenuItems(List<CustomMenuItem> customMenuItems) {
        this.customMenuItems = customMenuItems;
    }
}
