/*
 * Adds a single Photo string, null until set, to the CommonResult fields.
 */
package com.zentaria.irecruit.bean;

public class FrgMyPhoto extends CommonResult {
    private String Photo;

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }
}
