/*
 * Holds an agreement entry as a name, a URL and an id. All three are Strings, set and read with no
 * checks or defaults.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class AgreementItem implements Serializable {
    private String Name;
    private String Url;
    private String Id;

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }

    public String getId() {
        return Id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setId(String id) {
        Id = id;
    }
}
