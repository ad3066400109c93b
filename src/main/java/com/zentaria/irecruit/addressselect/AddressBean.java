package com.zentaria.irecruit.addressselect;

import com.zentaria.irecruit.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Register-GetDormAddr: the entries of one address level.
 */
public class AddressBean extends CommonResult {
    private List<AddressItem> List;

    public List<AddressItem> getList() {
        return List;
    }

    public void setList(List<AddressItem> list) {
        this.List = list;
    }

    /**
     * One entry: Id is the code sent as the parent of the next level, CodeDesc the shown name.
     */
    public static class AddressItem implements Serializable {
        private String Id;
        private String CodeDesc;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            this.Id = id;
        }

        public String getCodeDesc() {
            return CodeDesc;
        }

        public void setCodeDesc(String codeDesc) {
            this.CodeDesc = codeDesc;
        }
    }
}
