// Stand-in for the Tencent IM SDK's link to its IM server (imsdk-plus, not served here): while a user is logged in
// and the system property server.url names the stand-in backend, the in-memory stand-in follows the backend's
// IM data (/api/app/im/conversationList), signed with the user's userId + userSig.
package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

final class V2TIMServerMirror implements Runnable {

    static final long PERIOD_MS = 1000;

    private static V2TIMServerMirror current;

    private final String base;
    private final String userId;
    private final String userSig;
    private volatile boolean stopped;

    private V2TIMServerMirror(String base, String userId, String userSig) {
        this.base = base;
        this.userId = userId;
        this.userSig = userSig;
    }

    /** Follows the backend for this user until stop(); nothing without server.url. */
    static synchronized void start(String userId, String userSig) {
        stop();
        String base = System.getProperty("server.url");
        if (base == null || base.isEmpty()) {
            return;
        }
        current = new V2TIMServerMirror(base, userId, userSig);
        Thread t = new Thread(current, "im-stand-in-mirror");
        t.setDaemon(true);
        t.start();
    }

    static synchronized void stop() {
        if (current != null) {
            current.stopped = true;
            current = null;
        }
    }

    @Override
    public void run() {
        boolean first = true;
        while (!stopped) {
            try {
                JSONObject data = post("/api/app/im/conversationList", new JSONObject());
                if (!stopped && data != null) {
                    V2TIMManager.getConversationManager().mirror(data.optJSONArray("records"), first);
                    first = false;
                }
            } catch (Exception ignore) {
                // backend not reachable now: try again later
            }
            try {
                Thread.sleep(PERIOD_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** POSTs {data: {...fields, userId, userSig}} and returns the answer's data, or null when it failed. */
    private JSONObject post(String path, JSONObject fields) throws Exception {
        fields.put("userId", userId).put("userSig", userSig);
        HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
        con.setConnectTimeout(3000);
        con.setReadTimeout(3000);
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = con.getOutputStream()) {
            out.write(new JSONObject().put("data", fields).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = con.getInputStream()) {
            java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            JSONObject answer = new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            return answer.optBoolean("success") ? answer.optJSONObject("data") : null;
        } finally {
            con.disconnect();
        }
    }

    /** The last message of one of the backend's conversation records, or null. */
    static V2TIMMessage lastMessage(JSONObject record) {
        JSONObject m = record.optJSONObject("lastMessage");
        if (m == null) {
            return null;
        }
        return new V2TIMMessage(m.optString("msgID"), m.optString("sender"), m.optBoolean("isSelf"));
    }
}
