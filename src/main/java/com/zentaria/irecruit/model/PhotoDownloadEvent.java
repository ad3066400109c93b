package com.zentaria.irecruit.model;

/**
 * success is false and path is null unless a constructor or caller sets them. The fields are
 * public and mutable. For the employee photo download (AtyMain.mobileCardGetEmpPhotos), action
 * and type both hold the broadcast name of the outcome and message the server's text.
 */
public class PhotoDownloadEvent {

    public String url;
    public String path;

    public boolean success;

    public String action;
    public String type;
    public String message;

    public PhotoDownloadEvent(String url) {
        this.url = url;
    }

    public PhotoDownloadEvent(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public PhotoDownloadEvent(String url, String path, boolean success) {
        this.url = url;
        this.path = path;
        this.success = success;
    }
}
