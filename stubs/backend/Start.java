// Stands in for the company's own server: the endpoints the app's start (splash) calls.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Start {

    /** serviceType 的各项业务 */
    private static final String[] SERVICES = {"zuche", "paotui", "daijia", "zhuanche", "freight", "zhuanxian"};

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/api/app/checkUpdate", form -> checkUpdate(store, form));
        backend.route("/api/app/getCompany", form -> getCompany(store, form));
        backend.route("/api/app/loadAppSetting", form -> loadAppSetting(store, form));
        backend.route("/api/freight/findTruckType", form -> findTruckType(store, form));
        backend.route("/api/errand/getPtOrderType", form -> getPtOrderType(store, form));
    }

    /** 名值对组成的 JSON 对象 */
    static JsonObject obj(Object... nameValues) {
        JsonObject obj = new JsonObject();
        for (int i = 0; i < nameValues.length; i += 2) {
            obj.add((String) nameValues[i], Backend.GSON.toJsonTree(nameValues[i + 1]));
        }
        return obj;
    }

    /** 发来的版本号低于当前版本时有新版本，低于最低可用版本时必须升级 */
    static String checkUpdate(Store store, Map<String, String> form) {
        int versionCode = Integer.parseInt(form.get("versionCode"));
        Store.Release release = store.release;
        if (versionCode >= release.versionCode) {
            return Backend.ok(obj("hasNew", false));
        }
        return Backend.ok(obj("hasNew", true, "force", versionCode < release.minVersionCode, "version", release.version,
                "updateInfo", release.updateInfo, "size", release.size, "downloadUrl", release.downloadUrl));
    }

    /** 登录的会员所属的公司（存在时）；否则服务范围含所在位置的公司，最近的优先；没有公司服务此地则拒绝 */
    static String getCompany(Store store, Map<String, String> form) {
        Store.Company company = Boolean.parseBoolean(form.get("isLogin"))
                ? store.company(Long.parseLong(form.get("companyId"))) : null;
        if (company == null) {
            company = store.nearest(Double.parseDouble(form.get("lat")), Double.parseDouble(form.get("lng")), true);
        }
        if (company == null) {
            return Backend.fail("您所在的位置暂未开通服务");
        }
        return Backend.ok(obj("companyId", company.id, "companyName", company.name));
    }

    /** 公司（发来 companyId 时按它，否则离位置最近的一家）的应用配置，客服电话则是各公司的 */
    static String loadAppSetting(Store store, Map<String, String> form) {
        Store.Company company = form.containsKey("companyId") ? store.company(Long.parseLong(form.get("companyId")))
                : store.nearest(Double.parseDouble(form.get("lat")), Double.parseDouble(form.get("lng")), false);
        if (company == null) {
            return Backend.fail("该公司不存在");
        }
        JsonArray tels = new JsonArray();
        for (Store.Company c : store.companies) {
            tels.add(obj("city", c.city, "companyId", c.id, "tel", c.tel, "isMain", c.main ? "1" : "0",
                    "emergencyPhone", c.emergencyPhone));
        }
        JsonObject serviceType = new JsonObject();
        for (String service : SERVICES) {
            serviceType.addProperty(service, company.services.contains(service));
        }
        JsonArray carTypes = new JsonArray();
        for (Store.CarType t : store.carTypes) {
            if (t.companyId == company.id) {
                carTypes.add(obj("name", t.name, "areaId", t.areaId, "carTypeCompanyId", company.id, "carTypeId", t.id,
                        "carTypeCompanyName", company.name));
            }
        }
        JsonObject data = obj("share", obj("title", company.name, "content", company.slogan,
                        "image", company.web + "/logo.png", "shareURL", company.web + "/share"),
                "about", obj("image", company.web + "/logo.png", "web", company.web, "tel", company.tel),
                "tels", tels, "serviceType", serviceType, "customTitle", company.customTitle,
                "customContent", company.customContent, "prePay", company.prePay,
                "errandFixPrice", company.errandFixPrice, "carTypes", carTypes);
        if (company.services.contains("zuche")) {
            data.add("zucheCarTypes", Backend.GSON.toJsonTree(store.zucheTypes));
            data.add("brands", Backend.GSON.toJsonTree(store.brands));
        }
        if (company.services.contains("zhuanxian")) {
            data.addProperty("bookTimeZhuanxian", company.bookTimeZhuanxian);
        }
        return Backend.ok(data);
    }

    /** 公司（companyId 为 0 时按位置选）的货车类型，按顺序排 */
    static String findTruckType(Store store, Map<String, String> form) {
        long companyId = Long.parseLong(form.get("companyId"));
        Store.Company company = companyId != 0 ? store.company(companyId)
                : store.nearest(Double.parseDouble(form.get("lat")), Double.parseDouble(form.get("lng")), true);
        if (company == null) {
            return Backend.fail("该公司不存在");
        }
        List<Store.TruckType> types = new ArrayList<>();
        for (Store.TruckType t : store.truckTypes) {
            if (t.companyId == company.id) {
                types.add(t);
            }
        }
        types.sort(Comparator.comparingInt(t -> t.sequence));
        return Backend.ok(types);
    }

    /** 公司的跑腿类型，带上公司名；未知的公司拒绝 */
    static String getPtOrderType(Store store, Map<String, String> form) {
        Store.Company company = store.company(Long.parseLong(form.get("companyId")));
        if (company == null) {
            return Backend.fail("该公司不存在");
        }
        JsonArray types = new JsonArray();
        for (Store.ErrandType t : store.errandTypes) {
            if (t.companyId == company.id) {
                JsonObject type = Backend.GSON.toJsonTree(t).getAsJsonObject();
                type.addProperty("companyName", company.name);
                types.add(type);
            }
        }
        return Backend.ok(types);
    }
}
