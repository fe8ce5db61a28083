// Stands in for the company's own server: 登录注册、个人资料、设置等会员的接口.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

class Members {

    /** 应用签名用的 appKey */
    private static final String APP_KEY = "YOUR_APP_KEY";
    /** 验证码的有效期（毫秒） */
    private static final long CODE_VALID = 10 * 60 * 1000;
    private static final Random RANDOM = new Random();

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/api/member/sendVerifyCode", form -> sendVerifyCode(store, form));
        backend.route("/api/member/loginNow", form -> loginNow(store, form));
        backend.route("/api/member/checkIntroducer", form -> Backend.ok(store.member(form.get("refferPhone")) != null));
        backend.route("/api/member/bindDevice", form -> bindDevice(store, form));
        backend.route("/api/member/loadMemberInfo", form -> loadMemberInfo(store, form));
        backend.route("/api/member/uploadPhoto", form -> uploadPhoto(store, form));
        backend.route("/api/member/updateMember", form -> updateMember(store, form));
        backend.route("/api/member/memberApplyByApp", form -> memberApplyByApp(store, form));
        backend.route("/api/member/shareSuccess", form -> shareSuccess(store, form));
        backend.route("/api/member/feedBack", form -> feedBack(store, form));
        backend.route("/api/app/queryPriceList", form -> queryPriceList(store, form));
    }

    /** 大陆 11 位、港澳 8 位的手机号：发一个随机的 6 位验证码（打印在控制台，代替短信），记下所在位置；未注册的答 newMember */
    static String sendVerifyCode(Store store, Map<String, String> form) {
        String phone = form.get("phone");
        if (phone == null || !phone.matches("\\d{11}|\\d{8}")) {
            return Backend.fail("手机号码格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (store) {
            store.verifyCodes.put(phone, Start.obj("code", code, "lat", Double.parseDouble(form.get("lat")),
                    "lng", Double.parseDouble(form.get("lng")), "time", System.currentTimeMillis()));
        }
        System.out.println("【短信】" + phone + "：您的验证码是 " + code + "，10分钟内有效");
        return Backend.ok(store.member(phone) == null ? "newMember" : "oldMember");
    }

    /** 验证码对且未过期（用过即作废）才登录；新手机号按姓名性别注册为所在位置的公司的个人用户 */
    static String loginNow(Store store, Map<String, String> form) {
        String phone = form.get("phone");
        Store.Member m;
        synchronized (store) {
            JsonObject sent = store.verifyCodes.get(phone);
            if (sent == null || System.currentTimeMillis() - sent.get("time").getAsLong() > CODE_VALID) {
                return Backend.fail("验证码已失效，请重新获取");
            }
            if (!sent.get("code").getAsString().equals(form.get("code"))) {
                return Backend.fail("验证码错误");
            }
            store.verifyCodes.remove(phone);
            m = store.member(phone);
            if (m == null) {
                Store.Company company = store.nearest(sent.get("lat").getAsDouble(), sent.get("lng").getAsDouble(), false);
                m = new Store.Member();
                m.memberId = store.nextId();
                m.phone = phone;
                m.memberName = form.get("name");
                m.memberGender = form.get("gender");
                m.memberType = "个人用户";
                m.memberCompanyId = company.id;
                m.memberCompanyName = company.name;
                store.members.put(phone, m);
                Wallet.welcome(store, phone);
            }
        }
        return Backend.ok(member(store, m));
    }

    /** 会员的应答：字段同应用的 Member，另有 limitAmounts、memberInBlackList 和未用的立减券总额 memberCoupon */
    static JsonObject member(Store store, Store.Member m) {
        JsonObject data = Backend.GSON.toJsonTree(m).getAsJsonObject();
        double coupon = 0;
        long now = System.currentTimeMillis();
        for (Store.MemberCoupon mc : store.memberCoupons) {
            for (Store.Coupon c : store.coupons) {
                if (m.phone.equals(mc.phone) && mc.orderId == 0 && mc.end > now && c.id == mc.couponId
                        && c.couponType.equals("money")) {
                    coupon += c.money;
                }
            }
        }
        data.addProperty("memberCoupon", coupon);
        return data;
    }

    /** 记下会员手机上的个推 clientId，推送按它发 */
    static String bindDevice(Store store, Map<String, String> form) {
        if (store.member(form.get("phone")) == null) {
            return Backend.fail("no_vip");
        }
        synchronized (store) {
            store.devices.put(form.get("phone"), form.get("clientId"));
        }
        return Backend.ok(null);
    }

    /** 会员资料；带签名（appKey、timestamp、token）的请求须签名相符：其余参数按名排序拼成 k=v&… 的 MD5 */
    static String loadMemberInfo(Store store, Map<String, String> form) {
        if (form.containsKey("token")) {
            Map<String, String> params = new TreeMap<>(form);
            params.remove("token");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            if (!APP_KEY.equals(form.get("appKey")) || !md5(sb.toString()).equals(form.get("token"))) {
                return Backend.fail("签名错误");
            }
        }
        Store.Member m = store.member(form.get("phone"));
        return m == null ? Backend.fail("no_vip") : Backend.ok(member(store, m));
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 上传的头像（multipart 的 photo 部分）须是 JPEG 图片；会员的头像改为它的地址 */
    static String uploadPhoto(Store store, Map<String, String> form) {
        Store.Member m = store.member(form.get("phone"));
        String photo = form.get("photo");
        if (m == null) {
            return Backend.fail("no_vip");
        }
        if (photo == null || !photo.startsWith("\u00ff\u00d8\u00ff")) {
            return Backend.fail("请上传JPG格式的图片");
        }
        String path = "/upload/head/" + m.memberId + "_" + System.currentTimeMillis() + ".jpg";
        store.files.put(path, photo.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        m.memberHead = "http://client.example" + path;
        return Backend.ok(m.memberHead);
    }

    /** 只改发来的字段：姓名、车牌号、紧急联系人姓名与电话、常用目的地 */
    static String updateMember(Store store, Map<String, String> form) {
        Store.Member m = store.member(form.get("phone"));
        if (m == null) {
            return Backend.fail("no_vip");
        }
        synchronized (store) {
            m.memberName = form.getOrDefault("memberName", m.memberName);
            m.memberCarId = form.getOrDefault("memberCarId", m.memberCarId);
            m.memberEcn = form.getOrDefault("memberEcn", m.memberEcn);
            m.memberEcp = form.getOrDefault("memberEcp", m.memberEcp);
            m.memberUsual = form.getOrDefault("memberUsual", m.memberUsual);
        }
        return Backend.ok(null);
    }

    /** VIP（type 2 个人）或企业（type 1，须有单位名称）客户申请，待审核；同一手机号有待审核的申请时不能再申请 */
    static String memberApplyByApp(Store store, Map<String, String> form) {
        if ("1".equals(form.get("type")) && form.getOrDefault("agencyName", "").trim().isEmpty()) {
            return Backend.fail("请填写单位名称");
        }
        synchronized (store) {
            for (JsonObject a : store.applies) {
                if (a.get("phone").getAsString().equals(form.get("phone"))) {
                    return Backend.fail("您已提交过申请，请等待审核");
                }
            }
            store.applies.add(Backend.GSON.toJsonTree(form).getAsJsonObject());
        }
        return Backend.ok(null);
    }

    /** 会员分享到微信好友或朋友圈，记下一次 */
    static String shareSuccess(Store store, Map<String, String> form) {
        if (store.member(form.get("phone")) == null) {
            return Backend.fail("no_vip");
        }
        if (!form.get("sharePlatform").matches("Wechat|WechatMoments")) {
            return Backend.fail("不支持的分享平台");
        }
        synchronized (store) {
            store.shares.add(Start.obj("phone", form.get("phone"), "sharePlatform", form.get("sharePlatform"),
                    "time", System.currentTimeMillis()));
        }
        return Backend.ok(null);
    }

    /** 会员的意见反馈，内容不能为空 */
    static String feedBack(Store store, Map<String, String> form) {
        if (store.member(form.get("phone")) == null) {
            return Backend.fail("no_vip");
        }
        if (form.getOrDefault("content", "").trim().isEmpty()) {
            return Backend.fail("请填写反馈内容");
        }
        synchronized (store) {
            store.feedBacks.add(Start.obj("phone", form.get("phone"), "content", form.get("content"),
                    "time", System.currentTimeMillis()));
        }
        return Backend.ok(null);
    }

    /** 公司各计价区域的收费标准，名称为业务加其车型或货车类型 */
    static String queryPriceList(Store store, Map<String, String> form) {
        long companyId = Long.parseLong(form.get("companyId"));
        if (store.company(companyId) == null) {
            return Backend.fail("该公司不存在");
        }
        Map<String, String> names = Map.of("daijia", "代驾", "zhuanche", "专车", "freight", "货运", "errand", "跑腿",
                "zhuanxian", "专线");
        JsonArray prices = new JsonArray();
        for (Store.Area a : store.areas) {
            if (a.companyId == companyId) {
                String name = names.get(a.service);
                for (Store.CarType t : store.carTypes) {
                    name += t.areaId == a.id ? "（" + t.name + "）" : "";
                }
                for (Store.TruckType t : store.truckTypes) {
                    name += t.areaId == a.id ? "（" + t.typeName + "）" : "";
                }
                prices.add(Start.obj("name", name, "startPrice", a.startPrice, "mileagePrice", a.mileagePrice,
                        "travelTimePrice", a.travelTimePrice));
            }
        }
        return Backend.ok(prices);
    }
}
