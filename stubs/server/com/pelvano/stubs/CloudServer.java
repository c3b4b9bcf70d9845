/*
 * Stand-in server part: the IM/VoIP cloud that the SDK stand-in in stubs/app talks to (the vendor's cloud can't be
 * had). Client login with the IM account that the backend issued (students' and teachers' ucUserName/ucPassword),
 * a connection per client kept over HTTP (connect, send a packet, poll for packets), message routing to the
 * addressee's connection (kept until it connects), uploaded files, user state and call signalling between the
 * clients connected to it. A test or a run plays the far side by connecting a second client (CloudPeer).
 */
package com.pelvano.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class CloudServer {
    private static final class Conn {
        final String cid;
        final String clientId;
        final LinkedBlockingQueue<Map<String, Object>> queue = new LinkedBlockingQueue<>();
        volatile boolean closed;

        Conn(String cid, String clientId) {
            this.cid = cid;
            this.clientId = clientId;
        }
    }

    private static final class Call {
        final String id;
        final String caller;
        final String callee;
        boolean answered;

        Call(String id, String caller, String callee) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
        }
    }

    private final StubServer server;
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, Conn> conns = new HashMap<>();
    private final Map<String, Conn> online = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> offline = new HashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private CloudServer(StubServer server) {
        this.server = server;
    }

    static void install(StubServer server) {
        CloudServer c = new CloudServer(server);
        server.on("/ucs/login", c::login);
        server.on("/ucs/token", c::token);
        server.on("/ucs/cs", r -> result(0, "servers", List.of(host(r))));
        server.on("/ucs/tcp/connect", c::connect);
        server.on("/ucs/tcp/poll", c::poll);
        server.on("/ucs/tcp/send", c::send);
        server.on("/ucs/upload", c::upload);
        server.onPrefix("/ucs/files/", c::file);
        server.on("/ucs/callback", c::callback);
    }

    private static StubServer.Response result(int code, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", code);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return StubServer.Response.json(m);
    }

    private static String host(StubServer.Request r) {
        String h = r.header("Host");
        return h == null ? "127.0.0.1:" + StubServer.PORT : h;
    }

    /** The IM password of a client id, from the students and teachers in the store; null if none has it. */
    private String password(String clientId) {
        synchronized (server.store) {
            for (String kind : new String[]{"students", "teachers"}) {
                for (Object o : (List<?>) server.store.get(kind)) {
                    Map<?, ?> u = (Map<?, ?>) o;
                    if (u.get("ucUserName").equals(clientId)) return (String) u.get("ucPassword");
                }
            }
        }
        return null;
    }

    private synchronized StubServer.Response login(StubServer.Request r) {
        String clientId = r.param("clientId");
        String pwd = password(clientId);
        if (pwd == null || !pwd.equals(r.param("clientPwd"))) return result(1, "reason", "clientId or clientPwd wrong");
        String session = UUID.randomUUID().toString();
        sessions.put(session, new String[]{clientId, r.param("sid")});
        server.record("im_login", Map.of("clientId", clientId, "sid", String.valueOf(r.param("sid"))));
        return result(0, "session", session);
    }

    /** Token login: a token is a session that the cloud issued at a client login. */
    private synchronized StubServer.Response token(StubServer.Request r) {
        String[] s = sessions.get(r.param("token"));
        return s == null ? result(1, "reason", "token unknown") : result(0, "session", r.param("token"), "clientId", s[0], "sid", s[1]);
    }

    private synchronized String clientOf(StubServer.Request r) {
        String[] s = sessions.get(r.header("session"));
        return s == null ? null : s[0];
    }

    private synchronized StubServer.Response connect(StubServer.Request r) {
        String clientId = clientOf(r);
        String claimed = String.valueOf(Json.object(r.param("packet")).get("clientId"));
        if (clientId == null || (!claimed.isEmpty() && !claimed.equals(clientId))) return result(1);
        Conn old = online.remove(clientId);
        if (old != null) {
            old.closed = true;
            old.queue.add(packet("kick", "reason", 300207, "msg", "logged in elsewhere"));
        }
        Conn conn = new Conn(UUID.randomUUID().toString(), clientId);
        conns.put(conn.cid, conn);
        online.put(clientId, conn);
        List<Map<String, Object>> kept = offline.remove(clientId);
        if (kept != null) conn.queue.addAll(kept);
        return result(0, "cid", conn.cid);
    }

    private StubServer.Response poll(StubServer.Request r) throws java.io.IOException {
        Conn conn;
        synchronized (this) {
            conn = conns.get(r.param("cid"));
        }
        if (conn == null) return result(1);
        List<Object> packets = new ArrayList<>();
        try {
            Map<String, Object> first = conn.queue.poll(1000, TimeUnit.MILLISECONDS);
            if (first != null) packets.add(first);
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException();
        }
        conn.queue.drainTo(packets);
        if (conn.closed) {
            synchronized (this) {
                conns.remove(conn.cid);
            }
        }
        return result(0, "packets", packets);
    }

    private static Map<String, Object> packet(String op, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("op", op);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void deliver(String clientId, Map<String, Object> packet) {
        Conn to = online.get(clientId);
        if (to != null) {
            to.queue.add(packet);
        } else if ("msg".equals(packet.get("op"))) {
            offline.computeIfAbsent(clientId, k -> new ArrayList<>()).add(packet);
        }
    }

    private synchronized StubServer.Response send(StubServer.Request r) {
        Conn conn = conns.get(r.param("cid"));
        if (conn == null || conn.closed) return result(300210);
        Map<String, Object> p = Json.object(r.param("packet"));
        String op = String.valueOf(p.get("op"));
        String me = conn.clientId;
        Call call = calls.get(String.valueOf(p.get("callId")));
        switch (op) {
            case "close":
                conns.remove(conn.cid);
                online.remove(me, conn);
                for (Call c : new ArrayList<>(calls.values())) {
                    if (c.caller.equals(me) || c.callee.equals(me)) hangUp(c, me);
                }
                return result(0);
            case "msg": {
                String to = String.valueOf(p.get("touid"));
                if (password(to) == null) return result(300231);
                Map<String, Object> out = packet("msg", "type", p.get("type"), "msg", p.get("msg"), "fromuid", me, "touid", to);
                deliver(to, out);
                server.record("im_message", out);
                return result(0);
            }
            case "dial": {
                String callee = String.valueOf(p.get("callee"));
                if (callee.equals(me)) return result(300217);
                if (password(callee) == null) return result(300216);
                if (!online.containsKey(callee)) return result(300211);
                for (Call c : calls.values()) {
                    if (c.caller.equals(callee) || c.callee.equals(callee) || c.caller.equals(me) || c.callee.equals(me)) {
                        return result(300212);
                    }
                }
                Call c = new Call(UUID.randomUUID().toString(), me, callee);
                calls.put(c.id, c);
                deliver(callee, packet("incoming", "callId", c.id, "caller", me, "callType", String.valueOf(p.get("model"))));
                deliver(me, packet("alerting", "callId", c.id));
                server.record("dial", Map.of("caller", me, "callee", callee));
                return result(0, "callId", c.id);
            }
            case "answer":
                if (call == null || !call.callee.equals(me) || call.answered) return result(300221);
                call.answered = true;
                deliver(call.caller, packet("answer", "callId", call.id));
                deliver(call.callee, packet("answer", "callId", call.id));
                return result(0);
            case "hangup":
                if (call == null || !(call.caller.equals(me) || call.callee.equals(me))) return result(300221);
                hangUp(call, me);
                return result(0);
            case "dtmf":
                if (call == null) return result(300221);
                server.record("dtmf", Map.of("callId", call.id, "from", me, "digit", String.valueOf(p.get("digit"))));
                return result(0);
            case "state": {
                List<Object> users = new ArrayList<>();
                for (String uid : String.valueOf(p.get("uids")).split(",")) {
                    boolean on = online.containsKey(uid);
                    users.add(Map.of("uid", uid, "online", on, "netmode", on ? 1 : 0, "pv", on ? "android" : ""));
                }
                return result(0, "users", users);
            }
            default:
                return result(300221);
        }
    }

    /** Ends a call: the one who hangs up hears 300226; the other 300213 (declined before answer) or 300225. */
    private void hangUp(Call c, String by) {
        calls.remove(c.id);
        String other = by.equals(c.caller) ? c.callee : c.caller;
        int reason = !c.answered && by.equals(c.callee) ? 300213 : 300225;
        deliver(other, packet("hangup", "callId", c.id, "reason", reason));
        deliver(by, packet("hangup", "callId", c.id, "reason", 300226));
        server.record("hangup", Map.of("callId", c.id, "by", by, "answered", c.answered));
    }

    private synchronized StubServer.Response upload(StubServer.Request r) {
        if (clientOf(r) == null) return result(1);
        String id = UUID.randomUUID().toString();
        files.put(id, r.body);
        return result(0, "url", "http://" + host(r) + "/ucs/files/" + id + "/" + r.param("name"));
    }

    private synchronized StubServer.Response file(StubServer.Request r) {
        String[] parts = r.path.substring("/ucs/files/".length()).split("/");
        byte[] body = files.get(parts[0]);
        return body == null ? null : new StubServer.Response(200, "application/octet-stream", body);
    }

    /** Call-back: the cloud rings both phones; 1 = session gone, 5 = no number, 6 = number unknown. */
    private StubServer.Response callback(StubServer.Request r) {
        if (clientOf(r) == null) return result(1);
        String to = r.param("to");
        if (to == null || to.isEmpty()) return result(5);
        if (password(to) == null) return result(6);
        server.record("callback", Map.of("from", String.valueOf(r.param("from")), "to", to));
        return result(0);
    }
}
