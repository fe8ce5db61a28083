// Stand-in for Baidu's place data behind location, geocoding, POI and district search: a small place list
// (bd09ll) in Suzhou, Shanghai and Nanjing, with the straight-line distance the stand-ins measure with.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class Place {
    public static final List<Place> ALL = Arrays.asList(
            new Place("苏州市", "姑苏区", "三香路", "120号", "三香广场", 31.3005, 120.5890),
            new Place("苏州市", "姑苏区", "石路", "8号", "石路步行街", 31.3160, 120.6020),
            new Place("苏州市", "姑苏区", "观前街", "1号", "观前街", 31.3170, 120.6330),
            new Place("苏州市", "姑苏区", "苏站路", "27号", "苏州站", 31.3362, 120.6173),
            new Place("苏州市", "姑苏区", "东北街", "178号", "拙政园", 31.3296, 120.6348),
            new Place("苏州市", "虎丘区", "山塘街", "8号", "虎丘", 31.3404, 120.5821),
            new Place("苏州市", "虎丘区", "狮山路", "199号", "狮山广场", 31.3008, 120.5572),
            new Place("苏州市", "吴中区", "宝带东路", "399号", "吴中万达广场", 31.2780, 120.6355),
            new Place("苏州市", "工业园区", "苏州大道东", "400号", "东方之门", 31.3240, 120.6820),
            new Place("苏州市", "工业园区", "星港街", "218号", "苏州中心", 31.3248, 120.6765),
            new Place("上海市", "黄浦区", "南京东路", "100号", "南京路步行街", 31.2413, 121.4870),
            new Place("上海市", "黄浦区", "中山东一路", "1号", "外滩", 31.2466, 121.4973),
            new Place("上海市", "浦东新区", "世纪大道", "1号", "东方明珠", 31.2454, 121.5064),
            new Place("上海市", "浦东新区", "迎宾大道", "6000号", "浦东国际机场", 31.1508, 121.8145),
            new Place("上海市", "闵行区", "申虹路", "1500号", "虹桥火车站", 31.2003, 121.3289),
            new Place("上海市", "徐汇区", "漕溪北路", "1号", "徐家汇", 31.1994, 121.4434),
            new Place("南京市", "玄武区", "中山路", "1号", "新街口", 32.0479, 118.7847),
            new Place("南京市", "玄武区", "龙蟠路", "111号", "南京站", 32.1000, 118.8040),
            new Place("南京市", "秦淮区", "贡院街", "1号", "夫子庙", 32.0268, 118.7944),
            new Place("南京市", "雨花台区", "玉兰路", "98号", "南京南站", 31.9748, 118.8045),
            new Place("南京市", "玄武区", "石象路", "7号", "中山陵", 32.0645, 118.8546));

    public final String city, district, street, number, name;
    public final LatLng location;

    private Place(String city, String district, String street, String number, String name, double lat, double lng) {
        this.city = city;
        this.district = district;
        this.street = street;
        this.number = number;
        this.name = name;
        this.location = new LatLng(lat, lng);
    }

    public String address() {
        return district + street + number;
    }

    public PoiInfo toPoiInfo() {
        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.address = address();
        poi.city = city;
        poi.location = location;
        return poi;
    }

    /** Whether a keyword or address names this place: it is in the name or address, or names the place or its street and number. */
    public boolean matches(String q) {
        if (q == null || q.trim().isEmpty()) return false;
        q = q.trim();
        return name.contains(q) || address().contains(q) || q.contains(name) || q.contains(street + number);
    }

    /** The places of a city ("苏州" or "苏州市"), empty for a city not in the list. */
    public static List<Place> inCity(String city) {
        List<Place> found = new ArrayList<>();
        String c = city == null ? "" : city.trim().replaceAll("市$", "");
        for (Place p : ALL) if (!c.isEmpty() && p.city.replaceAll("市$", "").equals(c)) found.add(p);
        return found;
    }

    /** Places sorted by their distance to a point, the nearest first. */
    public static List<Place> byDistance(List<Place> places, LatLng to) {
        List<Place> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingDouble(p -> distance(p.location, to)));
        return sorted;
    }

    public static Place nearest(LatLng to) {
        return byDistance(ALL, to).get(0);
    }

    /** Straight-line (great-circle) distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double rad = Math.PI / 180, dLat = (b.latitude - a.latitude) * rad, dLng = (b.longitude - a.longitude) * rad;
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(a.latitude * rad) * Math.cos(b.latitude * rad) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
