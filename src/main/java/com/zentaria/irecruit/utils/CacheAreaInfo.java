package com.zentaria.irecruit.utils;

import com.zentaria.irecruit.bean.Province;

import java.io.Serializable;
import java.util.List;

/**
 * The province list as FileCache keeps it in its cache file.
 */
public class CacheAreaInfo implements Serializable {
    List<Province> provinces;

    public CacheAreaInfo(List<Province> provinces) {
        this.provinces = provinces;
    }
}
