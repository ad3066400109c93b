/*
 * Result bean carrying four string fields and two lists on top of CommonResult, and nesting the
 * element types of those lists. SocialDetail reuses every SocialJob field and adds a collected
 * flag plus its own list of name/value pairs held in FactorDatail. The nested classes are inner,
 * not static, so each instance is tied to an enclosing object and cannot be created on its own.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class SocialDetails extends CommonResult
{
    private String NeedId;
    private String ApplyCtr;
    private String ApplyLink;
    private String RecLink;
    /**
     * list holds SocialDetail entries and list2 holds IconDetail entries; both are stored as
     * passed in, and a getter returns null until its setter has been called.
     */
    private List<SocialDetail> list;
    private List<IconDetail> list2;

    public String getNeedId()
    {
        return NeedId;
    }

    public void setNeedId(String needId)
    {
        NeedId = needId;
    }

    public String getApplyCtr()
    {
        return ApplyCtr;
    }

    public void setApplyCtr(String applyCtr)
    {
        ApplyCtr = applyCtr;
    }

    public String getApplyLink()
    {
        return ApplyLink;
    }

    public void setApplyLink(String applyLink)
    {
        ApplyLink = applyLink;
    }

    public String getRecLink()
    {
        return RecLink;
    }

    public void setRecLink(String recLink)
    {
        RecLink = recLink;
    }

    public List<SocialDetail> getList()
    {
        return list;
    }

    public void setList(List<SocialDetail> list)
    {
        this.list = list;
    }

    public List<IconDetail> getList2()
    {
        return list2;
    }

    public void setList2(List<IconDetail> list2)
    {
        this.list2 = list2;
    }

    /**
     * Inner class: creating one needs a SocialDetails instance, as in details.new IconDetail(),
     * and each IconDetail keeps a hidden reference to that instance.
     */
    public class IconDetail
    {
        private String titleName;
        private String iconPic;

        public String getTitleName()
        {
            return titleName;
        }

        public void setTitleName(String titleName)
        {
            this.titleName = titleName;
        }

        public String getIconPic()
        {
            return iconPic;
        }

        public void setIconPic(String iconPic)
        {
            this.iconPic = iconPic;
        }

    }

    /**
     * Also inner, so it needs an enclosing SocialDetails. Through SocialJob it is Serializable and
     * inherits all eleven job fields and their accessors.
     */
    public class SocialDetail extends SocialJob
    {
        /**
         * isCollect is a string, so its yes/no meaning rests on the text a caller compares it
         * with.
         */
        private String isCollect;
        private List<FactorDatail> list;

        public String getIsCollect()
        {
            return isCollect;
        }

        public void setIsCollect(String isCollect)
        {
            this.isCollect = isCollect;
        }

        public List<FactorDatail> getList()
        {
            return list;
        }

        public void setList(List<FactorDatail> list)
        {
            this.list = list;
        }

        /**
         * Nested inside the inner SocialDetail, so a FactorDatail can only be made from a
         * SocialDetail instance, for example detail.new FactorDatail().
         */
        public class FactorDatail
        {
            private String itemName;
            private String itemValue;

            public String getItemName()
            {
                return itemName;
            }

            public void setItemName(String itemName)
            {
                this.itemName = itemName;
            }

            public String getItemValue()
            {
                return itemValue;
            }

            public void setItemValue(String itemValue)
            {
                this.itemValue = itemValue;
            }

        }
    }

}
