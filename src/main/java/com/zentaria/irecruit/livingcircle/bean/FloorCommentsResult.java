/*
 * Adds a BeanList of AuditCommentBean entries to the CommonResult fields; getBeanList returns the
 * list it was given, or null until setBeanList runs.
 */
package com.zentaria.irecruit.livingcircle.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class FloorCommentsResult extends CommonResult {
    private List<AuditCommentBean> BeanList;

    public List<AuditCommentBean> getBeanList() {
        return BeanList;
    }

    public void setBeanList(List<AuditCommentBean> beanList) {
        this.BeanList = beanList;
    }
}
