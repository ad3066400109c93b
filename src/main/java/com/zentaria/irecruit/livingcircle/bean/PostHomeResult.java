package com.zentaria.irecruit.livingcircle.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class PostHomeResult extends CommonResult {
    private List<PostDetailBean> PostList;

    public void setPostList(List<PostDetailBean> postList) {
        this.PostList = postList;
    }
}
