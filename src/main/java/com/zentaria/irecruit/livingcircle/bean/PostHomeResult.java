/*
 * Carries a list of posts and a separate Tops list, both of PostDetailBean, plus a total count, on
 * top of the CommonResult fields.
 */
package com.zentaria.irecruit.livingcircle.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class PostHomeResult extends CommonResult {
    private List<PostDetailBean> PostList;
    private List<PostDetailBean> Tops;
    /**
     * The total count is a string, so it must be parsed before any arithmetic, such as comparing
     * it with the size of PostList.
     */
    private String TotalCount;

    public List<PostDetailBean> getPostList() {
        return PostList;
    }

    public void setPostList(List<PostDetailBean> postList) {
        this.PostList = postList;
    }

    public List<PostDetailBean> getTops() {
        return Tops;
    }

    public void setTops(List<PostDetailBean> tops) {
        this.Tops = tops;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        this.TotalCount = totalCount;
    }
}
