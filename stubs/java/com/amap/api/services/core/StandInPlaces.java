// Stand-in for the AMap SDK (search; not part of it): the stand-in's own small place list, laid
// out around the configured point (StandInFix), that POI search and reverse geocoding answer from.
package com.amap.api.services.core;

import com.amap.api.location.StandInFix;

import java.util.ArrayList;
import java.util.List;

public final class StandInPlaces {
    // name, type, north offset (m), east offset (m)
    private static final Object[][] PLACES = {
            {"人民广场", "风景名胜;广场", 0, 0},
            {"市政府服务中心", "政府机构;政务服务", 300, -200},
            {"人才市场", "生活服务;人才市场", -250, 350},
            {"第一人民医院", "医疗保健服务;综合医院", 600, 450},
            {"火车站", "交通设施服务;火车站", -900, -700},
            {"汽车客运站", "交通设施服务;长途汽车站", -700, 800},
            {"中心图书馆", "科教文化服务;图书馆", 150, 500},
            {"职业技术学院", "科教文化服务;学校", 800, -600},
            {"工业园区管委会", "政府机构;园区", -400, -900},
            {"便民超市", "购物服务;超市", 80, 120},
            {"银行营业厅", "金融保险服务;银行", -120, 60},
            {"家政服务站", "生活服务;家政服务", 200, 250},
    };

    private StandInPlaces() {
    }

    /** All places, nearest first, within radius metres (radius <= 0: any distance). */
    public static List<PoiItem> search(String keyword, String type, LatLonPoint center, int radius) {
        String city = StandInFix.city();
        double baseLat = StandInFix.latitude(), baseLon = StandInFix.longitude();
        List<PoiItem> out = new ArrayList<PoiItem>();
        for (int i = 0; i < PLACES.length; i++) {
            String name = (String) PLACES[i][0];
            String typeDes = (String) PLACES[i][1];
            if (!matches(name, typeDes, keyword) || !matches(name, typeDes, type)) continue;
            double lat = baseLat + ((Integer) PLACES[i][2]) / 111320.0;
            double lon = baseLon + ((Integer) PLACES[i][3]) / (111320.0 * Math.cos(Math.toRadians(baseLat)));
            int dist = center == null ? -1
                    : (int) Math.round(StandInFix.distance(center.getLatitude(), center.getLongitude(), lat, lon));
            if (radius > 0 && dist > radius) continue;
            PoiItem item = new PoiItem("standin" + i, new LatLonPoint(lat, lon), city + name, "中心区示例路" + (i + 1) + "号");
            item.setCityName(city);
            item.setAdName("中心区");
            item.setTypeDes(typeDes);
            item.setDistance(dist);
            out.add(item);
        }
        java.util.Collections.sort(out, (a, b) -> a.getDistance() - b.getDistance());
        return out;
    }

    /** The place nearest to the point, or null. */
    public static PoiItem nearest(LatLonPoint point) {
        List<PoiItem> all = search("", "", point, 0);
        return all.isEmpty() ? null : all.get(0);
    }

    private static boolean matches(String name, String typeDes, String word) {
        if (word == null || word.trim().isEmpty()) return true;
        for (String w : word.trim().split("[|;\\s]+")) {
            if (!w.isEmpty() && (name.contains(w) || typeDes.contains(w))) return true;
        }
        return false;
    }
}
