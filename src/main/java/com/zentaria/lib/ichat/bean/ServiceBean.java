/*
 * Serializable flag holder: isNeedUpdate is false with the no-argument constructor, or takes the
 * value passed to the other constructor.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

public class ServiceBean implements Serializable {

    private boolean isNeedUpdate;

    public ServiceBean(){}

    public ServiceBean(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }
}
