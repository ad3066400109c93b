/*
 * Holds the OCR reply for the back of an ID card. The data sits one level down in lr_result, which
 * is null when the reply lacks that object, so callers check it before reading authority or the
 * dates.
 */
package com.zentaria.irecruit.agent.bean;

/**
 * The OCR service's answer for the back of an ID card (img_type 3): the issuing authority and the validity dates under lr_result.
 */
public class IDContentBackResult {
    private LrResultBean lr_result;

    public LrResultBean getLr_result() {
        return lr_result;
    }

    public void setLr_result(LrResultBean lr_result) {
        this.lr_result = lr_result;
    }

    public static class LrResultBean {
        private String authority;
        /**
         * Validity begin and end are kept as raw strings; nothing here parses them or checks that
         * end comes after begin.
         */
        private String duration_of_validity_begin;
        private String duration_of_validity_end;

        public String getAuthority() {
            return authority;
        }

        public void setAuthority(String authority) {
            this.authority = authority;
        }

        public String getDuration_of_validity_begin() {
            return duration_of_validity_begin;
        }

        public void setDuration_of_validity_begin(String duration_of_validity_begin) {
            this.duration_of_validity_begin = duration_of_validity_begin;
        }

        public String getDuration_of_validity_end() {
            return duration_of_validity_end;
        }

        public void setDuration_of_validity_end(String duration_of_validity_end) {
            this.duration_of_validity_end = duration_of_validity_end;
        }
    }
}
