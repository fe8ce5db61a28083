// Stands in for the company's own server: 账户、充值、优惠券、发票和收藏司机的接口.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the member wallet routes registered on Backend against the shared in-memory Store: ledger
 * records, member coupons, invoices and favourite drivers. Every route handler first looks up the
 * member and answers fail when none is found. A recharge only adds an unpaid type-0 record, and
 * paid() later books it and raises the balance. Only booked records appear in queryMyAccount or
 * count toward the invoiceable amount, which createReceipt then lowers. balance() debits or
 * refunds a member for an order and books the record at once.
 */
public class Wallet {

    /** 每次充值至少的金额（元） */
    private static final double MIN_RECHARGE = 100;

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/api/member/memberInfo", form -> memberInfo(store, form));
        backend.route("/api/member/queryMyAccount", form -> queryMyAccount(store, form));
        backend.route("/api/member/aliPrepay", form -> recharge(store, form, "alipay"));
        backend.route("/api/member/wxPrepay", form -> recharge(store, form, "wechat"));
        backend.route("/api/member/queryCoupons", form -> queryCoupons(store, form));
        backend.route("/api/member/queryMemberAlreadyMoney", form -> queryMemberAlreadyMoney(store, form));
        backend.route("/api/member/createReceipt", form -> createReceipt(store, form));
        backend.route("/api/member/queryReceipt", form -> queryReceipt(store, form));
        backend.route("/api/member/addUsuallyEmploy", form -> addUsuallyEmploy(store, form));
        backend.route("/api/member/deleteUsuallyEmploy", form -> deleteUsuallyEmploy(store, form));
        backend.route("/api/member/queryMyEmploys", form -> queryMyEmploys(store, form));
    }

    /** 新会员的见面礼（注册时发）：每种优惠券各一张，自领取起 days 天内可用 */
    public static void welcome(Store store, String phone) {
        long now = System.currentTimeMillis();
        for (Store.Coupon c : store.coupons) {
            Store.MemberCoupon mc = new Store.MemberCoupon();
            mc.id = store.nextId();
            mc.couponId = c.id;
            mc.phone = phone;
            mc.start = now;
            mc.end = now + c.days * 86400000L;
            store.memberCoupons.add(mc);
        }
    }

    /**
     * 支付平台（支付宝、微信）通知本服务器流水号为 tradeNo 的充值已付款：入账，余额加上充值金额；
     * 未知的或已入账的（重复通知）不再入账，返回 false
     */
    public static boolean paid(Store store, String tradeNo) {
        for (Store.Record r : store.records) {
            if (r.recordType == 0 && !r.paid && tradeNo.equals(r.recordFollowNo)) {
                Store.Member m = store.member(r.phone);
                m.memberBalance = Math.round((m.memberBalance + r.recordMoney) * 100) / 100.0;
                booked(r, m);
                return true;
            }
        }
        return false;
    }

    /** 入账：记下此后的余额和时间 */
    private static void booked(Store.Record r, Store.Member m) {
        r.recordBalance = m.memberBalance;
        r.recordCreatedStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        r.paid = true;
    }

    /**
     * 余额的进出：订单用余额付款（recordType 1，余额不够时答拒绝理由）或退回（recordType 2），都记一笔账户流水；
     * 付了或退了答 null
     */
    static String balance(Store store, Store.Member m, int recordType, double money, String orderNo) {
        if (recordType == 1 && m.memberBalance < money) {
            return "余额不足，请充值或选择其他支付方式";
        }
        m.memberBalance = Rides.round(m.memberBalance + (recordType == 1 ? -money : money));
        Store.Record r = new Store.Record();
        r.recordId = store.nextId();
        r.phone = m.phone;
        r.recordType = recordType;
        r.recordMoney = money;
        r.recordPayType = "balance";
        r.recirdOrderNo = orderNo;
        r.recordMemo = recordType == 1 ? "订单支付" : "订单退款";
        booked(r, m);
        store.records.add(r);
        return null;
    }

    /** 第 page 页（从 0 起，每页 rows 条），形同应用的 Page */
    static JsonObject page(List<?> items, int page, int rows) {
        int from = Math.min(page * rows, items.size());
        int to = Math.min(from + rows, items.size());
        return Start.obj("first", page == 0, "last", to == items.size(), "number", page,
                "totalElements", items.size(), "totalPages", (items.size() + rows - 1) / rows,
                "content", items.subList(from, to));
    }

    /** 会员的账号、姓名和余额 */
    static String memberInfo(Store store, Map<String, String> form) {
        Store.Member m = store.member(form.get("phone"));
        if (m == null) {
            return Backend.fail("会员不存在");
        }
        return Backend.ok(Start.obj("memberAccount", m.memberAccount != null ? m.memberAccount : m.phone,
                "memberName", m.memberName, "memberBalance", m.memberBalance));
    }

    /** 已入账的账户流水，新的在前，每页 10 条 */
    static String queryMyAccount(Store store, Map<String, String> form) {
        Store.Member m = store.member(form.get("phone"));
        if (m == null) {
            return Backend.fail("会员不存在");
        }
        List<Store.Record> records = new ArrayList<>();
        for (Store.Record r : store.records) {
            if (r.paid && r.phone.equals(m.phone)) {
                records.add(0, r);
            }
        }
        return Backend.ok(page(records, Integer.parseInt(form.get("page")), 10));
    }

    /**
     * 充值下单：记一笔待付款的充值（支付平台通知付款后才入账），答以支付宝的订单串或微信的支付参数；
     * 未知会员和不足 100 元的拒绝
     */
    static String recharge(Store store, Map<String, String> form, String payType) {
        Store.Member m = store.member(form.get("phone"));
        if (m == null) {
            return Backend.fail("会员不存在");
        }
        double money = Double.parseDouble(form.get("money"));
        if (money < MIN_RECHARGE) {
            return Backend.fail("充值金额不能少于100元");
        }
        Store.Record r = new Store.Record();
        r.recordId = store.nextId();
        r.phone = m.phone;
        r.recordType = 0;
        r.recordMoney = money;
        r.recordPayType = payType;
        r.recordFollowNo = "CZ" + r.recordId;
        r.recordMemo = "余额充值";
        store.records.add(r);
        if (payType.equals("alipay")) {
            return Backend.ok("out_trade_no=\"" + r.recordFollowNo + "\"&subject=\"余额充值\"&total_fee=\""
                    + String.format("%.2f", money) + "\"&service=\"mobile.securitypay.pay\"");
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        return Backend.ok(Start.obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", String.valueOf(m.memberCompanyId),
                "prepayid", r.recordFollowNo, "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", Integer.toHexString((r.recordFollowNo + nonce).hashCode()).toUpperCase()));
    }

    /** 会员领到的优惠券（同应用的 PersonalCoupon：status 1 为已用，couponRule.type 0 打折 1 减钱），新领的在前 */
    static String queryCoupons(Store store, Map<String, String> form) {
        Store.Member m = store.member(form.get("phone"));
        if (m == null) {
            return Backend.fail("会员不存在");
        }
        long now = System.currentTimeMillis();
        List<JsonObject> coupons = new ArrayList<>();
        for (Store.MemberCoupon mc : store.memberCoupons) {
            if (mc.phone.equals(m.phone)) {
                Store.Coupon c = null;
                for (Store.Coupon kind : store.coupons) {
                    c = kind.id == mc.couponId ? kind : c;
                }
                coupons.add(0, Start.obj("id", mc.id, "status", mc.orderId == 0 ? 0 : 1, "couponRule", Start.obj(
                        "start", mc.start, "end", mc.end, "lapsed", mc.end <= now, "money", c.money,
                        "discount", c.discount, "couponType", c.couponType, "type", c.couponType.equals("money") ? 1 : 0)));
            }
        }
        return Backend.ok(page(coupons, Integer.parseInt(form.get("page")), Integer.parseInt(form.get("rows"))));
    }

    /** 可开发票的金额：已入账的充值总额减去已申请开票的总额 */
    static double invoiceable(Store store, Store.Member m) {
        double money = 0;
        for (Store.Record r : store.records) {
            if (r.paid && r.recordType == 0 && r.phone.equals(m.phone)) {
                money += r.recordMoney;
            }
        }
        for (Store.Invoice i : store.invoices) {
            if (i.memberId == m.memberId) {
                money -= i.money;
            }
        }
        return Math.round(money * 100) / 100.0;
    }

    static String queryMemberAlreadyMoney(Store store, Map<String, String> form) {
        Store.Member m = store.member(form.get("phone"));
        if (m == null) {
            return Backend.fail("会员不存在");
        }
        return Backend.ok(String.valueOf(invoiceable(store, m)));
    }

    /** 申请开票：金额须大于 0 且不超过可开票的金额，desc 为备注 */
    static String createReceipt(Store store, Map<String, String> form) {
        Store.Member m = store.member(form.get("phone"));
        if (m == null) {
            return Backend.fail("会员不存在");
        }
        double money = Double.parseDouble(form.get("money"));
        if (money <= 0 || money > invoiceable(store, m)) {
            return Backend.fail("开票金额超出可开票的额度");
        }
        Store.Invoice i = new Store.Invoice();
        i.memberId = m.memberId;
        i.memberName = m.memberName;
        i.memberPhone = m.phone;
        i.money = money;
        i.memo = form.get("desc");
        i.created = i.updated = System.currentTimeMillis();
        store.invoices.add(i);
        return Backend.ok(i);
    }

    /** 会员的开票申请，新的在前，每页 10 条 */
    static String queryReceipt(Store store, Map<String, String> form) {
        Store.Member m = store.member(form.get("phone"));
        if (m == null) {
            return Backend.fail("会员不存在");
        }
        List<Store.Invoice> invoices = new ArrayList<>();
        for (Store.Invoice i : store.invoices) {
            if (i.memberId == m.memberId) {
                invoices.add(0, i);
            }
        }
        return Backend.ok(page(invoices, Integer.parseInt(form.get("page")), 10));
    }

    /** 应用的业务名对应的司机业务（跑腿为 errand） */
    static String service(String type) {
        return type.equals("paotui") ? "errand" : type;
    }

    /** 收藏为会员服务过的该业务的司机；已收藏的不再收藏 */
    static String addUsuallyEmploy(Store store, Map<String, String> form) {
        Store.Member m = store.memberById(form.get("passengerId"));
        if (m == null) {
            return Backend.fail("会员不存在");
        }
        long employId = Long.parseLong(form.get("employId"));
        String service = service(form.get("type"));
        boolean served = false;
        for (Store.Order o : store.orders) {
            served |= o.memberId == m.memberId && o.employId == employId && o.service.equals(service);
        }
        if (!served) {
            return Backend.fail("只能收藏为您服务过的司机");
        }
        if (!store.favourites.computeIfAbsent(m.memberId, id -> new HashSet<>()).add(employId)) {
            return Backend.fail("您已收藏过该司机");
        }
        return Backend.ok(employId);
    }

    static String deleteUsuallyEmploy(Store store, Map<String, String> form) {
        Store.Member m = store.memberById(form.get("memberId"));
        if (m == null) {
            return Backend.fail("会员不存在");
        }
        if (!store.favourites.getOrDefault(m.memberId, new HashSet<>()).remove(Long.parseLong(form.get("employId")))) {
            return Backend.fail("未收藏该司机");
        }
        return Backend.ok(null);
    }

    /**
     * 会员收藏的该业务的司机（字段同应用的 Driver），离会员近的在前；有未结束的订单的为忙碌（2），否则空闲（1）；
     * status 为 0 时只要空闲的
     */
    static String queryMyEmploys(Store store, Map<String, String> form) {
        Store.Member m = store.memberById(form.get("memberId"));
        if (m == null) {
            return Backend.fail("会员不存在");
        }
        double lat = Double.parseDouble(form.get("lat"));
        double lng = Double.parseDouble(form.get("lng"));
        String service = service(form.get("serviceType"));
        boolean freeOnly = form.get("status").equals("0");
        List<JsonObject> drivers = new ArrayList<>();
        for (Store.Driver d : store.drivers) {
            if (!d.service.equals(service) || !store.favourites.getOrDefault(m.memberId, new HashSet<>()).contains(d.id)) {
                continue;
            }
            int status = 1;
            // 未结束的订单：代驾 status 3 起、跑腿 4 起、其余 5 起为已完成（同 ShenBuOrder.getStatus）
            for (Store.Order o : store.orders) {
                if (o.employId == d.id && o.status < (o.service.equals("daijia") ? 3 : o.service.equals("errand") ? 4 : 5)) {
                    status = 2;
                }
            }
            if (freeOnly && status != 1) {
                continue;
            }
            String carType = null;
            for (Store.CarType t : store.carTypes) {
                if (t.id == d.typeId && service.equals("zhuanche")) {
                    carType = t.name;
                }
            }
            drivers.add(Start.obj("driverId", d.id, "driverName", d.name, "driverStatus", status, "driverStar", d.star,
                    "driverLat", d.lat, "driverLng", d.lng, "driverMeter", Math.round(Store.km(lat, lng, d.lat, d.lng) * 1000),
                    "carNumber", d.carNumber, "zhuan_carNumber", d.carNumber, "zhuan_carName", carType,
                    "zhuan_carTypeName", carType, "zhuan_carTypeId", d.typeId));
        }
        drivers.sort(Comparator.comparingDouble(d -> d.get("driverMeter").getAsDouble()));
        return Backend.ok(drivers);
    }
}
