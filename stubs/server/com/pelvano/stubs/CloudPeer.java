/*
 * Stand-in server part: a second client of the stand-in IM/VoIP cloud (CloudServer), through the same HTTP
 * interface as the SDK stand-in, so that a test or a run can play the far side (the teacher).
 */
package com.pelvano.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CloudPeer {
    private static final String BASE = "http://127.0.0.1:" + StubServer.PORT + "/ucs";
    private final String session;
    private final String cid;
    private final List<Map<String, Object>> received = new ArrayList<>();

    private CloudPeer(String session, String cid) {
        this.session = session;
        this.cid = cid;
    }

    /** Logs in with an IM account and opens its connection. */
    public static CloudPeer connect(String clientId, String clientPwd) throws IOException {
        Map<String, Object> login = post(BASE + "/login", null, "clientId", clientId, "clientPwd", clientPwd, "sid", "peer");
        String session = (String) login.get("session");
        Map<String, Object> conn = post(BASE + "/tcp/connect", session, "packet", Json.write(Map.of("clientId", clientId)));
        return new CloudPeer(session, (String) conn.get("cid"));
    }

    /** Sends a packet (op and its fields) and returns the cloud's reply. */
    public Map<String, Object> send(String op, Object... kv) throws IOException {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("op", op);
        for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], kv[i + 1]);
        return post(BASE + "/tcp/send", session, "cid", cid, "packet", Json.write(p));
    }

    /** Waits for the next packet with this op that the cloud routed to this client. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> next(String op, long timeoutMillis) throws IOException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Map<String, Object> p : received) {
                if (op.equals(p.get("op"))) {
                    received.remove(p);
                    return p;
                }
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + op + " packet");
            Map<String, Object> reply = post(BASE + "/tcp/poll?cid=" + cid, session);
            for (Object o : (List<Object>) reply.get("packets")) received.add((Map<String, Object>) o);
        }
    }

    public void close() throws IOException {
        send("close");
    }

    private static Map<String, Object> post(String url, String session, String... form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (session != null) c.setRequestProperty("session", session);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> reply = Json.object(new String(StubServer.readAll(c.getInputStream()), StandardCharsets.UTF_8));
        if (((Number) reply.get("result")).intValue() != 0) throw new IOException("cloud refused: " + reply);
        return reply;
    }
}
