/*
 * One serializable entry with Id, Name, TypeId and ParentId strings, the same TypeId and ParentId
 * pair that DropDataBean carries.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class DropDataBeanItem implements Serializable {
    private String Id;
    private String Name;
    private String TypeId;
    /**
     * Kept as text; nothing here checks that ParentId matches the Id of any other entry.
     */
    private String ParentId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        this.TypeId = typeId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        this.ParentId = parentId;
    }
}
