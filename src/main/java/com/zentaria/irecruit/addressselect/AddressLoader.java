/*
 * Defines a cascading address lookup in which each level takes the ids of every level above it,
 * from province down to community, and hands its items to a ListCallback rather than returning
 * them.
 */
package com.zentaria.irecruit.addressselect;

import java.util.List;

public interface AddressLoader {

    interface ListCallback<T> { void onLoaded(List<T> list); }

    void loadProvinces(ListCallback<AddressBean.AddressItem> callback);

    void loadCities(String provinceId, ListCallback<AddressBean.AddressItem> callback);

    void loadDistricts(String provinceId, String cityId, ListCallback<AddressBean.AddressItem> callback);

    void loadStreets(String provinceId, String cityId, String districtId, ListCallback<AddressBean.AddressItem> callback);

    void loadCommunities(String provinceId, String cityId, String districtId, String streetId,
                        ListCallback<AddressBean.AddressItem> callback);
}
