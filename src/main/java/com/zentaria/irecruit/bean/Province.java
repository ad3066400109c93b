/*
 * Holds a province with its cities, each with its districts. City and District are non-static
 * inner classes, so creating one needs a Province instance, e.g. p.new City().
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class Province implements Serializable {
    public String province;
    public List<Province.City> cities;

    public class City implements Serializable {
        public String city;
        public List<Province.District> districts;
    }

    public class District implements Serializable {
        public String district;
    }
}
