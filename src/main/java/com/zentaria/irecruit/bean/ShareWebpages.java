/*
 * Carries a list of web pages, each a Webpage with title, description, icon URL and link URL, on
 * top of CommonResult.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class ShareWebpages extends CommonResult {
    private List<com.zentaria.irecruit.bean.ShareWebpages.Webpage> WebpageList;

    public List<com.zentaria.irecruit.bean.ShareWebpages.Webpage> getWebpageList() {
        return WebpageList;
    }

    public void setWebpageList(List<com.zentaria.irecruit.bean.ShareWebpages.Webpage> webpageList) {
        this.WebpageList = webpageList;
    }

    /**
     * A non-static inner class: a Webpage can only be created through an enclosing ShareWebpages,
     * as in pages.new Webpage(), and keeps a reference to it.
     */
    public class Webpage implements Serializable {
        private String Des;
        private String IconUrl;
        private String LinkUrl;
        private String Title;

        public String getDes() {
            return Des;
        }

        public void setDes(String des) {
            this.Des = des;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.IconUrl = iconUrl;
        }

        /**
         * Text only; nothing checks that it parses as a URL.
         */
        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.LinkUrl = linkUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }
    }
}
