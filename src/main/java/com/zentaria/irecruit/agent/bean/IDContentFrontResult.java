/*
 * Holds the OCR reply for the front of an ID card. Unlike most results here it does not extend
 * CommonResult, and its lower-case fields sit under lr_result, which is null if the reply lacks
 * it.
 */
package com.zentaria.irecruit.agent.bean;

/**
 * The OCR service's answer for the front of an ID card (img_type 2): the recognised fields under lr_result.
 */
public class IDContentFrontResult {
    private LrResultBean lr_result;

    public LrResultBean getLr_result() {
        return lr_result;
    }

    public void setLr_result(LrResultBean lr_result) {
        this.lr_result = lr_result;
    }

    public static class LrResultBean {
        private String name;
        /**
         * number is kept as a string, so its characters pass through unchanged; it is not
         * validated here.
         */
        private String number;
        private String address;
        private String nation;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }
    }
}
