// Stand-in backend for local runs and tests (not part of the app): the JSON endpoints, one method per family.
// Every answer is computed from the data file and the request (filters, paging, updates kept in memory).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.Store.*;

final class Api {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final StandInBackend b;
    private final Store s;
    /** Uploaded files (name -> bytes), served at /files/<name>. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();

    Api(StandInBackend b) { this.b = b; this.s = b.store; }

    private void on(String path, boolean auth, StandInBackend.Handler h) { b.routes.put(path, new StandInBackend.Route(h, auth)); }

    void register() {
        b.api = this;
        // login / session
        on("/api/app/ssoLogin/isLogin", false, this::isLogin);
        on("/api/app/ssoLogin/getAccessToken", false, this::getAccessToken);
        on("/api/app/ssoLogin/loginOut", false, this::loginOut);
        // user, team, messages
        on("/api/app/personal/userInfo", true, this::userInfo);
        on("/api/app/personal/teamInfo", true, this::teamInfo);
        on("/api/app/information/list", true, this::informationList);
        on("/api/app/information/read", true, this::informationRead);
        on("/api/app/personal/saveFace", true, this::saveFace);
        on("/api/app/personal/imMessage", true, this::imMessage);
        // home
        on("/api/app/personal/banner", true, this::banner);
        on("/api/app/personal/popup", true, this::popup);
        on("/api/app/personal/teamTaskRankingList", true, this::ranking);
        on("/api/app/merchant/listHome", true, r -> pageOf(mine(r, "merchants"), r, 0, "merchants", "state", "detailUrl", "moreUrl", "merchantMoreUrl"));
        on("/api/app/workOrder/list", true, r -> pageOf(sorted(mine(r, "workOrders"), "createTime", true), r, 0, "workOrders", "orderStates", "detailUrl", "datanUrl", "workOrderUrl"));
        on("/api/app/open/openList", true, this::openList);
        on("/api/app/customerNotepad/list", true, this::notepadList);
        on("/api/app/news/list", true, this::newsList);
        on("/api/app/news/savePoster", true, this::savePoster);
        // brand
        on("/api/app/util/formatList", true, this::formatList);
        on("/api/app/util/brandUnitTree", true, r -> ok(listData(s.list("brandUnits"))));
        on("/api/app/area/cityList", true, r -> ok(copy(s.root.getAsJsonObject("cities"))));
        on("/api/app/util/dictList", true, this::dictList);
        on("/api/app/util/dictManyList", true, this::dictManyList);
        on("/api/app/brand/list", true, this::brandList);
        on("/api/app/brand/saveMarkLabel", true, this::saveMarkLabel);
        on("/api/app/brand/queryMarkMessage", true, this::queryMarkMessage);
        on("/wic-bizcore-admin/api/app/addressBook/contact", true, this::contacts);
        on("/api/wic-bizcore-admin/api/app/addressBook/contact", true, this::contacts);
        on("/api/app/brand/selectSum", true, this::selectSum);
        on("/api/app/brand/display", true, this::display);
        on("/api/app/brand/communicationSubmit", true, this::communicationSubmit);
        on("/api/app/brand/applyCount", true, this::applyCount);
        on("/api/app/brand/apply", true, this::apply);
        on("/api/app/brand/checkContact", true, this::checkContact);
        // customer, 400 calls, leads
        on("/api/app/customer/list", true, this::customerList);
        on("/api/app/customer/optList", true, r -> ok(copy(s.root.getAsJsonObject("customerOptions"))));
        on("/api/app/customer/changeEffect", true, this::changeEffect);
        on("/api/app/customer/saveInfo", true, this::saveInfo);
        on("/api/app/customer/add", true, this::addCustomer);
        on("/api/app/customerNotepad/add", true, this::addNotepad);
        on("/api/app/customer/callHistory", true, this::callHistory);
        on("/api/app/clue/list", true, this::clueList);
        // mine
        on("/api/app/util/ebTaskList", true, this::ebTaskList);
        on("/api/app/util/doTask", true, this::doTask);
        on("/api/app/ebintegral/isLeaderRole", true, r -> ok(kv("isLeaderRole", str(r.user, "isLeaderRole"))));
        on("/api/app/ebintegral/isMerchantUnit", true, r -> ok(kv("isMerchantUnit", str(r.user, "isMerchantUnit"))));
        on("/api/app/ebintegral/qryAccountBooks", true, r -> ok(kv("balance", fmt(points(login(r), r.d("month"))))));
        on("/api/app/ebintegral/qryUserAllBooks", true, r -> ok(kv("balance", fmt(points(login(r), r.d("year"))))));
        on("/api/app/ebintegral/qryUserTopBooks", true, this::topBooks);
        on("/api/wic-supplier-application/api/app/incentive/commission/smartCoinSummary", true, this::smartCoin);
        on("/api/wic-incentive-application/api/zsapp/incentive/trade/nums", true, this::tradeNums);
        // share, moderation, upload
        on("/api/app/util/shareUp", true, this::shareUp);
        on("/api/app/util/textModeration", true, this::textModeration);
        on("/api/app/share/link", true, this::shareLink);
        on("/api/app/enc/fileUpload", true, this::fileUpload);
        // IM
        on("/api/wic-business-manager/api/IM/admin/getUserSig", true, this::userSig);
        on("/api/app/im/conversationList", false, this::imConversations);
        on("/api/app/im/messages", false, this::imMessages);
        on("/api/app/im/send", false, this::imSend);
        // update
        on("/api/app/version/check", false, this::versionCheck);
    }

    // ================= envelope =================

    static JsonObject env(boolean success, String code, String busiCode, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("busiCode", busiCode);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    static JsonObject ok(JsonElement data) { return env(true, "10000", "200", "操作成功", data); }

    static JsonObject ok(JsonElement data, String message) { return env(true, "10000", "200", message, data); }

    static JsonObject fail(String code, String message) { return env(false, code, code, message, new JsonObject()); }

    static JsonObject kv(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) o.add((String) pairs[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) pairs[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) pairs[i], (Boolean) v);
            else o.addProperty((String) pairs[i], v == null ? "" : v.toString());
        }
        return o;
    }

    static JsonObject listData(List<JsonObject> records) {
        return kv("total", records.size(), "records", array(records));
    }

    /** pageParam.pageNum/pageSize wins, then data.current/size, then data.pageNum/pageSize. defSize 0 = everything. */
    static int[] paging(StandInBackend.Req r, int defSize) {
        JsonElement ppe = r.body.get("pageParam");
        JsonObject pp = ppe != null && ppe.isJsonObject() ? ppe.getAsJsonObject() : new JsonObject();
        int num = firstInt(1, pp.get("pageNum"), r.data.get("current"), r.data.get("pageNum"));
        int size = firstInt(defSize <= 0 ? Integer.MAX_VALUE / 4 : defSize, pp.get("pageSize"), r.data.get("size"), r.data.get("pageSize"));
        return new int[]{Math.max(1, num), Math.max(1, size)};
    }

    private static int firstInt(int def, JsonElement... es) {
        for (JsonElement e : es) if (!blank(e)) { int v = integer(e, Integer.MIN_VALUE); if (v != Integer.MIN_VALUE) return v; }
        return def;
    }

    /** A page of records: data {total, current, size, pages, records, ...extra}, and total at the top too. */
    static JsonObject page(List<JsonObject> all, StandInBackend.Req r, int defSize, JsonObject extra) {
        int[] p = paging(r, defSize);
        JsonObject data = extra == null ? new JsonObject() : extra;
        data.addProperty("total", all.size());
        data.addProperty("current", p[0]);
        data.addProperty("size", Math.min(p[1], Math.max(all.size(), 1)));
        data.addProperty("pages", all.isEmpty() ? 0 : (all.size() + p[1] - 1) / p[1]);
        data.add("records", array(slice(all, p[0], p[1])));
        JsonObject o = ok(data);
        o.addProperty("total", all.size());
        return o;
    }

    /** A simple list endpoint: owner-visible records, filtered by the named keys, record links added, one list URL. */
    private JsonObject pageOf(List<JsonObject> all, StandInBackend.Req r, int defSize, String coll, String filterKey,
                              String recordUrlField, String listUrlField, String listUrlSetting) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : match(all, r.data, filterKey)) out.add(withLink(copy(o), coll, recordUrlField));
        return page(out, r, defSize, kv(listUrlField, url(listUrlSetting)));
    }

    // ================= common =================

    private JsonObject urls() { return obj(s.settings(), "urls"); }

    private String url(String key) {
        String u = str(urls(), key);
        return u.isEmpty() ? "{web}/h5/page/" + key : u;
    }

    static JsonObject withLink(JsonObject rec, String coll, String field) {
        if (blank(rec.get(field))) rec.addProperty(field, "{web}/h5/record/" + coll + "/" + str(rec, "id"));
        return rec;
    }

    static String login(StandInBackend.Req r) { return str(r.user, "userLoginName"); }

    /** Records of a collection that the current user may see: no owner, owner "*", or owner naming the user. */
    private List<JsonObject> mine(StandInBackend.Req r, String coll) {
        String me = login(r);
        return where(s.list(coll), o -> !o.has("owner") || strings(o.get("owner")).contains("*") || strings(o.get("owner")).contains(me));
    }

    static List<JsonObject> sorted(List<JsonObject> in, String field, boolean desc) {
        List<JsonObject> out = new ArrayList<>(in);
        Comparator<JsonObject> c = Comparator.comparing(o -> str(o, field));
        out.sort(desc ? c.reversed() : c);
        return out;
    }

    static List<JsonObject> sortedNum(List<JsonObject> in, String field, boolean desc) {
        List<JsonObject> out = new ArrayList<>(in);
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> num(o, field, 0));
        out.sort(desc ? c.reversed() : c);
        return out;
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String mask(String phone) {
        return phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
    }

    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    // ================= login / session =================

    static JsonObject userForToken(Store s, String token) {
        if (token == null || token.isEmpty()) return null;
        String who = str(obj(s.root, "sessions"), token);
        return who.isEmpty() ? null : s.find("users", "userLoginName", who);
    }

    /** A one-time code for the sign-in redirect; getAccessToken turns it into a token. */
    String issueCode(String userLoginName, String state, String redirectUri) {
        String code = hex(16);
        int ttl = (int) num(obj(s.settings(), "signIn"), "codeTtlSeconds", 300);
        obj(s.root, "_codes").add(code, kv("user", userLoginName, "state", state, "redirectUri", redirectUri,
                "expires", System.currentTimeMillis() + ttl * 1000L, "used", false));
        return code;
    }

    private JsonObject isLogin(StandInBackend.Req r) {
        return ok(kv("islogin", r.user != null, "userName", str(r.user, "userName")));
    }

    private JsonObject getAccessToken(StandInBackend.Req r) {
        JsonElement ce = obj(s.root, "_codes").get(r.d("code"));
        if (r.d("code").isEmpty() || ce == null) return fail("10001", "授权码无效，请重新登录");
        JsonObject c = ce.getAsJsonObject();
        if (c.get("used").getAsBoolean()) return fail("10002", "授权码已使用，请重新登录");
        if (c.get("expires").getAsLong() < System.currentTimeMillis()) return fail("10003", "授权码已过期，请重新登录");
        if (!r.d("state").isEmpty() && !str(c, "state").isEmpty() && !r.d("state").equals(str(c, "state")))
            return fail("10004", "登录状态校验失败，请重新登录");
        JsonObject user = s.find("users", "userLoginName", str(c, "user"));
        if (user == null) return fail("10005", "用户不存在");
        if (!r.d("userName").isEmpty() && !r.d("userName").equals(str(user, "userLoginName")) && !r.d("userName").equals(str(user, "userName")))
            return fail("10006", "用户名与授权码不符");
        if (flag(user, "disabled")) return fail("10007", "该账号已停用，请联系管理员");
        c.addProperty("used", true);
        String token = hex(16);
        obj(s.root, "sessions").addProperty(token, str(user, "userLoginName"));
        JsonArray menuList = new JsonArray();
        menuList.add(menuRoot(user));
        JsonElement buttons = user.get("buttonList");
        return ok(kv("token", token, "userName", str(user, "userName"), "userLoginName", str(user, "userLoginName"),
                "merchantUnitName", str(user, "merchantUnitName"), "buttonList", buttons == null ? new JsonArray() : buttons.deepCopy(),
                "menuList", menuList), "登录成功");
    }

    private JsonObject loginOut(StandInBackend.Req r) {
        obj(s.root, "sessions").remove(r.token);
        return ok(new JsonObject(), "退出成功");
    }

    /** The permission tree: menuList[0] (root) > bottom menus > floors > items, cut to the user's allow/deny paths. */
    private JsonObject menuRoot(JsonObject user) {
        JsonObject root = kv("id", "0", "name", "APP菜单", "url", "app", "menuType", "0", "appcode", "wdbapp", "isShow", "1", "sortNum", 0);
        JsonArray bottoms = new JsonArray();
        int i = 0;
        for (JsonObject m : s.list("menus")) {
            JsonObject node = menuNode(m, str(m, "url"), user, 1, i++);
            if (node != null) bottoms.add(node);
        }
        root.add("respList", bottoms);
        return root;
    }

    private JsonObject menuNode(JsonObject def, String path, JsonObject user, int level, int order) {
        JsonObject perms = obj(user, "permissions");
        if (pathMatch(perms.get("deny"), path)) return null;
        JsonArray kids = new JsonArray();
        int i = 0;
        for (JsonObject c : objects(def.getAsJsonArray("children"))) {
            JsonObject n = menuNode(c, path + "/" + str(c, "url"), user, level + 1, i++);
            if (n != null) kids.add(n);
        }
        JsonElement allow = perms.has("allow") ? perms.get("allow") : new JsonPrimitive("*");
        if (!pathMatch(allow, path) && kids.size() == 0) return null;
        JsonObject n = kv("id", str(def, "id").isEmpty() ? path : str(def, "id"), "name", str(def, "name"), "url", str(def, "url"),
                "icon", str(def, "icon"), "menuType", String.valueOf(level), "isShow", "1", "appcode", "wdbapp", "sortNum", order,
                "parentid", path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "0");
        if (level > 1) n.addProperty("appUrl", str(def, "appUrl").isEmpty() ? "{web}/h5/page/" + str(def, "url") : str(def, "appUrl"));
        n.add("respList", kids);
        return n;
    }

    /** "*" matches all; a path matches itself and everything under it. */
    static boolean pathMatch(JsonElement patterns, String path) {
        for (String p : strings(patterns)) if (p.equals("*") || p.equals(path) || path.startsWith(p + "/")) return true;
        return false;
    }

    // ================= user, team, information =================

    private JsonObject userInfo(StandInBackend.Req r) {
        JsonObject u = r.user;
        JsonObject p = copy(obj(u, "profile"));
        for (Map.Entry<String, JsonElement> e : obj(s.settings(), "userUrls").entrySet()) if (!p.has(e.getKey())) p.add(e.getKey(), e.getValue());
        p.addProperty("id", str(u, "id"));
        p.addProperty("userName", str(u, "userName"));
        p.addProperty("userLoginName", str(u, "userLoginName"));
        p.addProperty("merchantUnitName", str(u, "merchantUnitName"));
        p.addProperty("face", str(u, "face"));
        LocalDateTime entry = parseTime(str(p, "entryTime"));
        if (entry != null) p.addProperty("entryDay", String.valueOf(ChronoUnit.DAYS.between(entry.toLocalDate(), LocalDate.now())));
        JsonObject lights = lights(r);
        for (String k : lights.keySet()) p.add(k, lights.get(k));
        p.addProperty("passPeonple", passPercent(u));
        return ok(p);
    }

    /** Share of the other users with fewer points this year, e.g. "66.7%". */
    private String passPercent(JsonObject u) {
        String year = String.valueOf(LocalDate.now().getYear());
        double mine = points(str(u, "userLoginName"), year);
        int others = 0, below = 0;
        for (JsonObject o : s.list("users")) {
            if (str(o, "userLoginName").equals(str(u, "userLoginName"))) continue;
            others++;
            if (points(str(o, "userLoginName"), year) < mine) below++;
        }
        return others == 0 ? "0.0%" : String.format("%.1f%%", below * 100.0 / others);
    }

    private JsonObject lights(StandInBackend.Req r) {
        int red = 0, yellow = 0, green = 0;
        for (JsonObject o : mine(r, "ranking")) { red += (int) num(o, "red", 0); yellow += (int) num(o, "yellow", 0); green += (int) num(o, "green", 0); }
        return kv("redLightNum", red, "yellowLightNum", yellow, "greenLightNum", green);
    }

    private JsonObject teamInfo(StandInBackend.Req r) {
        JsonObject u = r.user;
        JsonObject t = copy(obj(u, "team"));
        for (String group : new String[]{"teamUrls", "userUrls"})
            for (Map.Entry<String, JsonElement> e : obj(s.settings(), group).entrySet()) if (!t.has(e.getKey())) t.add(e.getKey(), e.getValue());
        t.addProperty("passPeonple", passPercent(u));
        t.addProperty("id", str(u, "id"));
        t.addProperty("userName", str(u, "userName"));
        t.addProperty("face", str(u, "face"));
        t.addProperty("isTeamLeader", flag(u, "isTeamLeader") ? "Y" : "N");
        JsonObject lights = lights(r);
        for (String k : lights.keySet()) t.add(k, lights.get(k));
        return ok(t);
    }

    private JsonObject informationList(StandInBackend.Req r) {
        List<JsonObject> all = sorted(mine(r, "informations"), "createTime", true);
        int unread = 0, brand = 0, merchant = 0, news = 0;
        for (JsonObject o : all) {
            if ("1".equals(str(o, "readStatus"))) continue;
            unread++;
            String t = str(o, "informationType");
            if (t.equals("brand")) brand++;
            if (t.equals("merchant")) merchant++;
            if (t.equals("news")) news++;
        }
        List<JsonObject> shown = match(all, r.data, "informationType", "readStatus");
        return page(shown, r, 0, kv("noReadCount", unread, "noBrandReadCount", brand, "noMerchantReadCount", merchant, "noNewsReadCount", news));
    }

    private JsonObject informationRead(StandInBackend.Req r) {
        Set<String> ids = strings(r.data.get("ids"));
        if (ids.isEmpty()) return fail("10001", "缺少消息id");
        int n = 0;
        for (JsonObject o : mine(r, "informations")) if (ids.contains(str(o, "id")) && !"1".equals(str(o, "readStatus"))) { o.addProperty("readStatus", "1"); n++; }
        return ok(kv("count", n));
    }

    private JsonObject saveFace(StandInBackend.Req r) {
        if (r.d("face").isEmpty()) return fail("10001", "头像地址不能为空");
        r.user.addProperty("face", r.d("face"));
        return ok(kv("face", r.d("face")), "保存成功");
    }

    private JsonObject imMessage(StandInBackend.Req r) {
        return ok(kv("count", imUnread(str(r.user, "imUserId")), "imUrl", url("imUrl")));
    }

    // ================= home =================

    private JsonObject banner(StandInBackend.Req r) {
        List<JsonObject> on = sortedNum(where(mine(r, "banners"), o -> !"false".equals(str(o, "enabled"))), "sort", false);
        return ok(listData(on));
    }

    private JsonObject popup(StandInBackend.Req r) {
        for (JsonObject o : sortedNum(mine(r, "popups"), "sort", false))
            if (!"false".equals(str(o, "enabled"))) return ok(copy(o));
        return ok(new JsonObject());
    }

    private JsonObject ranking(StandInBackend.Req r) {
        String[] columns = {"doubleCertain", "intention", "red", "yellow"}; // as the app shows them: 意向确认, 单确, 红灯, 黄灯
        int col = Math.max(1, Math.min(4, integer(r.data.get("sortBy"), 1)));
        List<JsonObject> all = sortedNum(mine(r, "ranking"), columns[col - 1], !"2".equals(r.d("order")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) out.add(withLink(copy(o), "ranking", "detailUrl"));
        return page(out, r, 0, kv("dataUrl", url("rankingUrl")));
    }

    private JsonObject openList(StandInBackend.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : match(mine(r, "acceptances"), r.data, "type", "isOpen")) {
            JsonObject c = withLink(copy(o), "acceptances", "detailUrl");
            if (blank(c.get("addUrl"))) c.addProperty("addUrl", "{web}/h5/page/acceptanceScore?id=" + str(o, "id"));
            out.add(c);
        }
        return page(out, r, 0, kv("dataUrl", url("acceptanceUrl")));
    }

    private JsonObject notepadList(StandInBackend.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : sorted(where(mine(r, "customers"), o -> !str(o, "notepadId").isEmpty()), "communicateTime", true)) {
            boolean cal = !str(c, "communicateTime").isEmpty();
            if (r.d("hasCalendar").equals("Y") && !cal || r.d("hasCalendar").equals("N") && cal) continue;
            JsonObject g = customerView(c);
            JsonArray brands = new JsonArray();
            for (JsonObject bl : objects(c.getAsJsonArray("brandList"))) brands.add(kv("brandId", str(bl, "brandId"), "brandName", str(bl, "brandName"), "state", str(bl, "state")));
            g.add("brandList", brands);
            JsonArray labels = new JsonArray();
            int i = 1;
            for (JsonObject l : objects(c.getAsJsonArray("labelList"))) labels.add(kv("id", str(c, "id") + "-" + i++, "labelName", str(l, "labelName")));
            g.add("labelList", labels);
            out.add(g);
        }
        return page(out, r, 0, kv("datanUrl", url("followUpUrl")));
    }

    private JsonObject newsList(StandInBackend.Req r) {
        JsonObject edits = obj(r.user, "posterEdits");
        List<JsonObject> all = match(s.list("news"), r.data, "artType", "columnId", "channelId");
        all = search(all, r.d("keyword"), "artTitle", "artSummary", "keyWord");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : sorted(all, "issuedTime", true)) {
            JsonObject c = withLink(copy(o), "news", "detailUrl");
            JsonObject e = edits.has(str(o, "id")) ? edits.getAsJsonObject(str(o, "id")) : null;
            if (e != null) { c.add("artTitle", e.get("artTitle")); c.add("artContent", e.get("artContent")); }
            if ("2".equals(str(o, "artType")) && blank(c.get("link")))
                c.addProperty("link", "{web}/h5/record/news/" + str(o, "id") + "?clueUniqueId=" + sha(login(r) + "/" + str(o, "id")).substring(0, 12));
            out.add(c);
        }
        String column = r.d("columnId");
        return page(out, r, 10, kv("datanUrl", "{web}/h5/list/news" + (column.isEmpty() ? "" : "?columnId=" + column)));
    }

    private JsonObject savePoster(StandInBackend.Req r) {
        JsonObject poster = s.find("news", "id", r.d("posterId"));
        if (poster == null || !"2".equals(str(poster, "artType"))) return fail("10001", "海报不存在");
        if (r.d("posterTitle").trim().isEmpty()) return fail("10002", "海报标题不能为空");
        List<String> words = sensitive(r.d("posterTitle") + " " + r.d("posterContent"));
        if (!words.isEmpty()) return fail("10003", "内容包含敏感词「" + String.join("、", words) + "」，请修改后再提交");
        obj(r.user, "posterEdits").add(r.d("posterId"), kv("artTitle", r.d("posterTitle"), "artContent", r.d("posterContent"), "editTime", now()));
        return ok(kv("posterId", r.d("posterId")), "保存成功");
    }

    // ================= brand =================

    private JsonObject formatList(StandInBackend.Req r) {
        Set<String> responsible = strings(r.user.get("responsibleFormatIds"));
        Map<String, Integer> counts = new HashMap<>();
        for (JsonObject br : s.list("brands")) for (String id : formatPath(str(br, "formatId"))) counts.merge(id, 1, Integer::sum);
        JsonArray records = new JsonArray();
        for (JsonObject top : s.list("formats")) {
            JsonObject c = copy(top);
            c.addProperty("chooseFlag", responsible.contains(str(top, "id")) ? "Y" : "N");
            countFormats(c, counts);
            records.add(c);
        }
        return ok(kv("formatSign", responsible.isEmpty() ? "N" : "Y", "total", records.size(), "records", records));
    }

    private void countFormats(JsonObject node, Map<String, Integer> counts) {
        node.addProperty("total", counts.getOrDefault(str(node, "id"), 0));
        if (!node.has("nextList")) node.add("nextList", new JsonArray());
        for (JsonObject c : objects(node.getAsJsonArray("nextList"))) {
            if (!c.has("praentId")) c.addProperty("praentId", str(node, "id"));
            countFormats(c, counts);
        }
    }

    /** A format id with all its ancestors. */
    private Set<String> formatPath(String formatId) {
        Set<String> out = new LinkedHashSet<>();
        findPath(s.list("formats"), formatId, new ArrayList<>(), out);
        return out;
    }

    private static boolean findPath(List<JsonObject> nodes, String id, List<String> trail, Set<String> out) {
        for (JsonObject n : nodes) {
            trail.add(str(n, "id"));
            if (str(n, "id").equals(id) || findPath(objects(n.getAsJsonArray("nextList")), id, trail, out)) {
                if (out.isEmpty()) out.addAll(trail);
                trail.remove(trail.size() - 1);
                return true;
            }
            trail.remove(trail.size() - 1);
        }
        return false;
    }

    private JsonObject dictList(StandInBackend.Req r) {
        return ok(listData(objects(obj(s.root, "dicts").getAsJsonArray(r.d("dataGroup")))));
    }

    private JsonObject dictManyList(StandInBackend.Req r) {
        JsonObject lists = new JsonObject();
        for (String g : strings(r.data.get("dataGroups"))) {
            JsonArray a = obj(s.root, "dicts").getAsJsonArray(g);
            lists.add(g, a == null ? new JsonArray() : a.deepCopy());
        }
        return ok(kv("dictLists", lists));
    }

    private static final Set<String> BRAND_KEYS = set("current", "size", "pageNum", "pageSize", "formatIds", "unitIds", "areaIds",
            "floorList", "priceList", "openShopList", "brandName", "useBrandName", "keyword", "searchKey", "brandCurrent", "brandSize", "brandTotal", "markBrandId");

    private List<JsonObject> brands(JsonObject d) {
        List<JsonObject> all = s.list("brands");
        Set<String> formats = strings(d.get("formatIds"));
        if (!formats.isEmpty()) all = where(all, br -> intersects(formatPath(str(br, "formatId")), formats));
        Set<String> units = strings(d.get("unitIds"));
        if (!units.isEmpty()) all = where(all, br -> units.contains(str(br, "unitId")) || units.contains(parentUnit(str(br, "unitId"))));
        Set<String> areas = expandAreas(strings(d.get("areaIds")));
        if (!areas.isEmpty()) all = where(all, br -> intersects(strings(br.get("areaIds")), areas));
        Set<String> floors = strings(d.get("floorList"));
        if (!floors.isEmpty()) all = where(all, br -> intersects(strings(br.get("floors")), floors));
        JsonElement prices = d.get("priceList");
        if (!blank(prices)) all = where(all, br -> inRanges(prices, "minimumGuestUnitPrice", "highestGuestUnitPrice", num(br, "avgPrice", 0)));
        JsonElement shops = d.get("openShopList");
        if (!blank(shops)) all = where(all, br -> inRanges(shops, "minOpenShop", "maxOpenShop", num(br, "openShopCount", 0)));
        String kw = !Store.str(d, "brandName").isEmpty() ? str(d, "brandName") : !str(d, "useBrandName").isEmpty() ? str(d, "useBrandName") : !str(d, "keyword").isEmpty() ? str(d, "keyword") : str(d, "searchKey");
        all = search(all, kw, "brandName", "useBrandName", "oneFormatName");
        all = match(all, d, "burkRequired", "degreeType", "brandGrades", "mediatekBrand", "whetherHotBrand", "whetherNew", "isHasMediatekBrand", "businessNature");
        Set<String> skip = new LinkedHashSet<>(BRAND_KEYS);
        skip.addAll(set("burkRequired", "degreeType", "brandGrades", "mediatekBrand", "whetherHotBrand", "whetherNew", "isHasMediatekBrand", "businessNature"));
        return matchAny(all, d, skip);
    }

    /** Open range when the minimum is blank: value >= max; otherwise min <= value < max (top bound inclusive at 0). */
    private static boolean inRanges(JsonElement ranges, String minKey, String maxKey, double v) {
        if (!ranges.isJsonArray()) return true;
        for (JsonObject range : objects(ranges.getAsJsonArray())) {
            String min = str(range, minKey), max = str(range, maxKey);
            double hi = max.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(max);
            if (min.isEmpty() ? v >= hi : v >= Double.parseDouble(min) && v < hi) return true;
        }
        return false;
    }

    private String parentUnit(String unitId) {
        for (JsonObject u : s.list("brandUnits"))
            for (JsonObject c : objects(u.getAsJsonArray("children"))) if (str(c, "value").equals(unitId)) return str(u, "value");
        return "";
    }

    /** Group ids (provinces, regions, ...) stand for their cities. */
    private Set<String> expandAreas(Set<String> ids) {
        Set<String> out = new LinkedHashSet<>(ids);
        JsonObject cities = s.root.getAsJsonObject("cities");
        if (cities == null) return out;
        for (String group : cities.keySet())
            for (JsonObject g : objects(cities.getAsJsonArray(group)))
                if (ids.contains(str(g, "areaId"))) for (JsonObject c : objects(g.getAsJsonArray("children"))) out.add(str(c, "areaId"));
        return out;
    }

    private JsonObject brandList(StandInBackend.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject br : brands(r.data)) {
            JsonObject c = withLink(copy(br), "brands", "detailUrl");
            c.addProperty("hasBook", s.find("contacts", "brandId", str(br, "id")) != null ? "Y" : "N");
            out.add(c);
        }
        JsonObject mark = r.user.getAsJsonObject("brandMark");
        return page(out, r, 10, kv("searchUrl", url("brandSearchUrl"), "markId", mark == null ? "" : str(mark, "id")));
    }

    private JsonObject saveMarkLabel(StandInBackend.Req r) {
        if (s.find("brands", "id", r.d("markBrandId")) == null) return fail("10001", "品牌不存在");
        JsonObject condition = new JsonObject();
        for (String k : r.data.keySet())
            if (!set("current", "size", "brandCurrent", "brandSize", "brandTotal", "markBrandId").contains(k)) condition.add(k, r.data.get(k));
        boolean had = r.user.has("brandMark");
        JsonObject mark = kv("id", s.nextId("MARK"), "brandCurrent", Math.max(1, integer(r.data.get("brandCurrent"), 1)),
                "brandSize", Math.max(1, integer(r.data.get("brandSize"), 10)), "brandTotal", integer(r.data.get("brandTotal"), 0),
                "markBrandId", r.d("markBrandId"), "brandCondition", StandInBackend.GSON.toJson(condition), "createTime", now());
        r.user.add("brandMark", mark);
        return ok(kv("id", str(mark, "id")), had ? "已更新钉住位置" : "钉住成功");
    }

    private JsonObject queryMarkMessage(StandInBackend.Req r) {
        JsonObject mark = r.user.getAsJsonObject("brandMark");
        return mark == null ? fail("10001", "暂无钉住的品牌") : ok(copy(mark));
    }

    /** Array response (message under "msg"): one page of a brand's contacts as this user sees them. */
    private JsonObject contacts(StandInBackend.Req r) {
        String brandId = r.d("id");
        if (s.find("brands", "id", brandId) == null) return fail("10001", "品牌不存在");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : where(s.list("contacts"), o -> brandId.equals(str(o, "brandId")))) all.add(contactView(r, c));
        int[] p = paging(r, 10);
        JsonObject o = env(true, "10000", "200", "操作成功", array(slice(all, p[0], p[1])));
        o.addProperty("total", all.size());
        return o;
    }

    private JsonObject contactView(StandInBackend.Req r, JsonObject c) {
        JsonObject v = copy(c);
        String me = login(r);
        JsonObject comm = lastCommunication(me, str(c, "id"));
        boolean unlocked = comm != null || me.equals(str(c, "lockUser")) && lockActive(c);
        v.addProperty("addressBookId", str(c, "id"));
        v.addProperty("contactPhone", unlocked ? str(c, "contactPhone") : mask(str(c, "contactPhone")));
        v.addProperty("lockFlag", lockActive(c) ? "Y" : "N");
        v.addProperty("isCust", customerByPhone(me, str(c, "contactPhone")) != null ? "Y" : "N");
        v.addProperty("lastLookTime", comm == null ? "" : str(comm, "time"));
        v.addProperty("url", "{web}/h5/record/contacts/" + str(c, "id"));
        v.addProperty("applyUrl", "{web}/h5/page/contactApply?id=" + str(c, "id"));
        v.addProperty("wyqyUrl", "{web}/h5/page/wyqy?contactId=" + str(c, "id"));
        v.remove("lockUser");
        v.remove("lockExpire");
        v.remove("lockUserRealName");
        v.remove("lockWxNumber");
        return v;
    }

    private static boolean lockActive(JsonObject c) {
        LocalDateTime until = parseTime(str(c, "lockExpire"));
        return !str(c, "lockUser").isEmpty() && until != null && until.isAfter(LocalDateTime.now());
    }

    private static boolean since(JsonObject o, LocalDateTime from) {
        LocalDateTime t = parseTime(str(o, "time"));
        return t != null && t.isAfter(from);
    }

    private JsonObject lastCommunication(String user, String contactId) {
        JsonObject last = null;
        for (JsonObject o : s.list("communications")) if (user.equals(str(o, "user")) && contactId.equals(str(o, "addressBookId"))) last = o;
        return last;
    }

    private JsonObject selectSum(StandInBackend.Req r) {
        JsonObject c = s.find("contacts", "id", r.d("addressBookId"));
        if (c == null) return fail("10001", "联系人不存在");
        LocalDateTime weekAgo = LocalDateTime.now().minusDays(7);
        long count = (long) num(c, "recentContactCount", 0) + where(s.list("communications"), o ->
                str(o, "addressBookId").equals(str(c, "id")) && since(o, weekAgo)).size();
        int threshold = (int) num(s.settings(), "contactWarnThreshold", 3);
        return ok(kv("flag", count >= threshold ? "Y" : "N", "count", count));
    }

    /** busiCode 200 shows the number (and locks it), 501 asks for the pending feedback first, 502 weekly limit, 503 locked by someone else, 504 too many locks. */
    private JsonObject display(StandInBackend.Req r) {
        JsonObject c = s.find("contacts", "id", r.d("contactId"));
        if (c == null) return fail("10001", "联系人不存在");
        String me = login(r);
        JsonObject brand = s.find("brands", "id", str(c, "brandId"));
        JsonObject resp = kv("contactName", str(c, "contactName"), "contactPhone", str(c, "contactPhone"), "id", "",
                "useBrandName", brand == null ? "" : str(brand, "useBrandName"));
        JsonObject data = kv("communicationResponse", resp, "changeUrl", "{web}/h5/page/contactCorrect?id=" + str(c, "id"));
        if (lockActive(c) && !me.equals(str(c, "lockUser"))) {
            resp.addProperty("contactPhone", mask(str(c, "contactPhone")));
            data.addProperty("userRealName", str(c, "lockUserRealName"));
            data.addProperty("wxNumber", str(c, "lockWxNumber"));
            data.addProperty("expireTime", str(c, "lockExpire"));
            return env(true, "10000", "503", "该联系方式已被锁定", data);
        }
        for (JsonObject o : s.list("communications"))
            if (me.equals(str(o, "user")) && str(c, "id").equals(str(o, "addressBookId")) && !flag(o, "submitted")) {
                resp.addProperty("id", str(o, "id"));
                return env(true, "10000", "501", "请先反馈上次的沟通结果", data);
            }
        LocalDateTime weekAgo = LocalDateTime.now().minusDays(7);
        int weekly = where(s.list("communications"), o -> me.equals(str(o, "user")) && since(o, weekAgo)).size();
        if (weekly >= (int) num(s.settings(), "displayWeeklyLimit", 20)) return env(true, "10000", "502", "本周查看次数已达上限", data);
        boolean lockedByMe = lockActive(c) && me.equals(str(c, "lockUser"));
        int locks = where(s.list("contacts"), o -> lockActive(o) && me.equals(str(o, "lockUser"))).size();
        if (!lockedByMe && locks >= (int) num(s.settings(), "maxLocks", 20)) return env(true, "10000", "504", "锁定联系人已达上限", data);
        String expire = LocalDateTime.now().plusHours((long) num(s.settings(), "lockHours", 48)).format(TIME);
        c.addProperty("lockUser", me);
        c.addProperty("lockUserRealName", str(r.user, "userName"));
        c.addProperty("lockWxNumber", str(r.user, "userLoginName"));
        c.addProperty("lockExpire", expire);
        JsonObject comm = kv("id", s.nextId("CM"), "user", me, "addressBookId", str(c, "id"), "brandId", str(c, "brandId"), "time", now(), "submitted", false);
        s.arr("communications").add(comm);
        resp.addProperty("id", str(comm, "id"));
        data.addProperty("contactPhone", str(c, "contactPhone"));
        data.addProperty("expireTime", expire);
        data.addProperty("userRealName", str(r.user, "userName"));
        data.addProperty("wxNumber", str(r.user, "userLoginName"));
        return env(true, "10000", "200", "操作成功", data);
    }

    private static final Map<String, String> RESULT_NAMES = new LinkedHashMap<>();
    static {
        RESULT_NAMES.put("1", "沟通正常");
        RESULT_NAMES.put("2", "举报错误");
        RESULT_NAMES.put("3", "信息有误");
        RESULT_NAMES.put("0", "信息有误并举报");
    }

    private JsonObject communicationSubmit(StandInBackend.Req r) {
        String result = r.d("communicationResult");
        if (!RESULT_NAMES.containsKey(result)) return fail("10001", "请选择沟通结果");
        String me = login(r);
        JsonObject comm = null;
        for (JsonObject o : s.list("communications"))
            if (me.equals(str(o, "user")) && (r.d("id").equals(str(o, "id")) || r.d("id").equals(str(o, "addressBookId")) && !flag(o, "submitted"))) comm = o;
        if (comm == null) return fail("10002", "沟通记录不存在");
        comm.addProperty("submitted", true);
        comm.addProperty("communicationResult", result);
        comm.addProperty("submitTime", now());
        JsonObject c = s.find("contacts", "id", str(comm, "addressBookId"));
        if (c != null) {
            c.addProperty("communicationResult", result);
            c.addProperty("communicationResultName", RESULT_NAMES.get(result));
            c.addProperty("communicationTime", now());
            if (!"1".equals(result)) { c.addProperty("correctFlag", "Y"); c.addProperty("correctReason", RESULT_NAMES.get(result)); }
            List<String> ids = new ArrayList<>(), names = new ArrayList<>();
            for (JsonObject a : objects(r.data.has("responsibleForArea") && r.data.get("responsibleForArea").isJsonArray() ? r.data.getAsJsonArray("responsibleForArea") : null)) {
                ids.add(str(a, "id"));
                names.add(str(a, "name"));
            }
            if (!ids.isEmpty()) { c.addProperty("responsibleForAreaId", String.join(",", ids)); c.addProperty("responsibleForAreaName", String.join(",", names)); }
        }
        return ok(kv("id", str(comm, "id"), "communicationResultName", RESULT_NAMES.get(result)), "提交成功");
    }

    private JsonObject applyCount(StandInBackend.Req r) {
        JsonObject c = s.find("contacts", "id", r.d("id"));
        if (c == null) return fail("10001", "联系人不存在");
        String me = login(r);
        int n = where(s.list("applications"), o -> me.equals(str(o, "user")) && str(c, "brandId").equals(str(o, "brandId")) && "pending".equals(str(o, "status"))).size();
        return ok(kv("count", n));
    }

    private JsonObject apply(StandInBackend.Req r) {
        JsonObject c = s.find("contacts", "id", r.d("id"));
        if (c == null) return fail("10001", "联系人不存在");
        JsonObject a = kv("id", s.nextId("AP"), "user", login(r), "contactId", str(c, "id"), "brandId", str(c, "brandId"),
                "reason", r.d("reason"), "status", "pending", "time", now());
        s.arr("applications").add(a);
        return ok(kv("id", str(a, "id")), "申请已提交");
    }

    private JsonObject checkContact(StandInBackend.Req r) {
        JsonObject c = s.find("contacts", "id", r.d("addressBookId"));
        if (c == null) return fail("10001", "联系人不存在");
        String me = login(r);
        boolean allow = lastCommunication(me, str(c, "id")) != null || lockActive(c) && me.equals(str(c, "lockUser"));
        return ok(kv("allow", allow, "flag", allow ? "Y" : "N"), allow ? "操作成功" : "请先查看该联系人的联系方式");
    }

    // ================= customer, calls, leads =================

    private JsonObject customerByPhone(String user, String phone) {
        if (phone.isEmpty()) return null;
        for (JsonObject o : s.list("customers"))
            if (phone.equals(str(o, "phone")) && (!o.has("owner") || strings(o.get("owner")).contains(user) || strings(o.get("owner")).contains("*"))) return o;
        return null;
    }

    private String optionName(String list, String key) {
        for (JsonObject o : objects(obj(s.root, "customerOptions").getAsJsonArray(list))) if (key.equals(str(o, "key"))) return str(o, "value");
        return "";
    }

    private JsonObject customerView(JsonObject c) {
        JsonObject v = copy(c);
        String id = str(c, "id");
        withLink(v, "customers", "detailUrl");
        v.addProperty("addNotepadUrl", "{web}/h5/page/addNotepad?customerId=" + id);
        v.addProperty("editCalendarUrl", "{web}/h5/page/editCalendar?customerId=" + id);
        v.addProperty("valueAddedUrl", "{web}/h5/page/valueAdded?customerId=" + id);
        v.addProperty("wyqyUrl", "{web}/h5/page/wyqy?customerId=" + id);
        v.addProperty("intentionName", optionName("intentionList", str(c, "intention")));
        v.addProperty("effectFlagName", optionName("effectList", str(c, "effectFlag")));
        v.addProperty("sexName", "1".equals(str(c, "sex")) ? "男" : "2".equals(str(c, "sex")) ? "女" : "");
        return v;
    }

    private static final Set<String> CUSTOMER_KEYS = set("current", "size", "pageNum", "pageSize", "hasCalendar", "timeRange",
            "newestCommunicateBeginTime", "newestCommunicateEndTime", "sort", "nextTimeRange", "nextTimeBt", "nextTimeEt", "nextTimeSort",
            "keyword", "customerName", "intention", "custNode", "customerSource", "effectFlag");

    private JsonObject customerList(StandInBackend.Req r) {
        JsonObject d = r.data;
        List<JsonObject> all = match(mine(r, "customers"), d, "intention", "custNode", "customerSource", "effectFlag");
        String cal = str(d, "hasCalendar");
        // as the app reads a customer: communicateTime is the next planned contact (下次计划), notepadNewestCreateTime the last follow-up
        if (!cal.isEmpty()) all = where(all, o -> cal.equals("Y") != str(o, "communicateTime").isEmpty());
        LocalDate today = LocalDate.now();
        String tr = str(d, "timeRange");
        if (!tr.isEmpty()) {
            int days = integer(d.get("timeRange"), 0);
            all = where(all, o -> {
                LocalDateTime t = parseTime(str(o, "notepadNewestCreateTime"));
                if (t == null) return false;
                LocalDate day = t.toLocalDate();
                return days == 1 ? day.equals(today.minusDays(1)) : !day.isBefore(today.minusDays(days)) && !day.isAfter(today);
            });
        } else {
            all = between(all, "notepadNewestCreateTime", str(d, "newestCommunicateBeginTime"), str(d, "newestCommunicateEndTime"));
        }
        String nr = str(d, "nextTimeRange");
        if (!nr.isEmpty()) {
            int days = integer(d.get("nextTimeRange"), 0);
            all = where(all, o -> {
                LocalDateTime t = parseTime(str(o, "communicateTime"));
                if (t == null) return false;
                LocalDate day = t.toLocalDate();
                return days <= 1 ? day.equals(today.plusDays(days)) : !day.isBefore(today) && !day.isAfter(today.plusDays(days));
            });
        } else {
            all = between(all, "communicateTime", str(d, "nextTimeBt"), str(d, "nextTimeEt"));
        }
        String kw = str(d, "keyword").isEmpty() ? str(d, "customerName") : str(d, "keyword");
        all = search(all, kw, "customerName", "phone", "content");
        all = matchAny(all, d, CUSTOMER_KEYS);
        if (!str(d, "nextTimeSort").isEmpty()) all = sorted(all, "communicateTime", "2".equals(str(d, "nextTimeSort")));
        else all = sorted(all, "notepadNewestCreateTime", !"1".equals(str(d, "sort")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all) out.add(customerView(c));
        return page(out, r, 10, kv("addCustomerUrl", url("addCustomerUrl"), "manageUrl", url("customerManageUrl"), "searchUrl", url("customerSearchUrl")));
    }

    private static List<JsonObject> between(List<JsonObject> in, String field, String from, String to) {
        LocalDateTime a = parseTime(from), b = parseTime(to);
        if (a == null && b == null) return in;
        LocalDateTime end = b == null ? null : (to.trim().length() == 10 || b.toLocalTime().toSecondOfDay() == 0 ? b.plusDays(1).minusSeconds(1) : b);
        return where(in, o -> {
            LocalDateTime t = parseTime(str(o, field));
            return t != null && (a == null || !t.isBefore(a)) && (end == null || !t.isAfter(end));
        });
    }

    private JsonObject changeEffect(StandInBackend.Req r) {
        String flag = r.d("effectFlag");
        if (!flag.equals("1") && !flag.equals("2")) return fail("10001", "状态不正确");
        Set<String> ids = strings(r.data.get("ids"));
        int n = 0;
        for (JsonObject c : mine(r, "customers")) if (ids.contains(str(c, "id"))) { c.addProperty("effectFlag", flag); n++; }
        if (n == 0) return fail("10002", "客户不存在");
        return ok(kv("count", n), "修改成功");
    }

    private JsonObject saveInfo(StandInBackend.Req r) {
        for (JsonObject c : mine(r, "customers")) if (str(c, "id").equals(r.d("id"))) {
            c.addProperty("callCount", (int) num(c, "callCount", 0) + 1);
            c.addProperty("lastCallTime", now());
            return ok(kv("id", r.d("id"), "callCount", c.get("callCount")));
        }
        return fail("10001", "客户不存在");
    }

    private JsonObject addCustomer(StandInBackend.Req r) {
        if (r.d("customerName").trim().isEmpty() || r.d("phone").trim().isEmpty()) return fail("10001", "请填写客户姓名和手机号");
        if (customerByPhone(login(r), r.d("phone")) != null) return fail("10002", "该手机号已是您的客户");
        JsonObject c = kv("id", s.nextId("CU"), "owner", login(r), "customerName", r.d("customerName"), "phone", r.d("phone"),
                "sex", r.d("sex"), "intention", r.d("intention").isEmpty() ? "3" : r.d("intention"), "custNode", r.d("custNode").isEmpty() ? "1" : r.d("custNode"),
                "customerSource", r.d("customerSource").isEmpty() ? "1" : r.d("customerSource"), "effectFlag", "1",
                "face", "{web}/img/face-" + r.d("phone") + ".png", "communicateTime", "", "content", r.d("content"),
                "notepadId", "", "notepadNewestCreateTime", "", "labelList", new JsonArray(), "brandList", new JsonArray());
        s.arr("customers").add(c);
        return ok(kv("id", str(c, "id")), "添加成功");
    }

    private JsonObject addNotepad(StandInBackend.Req r) {
        for (JsonObject c : mine(r, "customers")) if (str(c, "id").equals(r.d("customerId"))) {
            if (r.d("content").trim().isEmpty()) return fail("10002", "请填写跟进内容");
            c.addProperty("notepadId", s.nextId("NP"));
            c.addProperty("content", r.d("content"));
            c.addProperty("notepadNewestCreateTime", now());
            if (r.data.has("nextContactTime")) c.addProperty("communicateTime", r.d("nextContactTime"));
            return ok(kv("notepadId", str(c, "notepadId")), "保存成功");
        }
        return fail("10001", "客户不存在");
    }

    private JsonObject callHistory(StandInBackend.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : sorted(mine(r, "calls"), "incomingTime", true)) {
            JsonObject v = withLink(copy(o), "calls", "detUrl");
            JsonObject cust = customerByPhone(login(r), str(o, "phone"));
            // as the app's row reads it: isAddCust=Y offers 添加客户 (the caller is no customer yet), else 通话记录 (the customer's record);
            // the add page goes back with gotoType "call", which reloads the call list
            v.addProperty("isAddCust", cust == null ? "Y" : "N");
            v.addProperty("url", cust != null ? "{web}/h5/record/customers/" + str(cust, "id") : "{web}/h5/page/addCustomer?phone=" + str(o, "phone") + "&gotoType=call");
            v.addProperty("desePhone", mask(str(o, "phone")));
            int sec = (int) num(o, "seconds", 0);
            v.addProperty("minutes", sec / 60 + "分" + sec % 60 + "秒");
            v.remove("phone");
            out.add(v);
        }
        return page(out, r, 10, null);
    }

    private JsonObject clueList(StandInBackend.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : sortedNum(mine(r, "clues"), "score", true)) {
            JsonObject v = withLink(copy(o), "clues", "detailUrl");
            JsonObject cust = customerByPhone(login(r), str(o, "phone"));
            v.addProperty("isAddCust", cust != null ? "Y" : "N");
            v.addProperty("custUrl", cust != null ? "{web}/h5/record/customers/" + str(cust, "id") : "");
            v.addProperty("addCustomerUrl", "{web}/h5/page/addCustomer?phone=" + str(o, "phone") + "&clueId=" + str(o, "id"));
            v.addProperty("wyqyUrl", "{web}/h5/page/wyqy?clueId=" + str(o, "id"));
            v.addProperty("sourceName", optionName("customerSourceList", str(o, "source")));
            out.add(v);
        }
        return page(out, r, 10, kv("datanUrl", url("clueDataUrl")));
    }

    // ================= mine: tasks, points, coins =================

    private static String periodKey(String period) {
        LocalDate d = LocalDate.now();
        switch (period) {
            case "d": return d.toString();
            case "w": return d.getYear() + "W" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            case "m": return d.getYear() + "-" + d.getMonthValue();
            default: return "all";
        }
    }

    private int taskDone(JsonObject user, JsonObject task) {
        JsonObject p = obj(user, "taskProgress");
        JsonObject t = p.has(str(task, "taskId")) ? p.getAsJsonObject(str(task, "taskId")) : null;
        return t != null && str(t, "period").equals(periodKey(str(task, "period"))) ? (int) num(t, "done", 0) : 0;
    }

    private JsonObject ebTaskList(StandInBackend.Req r) {
        JsonArray products = new JsonArray();
        for (JsonObject t : mine(r, "ebTasks")) {
            JsonObject v = copy(t);
            int done = taskDone(r.user, t), target = (int) num(t, "target", 1);
            String period = str(t, "period").isEmpty() ? "all" : str(t, "period");
            v.addProperty("taskPeriodTimes", StandInBackend.GSON.toJson(kv(period, done + "/" + target)));
            v.addProperty("isFinish", done >= target ? "y" : "n");
            products.add(v);
        }
        return ok(kv("desJumpUrl", url("ebTaskRuleUrl"), "productList", products));
    }

    private JsonObject doTask(StandInBackend.Req r) {
        String template = r.d("taskTemplateId"), action = r.d("actionType");
        List<JsonObject> tasks = where(mine(r, "ebTasks"), t -> template.isEmpty() ? action.equals(str(t, "actionType")) : template.equals(str(t, "taskId")));
        if (tasks.isEmpty()) return fail("10001", "任务不存在");
        JsonArray finished = new JsonArray();
        for (JsonObject t : tasks) {
            int done = taskDone(r.user, t), target = (int) num(t, "target", 1);
            if (done < target) done++;
            obj(r.user, "taskProgress").add(str(t, "taskId"), kv("period", periodKey(str(t, "period")), "done", done));
            if (done >= target) finished.add(str(t, "taskId"));
        }
        s.arr("taskLogs").add(kv("user", login(r), "actionType", action, "taskTemplateId", template, "targetId", r.d("targetId"), "time", now()));
        return ok(kv("actionType", action, "taskTemplateId", template, "targetId", r.d("targetId"), "finishedTaskIds", finished), "任务完成");
    }

    /** Sum of a user's points in a month (yyyyMM) or year (yyyy). */
    private double points(String user, String period) {
        double sum = 0;
        for (JsonObject o : s.list("integral"))
            if (user.equals(str(o, "user")) && !period.isEmpty() && str(o, "month").startsWith(period)) sum += num(o, "amount", 0);
        return sum;
    }

    private JsonObject topBooks(StandInBackend.Req r) {
        JsonObject who = r.d("userName").isEmpty() ? r.user : s.find("users", "userLoginName", r.d("userName"));
        if (who == null) return fail("10001", "用户不存在");
        String period = r.d("month").isEmpty() ? r.d("year") : r.d("month");
        List<JsonObject> dept = where(s.list("users"), u -> str(u, "dept").equals(str(who, "dept")));
        double mineAmount = points(str(who, "userLoginName"), period);
        int rank = 1;
        for (JsonObject u : dept) if (points(str(u, "userLoginName"), period) > mineAmount) rank++;
        JsonArray records = new JsonArray();
        records.add(kv("userName", str(who, "userLoginName"), "amountInAll", fmt(mineAmount), "deptOrdVal", rank, "topUsercount", dept.size()));
        return ok(kv("total", 1, "records", records));
    }

    private JsonObject smartCoin(StandInBackend.Req r) {
        JsonObject who = r.d("incentiveUserWxh").isEmpty() ? r.user : s.find("users", "userLoginName", r.d("incentiveUserWxh"));
        if (who == null) return fail("10001", "用户不存在");
        double sum = 0;
        for (JsonObject o : s.list("coins")) if (str(who, "userLoginName").equals(str(o, "user")) && "smart".equals(str(o, "kind"))) sum += num(o, "amount", 0);
        return ok(kv("totalQuantity", fmt(sum)));
    }

    private JsonObject tradeNums(StandInBackend.Req r) {
        JsonObject who = r.d("operatorWanxin").isEmpty() ? r.user : s.find("users", "userLoginName", r.d("operatorWanxin"));
        if (who == null) return fail("10001", "用户不存在");
        int n = where(s.list("coins"), o -> str(who, "userLoginName").equals(str(o, "user")) && "trade".equals(str(o, "kind"))).size();
        return ok(kv("totalNum", n));
    }

    // ================= share, moderation, upload =================

    private JsonObject shareUp(StandInBackend.Req r) {
        JsonObject rec = kv("id", s.nextId("SH"), "user", login(r), "objectId", r.d("objectId"), "shareType", r.d("shareType"),
                "shareUrl", r.d("shareUrl"), "shareUser", r.d("shareUser"), "slogan", r.d("slogan"), "time", now());
        s.arr("shares").add(rec);
        return ok(kv("id", str(rec, "id")));
    }

    private List<String> sensitive(String text) {
        List<String> hits = new ArrayList<>();
        for (String w : strings(s.settings().get("sensitiveWords"))) if (!w.isEmpty() && text.contains(w)) hits.add(w);
        return hits;
    }

    private JsonObject textModeration(StandInBackend.Req r) {
        List<String> hits = sensitive(r.d("content"));
        return ok(kv("isSensitive", hits.isEmpty() ? "N" : "Y", "words", strArray(hits)),
                hits.isEmpty() ? "操作成功" : "内容包含敏感词「" + String.join("、", hits) + "」，请修改后再提交");
    }

    private JsonObject shareLink(StandInBackend.Req r) {
        if (r.d("id").isEmpty()) return fail("10001", "缺少分享对象id");
        String id = s.nextId("LK");
        String shareUrl = r.d("shareUrl").isEmpty() ? "{web}/h5/share/" + id : r.d("shareUrl");
        s.arr("shareLinks").add(kv("id", id, "user", login(r), "objectId", r.d("id"), "type", r.d("type"), "clueAcId", r.d("clueAcId"),
                "shareUrl", shareUrl, "clueUniqueId", r.d("clueUniqueId"), "time", now()));
        return ok(kv("linkId", id, "miniCodeLink", "{web}/img/minicode/" + id + ".png", "shareUrl", shareUrl));
    }

    private JsonObject fileUpload(StandInBackend.Req r) {
        byte[] bytes = null;
        String ext = "jpg";
        String b64 = r.d("base64Data");
        if (!b64.isEmpty()) {
            int comma = b64.indexOf(',');
            String head = comma > 0 ? b64.substring(0, comma) : "";
            if (head.contains("image/")) ext = head.substring(head.indexOf("image/") + 6).split("[;,]")[0];
            try { bytes = Base64.getMimeDecoder().decode(comma > 0 ? b64.substring(comma + 1) : b64); } catch (IllegalArgumentException e) { return fail("10002", "图片数据格式错误"); }
        } else if (!r.files.isEmpty()) {
            Map.Entry<String, byte[]> f = r.files.entrySet().iterator().next();
            bytes = f.getValue();
            String name = r.d(f.getKey() + "FileName");
            if (name.contains(".")) ext = name.substring(name.lastIndexOf('.') + 1);
        }
        if (bytes == null || bytes.length == 0) return fail("10001", "请选择要上传的文件");
        String base = r.d("fileName").isEmpty() ? "file_" + System.currentTimeMillis() : r.d("fileName").replaceAll("[^A-Za-z0-9_.-]", "_");
        String name = base + "." + ext.replace("jpeg", "jpg");
        files.put(name, bytes);
        s.arr("uploads").add(kv("name", name, "user", login(r), "bucketType", r.d("bucketType"), "size", bytes.length, "time", now()));
        return ok(kv("accessAddress", "{web}/files/" + name, "fileName", name, "size", bytes.length), "上传成功");
    }

    // ================= IM =================

    private String imSecret() { return str(obj(s.settings(), "im"), "secret"); }

    String sign(String userId, long expire) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(imSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] d = mac.doFinal((userId + ":" + expire).getBytes(StandardCharsets.UTF_8));
            String raw = userId + ":" + expire + ":" + Base64.getUrlEncoder().withoutPadding().encodeToString(d);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(raw.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject userSig(StandInBackend.Req r) {
        String id = str(r.user, "imUserId");
        if (id.isEmpty()) return fail("10001", "该账号未开通消息服务");
        long expire = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
        return ok(kv("userId", id, "userSig", sign(id, expire), "sdkAppId", str(obj(s.settings(), "im"), "sdkAppId"), "expire", expire));
    }

    /** The IM user: from the token, or from data.userId + a valid data.userSig. */
    private String imUser(StandInBackend.Req r) {
        if (r.user != null && !str(r.user, "imUserId").isEmpty()) return str(r.user, "imUserId");
        String id = r.d("userId"), sig = r.d("userSig");
        try {
            String[] parts = new String(Base64.getUrlDecoder().decode(sig), StandardCharsets.UTF_8).split(":");
            long expire = Long.parseLong(parts[1]);
            if (parts[0].equals(id) && expire > System.currentTimeMillis() / 1000 && sign(id, expire).equals(sig)) return id;
        } catch (Exception ignore) {
            // invalid signature
        }
        return null;
    }

    int imUnread(String me) {
        if (me.isEmpty()) return 0;
        return where(s.list("imMessages"), m -> me.equals(str(m, "to")) && !flag(m, "read")).size();
    }

    private String peerOf(StandInBackend.Req r) {
        String peer = r.d("userID").isEmpty() ? r.d("toUserId") : r.d("userID");
        if (peer.isEmpty() && r.d("conversationID").startsWith("C2C")) peer = r.d("conversationID").substring(3);
        return peer;
    }

    private JsonObject imConversations(StandInBackend.Req r) {
        String me = imUser(r);
        if (me == null) return fail("401", "IM登录已失效");
        Map<String, JsonObject> convs = new LinkedHashMap<>();
        for (JsonObject m : sorted(s.list("imMessages"), "time", true)) {
            String peer = me.equals(str(m, "from")) ? str(m, "to") : me.equals(str(m, "to")) ? str(m, "from") : null;
            if (peer == null) continue;
            JsonObject c = convs.get(peer);
            if (c == null) {
                JsonObject contact = s.find("imContacts", "userID", peer);
                c = kv("conversationID", "C2C" + peer, "userID", peer, "showName", contact == null ? peer : str(contact, "nick"),
                        "faceUrl", contact == null ? "" : str(contact, "faceUrl"), "unreadCount", 0, "lastMessage", imView(m, me));
                convs.put(peer, c);
            }
            if (me.equals(str(m, "to")) && !flag(m, "read")) c.addProperty("unreadCount", c.get("unreadCount").getAsInt() + 1);
        }
        return ok(kv("totalUnread", imUnread(me), "records", array(new ArrayList<>(convs.values()))));
    }

    private static JsonObject imView(JsonObject m, String me) {
        return kv("msgID", str(m, "id"), "sender", str(m, "from"), "receiver", str(m, "to"), "text", str(m, "text"), "picture", str(m, "picture"),
                "timestamp", str(m, "time"), "isSelf", me.equals(str(m, "from")), "isRead", flag(m, "read"));
    }

    private JsonObject imMessages(StandInBackend.Req r) {
        String me = imUser(r);
        if (me == null) return fail("401", "IM登录已失效");
        String peer = peerOf(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : sorted(s.list("imMessages"), "time", false))
            if (me.equals(str(m, "from")) && peer.equals(str(m, "to")) || peer.equals(str(m, "from")) && me.equals(str(m, "to"))) out.add(imView(m, me));
        return page(out, r, 0, kv("conversationID", "C2C" + peer));
    }

    /** Sends as the signed-in IM user, or (stand-in hook for tests and the start command) as data.fromUserId; data.picture (a URL) names a picture. */
    private JsonObject imSend(StandInBackend.Req r) {
        String from = r.d("fromUserId").isEmpty() ? imUser(r) : r.d("fromUserId");
        String to = peerOf(r);
        if (from == null) return fail("401", "IM登录已失效");
        if (to.isEmpty() || r.d("text").isEmpty()) return fail("10001", "缺少接收人或内容");
        JsonObject m = kv("id", s.nextId("MSG"), "from", from, "to", to, "text", r.d("text"), "picture", r.d("picture"), "time", now(), "read", false);
        s.arr("imMessages").add(m);
        return ok(kv("msgID", str(m, "id"), "timestamp", str(m, "time"), "receiverUnread", imUnread(to)));
    }

    // ================= update =================

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? integer(new JsonPrimitive(x[i].replaceAll("\\D", "")), 0) : 0;
            int q = i < y.length ? integer(new JsonPrimitive(y[i].replaceAll("\\D", "")), 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static String versionName(JsonObject v) { return str(v, "bigVersion") + "." + str(v, "smallVersion"); }

    JsonObject version(String name) {
        for (JsonObject v : s.list("versions")) if (versionName(v).equals(name)) return v;
        return null;
    }

    private JsonObject versionCheck(StandInBackend.Req r) {
        String current = "";
        for (String k : new String[]{"versionName", "appVersion", "version", "currentVersion"}) if (current.isEmpty()) current = r.d(k);
        if (current.isEmpty()) return fail("10001", "缺少当前版本号");
        String platform = r.d("platform").isEmpty() ? "android" : r.d("platform");
        JsonObject latest = null;
        for (JsonObject v : s.list("versions"))
            if (!"false".equals(str(v, "enabled")) && (str(v, "platform").isEmpty() || platform.equals(str(v, "platform"))) && (latest == null || compareVersions(versionName(v), versionName(latest)) > 0)) latest = v;
        if (latest == null) return ok(kv("flag", "N"));
        JsonObject out = copy(latest);
        String name = versionName(latest);
        out.addProperty("flag", compareVersions(name, current) > 0 ? "Y" : "N");
        out.addProperty("upgradeUrl", "{web}/download/wdbapp-" + name + ".apk");
        double mb = apk(name).length / (1024.0 * 1024.0);
        // megabytes as a bare number: UpdateCustomActivity shows it as "%dM/%sM" while downloading
        out.addProperty("fileSize", fmt(Math.round(mb * 100) / 100.0));
        if (blank(out.get("h5TargetUrl"))) out.addProperty("h5TargetUrl", "{web}/h5/page/releaseNotes?version=" + name);
        out.remove("apkSizeKB");
        out.remove("platform");
        out.remove("enabled");
        return ok(out);
    }

    /** The APK of a version: a zip of exactly apkSizeKB kilobytes (one stored entry), made once. */
    byte[] apk(String name) {
        // Unlike a real server, this serves no installable package: a zip whose one stored entry
        // holds random bytes seeded from the version name. The second zip pads the payload by the
        // first one's shortfall, so the archive length lands on apkSizeKB × 1024. For example,
        // 2048 KB gives 2097152 bytes, the file length the update test checks after download.
        return apks.computeIfAbsent(name, n -> {
            JsonObject v = version(n);
            int target = (int) (v == null ? 1024 : num(v, "apkSizeKB", 1024)) * 1024;
            byte[] first = zip(n, Math.max(0, target - 512));
            return zip(n, Math.max(0, target - 512 + (target - first.length)));
        });
    }

    private static byte[] zip(String version, int payload) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                byte[] data = new byte[payload];
                new java.util.Random(version.hashCode()).nextBytes(data);
                ZipEntry e = new ZipEntry("assets/payload.bin");
                e.setMethod(ZipEntry.STORED);
                e.setSize(payload);
                CRC32 crc = new CRC32();
                crc.update(data);
                e.setCrc(crc.getValue());
                z.putNextEntry(e);
                z.write(data);
                z.closeEntry();
                z.setComment("stand-in APK " + version);
            }
            return bo.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
