// Stands in for the company's own server: its data, kept in memory, starting from the seed data below.
package backend;

import java.util.ArrayList;
import java.util.List;

public class Store {

    /**
     * 公司与其服务范围（圆心和半径），及其应用配置：开通的业务（serviceType 的名字）、是否本市主公司、紧急电话、
     * 网站与分享语、自定义页（标题和网址，可为空）、是否预付、跑腿一口价、专线提前预约的分钟数
     */
    public static class Company {
        public long id;
        public String name, city, tel, emergencyPhone, web, slogan, customTitle, customContent;
        public double lat, lng, radiusKm;
        public List<String> services;
        public boolean main, prePay, errandFixPrice;
        public long bookTimeZhuanxian;
    }

    /** 应用的当前版本；低于 minVersionCode 的必须升级 */
    public static class Release {
        public int versionCode, minVersionCode;
        public String version, downloadUrl, updateInfo;
        /** 安装包大小（KB，应用换算成 MB 显示） */
        public long size;
    }

    /** 租车的车型和品牌 */
    public static class Named {
        public long id;
        public String name;
    }

    /** 计价区域：起步价含起步里程，超出按公里，另按分钟计时 */
    public static class Area {
        public long id, companyId;
        public String service;
        public double startPrice, startMileage, mileagePrice, travelTimePrice;
    }

    /** 司机：service 为 daijia / zhuanche / freight / errand / zhuanxian，typeId 为其专车车型或货车类型，jialing 为驾龄（年） */
    public static class Driver {
        public long id, companyId, typeId;
        public String name, phone, service, carNumber;
        public double lat, lng, star;
        public int jialing;
    }

    /** 专车车型 */
    public static class CarType {
        public long id, companyId, areaId;
        public String name;
    }

    /** 货车类型（字段同应用的 FreightType） */
    public static class TruckType {
        public long id, companyId, areaId;
        public int sequence;
        public String typeName;
        public boolean cangointotown;
        public double carryingCapacity, len, width, height;
    }

    /** 跑腿类型（字段同应用的 PaotuiType，companyName 由应答补上） */
    public static class ErrandType {
        public long id, companyId, areaId;
        public String typeName, startHint, endHint;
        public boolean endAddress;
    }

    /** 城际专线（起止城市及其上下车站点）：拼车按人、包车按车、寄货按件，各有计价区域和一口价 */
    public static class Line {
        public long lineId, companyId, pincheAreaId, baocheAreaId, jihuoAreaId;
        public String name, startCity, startAddress, endCity, endAddress;
        public double pincheMoney, baocheMoney, jihuoMoney;
    }

    /** 优惠券：couponType 为 money（减 money 元）或 discount（打 discount 折），领取后 days 天内有效 */
    public static class Coupon {
        public long id;
        public String serviceType, couponType, title;
        public double money, discount;
        public int days;
    }

    /** 会员领到的优惠券：id 为券号，couponId 指 coupons 里的券，start 至 end 内可用，orderId 为用它的订单（0 为未用） */
    public static class MemberCoupon {
        public long id, couponId, start, end, orderId;
        public String phone;
    }

    public List<MemberCoupon> memberCoupons = new ArrayList<>();

    public List<Company> companies = new ArrayList<>();
    public List<Area> areas = new ArrayList<>();
    public List<Driver> drivers = new ArrayList<>();
    public List<CarType> carTypes = new ArrayList<>();
    public List<TruckType> truckTypes = new ArrayList<>();
    public List<ErrandType> errandTypes = new ArrayList<>();
    public List<Line> lines = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Named> zucheTypes = new ArrayList<>();
    public List<Named> brands = new ArrayList<>();
    public Release release;

    /** 租车的车辆（字段同应用的 ZuCheBean）及其所在城市；transmissionCase 为 自动挡 / 手动挡 */
    public static class Car {
        public long carId, brandId, carTypeId;
        public String city, brandName, type, carType, displacement, transmissionCase, carNumber, picture, limitLine;
        public int seating, price;
    }

    /** 租车订单（字段同应用的 ZuCheOrder），status 0 新单 1 已确认 2 已取车 3 已还车 4 完成 5 已取消 */
    public static class Rental {
        public long id, carId, memberId, created, startTime, endTime;
        public String brandType;
        public int seating, status;
        public double unitPrice;
    }

    public List<Car> cars = new ArrayList<>();
    public List<Rental> rentals = new ArrayList<>();

    /**
     * 活动（字段同应用的 Event）：serviceType 为 daijia / zhuanche / paotui / freight / zhuanxian，showLocation 含
     * business（业务页弹窗）和/或 centre（活动中心），图片为服务器上的路径，start 至 end 内进行（end 为 0 不限）
     */
    public static class Event {
        public long id, companyId, start, end;
        public String serviceType, centreActivityImage, businessActivityImage, showLocation, chainedAddress;
    }

    /** 系统通知（字段同应用的 ActiveNoticeInfo），memberId 为 0 的发给所有会员 */
    public static class Notice {
        public long id, memberId, created;
        public String content, url;
    }

    /** 会员的常用地址（字段同应用的 AddressInfo） */
    public static class Address {
        public long id, memberId;
        public double latitude, longitude;
        public String address, addressDetail;
    }

    public List<Event> events = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();

    private static final String SEED = """
        {"companies": [
          {"id": 1, "name": "苏州畅行代驾", "city": "苏州市", "tel": "0512-65001234", "lat": 31.2990, "lng": 120.5853, "radiusKm": 40,
           "services": ["daijia", "zhuanche", "zuche", "paotui", "freight", "zhuanxian"], "main": true, "emergencyPhone": "0512-65001110",
           "web": "http://www.changxing.example", "slogan": "酒后代驾、专车、货运，一个应用全搞定", "customTitle": "", "customContent": "",
           "prePay": false, "errandFixPrice": false, "bookTimeZhuanxian": 60},
          {"id": 2, "name": "上海安途出行", "city": "上海市", "tel": "021-63005678", "lat": 31.2304, "lng": 121.4737, "radiusKm": 50,
           "services": ["daijia", "zhuanche", "paotui", "freight", "zhuanxian"], "main": true, "emergencyPhone": "021-63001110",
           "web": "http://www.antu.example", "slogan": "安途出行，安心到家", "customTitle": "", "customContent": "",
           "prePay": true, "errandFixPrice": true, "bookTimeZhuanxian": 120}],
         "areas": [
          {"id": 11, "companyId": 1, "service": "daijia", "startPrice": 38, "startMileage": 10, "mileagePrice": 3, "travelTimePrice": 0.5},
          {"id": 12, "companyId": 1, "service": "zhuanche", "startPrice": 12, "startMileage": 3, "mileagePrice": 2.5, "travelTimePrice": 0.4},
          {"id": 13, "companyId": 1, "service": "zhuanche", "startPrice": 18, "startMileage": 3, "mileagePrice": 3.5, "travelTimePrice": 0.6},
          {"id": 14, "companyId": 1, "service": "freight", "startPrice": 45, "startMileage": 5, "mileagePrice": 4, "travelTimePrice": 0.3},
          {"id": 15, "companyId": 1, "service": "freight", "startPrice": 90, "startMileage": 5, "mileagePrice": 6, "travelTimePrice": 0.5},
          {"id": 16, "companyId": 1, "service": "errand", "startPrice": 10, "startMileage": 3, "mileagePrice": 2, "travelTimePrice": 0.2},
          {"id": 17, "companyId": 1, "service": "zhuanxian", "startPrice": 50, "startMileage": 30, "mileagePrice": 1.5, "travelTimePrice": 0},
          {"id": 21, "companyId": 2, "service": "daijia", "startPrice": 45, "startMileage": 10, "mileagePrice": 3.5, "travelTimePrice": 0.6},
          {"id": 22, "companyId": 2, "service": "zhuanche", "startPrice": 14, "startMileage": 3, "mileagePrice": 2.8, "travelTimePrice": 0.5},
          {"id": 23, "companyId": 2, "service": "zhuanche", "startPrice": 22, "startMileage": 3, "mileagePrice": 4, "travelTimePrice": 0.7},
          {"id": 24, "companyId": 2, "service": "freight", "startPrice": 50, "startMileage": 5, "mileagePrice": 4.5, "travelTimePrice": 0.3},
          {"id": 26, "companyId": 2, "service": "errand", "startPrice": 12, "startMileage": 3, "mileagePrice": 2.5, "travelTimePrice": 0.2},
          {"id": 27, "companyId": 2, "service": "zhuanxian", "startPrice": 60, "startMileage": 30, "mileagePrice": 1.6, "travelTimePrice": 0}],
         "carTypes": [
          {"id": 11, "companyId": 1, "areaId": 12, "name": "舒适型"}, {"id": 12, "companyId": 1, "areaId": 13, "name": "商务型"},
          {"id": 21, "companyId": 2, "areaId": 22, "name": "舒适型"}, {"id": 22, "companyId": 2, "areaId": 23, "name": "商务型"}],
         "truckTypes": [
          {"id": 11, "companyId": 1, "areaId": 14, "sequence": 1, "typeName": "小面包车", "cangointotown": true,
           "carryingCapacity": 0.8, "len": 2.4, "width": 1.3, "height": 1.1},
          {"id": 12, "companyId": 1, "areaId": 15, "sequence": 2, "typeName": "厢式货车", "cangointotown": false,
           "carryingCapacity": 3, "len": 4.2, "width": 1.9, "height": 1.8},
          {"id": 21, "companyId": 2, "areaId": 24, "sequence": 1, "typeName": "小面包车", "cangointotown": true,
           "carryingCapacity": 0.8, "len": 2.4, "width": 1.3, "height": 1.1}],
         "errandTypes": [
          {"id": 11, "companyId": 1, "areaId": 16, "typeName": "帮我买", "endAddress": true, "startHint": "购买地址", "endHint": "送达地址"},
          {"id": 12, "companyId": 1, "areaId": 16, "typeName": "帮我送", "endAddress": true, "startHint": "取件地址", "endHint": "送达地址"},
          {"id": 13, "companyId": 1, "areaId": 16, "typeName": "帮我办", "endAddress": false, "startHint": "办事地址", "endHint": ""},
          {"id": 21, "companyId": 2, "areaId": 26, "typeName": "帮我送", "endAddress": true, "startHint": "取件地址", "endHint": "送达地址"}],
         "lines": [
          {"lineId": 1, "companyId": 1, "name": "苏州-上海", "startCity": "苏州市", "startAddress": "苏州站", "endCity": "上海市", "endAddress": "虹桥火车站",
           "pincheAreaId": 17, "pincheMoney": 60, "baocheAreaId": 17, "baocheMoney": 260, "jihuoAreaId": 17, "jihuoMoney": 30},
          {"lineId": 2, "companyId": 1, "name": "苏州-南京", "startCity": "苏州市", "startAddress": "苏州站", "endCity": "南京市", "endAddress": "南京南站",
           "pincheAreaId": 17, "pincheMoney": 110, "baocheAreaId": 17, "baocheMoney": 480, "jihuoAreaId": 17, "jihuoMoney": 45},
          {"lineId": 3, "companyId": 2, "name": "上海-杭州", "startCity": "上海市", "startAddress": "虹桥火车站", "endCity": "杭州市", "endAddress": "杭州东站",
           "pincheAreaId": 27, "pincheMoney": 90, "baocheAreaId": 27, "baocheMoney": 420, "jihuoAreaId": 27, "jihuoMoney": 40}],
         "drivers": [
          {"id": 101, "companyId": 1, "service": "daijia", "jialing": 12, "name": "王建国", "phone": "13900000101", "lat": 31.3012, "lng": 120.5891, "star": 4.8},
          {"id": 102, "companyId": 1, "service": "daijia", "jialing": 6, "name": "周斌", "phone": "13900000102", "lat": 31.2951, "lng": 120.5802, "star": 4.6},
          {"id": 103, "companyId": 1, "service": "zhuanche", "jialing": 8, "typeId": 11, "name": "李明", "phone": "13900000103",
           "carNumber": "苏E·A1234", "lat": 31.3035, "lng": 120.5810, "star": 4.9},
          {"id": 104, "companyId": 1, "service": "zhuanche", "jialing": 10, "typeId": 12, "name": "张伟", "phone": "13900000104",
           "carNumber": "苏E·B5678", "lat": 31.2968, "lng": 120.5920, "star": 4.7},
          {"id": 105, "companyId": 1, "service": "freight", "jialing": 15, "typeId": 11, "name": "刘强", "phone": "13900000105",
           "carNumber": "苏E·C2468", "lat": 31.2925, "lng": 120.5870, "star": 4.5},
          {"id": 106, "companyId": 1, "service": "errand", "jialing": 3, "name": "陈磊", "phone": "13900000106", "lat": 31.3001, "lng": 120.5835, "star": 4.8},
          {"id": 107, "companyId": 1, "service": "zhuanxian", "jialing": 9, "name": "赵军", "phone": "13900000107",
           "carNumber": "苏E·D1357", "lat": 31.2980, "lng": 120.5950, "star": 4.6},
          {"id": 201, "companyId": 2, "service": "daijia", "jialing": 11, "name": "孙浩", "phone": "13900000201", "lat": 31.2330, "lng": 121.4760, "star": 4.7},
          {"id": 202, "companyId": 2, "service": "zhuanche", "jialing": 7, "typeId": 21, "name": "吴涛", "phone": "13900000202",
           "carNumber": "沪A·E9753", "lat": 31.2281, "lng": 121.4702, "star": 4.8}],
         "coupons": [
          {"id": 1, "serviceType": "daijia", "couponType": "money", "money": 10, "days": 30, "title": "代驾新人券"},
          {"id": 2, "serviceType": "zhuanche", "couponType": "discount", "discount": 8.5, "days": 30, "title": "专车八五折券"},
          {"id": 3, "serviceType": "freight", "couponType": "money", "money": 20, "days": 15, "title": "货运立减券"},
          {"id": 4, "serviceType": "errand", "couponType": "money", "money": 5, "days": 15, "title": "跑腿立减券"},
          {"id": 5, "serviceType": "zhuanxian", "couponType": "money", "money": 15, "days": 30, "title": "专线立减券"}],
         "zucheTypes": [{"id": 1, "name": "经济型"}, {"id": 2, "name": "SUV"}, {"id": 3, "name": "商务车"}],
         "brands": [{"id": 1, "name": "大众"}, {"id": 2, "name": "丰田"}, {"id": 3, "name": "别克"}],
         "cars": [
          {"carId": 1, "city": "苏州市", "brandId": 1, "brandName": "大众", "type": "捷达", "carTypeId": 1, "carType": "经济型",
           "displacement": "1.5L", "transmissionCase": "手动挡", "carNumber": "苏E·Z1001", "picture": "http://client.example/zuche/1.jpg", "seating": 5, "price": 88},
          {"carId": 2, "city": "苏州市", "brandId": 1, "brandName": "大众", "type": "朗逸", "carTypeId": 1, "carType": "经济型",
           "displacement": "1.6L", "transmissionCase": "自动挡", "carNumber": "苏E·Z1002", "picture": "http://client.example/zuche/2.jpg", "seating": 5, "price": 128},
          {"carId": 3, "city": "苏州市", "brandId": 2, "brandName": "丰田", "type": "RAV4", "carTypeId": 2, "carType": "SUV",
           "displacement": "2.0L", "transmissionCase": "自动挡", "carNumber": "苏E·Z1003", "picture": "http://client.example/zuche/3.jpg", "seating": 5, "price": 268},
          {"carId": 4, "city": "苏州市", "brandId": 3, "brandName": "别克", "type": "GL8", "carTypeId": 3, "carType": "商务车",
           "displacement": "2.0T", "transmissionCase": "自动挡", "carNumber": "苏E·Z1004", "picture": "http://client.example/zuche/4.jpg", "seating": 7, "price": 560},
          {"carId": 5, "city": "上海市", "brandId": 2, "brandName": "丰田", "type": "卡罗拉", "carTypeId": 1, "carType": "经济型",
           "displacement": "1.2T", "transmissionCase": "自动挡", "carNumber": "沪A·Z2001", "picture": "http://client.example/zuche/5.jpg", "seating": 5, "price": 150}],
         "events": [
          {"id": 1, "companyId": 1, "serviceType": "daijia", "showLocation": "business,centre", "start": 1704067200000, "end": 0,
           "businessActivityImage": "/upload/activity/1b.png", "centreActivityImage": "/upload/activity/1c.png",
           "chainedAddress": "http://www.changxing.example/activity/1"},
          {"id": 2, "companyId": 1, "serviceType": "zhuanche", "showLocation": "centre", "start": 1704067200000, "end": 0,
           "businessActivityImage": "", "centreActivityImage": "/upload/activity/2c.png",
           "chainedAddress": "http://www.changxing.example/activity/2"},
          {"id": 3, "companyId": 1, "serviceType": "daijia", "showLocation": "business,centre", "start": 1672531200000,
           "end": 1675209600000, "businessActivityImage": "/upload/activity/3b.png", "centreActivityImage": "/upload/activity/3c.png",
           "chainedAddress": "http://www.changxing.example/activity/3"},
          {"id": 4, "companyId": 2, "serviceType": "daijia", "showLocation": "business,centre", "start": 1704067200000, "end": 0,
           "businessActivityImage": "/upload/activity/4b.png", "centreActivityImage": "/upload/activity/4c.png",
           "chainedAddress": "http://www.antu.example/activity/4"}],
         "notices": [
          {"id": 1, "memberId": 0, "created": 1704067200000, "content": "春节期间代驾服务照常，欢迎使用", "url": ""}],
         "release": {"versionCode": 1, "minVersionCode": 1, "version": "1.0", "size": 18432,
          "downloadUrl": "http://client.example/download/customer.apk", "updateInfo": "修复已知问题"}}
        """;

    public static Store seed() {
        Store store = Backend.GSON.fromJson(SEED, Store.class);
        store.files.put("/logo.png", picture(0xff8a00)); // 分享和关于我们的图片
        int[] colors = {0x4caf50, 0x2196f3, 0x9c27b0, 0xf44336, 0x009688, 0x795548, 0x3f51b5, 0xffb300};
        int n = 0;
        for (Event e : store.events) {
            for (String image : new String[]{e.businessActivityImage, e.centreActivityImage}) {
                if (!image.isEmpty()) {
                    store.files.put(image, picture(colors[n++ % colors.length]));
                }
            }
        }
        for (CarType t : store.carTypes) { // 专车车型的图：选中的为本色，未选的为浅色
            int rgb = colors[n++ % colors.length];
            store.files.put("/cartype/" + t.id + "_checked.png", picture(rgb));
            store.files.put("/cartype/" + t.id + ".png", picture(0x808080 + (rgb >> 1 & 0x7f7f7f)));
        }
        for (Car car : store.cars) { // 租车的车辆照片
            store.files.put(java.net.URI.create(car.picture).getPath(), picture(colors[n++ % colors.length]));
        }
        return store;
    }

    /** 活动、分享的图片：一张纯色的小图，各图颜色不同 */
    private static byte[] picture(int rgb) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 32];
        java.util.Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 64, 32, pixels, 0, 64);
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public Company company(long id) {
        for (Company c : companies) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** 离位置最近的公司；servingOnly 时只取服务范围含此位置的，没有则为 null */
    public Company nearest(double lat, double lng, boolean servingOnly) {
        Company nearest = null;
        for (Company c : companies) {
            double km = km(lat, lng, c.lat, c.lng);
            if ((!servingOnly || km <= c.radiusKm) && (nearest == null || km < km(lat, lng, nearest.lat, nearest.lng))) {
                nearest = c;
            }
        }
        return nearest;
    }

    /** 两点间的球面距离（公里） */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** 会员（按手机号），字段同应用的 Member；余额、优惠券等由各业务的接口改动 */
    public static class Member {
        public long memberId, memberCompanyId;
        public String phone, memberName, memberGender, memberHead, memberType, memberAccount, memberCarId,
                memberEcn, memberEcp, memberUsual, memberCompanyName;
        public double memberBalance, memberMileage;
        public boolean memberCanSign, overdraw, memberInBlackList;
        public int limitAmounts = 2;
    }

    /**
     * 订单，各业务共用，字段同应用的 ShenBuOrder（按其名称应答）；service 为 daijia / zhuanche / freight / errand /
     * zhuanxian，status 按 ShenBuOrder.getStatus 的含义；各业务特有的内容放在 extra 里
     */
    public static class Order {
        public long id, orderId, companyId, employId, memberId, serverTime, created, waitTime;
        public String service, phone, orderNo, startAddress, endAddress, employName, employPhone, employNo, employPhoto,
                carNumber, carName, carTypeName, truckTypeName, truckNumber, orderType, zcOrderType, lineId, lineName,
                content, memo, imgs;
        public int status, runTime;
        public double startLat, startLng, endLat, endLng, budgetPay, realPay, startPrice, mileagePrice, runTimePrice,
                waitPrice, mileage, employScore, orderScore;
        public boolean review, treatment;
        public com.google.gson.JsonObject extra = new com.google.gson.JsonObject();

        /** 起点和终点，取自下单的表单 */
        public void places(java.util.Map<String, String> form) {
            startAddress = form.get("startAddress");
            startLat = Double.parseDouble(form.get("startLat"));
            startLng = Double.parseDouble(form.get("startLng"));
            endAddress = form.get("endAddress");
            endLat = Double.parseDouble(form.get("endLat"));
            endLng = Double.parseDouble(form.get("endLng"));
        }
    }

    public java.util.Map<String, Member> members = new java.util.HashMap<>();
    /** 服务器上的文件（活动图片、上传的头像），按路径 */
    public java.util.Map<String, byte[]> files = new java.util.HashMap<>();
    /** 按手机号：发出的验证码 {code, lat, lng, time}、绑定的个推 clientId；VIP/企业申请、意见反馈、分享记录（各为 JSON） */
    public java.util.Map<String, com.google.gson.JsonObject> verifyCodes = new java.util.HashMap<>();
    public java.util.Map<String, String> devices = new java.util.HashMap<>();
    public List<com.google.gson.JsonObject> applies = new ArrayList<>(), feedBacks = new ArrayList<>(), shares = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    /** 货运常用线路，按会员编号：{id, addressName, waypoints[]}（同应用的 ItemLine） */
    public java.util.Map<Long, List<com.google.gson.JsonObject>> roadLines = new java.util.HashMap<>();

    /** 账户流水（字段同应用的 AccountRecord，按手机号）：recordType 0 充值 1 消费；充值到支付平台通知付款时 paid 才为 true */
    public static class Record {
        public long recordId;
        public String phone, recordCreatedStr, recordPayType, recordFollowNo, recirdOrderNo, recordMemo;
        public double recordMoney, recordBalance;
        public int recordType;
        public boolean paid;
    }

    /** 发票申请（字段同应用的 Invoice），status 0 为刚申请 */
    public static class Invoice {
        public long memberId, created, updated;
        public String memberName, memberPhone, memo;
        public double money;
        public int status;
    }

    public List<Record> records = new ArrayList<>();
    public List<Invoice> invoices = new ArrayList<>();
    /** 收藏的司机：会员编号 → 司机编号 */
    public java.util.Map<Long, java.util.Set<Long>> favourites = new java.util.HashMap<>();
    private long lastId = 1000;

    /** 新的编号（会员、订单等共用） */
    public synchronized long nextId() {
        return ++lastId;
    }

    /** 按手机号找会员，没有则为 null */
    public synchronized Member member(String phone) {
        return phone == null ? null : members.get(phone);
    }

    /** 该业务的计价区域，没有则为 null */
    public synchronized Area area(long id, String service) {
        for (Area a : areas) {
            if (a.id == id && a.service.equals(service)) {
                return a;
            }
        }
        return null;
    }

    /** 按会员编号找会员，没有则为 null */
    public synchronized Member memberById(long id) {
        for (Member m : members.values()) {
            if (m.memberId == id) {
                return m;
            }
        }
        return null;
    }

    /** 按表单里的会员编号（文字）找会员，不是编号或没有则为 null */
    public Member memberById(String id) {
        return id != null && id.matches("\\d+") ? memberById(Long.parseLong(id)) : null;
    }

    /** 按编号找订单，没有则为 null */
    public synchronized Order order(long id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }
}
