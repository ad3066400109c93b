/*
 * Holds one page of AuditCommentBean entries on top of the CommonResult fields. TotalNum and
 * TotalPage are kept as strings, so a caller has to parse them before any arithmetic and must
 * handle a null or non-numeric value.
 */
package com.zentaria.irecruit.livingcircle.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class CommentPageResult extends CommonResult {
    private String TotalNum;
    private String TotalPage;
    private List<AuditCommentBean> List;

    public String getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(String totalNum) {
        this.TotalNum = totalNum;
    }

    public String getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(String totalPage) {
        this.TotalPage = totalPage;
    }

    public List<AuditCommentBean> getList() {
        return List;
    }

    public void setList(List<AuditCommentBean> list) {
        this.List = list;
    }
}
