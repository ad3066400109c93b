/*
 * Holds a home banner result: CommonResult status fields plus a list of banner entries, each with
 * an id, image and link addresses, a title and a time range, all as plain strings.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class HomeBannerInfo extends CommonResult {
    private List<BannerDetail> bannerDetails;   // 轮播图信息

    public List<BannerDetail> getBannerDetails() {
        return bannerDetails;
    }

    public void setBannerDetails(List<BannerDetail> bannerDetails) {
        this.bannerDetails = bannerDetails;
    }

    public class BannerDetail {
        /**
         * Same effect as fill: both copy their six arguments in order, with picId stored in id.
         */
        public void setBannerDetail(String picId, String imageUrl, String linkUrl, String title, String startTime,
                String endTime) {
            fill(picId, imageUrl, linkUrl, title, startTime, endTime);
        }

        /**
         * The fields are public, so callers may read and write them directly without going through
         * fill.
         */
        public String id;
        public String imageUrl;
        public String linkUrl;
        public String title;
        public String startTime;
        public String endTime;

        public void fill(String picId, String imageUrl, String linkUrl, String title, String startTime,
                         String endTime) {
            this.id = picId;
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}
