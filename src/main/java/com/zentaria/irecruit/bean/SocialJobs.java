/*
 * Wraps a list of SocialJob entries on top of CommonResult; setList assigns the field List from
 * the lower-case parameter.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class SocialJobs extends CommonResult {
    private List<SocialJob> List;

    public List<SocialJob> getList() {
        return List;
    }

    public void setList(List<SocialJob> list) {
        List = list;
    }
}
