package com.zentaria.irecruit.addressselect;

/**
 * Called once the last level is chosen, with the selected item from each of the five levels.
 */
public interface AddressSelectListener {

    /**
     * 选择完成，返回选中的地址对象
     *
     * @param province  省
     * @param city      市
     * @param district  区
     * @param street    街道
     * @param community 社区
     */
    void onAddressSelected(AddressBean.AddressItem province, AddressBean.AddressItem city, AddressBean.AddressItem district, AddressBean.AddressItem street,
                           AddressBean.AddressItem community);
}
