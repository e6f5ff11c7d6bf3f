// Stand-in backend for local runs and tests (not part of the app): the sign-in page, the web pages the app opens
// (hash pages under /app/, pages, record and list pages under /h5/), generated images, uploaded files, the APK
// download, the analytics sink and a reset hook.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.Store.*;

final class Pages {
    private static final String[] TITLE_FIELDS = {"title", "brandName", "customerName", "artTitle", "nickname", "contactName",
            "squareName", "merchantName", "workTypeName", "projectName", "desePhone", "name", "id"};
    private final StandInBackend b;
    private final Store s;

    Pages(StandInBackend b) { this.b = b; this.s = b.store; }

    void register() {
        b.routes.put("/", new StandInBackend.Route(this::index, false));
        b.prefixes.put("/idp/oauth2/authorize", this::authorize);
        // after a refused code (redirectToLogin=true) the sign-in page shows its form and waits for the user
        b.prefixes.put("/idp/profile/OAUTH2/Redirect/GLO", r -> StandInBackend.Raw.redirect(r.d("redirctToUrl").isEmpty() ? "/"
                : r.d("redirctToUrl") + ("true".equals(r.d("redirectToLogin")) ? "&form=1" : "")));
        b.prefixes.put("/app", this::hashApp);
        b.prefixes.put("/h5/page/", r -> page(r, tail(r.path, "/h5/page/")));
        b.prefixes.put("/h5/record/", this::record);
        b.prefixes.put("/h5/list/", this::list);
        b.prefixes.put("/h5/share/", this::share);
        b.prefixes.put("/img/", this::image);
        b.prefixes.put("/files/", this::file);
        b.prefixes.put("/download/", this::download);
        b.prefixes.put("/sa", this::analytics);
        b.prefixes.put("/__standin/reset", r -> { b.reset(); return Api.ok(new JsonObject(), "已重置"); });
        b.prefixes.put("/__standin/patch", r -> {
            s.patch(str(r.body, "path").isEmpty() ? r.d("path") : str(r.body, "path"), r.body.get("value"));
            return Api.ok(new JsonObject(), "已修改");
        });
    }

    private static String tail(String path, String prefix) {
        return StandInBackend.decode(path.substring(prefix.length())).replaceAll("/+$", "");
    }

    // ---- sign-in ----

    /** The authorize URL: signs in (auto user, ?userName=, or the form) and redirects to redirect_uri?code=..&state=.. */
    private Object authorize(StandInBackend.Req r) {
        String redirect = r.d("redirect_uri");
        if (redirect.isEmpty()) return StandInBackend.Raw.html(html("登录", "<p class=err>缺少 redirect_uri 参数</p>", null, null));
        JsonObject signIn = obj(s.settings(), "signIn");
        boolean auto = flag(signIn, "auto") && !"1".equals(r.d("form"));
        String user = r.d("userName").isEmpty() ? r.d("username") : r.d("userName");
        if (user.isEmpty() && auto) user = str(signIn, "defaultUser");
        if (user.isEmpty()) return loginForm(r, "");
        JsonObject u = s.find("users", "userLoginName", user);
        if (u == null) return loginForm(r, "用户不存在");
        if (!auto && !r.d("password").equals(str(u, "password"))) return loginForm(r, "用户名或密码错误");
        // An authorization code is issued for any redirect_uri, and client_id and response_type
        // are only carried through the form, never checked, unlike an OAuth 2.0 authorization
        // server, which validates the client and its redirect URI before issuing a code.
        String code = b.api.issueCode(user, r.d("state"), redirect);
        return StandInBackend.Raw.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&state=" + enc(r.d("state")));
    }

    /**
     * The test environment's sign-in page (/app/#/pageCs, which the host asks with its '#' escaped): its script
     * signs in the default user and goes to redirect_uri with code, state and userName.
     */
    private Object testSignIn(StandInBackend.Req r) {
        String redirect = r.q("redirect_uri").split("\\?")[0];
        String user = str(obj(s.settings(), "signIn"), "defaultUser");
        String code = b.api.issueCode(user, r.q("state"), redirect);
        return StandInBackend.Raw.redirect(redirect + "?code=" + code + "&state=" + enc(r.q("state")) + "&userName=" + enc(user));
    }

    private StandInBackend.Raw loginForm(StandInBackend.Req r, String error) {
        StringBuilder sb = new StringBuilder();
        if (!error.isEmpty()) sb.append("<p class=err>").append(esc(error)).append("</p>");
        sb.append("<form method=post action=\"/idp/oauth2/authorize\">");
        for (String k : new String[]{"redirect_uri", "state", "client_id", "response_type", "form"})
            sb.append("<input type=hidden name=").append(k).append(" value=\"").append(esc(r.d(k))).append("\">");
        sb.append("<label>账号<select name=userName>");
        for (JsonObject u : s.list("users"))
            sb.append("<option value=\"").append(esc(str(u, "userLoginName"))).append("\">").append(esc(str(u, "userName")))
                    .append(" (").append(esc(str(u, "userLoginName"))).append(")</option>");
        sb.append("</select></label><label>密码<input type=password name=password></label><button type=submit>登录</button></form>");
        return StandInBackend.Raw.html(html("统一身份认证", sb.toString(), null, null));
    }

    // ---- pages ----

    private Object index(StandInBackend.Req r) {
        StringBuilder sb = new StringBuilder("<p>本地替身后台（stand-in backend）。</p><ul>");
        sb.append("<li><a href=\"/idp/oauth2/authorize?redirect_uri=/app/login/&state=demo&form=1\">登录页</a></li>");
        for (String k : obj(s.root, "pages").keySet()) if (!k.contains(":")) sb.append("<li><a href=\"/h5/page/").append(enc(k)).append("\">").append(esc(k)).append("</a></li>");
        for (String c : new String[]{"brands", "customers", "clues", "news", "merchants", "workOrders", "acceptances", "calls", "contacts"})
            sb.append("<li><a href=\"/h5/list/").append(c).append("\">").append(c).append("</a></li>");
        return StandInBackend.Raw.html(html("替身后台", sb.append("</ul>").toString(), null, null));
    }

    /** /app/ serves the hash pages (/app/#/task, /app/#/myPrivacyDev, ...): the page picks its definition from location.hash. */
    private Object hashApp(StandInBackend.Req r) {
        if (r.path.startsWith("/app/login")) return StandInBackend.Raw.html(html("登录", "<p>登录成功，正在跳转…</p>", null, null));
        if (r.path.startsWith("/app/%23/pageCs")) return testSignIn(r);
        JsonObject pages = obj(s.root, "pages");
        String script = "<script>var PAGES=" + json(pages) + ";(function(){var h=location.hash.replace(/^#\\/?/,'');"
                + "var k=h.split('?')[0];var p=PAGES[k]||{title:k||'首页',text:''};document.title=p.title;"
                + "document.getElementById('title').textContent=p.title;var c=document.getElementById('content');"
                + "c.innerHTML='';var t=document.createElement('p');t.textContent=p.text||'';c.appendChild(t);"
                + "(p.fields||[]).forEach(function(f){var n=f.name||f;var i=document.createElement('input');i.id='f_'+n;i.placeholder=f.label||n;c.appendChild(i);});"
                + "ACTIONS=p.actions||[];ACTIONS.forEach(function(a,i){var btn=document.createElement('button');btn.textContent=a.label;btn.onclick=function(){run(i);};c.appendChild(btn);});})();</script>";
        return StandInBackend.Raw.html(html("品牌阅读", "<p>页面加载中…</p>", null, null).replace("</body>", script + "</body>"));
    }

    private Object page(StandInBackend.Req r, String key) {
        JsonElement def = obj(s.root, "pages").get(key);
        if (def == null || !def.isJsonObject()) {
            return StandInBackend.Raw.html(html(key, "<p>" + esc(key) + "</p>" + queryTable(r), null, null));
        }
        return renderDef(r, def.getAsJsonObject(), queryTable(r));
    }

    private StandInBackend.Raw renderDef(StandInBackend.Req r, JsonObject def, String extraHtml) {
        String body = "<p>" + esc(str(def, "text")) + "</p>" + extraHtml;
        JsonArray actions = def.has("actions") ? fillQuery(def.getAsJsonArray("actions"), r) : new JsonArray();
        return StandInBackend.Raw.html(html(str(def, "title"), body, def.getAsJsonArray("fields"), actions));
    }

    /** Replaces {q:name} (or {q:name|default}, for a query without it) in an action list with the request's query values. */
    private static JsonArray fillQuery(JsonArray actions, StandInBackend.Req r) {
        Matcher m = Pattern.compile("\\{q:([A-Za-z0-9_]+)(?:\\|([A-Za-z0-9_-]*))?\\}").matcher(StandInBackend.GSON.toJson(actions));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = r.q(m.group(1)).isEmpty() && m.group(2) != null ? m.group(2) : r.q(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(v.replace("\\", "").replace("\"", "")));
        }
        m.appendTail(sb);
        return com.google.gson.JsonParser.parseString(sb.toString()).getAsJsonArray();
    }

    private String queryTable(StandInBackend.Req r) {
        if (r.query.isEmpty()) return "";
        StringBuilder sb = new StringBuilder("<table>");
        for (Map.Entry<String, String> e : r.query.entrySet())
            if (!e.getKey().equals("token")) sb.append("<tr><th>").append(esc(e.getKey())).append("</th><td>").append(esc(e.getValue())).append("</td></tr>");
        return sb.append("</table>").toString();
    }

    private Object record(StandInBackend.Req r) {
        String[] parts = tail(r.path, "/h5/record/").split("/", 2);
        if (parts.length < 2) return StandInBackend.Raw.notFound();
        JsonObject rec = s.find(parts[0], "id", parts[1]);
        if (rec == null) rec = s.find(parts[0], "merchantId", parts[1]);
        if (rec == null) return StandInBackend.Raw.html(html("未找到", "<p>记录不存在：" + esc(parts[0] + "/" + parts[1]) + "</p>", null, null));
        String title = "";
        for (String f : TITLE_FIELDS) if (title.isEmpty()) title = str(rec, f);
        StringBuilder sb = new StringBuilder();
        for (String img : new String[]{"coverImage", "posterImage", "brandLogo", "forPicture", "face", "shopLogo"})
            if (!str(rec, img).isEmpty()) { sb.append("<img src=\"").append(esc(str(rec, img))).append("\" alt=\"\">"); break; }
        for (String text : new String[]{"artContent", "brandIntroduction", "content", "artSummary"})
            if (!str(rec, text).isEmpty()) sb.append("<p>").append(esc(str(rec, text))).append("</p>");
        sb.append("<table>");
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
            String k = e.getKey();
            if (k.endsWith("Url") || k.equals("owner") || k.startsWith("lock") || k.equals("password") || !e.getValue().isJsonPrimitive()) continue;
            sb.append("<tr><th>").append(esc(k)).append("</th><td>").append(esc(e.getValue().getAsString())).append("</td></tr>");
        }
        sb.append("</table>").append(queryTable(r));
        JsonElement def = obj(s.root, "pages").get("record:" + parts[0]);
        JsonObject d = def != null && def.isJsonObject() ? copy(def.getAsJsonObject()) : new JsonObject();
        if (!d.has("title") || str(d, "title").isEmpty()) d.addProperty("title", title);
        else d.addProperty("title", str(d, "title").replace("{title}", title));
        r.query.put("id", parts[1]);
        return renderDef(r, d, sb.toString());
    }

    private Object list(StandInBackend.Req r) {
        String coll = tail(r.path, "/h5/list/");
        JsonObject q = new JsonObject();
        for (Map.Entry<String, String> e : r.query.entrySet()) q.addProperty(e.getKey(), e.getValue());
        List<JsonObject> all = match(s.list(coll), q, r.query.keySet().toArray(new String[0]));
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonObject o : all) {
            String title = "";
            for (String f : TITLE_FIELDS) if (title.isEmpty()) title = str(o, f);
            sb.append("<li><a href=\"/h5/record/").append(enc(coll)).append("/").append(enc(str(o, "id"))).append("\">").append(esc(title)).append("</a></li>");
        }
        JsonElement def = obj(s.root, "pages").get("list:" + coll);
        String title = def != null && def.isJsonObject() ? str(def.getAsJsonObject(), "title") : coll;
        return StandInBackend.Raw.html(html(title, sb.append("</ul><p>共 ").append(all.size()).append(" 条</p>").toString(), null, null));
    }

    private Object share(StandInBackend.Req r) {
        JsonObject link = s.find("shareLinks", "id", tail(r.path, "/h5/share/"));
        if (link == null) return StandInBackend.Raw.notFound();
        JsonObject user = s.find("users", "userLoginName", str(link, "user"));
        String body = "<p>" + esc(str(user, "userName")) + " 分享给你</p><img src=\"/img/minicode/" + esc(str(link, "id")) + ".png\" alt=\"\">"
                + "<p>分享对象：" + esc(str(link, "objectId")) + "（类型 " + esc(str(link, "type")) + "）</p>";
        return StandInBackend.Raw.html(html("分享", body, null, null));
    }

    // ---- HTML ----

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static String json(JsonElement e) { return StandInBackend.GSON.toJson(e).replace("</", "<\\/"); }

    /**
     * A page: title, body, optional input fields and action buttons. A button either calls the app's bridge
     * (window.AndroidMsJSBridge.exec({action, parameter})) or posts {api, data} in the app's envelope (token from the
     * accessToken cookie or ?token=) and then runs its "then" bridge action. {f:name} takes a field's value.
     */
    static String html(String title, String body, JsonArray fields, JsonArray actions) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html lang=zh-CN><head><meta charset=utf-8><meta name=viewport content=\"width=device-width,initial-scale=1\">")
                .append("<title>").append(esc(title)).append("</title><style>body{font-family:sans-serif;margin:16px;color:#333}")
                .append("h1{font-size:20px}img{max-width:100%;display:block;margin:8px 0}table{border-collapse:collapse}th,td{border:1px solid #ddd;padding:4px 8px;text-align:left}")
                .append("input,select,button{display:block;margin:8px 0;padding:8px;font-size:16px}button{background:#FF850B;color:#fff;border:0;border-radius:4px}.err{color:#c00}</style></head><body>")
                .append("<h1 id=title>").append(esc(title)).append("</h1><div id=content>").append(body);
        if (fields != null) for (JsonElement f : fields) {
            String name = f.isJsonObject() ? str(f.getAsJsonObject(), "name") : f.getAsString();
            String label = f.isJsonObject() && !str(f.getAsJsonObject(), "label").isEmpty() ? str(f.getAsJsonObject(), "label") : name;
            sb.append("<label>").append(esc(label)).append("<input id=\"f_").append(esc(name)).append("\"></label>");
        }
        if (actions != null) for (int i = 0; i < actions.size(); i++)
            sb.append("<button onclick=\"run(").append(i).append(")\">").append(esc(str(actions.get(i).getAsJsonObject(), "label"))).append("</button>");
        sb.append("</div><pre id=log></pre><script>var ACTIONS=").append(json(actions == null ? new JsonArray() : actions)).append(";")
                .append("function val(n){var e=document.getElementById('f_'+n);return e?e.value:'';}")
                .append("function fill(o){return JSON.parse(JSON.stringify(o).replace(/\\{f:([A-Za-z0-9_]+)\\}/g,function(m,n){return val(n).replace(/[\"\\\\]/g,'');}));}")
                .append("function log(t){document.getElementById('log').textContent=t;}")
                // what the app calls in the page: bridge answers, native events, share result, long picture
                .append("window.MsJSBridge={receiveResultFromNative:function(r){log('result '+JSON.stringify(r));},")
                .append("receiveEventActionFromNative:function(s){log('action '+decodeURIComponent(atob(s.replace(/\\s/g,'')).replace(/\\+/g,' ')));}};")
                .append("function receiveEventFromNative(e){log('event '+JSON.stringify(e));}function shareBack(i){log('shareBack '+i);}")
                .append("function onCreateLongPic(){var c=document.createElement('canvas');c.width=360;c.height=640;var g=c.getContext('2d');")
                .append("g.fillStyle='#fff';g.fillRect(0,0,360,640);g.fillStyle='#333';g.font='20px sans-serif';g.fillText(document.title,16,40);")
                .append("window.AndroidMsJSBridge.execSync(JSON.stringify({action:'shareImageData',parameter:{imageBase64Data:c.toDataURL('image/jpeg')}}));}")
                .append("function bridge(a){var m=JSON.stringify(fill({action:a.action,parameter:a.parameter||{}}));")
                .append("if(window.AndroidMsJSBridge){window.AndroidMsJSBridge.exec(m);}else{log(m);}}")
                .append("function token(){var m=document.cookie.match(/(?:^|; )accessToken=([^;]*)/);if(m)return decodeURIComponent(m[1]);")
                .append("var q=location.search.match(/[?&]token=([^&]*)/);return q?decodeURIComponent(q[1]):'';}")
                .append("function run(i){var a=ACTIONS[i];if(!a.api){bridge(a);return;}var x=new XMLHttpRequest();x.open('POST',a.api);")
                .append("x.setRequestHeader('Content-Type','application/json');x.onload=function(){var r=JSON.parse(x.responseText);log(r.message);")
                .append("if(String(r.success)==='true'&&a.then)bridge(a.then);};x.send(JSON.stringify({data:fill(a.data||{}),token:token(),")
                .append("channelCode:'ch_h5',time:new Date().toISOString(),traceId:String(Date.now())}));}</script></body></html>");
        return sb.toString();
    }

    // ---- images, files, downloads, analytics ----

    private Object image(StandInBackend.Req r) {
        String name = tail(r.path, "/img/");
        if (name.startsWith("minicode/")) return new StandInBackend.Raw(200, "image/png", miniCode(name));
        boolean small = name.matches("(?i).*(face|avatar|logo|icon|minicode|prize).*");
        int w = clamp(r.q("w"), small ? 160 : 640), h = clamp(r.q("h"), small ? 160 : 320);
        int seed = name.hashCode();
        int base = 0x404040 | (seed & 0xBFBFBF);
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) px[y * w + x] = ((x + y) / 24) % 2 == 0 ? base : lighten(base);
        return new StandInBackend.Raw(200, "image/png", png(w, h, px));
    }

    private static int clamp(String v, int def) {
        try { return Math.max(8, Math.min(1600, Integer.parseInt(v))); } catch (Exception e) { return def; }
    }

    private static int lighten(int rgb) {
        int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
        return ((r + (255 - r) / 3) << 16) | ((g + (255 - g) / 3) << 8) | (b + (255 - b) / 3);
    }

    /** A code-like picture (21x21 modules with three finder squares) derived from the name. */
    private static byte[] miniCode(String name) {
        int n = 21, scale = 10, margin = 20, size = n * scale + 2 * margin;
        byte[] bits = Api.sha(name + "#1").concat(Api.sha(name + "#2")).getBytes(StandardCharsets.US_ASCII);
        int[] px = new int[size * size];
        Arrays.fill(px, 0xFFFFFF);
        for (int my = 0; my < n; my++)
            for (int mx = 0; mx < n; mx++) {
                boolean dark;
                int fx = mx < 7 ? mx : mx >= n - 7 ? mx - (n - 7) : -1, fy = my < 7 ? my : my >= n - 7 ? my - (n - 7) : -1;
                if (fx >= 0 && fy >= 0 && !(mx >= n - 7 && my >= n - 7)) {
                    dark = fx == 0 || fx == 6 || fy == 0 || fy == 6 || (fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4);
                } else {
                    dark = (bits[(my * n + mx) % bits.length] + mx * 7 + my * 3) % 3 == 0;
                }
                if (dark) for (int y = 0; y < scale; y++) for (int x = 0; x < scale; x++)
                    px[(margin + my * scale + y) * size + margin + mx * scale + x] = 0x000000;
            }
        return png(size, size, px);
    }

    /** A plain RGB PNG. */
    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int p = rgb[y * w + x];
                        row[1 + x * 3] = (byte) (p >> 16);
                        row[2 + x * 3] = (byte) (p >> 8);
                        row[3 + x * 3] = (byte) p;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private Object file(StandInBackend.Req r) {
        String name = tail(r.path, "/files/");
        byte[] bytes = b.api.files.get(name);
        if (bytes == null) return StandInBackend.Raw.notFound();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream";
        return new StandInBackend.Raw(200, type, bytes);
    }

    /** /download/wdbapp-<version>.apk, with Range support for resumed downloads. */
    private Object download(StandInBackend.Req r) {
        Matcher m = Pattern.compile("wdbapp-(.+)\\.apk").matcher(tail(r.path, "/download/"));
        if (!m.matches() || b.api.version(m.group(1)) == null) return StandInBackend.Raw.notFound();
        byte[] apk = b.api.apk(m.group(1));
        String range = r.ex.getRequestHeaders().getFirst("Range");
        StandInBackend.Raw out;
        Matcher rm = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        // Only one range of the form bytes=N- or bytes=N-M is honoured; a suffix range such as
        // bytes=-500 or a list of ranges does not match and gets the whole file with 200, which
        // HTTP allows a server to do in place of a partial answer.
        if (rm != null && rm.matches()) {
            int from = Integer.parseInt(rm.group(1));
            int to = rm.group(2).isEmpty() ? apk.length - 1 : Math.min(apk.length - 1, Integer.parseInt(rm.group(2)));
            if (from >= apk.length) return new StandInBackend.Raw(416, "text/plain", new byte[0]);
            out = new StandInBackend.Raw(206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, to + 1));
            out.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        } else {
            out = new StandInBackend.Raw(200, "application/vnd.android.package-archive", apk);
        }
        out.headers.put("Accept-Ranges", "bytes");
        out.headers.put("Content-Disposition", "attachment; filename=\"wdbapp-" + m.group(1) + ".apk\"");
        return out;
    }

    /** Analytics batches (SensorsData posts here): counted, answered 200. */
    private Object analytics(StandInBackend.Req r) {
        JsonObject a = obj(s.root, "_analytics");
        // The posted batch itself is never read or kept here; only a running count of calls is
        // stored, unlike a real analytics receiver, which records the events it is sent.
        a.addProperty("batches", (a.has("batches") ? a.get("batches").getAsInt() : 0) + 1);
        return new StandInBackend.Raw(200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
    }
}
