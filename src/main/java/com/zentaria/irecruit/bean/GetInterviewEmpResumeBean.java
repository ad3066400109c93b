package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * The resume pages of one candidate (Tech-GetInterviewEmpResume): a title and its image URLs joined by '|'.
 */
public class GetInterviewEmpResumeBean extends CommonResult {
    private List<ListDTO> List;

    public List<ListDTO> getList() {
        return List;
    }

    public void setList(List<ListDTO> list) {
        this.List = list;
    }

    public static class ListDTO {
        private String Title;
        private String Url;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }
    }
}
