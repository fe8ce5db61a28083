// Stands in for the company's own server: 专线和租车的接口.
package backend;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Lines {

    /** 专线订单类型 0 拼车 1 包车 2 寄货 */
    private static final String[] ZX_TYPES = {"拼车", "包车", "寄货"};

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/api/zhuanxian/findLineByCompany", form -> findLineByCompany(store, form));
        backend.route("/api/zhuanxian/getZxPrice", form -> getZxPrice(store, form));
        backend.route("/api/zhuanxian/getZxBudgeted", form -> getZxBudgeted(store, form));
        backend.route("/api/zhuanxian/zxQueryAllCoupons", form -> zxQueryAllCoupons(store, form));
        backend.route("/api/zhuanxian/zxCreateOrder", form -> zxCreateOrder(store, form));
        backend.route("/api/zuche/getZuCheTypes", form -> getZuCheTypes(store, form));
        backend.route("/api/zuche/createZucheOrder", form -> createZucheOrder(store, form));
        backend.route("/api/zuche/findZuCheOrders", form -> findZuCheOrders(store, form));
    }

    /** 公司在该城市（起点或终点）的线路；未知的公司拒绝 */
    static String findLineByCompany(Store store, Map<String, String> form) {
        Store.Company company = store.company(Long.parseLong(form.get("companyId")));
        if (company == null) {
            return Backend.fail("该公司不存在");
        }
        String city = form.getOrDefault("city", "");
        JsonArray lines = new JsonArray();
        for (Store.Line l : store.lines) {
            if (l.companyId == company.id && (sameCity(l.startCity, city) || sameCity(l.endCity, city))) {
                lines.add(Start.obj("lineId", l.lineId, "name", l.name, "startCity", l.startCity,
                        "startAddress", l.startAddress, "endCity", l.endCity, "endAddress", l.endAddress,
                        "pincheAreaId", l.pincheAreaId, "baocheAreaId", l.baocheAreaId, "jihuoAreaId", l.jihuoAreaId,
                        "companyId", company.id, "companyName", company.name));
            }
        }
        return Backend.ok(lines);
    }

    /** 线路的一口价：拼车每人、包车每车、寄货每件 */
    static String getZxPrice(Store store, Map<String, String> form) {
        Store.Line line = line(store, Long.parseLong(form.get("lineId")));
        if (line == null) {
            return Backend.fail("该线路不存在");
        }
        return Backend.ok(Start.obj("pincheMoney", line.pincheMoney, "baocheMoney", line.baocheMoney,
                "jihuoMoney", line.jihuoMoney));
    }

    /** 按线路计价区域的价目算路程的预估费用 */
    static String getZxBudgeted(Store store, Map<String, String> form) {
        Store.Area area = store.area(Long.parseLong(form.get("areaId")), "zhuanxian");
        if (area == null) {
            return Backend.fail("该线路暂未开通此业务");
        }
        return Backend.ok(Rides.price(area, Double.parseDouble(form.get("mileage")),
                Integer.parseInt(form.get("travelTime"))));
    }

    /** 会员可用的专线券 */
    static String zxQueryAllCoupons(Store store, Map<String, String> form) {
        return Rides.queryAllCoupons(store, Map.of("memberId", form.get("passengerId")), "zhuanxian");
    }

    /**
     * 下专线订单：会员须存在、不在黑名单、没有未完成（含未付款）的专线订单；线路须是该公司的；寄货须有收货人；
     * 预估价为发来的 budgetPay，可带一张专线券
     */
    static String zxCreateOrder(Store store, Map<String, String> form) {
        Store.Member m = store.memberById(Long.parseLong(form.get("passengerId")));
        String refusal = Errands.refusal(store, m, "zhuanxian", Orders.ZHUANXIAN.finished);
        if (refusal != null) {
            return Backend.fail(refusal.equals("no_order_compete") ? "您还有未完成的专线订单" : refusal);
        }
        Store.Line line = line(store, Long.parseLong(form.get("lineId")));
        long companyId = Long.parseLong(form.get("companyId"));
        if (line == null || line.companyId != companyId) {
            return Backend.fail("该线路不存在");
        }
        int orderType = Integer.parseInt(form.get("orderType"));
        if (orderType == 2 && (isBlank(form.get("takeDeliveryName")) || isBlank(form.get("takeDeliveryPhone")))) {
            return Backend.fail("请填写收货人");
        }
        Store.Order o = new Store.Order();
        o.id = o.orderId = store.nextId();
        o.service = "zhuanxian";
        o.orderNo = "ZX" + o.id;
        o.companyId = companyId;
        o.memberId = m.memberId;
        o.phone = m.phone;
        o.orderType = ZX_TYPES[orderType];
        o.lineId = String.valueOf(line.lineId);
        o.lineName = line.name;
        o.places(form);
        o.serverTime = Long.parseLong(form.get("serverTime"));
        o.created = System.currentTimeMillis();
        o.budgetPay = Double.parseDouble(form.get("budgetPay"));
        o.memo = form.get("memo");
        for (String name : Arrays.asList("passengerName", "showName", "showPhone", "channelName", "peopleNumber",
                "bookTime", "takeDeliveryName", "takeDeliveryPhone")) {
            o.extra.addProperty(name, form.get(name));
        }
        double couponMoney = 0;
        if (!"0".equals(form.get("couponId"))) {
            couponMoney = Rides.useCoupon(store, m, "zhuanxian", form.get("couponId"), o);
            if (couponMoney < 0) {
                return Backend.fail("优惠券不可用");
            }
        }
        o.extra.addProperty("couponMoney", couponMoney);
        store.orders.add(o);
        return Backend.ok(Start.obj("orderId", o.id));
    }

    /**
     * 城市的租车车辆，按日租金区间、品牌（-1 或 0 为全部）、车型名（逗号分隔，空为全部）、变速箱（0 手动 1 自动 2 全部）筛选，
     * sequence 0 价格从低到高、1 从高到低，page 从 0 起每页 limit 辆
     */
    static String getZuCheTypes(Store store, Map<String, String> form) {
        String city = form.getOrDefault("city", "");
        double minDay = Double.parseDouble(form.get("minDay"));
        double maxDay = Double.parseDouble(form.get("maxDay"));
        long brandId = Long.parseLong(form.get("brandId"));
        List<String> carTypes = isBlank(form.get("carTypes")) ? null : Arrays.asList(form.get("carTypes").split(","));
        int transmission = Integer.parseInt(form.get("transmission"));
        List<Store.Car> cars = new ArrayList<>();
        for (Store.Car c : store.cars) {
            if (sameCity(c.city, city) && c.price >= minDay && c.price <= maxDay && (brandId <= 0 || c.brandId == brandId)
                    && (carTypes == null || carTypes.contains(c.carType))
                    && (transmission > 1 || c.transmissionCase.equals(transmission == 1 ? "自动挡" : "手动挡"))) {
                cars.add(c);
            }
        }
        Comparator<Store.Car> byPrice = Comparator.comparingInt(c -> c.price);
        cars.sort("1".equals(form.get("sequence")) ? byPrice.reversed() : byPrice);
        int limit = Integer.parseInt(form.get("limit"));
        int from = Math.min(cars.size(), Integer.parseInt(form.get("page")) * limit);
        return Backend.ok(Start.obj("content", cars.subList(from, Math.min(cars.size(), from + limit))));
    }

    /** 预约租车：会员（按手机号）须存在且不在黑名单，取车不早于现在，至少租两小时，车辆在这段时间未被预约 */
    static String createZucheOrder(Store store, Map<String, String> form) {
        Store.Member member = store.member(form.get("phone"));
        if (member == null) {
            return Backend.fail("会员不存在");
        }
        if (member.memberInBlackList) {
            return Backend.fail("您已被列入黑名单，无法下单");
        }
        long carId = Long.parseLong(form.get("carId"));
        Store.Car car = null;
        for (Store.Car c : store.cars) {
            if (c.carId == carId) {
                car = c;
            }
        }
        if (car == null) {
            return Backend.fail("该车辆不存在");
        }
        long startTime = Long.parseLong(form.get("startTime"));
        long endTime = Long.parseLong(form.get("endTime"));
        if (startTime < System.currentTimeMillis() - 60000) {
            return Backend.fail("取车时间不能早于现在");
        }
        if (endTime - startTime < 2 * 60 * 60 * 1000) {
            return Backend.fail("租车时间至少两小时");
        }
        synchronized (store) {
            for (Store.Rental r : store.rentals) {
                if (r.carId == carId && r.status < 4 && r.startTime < endTime && startTime < r.endTime) {
                    return Backend.fail("该车辆在所选时间已被预约");
                }
            }
            Store.Rental rental = new Store.Rental();
            rental.id = store.nextId();
            rental.carId = carId;
            rental.memberId = member.memberId;
            rental.brandType = car.brandName + car.type;
            rental.seating = car.seating;
            rental.unitPrice = car.price;
            rental.startTime = startTime;
            rental.endTime = endTime;
            rental.created = System.currentTimeMillis();
            store.rentals.add(rental);
            return Backend.ok(Start.obj("orderId", rental.id));
        }
    }

    /** 会员的租车订单，新的在前，page 从 1 起每页 size 条 */
    static String findZuCheOrders(Store store, Map<String, String> form) {
        long memberId = Long.parseLong(form.get("passengerId"));
        if (store.memberById(memberId) == null) {
            return Backend.fail("会员不存在");
        }
        List<Store.Rental> rentals = new ArrayList<>();
        synchronized (store) {
            for (Store.Rental r : store.rentals) {
                if (r.memberId == memberId) {
                    rentals.add(0, r);
                }
            }
        }
        int size = Integer.parseInt(form.get("size"));
        int from = Math.min(rentals.size(), (Integer.parseInt(form.get("page")) - 1) * size);
        return Backend.ok(Start.obj("total", rentals.size(), "data", rentals.subList(from, Math.min(rentals.size(), from + size))));
    }

    private static Store.Line line(Store store, long lineId) {
        for (Store.Line l : store.lines) {
            if (l.lineId == lineId) {
                return l;
            }
        }
        return null;
    }

    /** 城市名相同（“苏州”与“苏州市”算同一城市） */
    private static boolean sameCity(String a, String b) {
        return a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
