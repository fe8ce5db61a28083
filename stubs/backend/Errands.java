// Stands in for the company's own server: 跑腿和货运的估价、下单和常用线路的接口.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Errands {

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/api/errand/getPtPrice", form -> price(store, form, "errand"));
        backend.route("/api/freight/getFreightPrice", form -> price(store, form, "freight"));
        backend.route("/api/errand/v2/orders/createPtOrder", form -> createPtOrder(store, form));
        backend.route("/api/freight/createFreightOrder", form -> createFreightOrder(store, form));
        backend.route("/api/member/findRoadLine", form -> findRoadLine(store, form));
        backend.route("/api/member/saveRoadLine", form -> saveRoadLine(store, form));
        backend.route("/api/member/deleteRoadLine", form -> deleteRoadLine(store, form));
    }

    /** 估价：跑腿和货运的区域各按其价目，路程和时长由应用按路线（货运经过各途经点）算出 */
    static String price(Store store, Map<String, String> form, String service) {
        Store.Area area = store.area(Long.parseLong(form.get("areaId")), service);
        if (area == null) {
            return Backend.fail("该区域暂未开通此业务");
        }
        return Backend.ok(Rides.price(area, Double.parseDouble(form.get("mileage")), Integer.parseInt(form.get("time"))));
    }

    /** 下单的会员：未知的、黑名单里的、本业务还有未完成（含未付款）订单的，拒绝理由；可以下单则为 null */
    static String refusal(Store store, Store.Member member, String service, int finished) {
        if (member == null) {
            return "会员不存在";
        }
        if (member.memberInBlackList) {
            return "您已被列入黑名单，暂时无法下单";
        }
        for (Store.Order o : store.orders) {
            if (o.memberId == member.memberId && o.service.equals(service) && o.status < finished) {
                return "no_order_compete";
            }
        }
        return null;
    }

    /** 新订单（待派单），价钱按区域价目重算 */
    static Store.Order order(Store store, String service, Store.Member member, Store.Area area, double mileage, int minutes,
                             Map<String, String> form) {
        JsonObject price = Rides.price(area, mileage, minutes);
        Store.Order o = new Store.Order();
        o.id = o.orderId = store.nextId();
        o.orderNo = (service.equals("errand") ? "PT" : "HY") + o.id;
        o.service = service;
        o.companyId = area.companyId;
        o.memberId = member.memberId;
        o.phone = form.get("passengerPhone");
        o.created = System.currentTimeMillis();
        o.budgetPay = price.get("money").getAsDouble();
        o.startPrice = price.get("startPrice").getAsDouble();
        o.mileagePrice = price.get("mileagePrice").getAsDouble();
        o.runTimePrice = price.get("travelTimePrice").getAsDouble();
        o.mileage = mileage;
        o.runTime = minutes;
        o.extra.addProperty("passengerName", form.get("passengerName"));
        o.extra.addProperty("payDetail", price.get("pay_detail").getAsString());
        return o;
    }

    /** 跑腿下单（multipart）：类型须是本公司的，要送达地址的类型须有终点；图片 img0…img4 记成 imgs（大图-小图,…） */
    static String createPtOrder(Store store, Map<String, String> form) {
        Store.ErrandType type = null;
        for (Store.ErrandType t : store.errandTypes) {
            if (t.id == Long.parseLong(form.get("orderTypeId")) && t.companyId == Long.parseLong(form.get("companyId"))) {
                type = t;
            }
        }
        if (type == null) {
            return Backend.fail("该跑腿类型不存在");
        }
        if (type.endAddress && (form.get("endAddress") == null || Double.parseDouble(form.get("endLat")) == 0)) {
            return Backend.fail("请选择" + type.endHint);
        }
        Store.Member member = store.memberById(Long.parseLong(form.get("passengerId")));
        String refusal = refusal(store, member, "errand", Orders.ERRAND.finished);
        if (refusal != null) {
            return Backend.fail(refusal);
        }
        Store.Order o = order(store, "errand", member, store.area(type.areaId, "errand"),
                Double.parseDouble(form.get("mileage")), Integer.parseInt(form.get("travelTime")), form);
        o.orderType = type.typeName;
        o.content = form.get("content");
        o.serverTime = Long.parseLong(form.get("startTime"));
        o.places(form);
        List<String> imgs = new ArrayList<>();
        for (int i = 0; form.containsKey("img" + i) && !form.get("img" + i).isEmpty(); i++) {
            imgs.add(o.id + "_" + i + ".jpg-" + o.id + "_" + i + "_s.jpg");
        }
        o.imgs = String.join(",", imgs);
        if (!"0".equals(form.get("couponId")) && Rides.useCoupon(store, member, "errand", form.get("couponId"), o) < 0) {
            return Backend.fail("优惠券不可用");
        }
        synchronized (store) {
            store.orders.add(o);
        }
        return Backend.ok(Start.obj("orderId", o.id));
    }

    /** 货运下单：车型定区域；起点、途经点、终点按顺序记成 wayPoints，另记搬运、回单、回款金额、小费 */
    static String createFreightOrder(Store store, Map<String, String> form) {
        Store.TruckType truck = null;
        for (Store.TruckType t : store.truckTypes) {
            if (t.id == Long.parseLong(form.get("freightId"))) {
                truck = t;
            }
        }
        if (truck == null) {
            return Backend.fail("该车型不存在");
        }
        JsonArray points = JsonParser.parseString(form.get("waypoints")).getAsJsonArray();
        if (points.size() < 2) {
            return Backend.fail("请选择起点和终点");
        }
        Store.Member member = store.memberById(Long.parseLong(form.get("passengerId")));
        String refusal = refusal(store, member, "freight", Orders.FREIGHT.finished);
        if (refusal != null) {
            return Backend.fail(refusal);
        }
        Store.Order o = order(store, "freight", member, store.area(truck.areaId, "freight"),
                Double.parseDouble(form.get("mileage")), Integer.parseInt(form.get("runTime")), form);
        JsonObject start = points.get(0).getAsJsonObject();
        JsonObject end = points.get(points.size() - 1).getAsJsonObject();
        o.truckTypeName = truck.typeName;
        o.memo = form.get("remark");
        o.serverTime = Long.parseLong(form.get("startTime"));
        o.startAddress = start.get("address").getAsString();
        o.startLat = start.get("lat").getAsDouble();
        o.startLng = start.get("lng").getAsDouble();
        o.endAddress = end.get("address").getAsString();
        o.endLat = end.get("lat").getAsDouble();
        o.endLng = end.get("lng").getAsDouble();
        o.extra.add("wayPoints", points);
        o.extra.addProperty("needMove", Boolean.parseBoolean(form.get("isNeedMove")));
        o.extra.addProperty("needReceipt", Boolean.parseBoolean(form.get("isNeedReceipt")));
        boolean returnMoney = Boolean.parseBoolean(form.get("isNeedReturnMoney"));
        o.extra.addProperty("needReturnMoney", returnMoney);
        o.extra.addProperty("payMount", returnMoney ? Double.parseDouble(form.get("payMount")) : 0);
        o.extra.addProperty("tip", Double.parseDouble(form.get("tip")));
        if (!"0".equals(form.get("couponId")) && Rides.useCoupon(store, member, "freight", form.get("couponId"), o) < 0) {
            return Backend.fail("优惠券不可用");
        }
        synchronized (store) {
            store.orders.add(o);
        }
        return Backend.ok(Start.obj("orderId", o.id));
    }

    /** 会员的常用线路，先存的在前 */
    static String findRoadLine(Store store, Map<String, String> form) {
        long memberId = Long.parseLong(form.get("passengerId"));
        if (store.memberById(memberId) == null) {
            return Backend.fail("会员不存在");
        }
        synchronized (store) {
            return Backend.ok(store.roadLines.getOrDefault(memberId, new ArrayList<>()));
        }
    }

    /** 存一条常用线路：须有名字和至少起点、终点 */
    static String saveRoadLine(Store store, Map<String, String> form) {
        long memberId = Long.parseLong(form.get("passengerId"));
        JsonArray points = JsonParser.parseString(form.get("waypoints")).getAsJsonArray();
        if (store.memberById(memberId) == null) {
            return Backend.fail("会员不存在");
        }
        if (form.get("addressName") == null || form.get("addressName").trim().isEmpty() || points.size() < 2) {
            return Backend.fail("请填写线路名称和起点、终点");
        }
        JsonObject line = Start.obj("id", store.nextId(), "addressName", form.get("addressName").trim());
        line.add("waypoints", points);
        synchronized (store) {
            store.roadLines.computeIfAbsent(memberId, id -> new ArrayList<>()).add(line);
        }
        return Backend.ok(line);
    }

    /** 删掉一条常用线路；没有这条则拒绝 */
    static String deleteRoadLine(Store store, Map<String, String> form) {
        long id = Long.parseLong(form.get("id"));
        synchronized (store) {
            for (List<JsonObject> lines : store.roadLines.values()) {
                if (lines.removeIf(line -> line.get("id").getAsLong() == id)) {
                    return Backend.ok(null);
                }
            }
        }
        return Backend.fail("该线路不存在");
    }
}
