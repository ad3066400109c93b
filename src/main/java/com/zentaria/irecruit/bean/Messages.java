/*
 * Carries a list from the reply, plus a nested Message type that gives each message's icon, title,
 * company name, publish time, link, id, share settings and class name. Message offers only
 * getters.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class Messages extends CommonResult {
    /**
     * Declared without an element type, so anything read from it is an Object to the compiler and
     * needs a cast before use.
     */
    private List List;

    public List getList() {
        return List;
    }

    /**
     * A static nested class, so a Message needs no enclosing Messages instance.
     */
    public static class Message implements Serializable {
        private String Icon;
        private String Title;
        private String CompName;
        private String PubTime;
        private String LinkType;
        private String LinkTo;
        private String Id;
        private String IsShare;
        private String ShareIcon;
        private String AndroidClass;

        public String getIcon() {
            return Icon;
        }

        public String getTitle() {
            return Title;
        }

        public String getCompName() {
            return CompName;
        }

        public String getPubTime() {
            return PubTime;
        }

        public String getLinkType() {
            return LinkType;
        }

        public String getLinkTo() {
            return LinkTo;
        }

        public String getId() {
            return Id;
        }

        public String getIsShare() {
            return IsShare;
        }

        public String getShareIcon() {
            return ShareIcon;
        }

        public String getAndroidClass() {
            return AndroidClass;
        }
    }
}
