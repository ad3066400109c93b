/*
 * Carries a list of shelf entries. Each entry gives a web address, a background image, a QR code
 * size and a link, together with the x and y places of the code and of a message text, plus the
 * text's colour, size and width. Every value is kept as text, so drawing code has to parse numbers
 * out of it.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class IRShelf extends CommonResult {
    /**
     * Written with the full type name, which refers to the inner Shelf class below; the list stays
     * null until setShelfList runs.
     */
    private List<com.zentaria.irecruit.bean.IRShelf.Shelf> ShelfList;

    public List<com.zentaria.irecruit.bean.IRShelf.Shelf> getShelfList() {
        return ShelfList;
    }

    public void setShelfList(List<com.zentaria.irecruit.bean.IRShelf.Shelf> shelfList) {
        this.ShelfList = shelfList;
    }

    /**
     * An inner class, not a static one: each Shelf needs an enclosing IRShelf to be created, as in
     * shelfs.new Shelf(), and it holds a reference to that instance.
     */
    public class Shelf implements Serializable {
        private String WebUrl;
        private String BgImgUrl;
        private String QrcodeSize;
        private String LinkTo;
        /**
         * X and Y are text. Integer.parseInt("120") gives 120, while null or non-digit text throws
         * NumberFormatException, so check the value before parsing.
         */
        private String X;
        private String Y;
        private String Msg;
        private String TxtX;
        private String TxtY;
        private String Color;
        private String Size;
        private String Width;

        public String getWebUrl() {
            return WebUrl;
        }

        public void setWebUrl(String webUrl) {
            this.WebUrl = webUrl;
        }

        public String getBgImgUrl() {
            return BgImgUrl;
        }

        public void setBgImgUrl(String bgImgUrl) {
            this.BgImgUrl = bgImgUrl;
        }

        public String getQrcodeSize() {
            return QrcodeSize;
        }

        public void setQrcodeSize(String qrcodeSize) {
            this.QrcodeSize = qrcodeSize;
        }

        public String getLinkTo() {
            return LinkTo;
        }

        public void setLinkTo(String linkTo) {
            this.LinkTo = linkTo;
        }

        public String getX() {
            return X;
        }

        public void setX(String x) {
            this.X = x;
        }

        public String getY() {
            return Y;
        }

        public void setY(String y) {
            this.Y = y;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String msg) {
            this.Msg = msg;
        }

        public String getTxtX() {
            return TxtX;
        }

        public void setTxtX(String txtX) {
            this.TxtX = txtX;
        }

        public String getTxtY() {
            return TxtY;
        }

        public void setTxtY(String txtY) {
            this.TxtY = txtY;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            this.Color = color;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            this.Size = size;
        }

        public String getWidth() {
            return Width;
        }

        public void setWidth(String width) {
            this.Width = width;
        }
    }
}
