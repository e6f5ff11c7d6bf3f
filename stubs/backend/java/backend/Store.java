// Stand-in backend for local runs and tests (not part of the app): the data store.
// It loads stubs/backend/data.json at start, resolves its relative dates, and is changed in memory as the app posts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The data file in memory plus the small JSON helpers every handler uses. */
final class Store {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern DATE_TOKEN = Pattern.compile("\\{(date|datetime|month|year):(-?\\d+)(?:,(\\d\\d:\\d\\d))?\\}");

    final Path file;
    JsonObject root;

    Store(Path file) throws IOException {
        this.file = file;
        reload();
    }

    void reload() throws IOException {
        try (Reader in = file != null ? Files.newBufferedReader(file, StandardCharsets.UTF_8) : classpathData()) {
            root = resolveDates(JsonParser.parseReader(in)).getAsJsonObject();
        }
    }

    /** Finds the data file: -Dstandin.data, $STANDIN_DATA, stubs/backend/data.json above the working folder, or the class path. */
    static Path locate() {
        String given = System.getProperty("standin.data", System.getenv("STANDIN_DATA"));
        if (given != null && !given.isEmpty()) return Paths.get(given);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/backend/data.json");
            if (Files.isRegularFile(p)) return p;
        }
        return null;
    }

    private static Reader classpathData() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/backend/data.json");
        if (in == null) in = Store.class.getResourceAsStream("/data.json");
        if (in == null) throw new IOException("stubs/backend/data.json not found (set -Dstandin.data=<file>)");
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /** Replaces {date:N}, {datetime:N[,HH:mm]}, {month:N}, {year:N} (N = offset from today) in every string. */
    static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) o.add(k, resolveDates(o.get(k)));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().indexOf('{') >= 0) {
            Matcher m = DATE_TOKEN.matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                int n = Integer.parseInt(m.group(2));
                String v;
                switch (m.group(1)) {
                    case "date": v = LocalDate.now().plusDays(n).format(DAY); break;
                    case "datetime":
                        String hm = m.group(3) == null ? "10:00" : m.group(3);
                        v = LocalDate.now().plusDays(n).format(DAY) + " " + hm + ":00"; break;
                    case "month": v = YearMonth.now().plusMonths(n).format(DateTimeFormatter.ofPattern("yyyyMM")); break;
                    default: v = String.valueOf(LocalDate.now().getYear() + n);
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    // ---- collections ----

    JsonObject settings() { return obj(root, "settings"); }

    JsonArray arr(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    List<JsonObject> list(String name) { return objects(arr(name)); }

    JsonObject find(String coll, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : list(coll)) if (value.equals(str(o, key))) return o;
        return null;
    }

    /** Next id for a record kept in memory. */
    String nextId(String prefix) {
        JsonObject seq = obj(root, "_seq");
        long n = seq.has(prefix) ? seq.get(prefix).getAsLong() + 1 : 1;
        seq.addProperty(prefix, n);
        return prefix + n;
    }

    /**
     * Sets one value by a slash path: object keys, array indices, or key=value to pick the array element whose
     * field has that value. Example: "versions/bigVersion=1.5/effectiveState" or "settings/maxLocks".
     */
    void patch(String path, JsonElement value) {
        String[] seg = path.split("/");
        JsonElement cur = root;
        for (int i = 0; i < seg.length - 1; i++) {
            if (cur.isJsonArray()) {
                cur = element(cur.getAsJsonArray(), seg[i]);
            } else {
                JsonObject o = cur.getAsJsonObject();
                if (!o.has(seg[i])) o.add(seg[i], new JsonObject());
                cur = o.get(seg[i]);
            }
            if (cur == null) throw new IllegalArgumentException("no element " + seg[i] + " in " + path);
        }
        String last = seg[seg.length - 1];
        JsonElement v = resolveDates(value == null ? JsonNull.INSTANCE : value);
        if (cur.isJsonArray()) {
            JsonArray a = cur.getAsJsonArray();
            if (last.equals("+")) a.add(v); else a.set(Integer.parseInt(last), v);
        } else {
            cur.getAsJsonObject().add(last, v);
        }
    }

    private static JsonElement element(JsonArray a, String seg) {
        if (seg.matches("\\d+")) return Integer.parseInt(seg) < a.size() ? a.get(Integer.parseInt(seg)) : null;
        int eq = seg.indexOf('=');
        for (JsonObject o : objects(a)) if (eq > 0 && str(o, seg.substring(0, eq)).equals(seg.substring(eq + 1))) return o;
        return null;
    }

    // ---- JSON helpers ----

    static JsonObject obj(JsonObject o, String key) {
        if (o == null) return new JsonObject();
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonObject()) { e = new JsonObject(); o.add(key, e); }
        return e.getAsJsonObject();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonArray strArray(Collection<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(s);
        return a;
    }

    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean blank(JsonElement e) {
        if (e == null || e.isJsonNull()) return true;
        if (e.isJsonPrimitive()) return e.getAsString().trim().isEmpty();
        if (e.isJsonArray()) return e.getAsJsonArray().size() == 0;
        return e.getAsJsonObject().size() == 0;
    }

    static double num(JsonObject o, String key, double def) {
        try { return Double.parseDouble(str(o, key).trim()); } catch (Exception ex) { return def; }
    }

    static int integer(JsonElement e, int def) {
        try { return (int) Double.parseDouble(e.getAsString().trim()); } catch (Exception ex) { return def; }
    }

    static boolean flag(JsonObject o, String key) {
        String s = str(o, key);
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("Y") || s.equals("1");
    }

    /** A value (string, number or array of them) as a set of strings. */
    static Set<String> strings(JsonElement e) {
        Set<String> out = new LinkedHashSet<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!blank(x)) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        } else if (e.isJsonPrimitive()) {
            if (!blank(e)) for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static JsonObject copy(JsonObject o) { return o.deepCopy(); }

    // ---- list helpers: filter, search, page ----

    static List<JsonObject> where(List<JsonObject> in, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) if (p.test(o)) out.add(o);
        return out;
    }

    /**
     * Keeps the records that match each non-blank request key. A key names a record field, or a field
     * without its plural "s"/"List" ending (orderStates -> orderState). Array values match any member;
     * array fields match when they share a member. A key that no record carries is ignored.
     */
    static List<JsonObject> match(List<JsonObject> in, JsonObject data, String... keys) {
        List<JsonObject> out = in;
        for (String key : keys) {
            JsonElement want = data == null ? null : data.get(key);
            if (blank(want)) continue;
            String field = fieldFor(out.isEmpty() ? in : out, key);
            if (field == null) continue;
            Set<String> w = strings(want);
            out = where(out, r -> intersects(strings(r.get(field)), w));
        }
        return out;
    }

    /** Applies every request key that records carry (used for extra search params from the web pages). */
    static List<JsonObject> matchAny(List<JsonObject> in, JsonObject data, Set<String> skip) {
        if (data == null) return in;
        List<String> keys = new ArrayList<>();
        for (String k : data.keySet()) if (!skip.contains(k)) keys.add(k);
        return match(in, data, keys.toArray(new String[0]));
    }

    static String fieldFor(List<JsonObject> records, String key) {
        String[] candidates = {key, key.endsWith("s") ? key.substring(0, key.length() - 1) : key,
                key.endsWith("List") ? key.substring(0, key.length() - 4) : key};
        for (String c : candidates) for (JsonObject r : records) if (r.has(c)) return c;
        return null;
    }

    static boolean intersects(Set<String> a, Set<String> b) {
        for (String s : a) if (b.contains(s)) return true;
        return false;
    }

    /** Keeps records whose named text fields contain the keyword. */
    static List<JsonObject> search(List<JsonObject> in, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) return in;
        String k = keyword.trim();
        return where(in, r -> {
            for (String f : fields) if (str(r, f).contains(k)) return true;
            return false;
        });
    }

    static List<JsonObject> slice(List<JsonObject> in, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (from >= in.size()) return new ArrayList<>();
        return new ArrayList<>(in.subList(from, Math.min(in.size(), from + pageSize)));
    }

    static Set<String> set(String... s) { return new HashSet<>(java.util.Arrays.asList(s)); }

    static LocalDateTime parseTime(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        s = s.trim();
        try {
            if (s.length() == 10) return LocalDate.parse(s, DAY).atStartOfDay();
            return LocalDateTime.parse(s.substring(0, 19), TIME);
        } catch (Exception e) {
            return null;
        }
    }
}
