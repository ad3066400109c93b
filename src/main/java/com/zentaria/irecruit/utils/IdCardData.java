package com.zentaria.irecruit.utils;

/**
 * What a bluetooth reader read from an ID card.
 */
public class IdCardData {

    public static class IdCardInfo {
        public String name;
        public String idNumber;
        public String sex;
        /** Birth date as yyyyMMdd. */
        public String birthday;
        public String nation;
        public String address;
        public String validFrom;
        public String validTo;
        /** The issuing police office. */
        public String psbName;
    }
}
