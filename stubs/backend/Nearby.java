// Stands in for the company's own server: 首页地图的附近司机、活动广告、消息通知和常用地址的接口.
package backend;

import android.content.Context;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Nearby {

    /** 附近司机的范围（公里） */
    private static final double NEAR_KM = 5;
    /** 通知每页的条数 */
    private static final int PAGE_SIZE = 10;

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/api/daijia/queryDriver", form -> drivers(store, "daijia", 0, 0, form.get("lat"), form.get("lng")));
        backend.route("/api/zhuanche/v4up/zcQueryNearEmploys",
                form -> drivers(store, "zhuanche", 0, 0, form.get("latitude"), form.get("longitude")));
        backend.route("/api/freight/findDrivers", form -> drivers(store, "freight", 0,
                Long.parseLong(form.get("truckTypeId")), form.get("lat"), form.get("lng")));
        backend.route("/api/errand/queryErrandDriver", form -> drivers(store, "errand",
                Long.parseLong(form.get("companyId")), 0, form.get("lat"), form.get("lng")));
        backend.route("/api/app/queryActivityByService", form -> queryActivityByService(store, form));
        backend.route("/api/app/pageNotice", form -> pageNotice(store, form));
        backend.route("/api/member/queryAddress", form -> queryAddress(store, form));
        backend.route("/api/member/addAddress", form -> addAddress(store, form));
        backend.route("/api/member/removeAddress", form -> removeAddress(store, form));
    }

    /**
     * 位置 NEAR_KM 公里内此业务的空闲司机（没有接着未完成的订单），近的在前；companyId、typeId 不为 0 时只取该公司、
     * 该车型（货车类型）的；接单次数为其完成的订单数
     */
    static String drivers(Store store, String service, long companyId, long typeId, String lat, String lng) {
        double la = Double.parseDouble(lat), ln = Double.parseDouble(lng);
        List<Store.Driver> near = new ArrayList<>();
        for (Store.Driver d : store.drivers) {
            if (d.service.equals(service) && (companyId == 0 || d.companyId == companyId) && (typeId == 0 || d.typeId == typeId)
                    && Store.km(la, ln, d.lat, d.lng) <= NEAR_KM && count(store, d.id, false) == 0) {
                near.add(d);
            }
        }
        near.sort(Comparator.comparingDouble(d -> Store.km(la, ln, d.lat, d.lng)));
        JsonArray answer = new JsonArray();
        for (Store.Driver d : near) {
            answer.add(Start.obj("driverId", d.id, "driverName", d.name, "driverHead", "", "driverJialing", d.jialing, "driverStar", d.star,
                    "driverTimes", count(store, d.id, true), "driverLat", d.lat, "driverLng", d.lng));
        }
        return Backend.ok(answer);
    }

    /** 司机完成的（finished 为 true）或已接下还未完成的订单数 */
    private static int count(Store store, long driverId, boolean finished) {
        int n = 0;
        for (Store.Order o : store.orders) {
            Orders.Service s = Orders.service(o);
            n += o.employId == driverId && (finished ? o.status == s.finished
                    : o.status >= s.accepted && o.status < s.finished) ? 1 : 0;
        }
        return n;
    }

    /** 服务此位置的公司正在进行的活动（serviceType 为空时各业务的都要），新的在前 */
    static String queryActivityByService(Store store, Map<String, String> form) {
        String service = form.get("serviceType");
        Store.Company company = store.nearest(Double.parseDouble(form.get("latitude")),
                Double.parseDouble(form.get("longitude")), true);
        long now = System.currentTimeMillis();
        List<Store.Event> events = new ArrayList<>();
        for (Store.Event e : store.events) {
            if (company != null && e.companyId == company.id && (service == null || service.isEmpty() || e.serviceType.equals(service))
                    && e.start <= now && (e.end == 0 || e.end >= now)) {
                events.add(e);
            }
        }
        events.sort(Comparator.comparingLong((Store.Event e) -> e.id).reversed());
        return Backend.ok(Start.obj("content", events));
    }

    /** 会员的通知（发给他的和发给所有会员的；未登录的 memberId 为 0，只有后者），新的在前，按页（page 从 0 起）；未知的会员拒绝 */
    static String pageNotice(Store store, Map<String, String> form) {
        long memberId = Long.parseLong(form.get("memberId"));
        int page = Integer.parseInt(form.get("page"));
        if (memberId != 0 && store.memberById(memberId) == null) {
            return Backend.fail("会员不存在");
        }
        List<Store.Notice> notices = new ArrayList<>();
        for (Store.Notice n : store.notices) {
            if (n.memberId == 0 || n.memberId == memberId) {
                notices.add(n);
            }
        }
        notices.sort(Comparator.comparingLong((Store.Notice n) -> n.created).reversed());
        int from = Math.min(notices.size(), page * PAGE_SIZE), to = Math.min(notices.size(), from + PAGE_SIZE);
        return Backend.ok(Start.obj("first", page == 0, "last", to == notices.size(), "content", notices.subList(from, to)));
    }

    /** 服务器发一条通知（memberId 为 0 时发给所有会员），经个推推给乘客 */
    public static Store.Notice notice(Context context, Store store, long memberId, String content, String url) {
        Store.Notice n = new Store.Notice();
        n.id = store.nextId();
        n.memberId = memberId;
        n.created = System.currentTimeMillis();
        n.content = content;
        n.url = url;
        store.notices.add(n);
        Backend.push(context, store, memberId, Start.obj("action", "NEW_NOTICE_ARRIVED", "title", "系统通知", "message", content));
        return n;
    }

    /** 会员的常用地址，先加的在前；未知的会员拒绝 */
    static String queryAddress(Store store, Map<String, String> form) {
        long memberId = Long.parseLong(form.get("memberId"));
        if (store.memberById(memberId) == null) {
            return Backend.fail("会员不存在");
        }
        List<Store.Address> addresses = new ArrayList<>();
        for (Store.Address a : store.addresses) {
            if (a.memberId == memberId) {
                addresses.add(a);
            }
        }
        return Backend.ok(addresses);
    }

    /** 添加常用地址；未知的会员、已有同名地址的拒绝 */
    static String addAddress(Store store, Map<String, String> form) {
        long memberId = Long.parseLong(form.get("memberId"));
        if (store.memberById(memberId) == null) {
            return Backend.fail("会员不存在");
        }
        for (Store.Address a : store.addresses) {
            if (a.memberId == memberId && a.address.equals(form.get("address"))) {
                return Backend.fail("该地址已是常用地址");
            }
        }
        Store.Address a = new Store.Address();
        a.id = store.nextId();
        a.memberId = memberId;
        a.address = form.get("address");
        a.addressDetail = form.get("addressDetail");
        a.latitude = Double.parseDouble(form.get("latitude"));
        a.longitude = Double.parseDouble(form.get("longitude"));
        store.addresses.add(a);
        return Backend.ok(a.id);
    }

    /** 删除会员自己的一个常用地址；不是他的或没有的拒绝 */
    static String removeAddress(Store store, Map<String, String> form) {
        long memberId = Long.parseLong(form.get("passengerId")), id = Long.parseLong(form.get("addressId"));
        if (!store.addresses.removeIf(a -> a.id == id && a.memberId == memberId)) {
            return Backend.fail("地址不存在");
        }
        return Backend.ok(null);
    }
}
