// Stands in for the company's own server: 订单的列表、进行中、取消、结算、评价，以及司机一方的接单、到达、结算、完成（附推送）.
package backend;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Orders {

    /** 一项业务：订单的 service、应用里的 orderType，及其接单、到达、服务中、完成、取消的 status（同 ShenBuOrder.getStatus） */
    static final class Service {
        final String name;
        final int type, accepted, arrived, processing, finished, cancelled;

        Service(String name, int type, int accepted, int arrived, int processing, int finished, int cancelled) {
            this.name = name;
            this.type = type;
            this.accepted = accepted;
            this.arrived = arrived;
            this.processing = processing;
            this.finished = finished;
            this.cancelled = cancelled;
        }
    }

    static final Service DAIJIA = new Service("daijia", 0, 1, 2, 2, 3, 5);
    static final Service ZHUANCHE = new Service("zhuanche", 1, 2, 3, 4, 5, 6);
    static final Service FREIGHT = new Service("freight", 2, 2, 3, 4, 5, 6);
    static final Service ERRAND = new Service("errand", 3, 2, 3, 3, 4, 5);
    static final Service ZHUANXIAN = new Service("zhuanxian", 4, 2, 3, 4, 5, 6);
    private static final Service[] SERVICES = {DAIJIA, ZHUANCHE, FREIGHT, ERRAND, ZHUANXIAN};

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/api/daijia/findDaijiaOrders", form -> list(store, DAIJIA, form));
        backend.route("/api/zhuanche/v4up/findOrdersV4up", form -> list(store, ZHUANCHE, form));
        backend.route("/api/freight/findFreightOrders", form -> list(store, FREIGHT, form));
        backend.route("/api/errand/v2/orders/findPaotuiOrders", form -> list(store, ERRAND, form));
        backend.route("/api/zhuanxian/findZhuanXianOrders", form -> list(store, ZHUANXIAN, form));

        backend.route("/api/daijia/findOne", form -> findOne(store, DAIJIA, form));
        backend.route("/zhuanche/api/orders/v4up/findOneV4up", form -> findOne(store, ZHUANCHE, form));
        backend.route("/api/freight/findByOrderId", form -> findOne(store, FREIGHT, form));
        backend.route("/api/errand/v2/orders/findOne", form -> findOne(store, ERRAND, form));
        backend.route("/zhuanxian/api/order/findByOrderId", form -> findOne(store, ZHUANXIAN, form));

        backend.route("/api/daijia/getDriverPlace", form -> place(store, form, "place", "lat", "lng"));
        backend.route("/api/errand/v2/orders/getPtDriverPlace", form -> place(store, form, "employAddress", "employLat", "employLng"));
        backend.route("/api/zhuanxian/getZxDriverPlace", form -> place(store, form, "place", "latitude", "longitude"));
        backend.route("/api/freight/getFreightDriverPlace", form -> place(store, form, "place", "Lat", "Lng"));

        backend.route("/api/daijia/cuiyicuiDaijia", form -> urge(store, DAIJIA, form));
        backend.route("/api/zhuanche/cuiyicui", form -> urge(store, ZHUANCHE, form));
        backend.route("/api/freight/freightReminder", form -> urge(store, FREIGHT, form));
        backend.route("/api/errand/v2/orders/paotuiReminder", form -> urge(store, ERRAND, form));
        backend.route("/api/zhuanxian/ZhuanXianReminder", form -> urge(store, ZHUANXIAN, form));
        backend.route("/api/zhuanche/getShareLine", form -> getShareLine(store, form));

        backend.route("/api/daijia/cancelDaijiaOrder", form -> cancel(store, DAIJIA, form, form.get("cause")));
        backend.route("/api/zhuanche/cancelZhuancheOrder", form -> cancel(store, ZHUANCHE, form, form.get("cause")));
        backend.route("/api/freight/freightCancel", form -> cancel(store, FREIGHT, form, form.get("cause")));
        backend.route("/api/errand/v2/orders/paotuiUpdateStatus", form -> "cancel".equals(form.get("action"))
                ? cancel(store, ERRAND, form, form.get("cancelReason")) : Backend.fail("不支持的操作"));
        backend.route("/api/zhuanxian/cancelZhuanxinaOrder", form -> cancel(store, ZHUANXIAN, form, form.get("cause")));

        for (Service s : SERVICES) {
            String base = s == ERRAND ? "/api/errand/v2/orders/" : "/api/" + s.name + "/";
            backend.route(base + "clientPayData", form -> clientPayData(store, s, form));
            backend.route(base + "checkTask", form -> checkTask(store, s, form));
            backend.route((s == FREIGHT ? "/api/freight/v4/" : base) + "finishTask", form -> finishTask(store, s, form));
            backend.route(base + (s == ZHUANXIAN ? "wx/afterpay" : "wxAfterPay"), form -> afterPay(store, s, form, true));
            backend.route(base + (s == ZHUANXIAN ? "alipay/afterpay" : "aliAfterPay"), form -> afterPay(store, s, form, false));
        }

        backend.route("/api/daijia/uploadDaijiaReview", form -> review(store, DAIJIA, form));
        backend.route("/api/zhuanche/uploadZhuancheReview", form -> review(store, ZHUANCHE, form));
        backend.route("/api/freight/freightReview", form -> review(store, FREIGHT, form));
        backend.route("/api/errand/v2/orders/paotuiReview", form -> review(store, ERRAND, form));
        backend.route("/api/zhuanxian/uploadZhuanxianReview", form -> review(store, ZHUANXIAN, form));
    }

    static Service service(Store.Order o) {
        for (Service s : SERVICES) {
            if (s.name.equals(o.service)) {
                return s;
            }
        }
        throw new IllegalArgumentException(o.service);
    }

    /** 该业务的订单，没有则为 null */
    static Store.Order order(Store store, Service s, Map<String, String> form) {
        Store.Order o = store.order(Long.parseLong(form.get("orderId")));
        return o != null && o.service.equals(s.name) ? o : null;
    }

    /** 订单按应用 ShenBuOrder 的字段应答：extra 里各业务特有的内容并入其中 */
    static JsonObject json(Store.Order o) {
        JsonObject json = Backend.GSON.toJsonTree(o).getAsJsonObject();
        json.remove("extra");
        for (Map.Entry<String, JsonElement> e : o.extra.entrySet()) {
            json.add(e.getKey(), e.getValue());
        }
        return json;
    }

    /** 会员在该业务的订单，新的在前，每页 rows 条（page 从 1 起）：{total, rows} */
    static String list(Store store, Service s, Map<String, String> form) {
        long memberId = Long.parseLong(form.get("passengerId"));
        if (store.memberById(memberId) == null) {
            return Backend.fail("会员不存在");
        }
        int page = Integer.parseInt(form.get("page")), rows = Integer.parseInt(form.get("rows"));
        List<Store.Order> mine = new ArrayList<>();
        synchronized (store) {
            for (Store.Order o : store.orders) {
                if (o.memberId == memberId && o.service.equals(s.name)) {
                    mine.add(0, o);
                }
            }
        }
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(page * rows, mine.size()); i++) {
            shown.add(json(mine.get(i)));
        }
        return Backend.ok(Start.obj("total", mine.size(), "rows", shown));
    }

    static String findOne(Store store, Service s, Map<String, String> form) {
        Store.Order o = order(store, s, form);
        return o == null ? Backend.fail("订单不存在") : Backend.ok(json(o));
    }

    /** 司机的位置，按各业务的字段名；地点为其所在城市 */
    static String place(Store store, Map<String, String> form, String place, String lat, String lng) {
        for (Store.Driver d : store.drivers) {
            if (d.id == Long.parseLong(form.get("employId"))) {
                return Backend.ok(Start.obj(place, store.nearest(d.lat, d.lng, false).city, lat, d.lat, lng, d.lng));
            }
        }
        return Backend.fail("司机不存在");
    }

    /** 催单：只有还没有司机接的新订单可催，记下催的次数 */
    static String urge(Store store, Service s, Map<String, String> form) {
        Store.Order o = order(store, s, form);
        if (o == null || o.status != 0) {
            return Backend.fail(o == null ? "订单不存在" : "订单已有司机接单，无需催单");
        }
        o.extra.addProperty("urged", o.extra.has("urged") ? o.extra.get("urged").getAsInt() + 1 : 1);
        return Backend.ok(null);
    }

    /** 专车行程中的分享地址（相对于分享页的主机） */
    static String getShareLine(Store store, Map<String, String> form) {
        Store.Order o = order(store, ZHUANCHE, form);
        if (o == null || o.status != ZHUANCHE.processing || o.treatment) {
            return Backend.fail("行程未开始，不能分享");
        }
        return Backend.ok("share/line?orderId=" + o.id + "&orderNo=" + o.orderNo);
    }

    /** 会员取消订单；专线须是本人的订单 */
    static String cancel(Store store, Service s, Map<String, String> form, String cause) {
        Store.Order o = order(store, s, form);
        if (o == null || s == ZHUANXIAN && o.memberId != Long.parseLong(form.get("passengerId"))) {
            return Backend.fail("订单不存在");
        }
        String refusal = cancel(store, o, cause);
        return refusal == null ? Backend.ok(null) : Backend.fail(refusal);
    }

    /** 取消：开始服务后或已结束的不能取消（为拒绝理由，可以则为 null）；用上的券退回，余额预付的退回余额 */
    static String cancel(Store store, Store.Order o, String cause) {
        Service s = service(o);
        if (o.status >= s.processing) {
            return "订单已开始服务或已结束，不能取消";
        }
        o.status = s.cancelled;
        o.extra.addProperty("cancelCause", cause);
        for (Store.MemberCoupon mc : store.memberCoupons) {
            if (mc.orderId == o.id) {
                mc.orderId = 0;
            }
        }
        if (o.extra.has("payType") && o.extra.get("payType").getAsString().equals("balance")) {
            Wallet.balance(store, store.memberById(o.memberId), 2,
                    Rides.round(o.budgetPay - o.extra.get("couponMoney").getAsDouble()), o.orderNo);
        }
        return null;
    }

    /** 结算后待付的费用（结算时算好） */
    static String clientPayData(Store store, Service s, Map<String, String> form) {
        Store.Order o = order(store, s, form);
        if (o == null || !o.treatment) {
            return Backend.fail("订单不存在或无需支付");
        }
        JsonObject data = Start.obj("realCash", o.realPay, "guoluMoney", 0, "yuanchengMoney", 0, "otherMoney", 0,
                "weixinPay", true, "aliPay", true, "overdraw", store.memberById(o.memberId).overdraw);
        for (String name : new String[]{"preyMoney", "couponMoney", "payMoney"}) {
            data.add(name, o.extra.get(name));
        }
        return Backend.ok(data);
    }

    /** 订单是否已结清（已完成） */
    static String checkTask(Store store, Service s, Map<String, String> form) {
        Store.Order o = order(store, s, form);
        return o == null ? Backend.fail("订单不存在") : Backend.ok(o.status == s.finished);
    }

    /** 余额（须够）或签单（须为可透支的会员）付清结算的费用，订单完成 */
    static String finishTask(Store store, Service s, Map<String, String> form) {
        Store.Order o = order(store, s, form);
        if (o == null || !o.treatment) {
            return Backend.fail("订单不存在或无需支付");
        }
        Store.Member m = store.memberById(o.memberId);
        double due = o.extra.get("payMoney").getAsDouble();
        if ("balance".equals(form.get("payType"))) {
            String refusal = Wallet.balance(store, m, 1, due, o.orderNo);
            if (refusal != null) {
                return Backend.fail(refusal);
            }
        } else if (!"sign".equals(form.get("payType")) || !m.overdraw) {
            return Backend.fail("您不能使用签单支付");
        }
        o.extra.addProperty("afterPayType", form.get("payType"));
        o.treatment = false;
        o.status = s.finished;
        return Backend.ok(null);
    }

    /** 微信（调起支付的参数）或支付宝（订单串）付结算的费用；付款本身在第三方，不在此记账 */
    static String afterPay(Store store, Service s, Map<String, String> form, boolean weixin) {
        Store.Order o = order(store, s, form);
        if (o == null || !o.treatment) {
            return Backend.fail("订单不存在或无需支付");
        }
        String due = o.extra.get("payMoney").getAsString();
        long timestamp = System.currentTimeMillis() / 1000;
        if (!weixin) {
            // Alipay's own order string also carries the app's signature and its sign type. This
            // one has neither, so the Alipay SDK would not accept it for a real payment; it only
            // carries the order number, the amount due and the time.
            return Backend.ok(Start.obj("url", "out_trade_no=\"" + o.orderNo + "\"&subject=\"订单结算\"&total_fee=\"" + due
                    + "\"&timestamp=\"" + timestamp + "\""));
        }
        // WeChat Pay's APP payment takes a prepayid returned by its unified-order call, the
        // merchant number as partnerid, and a sign made from the sorted parameters with the
        // merchant's API key. Here the prepayid is built from the time and order id, partnerid is
        // the company id, and sign is a Java hashCode in hex, so the WeChat SDK would reject these
        // for a real payment.
        String prepayId = "wx" + timestamp + o.id;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        return Backend.ok(Start.obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", String.valueOf(o.companyId),
                "prepayid", prepayId, "noncestr", nonce, "timestamp", String.valueOf(timestamp), "package", "Sign=WXPay",
                "sign", Integer.toHexString((prepayId + nonce + timestamp + due).hashCode()).toUpperCase()));
    }

    /** 评价已完成的订单（一次）；代驾须是下单的会员本人 */
    static String review(Store store, Service s, Map<String, String> form) {
        Store.Order o = order(store, s, form);
        if (o == null || s == DAIJIA && !store.memberById(o.memberId).phone.equals(form.get("operator"))) {
            return Backend.fail("订单不存在");
        }
        if (o.status != s.finished || o.review) {
            return Backend.fail(o.review ? "该订单已评价" : "订单未完成，不能评价");
        }
        o.review = true;
        o.orderScore = Double.parseDouble(form.get("stars"));
        o.extra.addProperty("orderContent", form.get("reviewWords"));
        return Backend.ok(null);
    }

    /** 订单的计价区域：专车按车型、货运按货车类型，其他业务为公司在该业务的区域 */
    static Store.Area area(Store store, Store.Order o) {
        long areaId = 0;
        for (Store.CarType t : store.carTypes) {
            if (o.service.equals("zhuanche") && t.companyId == o.companyId && t.name.equals(o.carTypeName)) {
                areaId = t.areaId;
            }
        }
        for (Store.TruckType t : store.truckTypes) {
            if (o.service.equals("freight") && t.companyId == o.companyId && t.typeName.equals(o.truckTypeName)) {
                areaId = t.areaId;
            }
        }
        for (Store.Area a : store.areas) {
            if (a.companyId == o.companyId && a.service.equals(o.service) && (areaId == 0 || a.id == areaId)) {
                return a;
            }
        }
        return null;
    }

    /*--------------------- 司机一方（测试和试用的人调用），每步推送给乘客的应用 ---------------------*/

    private static Store.Order running(Store store, long orderId) {
        Store.Order o = store.order(orderId);
        if (o == null) {
            throw new IllegalArgumentException("订单不存在: " + orderId);
        }
        return o;
    }

    private static void check(boolean ok, String refusal) {
        if (!ok) {
            throw new IllegalStateException(refusal);
        }
    }

    private static Store.Driver driver(Store store, long id) {
        for (Store.Driver d : store.drivers) {
            if (d.id == id) {
                return d;
            }
        }
        throw new IllegalArgumentException("司机不存在: " + id);
    }

    /** 经个推推给乘客：action 为 BaseActivity 的广播名（ORDER_ACCEPT 等） */
    private static void push(Context context, Store store, Store.Order o, String action, String title, String message) {
        Backend.push(context, store, o.memberId, Start.obj("action", action, "orderId", o.id, "orderType", service(o).type,
                "title", title, "message", message));
    }

    /** 司机接下本公司本业务的新订单 */
    public static void accept(Context context, Store store, long orderId, long driverId) {
        Store.Order o = running(store, orderId);
        Store.Driver d = driver(store, driverId);
        check(o.status == 0 && d.service.equals(o.service) && d.companyId == o.companyId, "该司机不能接此单");
        o.status = service(o).accepted;
        o.employId = d.id;
        o.employName = d.name;
        o.employPhone = d.phone;
        o.employNo = String.valueOf(d.id);
        o.employScore = d.star;
        if (o.service.equals("freight")) {
            o.truckNumber = d.carNumber;
        } else {
            o.carNumber = d.carNumber;
        }
        push(context, store, o, "ORDER_ACCEPT", "司机已接单", d.name + "已接单，正在赶来");
    }

    /** 司机到达出发地（代驾、跑腿随即开始服务） */
    public static void arrive(Context context, Store store, long orderId) {
        Store.Order o = running(store, orderId);
        check(o.status == service(o).accepted, "订单未接单或已到达");
        o.status = service(o).arrived;
        Store.Driver d = driver(store, o.employId);
        d.lat = o.startLat;
        d.lng = o.startLng;
        push(context, store, o, "ORDER_ARRIVE", "司机已到达", o.employName + "已到达" + o.startAddress);
    }

    /** 到达后开始行程（专车、货运、专线） */
    public static void start(Store store, long orderId) {
        Store.Order o = running(store, orderId);
        check(o.status == service(o).arrived && o.status != service(o).processing, "订单不在到达状态");
        o.status = service(o).processing;
    }

    /** 行程结束，按订单的计价区域和实际里程、时长结算：扣去预付和优惠券为待付，推送确认付款 */
    public static void settle(Context context, Store store, long orderId, double mileage, int minutes) {
        Store.Order o = running(store, orderId);
        check(!o.treatment && (o.status == service(o).arrived || o.status == service(o).processing), "订单不能结算");
        JsonObject fare = Rides.price(area(store, o), mileage, minutes);
        o.realPay = fare.get("money").getAsDouble();
        o.startPrice = fare.get("startPrice").getAsDouble();
        o.mileagePrice = fare.get("mileagePrice").getAsDouble();
        o.runTimePrice = fare.get("travelTimePrice").getAsDouble();
        o.mileage = mileage;
        o.runTime = minutes;
        double coupon = 0;
        for (Store.MemberCoupon mc : store.memberCoupons) {
            if (o.extra.has("couponId") && String.valueOf(mc.id).equals(o.extra.get("couponId").getAsString())) {
                Store.Coupon c = Rides.coupon(store, mc);
                coupon = c.couponType.equals("discount") ? Rides.round(o.realPay - o.realPay * c.discount / 10)
                        : Math.min(c.money, o.realPay);
                mc.orderId = o.id;
            }
        }
        double prepaid = o.extra.has("payType") ? o.budgetPay - o.extra.get("couponMoney").getAsDouble() : 0;
        o.extra.addProperty("couponMoney", coupon);
        o.extra.addProperty("preyMoney", prepaid);
        o.extra.addProperty("payMoney", Math.max(0, Rides.round(o.realPay - coupon - prepaid)));
        o.status = service(o).processing;
        o.treatment = true;
        Store.Driver d = driver(store, o.employId);
        d.lat = o.endLat;
        d.lng = o.endLng;
        push(context, store, o, "ORDER_CONFIRM", "请确认付款", "本次费用" + o.realPay + "元，待付" + o.extra.get("payMoney") + "元");
    }

    /** 司机收到现金，结清结算的订单 */
    public static void finish(Context context, Store store, long orderId) {
        Store.Order o = running(store, orderId);
        check(o.treatment, "订单未结算或已付清");
        o.extra.addProperty("afterPayType", "cash");
        o.treatment = false;
        o.status = service(o).finished;
        push(context, store, o, "ORDER_FINISHED", "订单已完成", "感谢使用，请为本次服务评价");
    }

    /** 公司取消订单（如无司机可派），推送给乘客 */
    public static void cancel(Context context, Store store, long orderId, String cause) {
        Store.Order o = running(store, orderId);
        String refusal = cancel(store, o, cause);
        check(refusal == null, refusal);
        push(context, store, o, "ORDER_CANCEL", "订单已取消", cause);
    }
}
