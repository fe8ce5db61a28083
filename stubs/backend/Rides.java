// Stands in for the company's own server: 代驾和专车的估价、下单和预支付的接口.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Rides {

    /** 专车的服务类型（ServerTypeBean 的 name 与 typeName），typeId 为其序号加一 */
    private static final String[][] SERVER_TYPES = {{"tangzu", "用车"}, {"jieji", "接机"}, {"songji", "送机"},
            {"jiezhan", "接站"}, {"songzhan", "送站"}, {"banrizu", "半日租"}, {"rizu", "日租"}};

    static void register(Backend backend) {
        Store store = backend.store;
        for (String service : new String[]{"daijia", "zhuanche", "freight", "errand"}) {
            backend.route("/api/" + service + "/queryAllCoupons", form -> queryAllCoupons(store, form, service));
        }
        backend.route("/api/zhuanxian/queryCoupon", form -> queryAllCoupons(store, form, "zhuanxian"));
        backend.route("/api/daijia/getDaijiaPrice", form -> getDaijiaPrice(store, form));
        backend.route("/api/daijia/createDaijia", form -> createDaijia(store, form));
        backend.route("/api/daijia/wxprepay", form -> prepay(store, "daijia", form.get("orderId"), true));
        backend.route("/api/daijia/aliprepay", form -> prepay(store, "daijia", form.get("orderId"), false));
        backend.route("/api/daijia/balanceSignPay", form ->
                balanceOrSign(store, "daijia", form.get("orderId"), form.get("passengerId"), form.get("payType")));
        backend.route("/api/zhuanche/getPrice", form -> getPrice(store, form));
        backend.route("/api/zhuanche/v4up/zcQueryCarTypes", form -> zcQueryCarTypes(store, form));
        backend.route("/api/zhuanche/v4up/zcGetPrice", form -> zcGetPrice(store, form));
        backend.route("/api/zhuanche/v4up/zcCreate", form -> zcCreate(store, form));
        backend.route("/api/zhuanche/v4up/wx/prepay", form -> prepay(store, "zhuanche", form.get("orderId"), true));
        backend.route("/api/zhuanche/v4up/alipay/prepay", form -> prepay(store, "zhuanche", form.get("orderId"), false));
        backend.route("/api/zhuanche/v4up/balancesignPay", form ->
                balanceOrSign(store, "zhuanche", form.get("orderId"), form.get("memberId"), form.get("payType")));
    }

    static double round(double d) {
        return Math.round(d * 10) / 10.0;
    }

    /** 按区域的收费标准估价：起步价含起步里程，超出按公里，另按分钟计时；各项为金额 */
    static JsonObject price(Store.Area a, double km, int min) {
        double mileageFee = round(Math.max(0, km - a.startMileage) * a.mileagePrice);
        double timeFee = round(min * a.travelTimePrice);
        DecimalFormat f = new DecimalFormat("0.##");
        return Start.obj("money", round(a.startPrice + mileageFee + timeFee), "startPrice", a.startPrice,
                "mileagePrice", mileageFee, "travelTimePrice", timeFee, "mileage", km, "travelTime", min,
                "pay_detail", "起步价" + f.format(a.startPrice) + "元（含" + f.format(a.startMileage) + "公里），超出后每公里"
                        + f.format(a.mileagePrice) + "元，每分钟" + f.format(a.travelTimePrice) + "元");
    }

    /** 未结束（含服务后未付款）的订单：代驾 status 0–2，专车 0–4（同 ShenBuOrder.getStatus） */
    static boolean open(Store.Order o) {
        return o.status < (o.service.equals("daijia") ? 3 : 5);
    }

    /** 下单前的拒绝理由：未知会员、黑名单、该业务有未结束的订单；可以下单时为 null */
    static String refusal(Store store, Store.Member m, String id, String service) {
        if (m == null || !String.valueOf(m.memberId).equals(id)) {
            return "会员不存在，请重新登录";
        }
        if (m.memberInBlackList) {
            return "您的账号暂时无法下单，请联系客服";
        }
        for (Store.Order o : store.orders) {
            if (o.memberId == m.memberId && o.service.equals(service) && open(o)) {
                return "no_order_compete";
            }
        }
        return null;
    }

    /** 会员此刻可用于该业务的券（未用、在有效期内），先到期的在前 */
    static List<Store.MemberCoupon> usable(Store store, Store.Member m, String service) {
        long now = System.currentTimeMillis();
        List<Store.MemberCoupon> list = new ArrayList<>();
        for (Store.MemberCoupon mc : store.memberCoupons) {
            if (mc.phone.equals(m.phone) && mc.orderId == 0 && mc.start <= now && now < mc.end
                    && coupon(store, mc).serviceType.equals(service)) {
                list.add(mc);
            }
        }
        list.sort(Comparator.comparingLong(mc -> mc.end));
        return list;
    }

    static Store.Coupon coupon(Store store, Store.MemberCoupon mc) {
        for (Store.Coupon c : store.coupons) {
            if (c.id == mc.couponId) {
                return c;
            }
        }
        return null;
    }

    /** 把券用在订单上，返回减免的金额（同应用的算法：折扣券减去折后价的差，代金券至多减到 0，取整）；券不可用为 -1 */
    static double useCoupon(Store store, Store.Member m, String service, String couponId, Store.Order o) {
        for (Store.MemberCoupon mc : usable(store, m, service)) {
            if (String.valueOf(mc.id).equals(couponId)) {
                Store.Coupon c = coupon(store, mc);
                mc.orderId = o.id;
                o.extra.addProperty("couponId", mc.id);
                return c.couponType.equals("discount") ? Math.round(o.budgetPay - round(o.budgetPay * c.discount / 10))
                        : Math.round(Math.min(c.money, o.budgetPay));
            }
        }
        return -1;
    }

    /** 会员可用于该业务的券，字段同应用的 MyCoupon（couponType 0 折扣、1 代金） */
    static String queryAllCoupons(Store store, Map<String, String> form, String service) {
        Store.Member m = store.memberById(form.get("memberId"));
        if (m == null) {
            return Backend.fail("会员不存在，请重新登录");
        }
        JsonArray coupons = new JsonArray();
        for (Store.MemberCoupon mc : usable(store, m, service)) {
            Store.Coupon c = coupon(store, mc);
            coupons.add(Start.obj("couponId", mc.id, "couponTitle", c.title,
                    "couponType", c.couponType.equals("discount") ? 0 : 1, "couponDiscount", c.discount,
                    "couponMoney", c.money, "startTime", mc.start, "endTime", mc.end));
        }
        return Backend.ok(coupons);
    }

    /** 代驾估价：起点所在公司的代驾收费标准乘以发来的里程和时长 */
    static String getDaijiaPrice(Store store, Map<String, String> form) {
        Store.Company company = store.nearest(Double.parseDouble(form.get("startLat")),
                Double.parseDouble(form.get("startLng")), true);
        if (company != null) {
            for (Store.Area a : store.areas) {
                if (a.companyId == company.id && a.service.equals("daijia")) {
                    return Backend.ok(price(a, Double.parseDouble(form.get("mileage")), Integer.parseInt(form.get("time"))));
                }
            }
        }
        return Backend.fail("您所在的位置暂未开通代驾服务");
    }

    /** 新订单的共同部分 */
    static Store.Order order(Store store, Store.Member m, Store.Company company, String service, Map<String, String> form) {
        Store.Order o = new Store.Order();
        o.id = o.orderId = store.nextId();
        o.orderNo = (service.equals("daijia") ? "DJ" : "ZC") + o.id;
        o.service = service;
        o.companyId = company.id;
        o.memberId = m.memberId;
        o.phone = m.phone;
        o.created = System.currentTimeMillis();
        o.serverTime = Long.parseLong(form.get("serverTime"));
        o.places(form);
        o.extra.addProperty("orderGroupId", o.id);
        o.extra.addProperty("passengerName", form.get("passengerName"));
        o.extra.addProperty("showPhone", form.get("showPhone"));
        o.extra.addProperty("channelName", form.get("channelName"));
        return o;
    }

    /** 代驾下单：预估价为发来的 budgetPay，可带一张代驾券；是否预付按公司设置 */
    static String createDaijia(Store store, Map<String, String> form) {
        Store.Member m = store.member(form.get("passengerPhone"));
        String refusal = refusal(store, m, form.get("passengerId"), "daijia");
        Store.Company company = store.company(Long.parseLong(form.get("companyId")));
        if (refusal != null || company == null) {
            return Backend.fail(refusal != null ? refusal : "该公司不存在");
        }
        Store.Order o = order(store, m, company, "daijia", form);
        o.orderType = "代驾";
        o.budgetPay = Double.parseDouble(form.get("budgetPay"));
        o.extra.addProperty("startDetailAddress", form.get("startDetailAddress"));
        o.extra.addProperty("endDetailAddress", form.get("endDetailAddress"));
        double couponMoney = 0;
        if (!"0".equals(form.get("couponId"))) {
            couponMoney = useCoupon(store, m, "daijia", form.get("couponId"), o);
            if (couponMoney < 0) {
                return Backend.fail("优惠券不可用");
            }
        }
        o.extra.addProperty("couponMoney", couponMoney);
        store.orders.add(o);
        return Backend.ok(Start.obj("orderId", o.id, "budgetPay", o.budgetPay, "prePay", company.prePay,
                "aliPay", true, "weixinPay", true, "overdraw", m.overdraw));
    }

    /** 地图上专车的粗略估价：车型的计价区域 */
    static String getPrice(Store store, Map<String, String> form) {
        Store.Area a = store.area(Long.parseLong(form.get("areaId")), "zhuanche");
        if (a == null) {
            return Backend.fail("计价区域不存在");
        }
        return Backend.ok(price(a, Double.parseDouble(form.get("mileage")), Integer.parseInt(form.get("time"))));
    }

    /** 公司的专车车型，各带全部服务类型，按车型的计价区域计价 */
    static String zcQueryCarTypes(Store store, Map<String, String> form) {
        Store.Company company = store.company(Long.parseLong(form.get("companyId")));
        if (company == null || !company.services.contains("zhuanche")) {
            return Backend.fail("该公司未开通专车服务");
        }
        JsonArray types = new JsonArray();
        for (Store.CarType t : store.carTypes) {
            if (t.companyId == company.id) {
                JsonArray serverTypes = new JsonArray();
                for (int i = 0; i < SERVER_TYPES.length; i++) {
                    serverTypes.add(Start.obj("typeId", i + 1, "priceId", t.areaId, "typeName", SERVER_TYPES[i][1],
                            "name", SERVER_TYPES[i][0]));
                }
                types.add(Start.obj("typeId", t.id, "typeName", t.name,
                        "photo", "/cartype/" + t.id + "_checked.png,/cartype/" + t.id + ".png", "serverTypes", serverTypes));
            }
        }
        return Backend.ok(types);
    }

    static String zcGetPrice(Store store, Map<String, String> form) {
        Store.Area a = store.area(Long.parseLong(form.get("areaId")), "zhuanche");
        if (a == null) {
            return Backend.fail("计价区域不存在");
        }
        JsonObject price = price(a, Double.parseDouble(form.get("mileage")), Integer.parseInt(form.get("travelTime")));
        price.addProperty("newAreaId", a.id);
        price.add("time", price.remove("travelTime"));
        return Backend.ok(price);
    }

    /**
     * 专车下单：cars 里每个车型按数量各成一单（同一组），每单的价按车型的计价区域重算，车型的券用在其第一单上；
     * 总数不超过会员的 limitAmounts；是否预付按公司设置，budgetPay 为全组减去优惠后的应付
     */
    static String zcCreate(Store store, Map<String, String> form) {
        Store.Member m = store.member(form.get("passengerPhone"));
        String refusal = refusal(store, m, form.get("passengerId"), "zhuanche");
        Store.Company company = store.company(Long.parseLong(form.get("companyId")));
        if (refusal != null || company == null) {
            return Backend.fail(refusal == null ? "该公司不存在"
                    : refusal.equals("no_order_compete") ? "您还有未完成或未付款的专车订单" : refusal);
        }
        int serviceTypeId = Integer.parseInt(form.get("serviceTypeId"));
        JsonArray cars = Backend.GSON.fromJson(form.get("cars"), JsonArray.class);
        int number = 0;
        for (JsonElement e : cars) {
            number += e.getAsJsonObject().get("number").getAsInt();
        }
        if (serviceTypeId < 1 || serviceTypeId > SERVER_TYPES.length || number < 1 || number > m.limitAmounts) {
            return Backend.fail("每次可叫1到" + m.limitAmounts + "辆车");
        }
        double mileage = Double.parseDouble(form.get("mileage"));
        int travelTime = Integer.parseInt(form.get("travelTime"));
        List<Store.Order> group = new ArrayList<>();
        double due = 0;
        for (JsonElement e : cars) {
            JsonObject car = e.getAsJsonObject();
            Store.CarType type = null;
            for (Store.CarType t : store.carTypes) {
                if (t.id == car.get("carTypeId").getAsLong() && t.companyId == company.id) {
                    type = t;
                }
            }
            if (type == null) {
                return release(store, group, "车型不存在");
            }
            JsonObject price = price(store.area(type.areaId, "zhuanche"), mileage, travelTime);
            for (int i = 0; i < car.get("number").getAsInt(); i++) {
                Store.Order o = order(store, m, company, "zhuanche", form);
                o.orderType = SERVER_TYPES[serviceTypeId - 1][1];
                o.zcOrderType = SERVER_TYPES[serviceTypeId - 1][0];
                o.carTypeName = o.carName = type.name;
                o.budgetPay = price.get("money").getAsDouble();
                o.startPrice = price.get("startPrice").getAsDouble();
                o.mileagePrice = price.get("mileagePrice").getAsDouble();
                o.runTimePrice = price.get("travelTimePrice").getAsDouble();
                o.mileage = mileage;
                o.runTime = travelTime;
                o.memo = form.get("memo");
                o.extra.addProperty("carTypeId", type.id);
                o.extra.addProperty("flightNo", form.get("flightNo"));
                o.extra.addProperty("carNo", form.get("carNo"));
                o.extra.add("employIds", car.get("employIds"));
                double couponMoney = 0;
                if (i == 0 && car.get("couponIds").getAsLong() != 0) {
                    couponMoney = useCoupon(store, m, "zhuanche", car.get("couponIds").getAsString(), o);
                    if (couponMoney < 0) {
                        return release(store, group, "优惠券不可用");
                    }
                }
                o.extra.addProperty("couponMoney", couponMoney);
                due += o.budgetPay - couponMoney;
                group.add(o);
            }
        }
        long groupId = group.size() == 1 ? group.get(0).id : store.nextId();
        for (Store.Order o : group) {
            o.extra.addProperty("orderGroupId", groupId);
            o.extra.addProperty("groupType", group.size() == 1 ? "single" : "group");
        }
        store.orders.addAll(group);
        return Backend.ok(Start.obj("orderGroupId", groupId, "groupType", group.size() == 1 ? "single" : "group",
                "budgetPay", round(due), "prePay", company.prePay, "aliPay", true, "weixinPay", true, "overdraw", m.overdraw));
    }

    /** 未成的一组订单用过的券退回，拒绝下单 */
    static String release(Store store, List<Store.Order> group, String message) {
        for (Store.MemberCoupon mc : store.memberCoupons) {
            for (Store.Order o : group) {
                if (mc.orderId == o.id) {
                    mc.orderId = 0;
                }
            }
        }
        return Backend.fail(message);
    }

    /** 一组（代驾为一单）待预付的订单；没有、已付或已结束时为 null */
    static List<Store.Order> unpaid(Store store, String service, String groupId) {
        List<Store.Order> group = new ArrayList<>();
        for (Store.Order o : store.orders) {
            if (o.service.equals(service) && o.extra.get("orderGroupId").getAsString().equals(groupId)) {
                if (o.extra.has("payType") || !open(o)) {
                    return null;
                }
                group.add(o);
            }
        }
        return group.isEmpty() ? null : group;
    }

    static double due(List<Store.Order> group) {
        double due = 0;
        for (Store.Order o : group) {
            due += o.budgetPay - o.extra.get("couponMoney").getAsDouble();
        }
        return round(due);
    }

    /** 微信（统一下单，得到调起支付的参数）或支付宝（订单串）的预支付；付款本身在第三方，不在此记账 */
    static String prepay(Store store, String service, String groupId, boolean weixin) {
        List<Store.Order> group = unpaid(store, service, groupId);
        if (group == null) {
            return Backend.fail("订单不存在或无需支付");
        }
        long timestamp = System.currentTimeMillis() / 1000;
        if (!weixin) {
            // The order string carries only out_trade_no, subject, total_fee and timestamp. The
            // string that Alipay's app SDK takes also carries partner, seller_id, service and
            // notify_url, plus a sign and sign_type made with the merchant's RSA key, so nothing
            // here is signed.
            return Backend.ok(Start.obj("url", "out_trade_no=\"" + groupId + "\"&subject=\"" + group.get(0).orderType
                    + "预付款\"&total_fee=\"" + due(group) + "\"&timestamp=\"" + timestamp + "\""));
        }
        // The prepay id is built locally from the time and the group id. WeChat Pay only accepts a
        // prepayid that its own unified order call has issued for the merchant.
        String prepayId = "wx" + timestamp + groupId;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The sign is the uppercase hex of Java's String.hashCode over the prepay id, nonce,
        // timestamp and amount. WeChat Pay instead checks an MD5 or HMAC-SHA256 signature over all
        // the sorted parameters, made with the merchant's API key.
        return Backend.ok(Start.obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", String.valueOf(group.get(0).companyId),
                "prepayid", prepayId, "noncestr", nonce, "timestamp", String.valueOf(timestamp), "package", "Sign=WXPay",
                "sign", Integer.toHexString((prepayId + nonce + timestamp + due(group)).hashCode()).toUpperCase()));
    }

    /** 余额预付（余额须够）或签单（须为可透支的签单会员）；订单须为该会员的 */
    static String balanceOrSign(Store store, String service, String groupId, String memberId, String payType) {
        Store.Member m = store.memberById(memberId);
        List<Store.Order> group = unpaid(store, service, groupId);
        if (m == null || group == null || group.get(0).memberId != m.memberId) {
            return Backend.fail("订单不存在或无需支付");
        }
        double due = due(group);
        if (payType.equals("balance")) {
            String refusal = Wallet.balance(store, m, 1, due, group.get(0).orderNo);
            if (refusal != null) {
                return Backend.fail(refusal);
            }
        } else if (!payType.equals("sign") || !m.overdraw) {
            return Backend.fail("您不能使用签单支付");
        }
        for (Store.Order o : group) {
            o.extra.addProperty("payType", payType);
            o.extra.addProperty("prePayMoney", round(o.budgetPay - o.extra.get("couponMoney").getAsDouble()));
        }
        return Backend.ok(Start.obj("orderGroupId", groupId, "payMoney", due, "memberBalance", m.memberBalance));
    }
}
