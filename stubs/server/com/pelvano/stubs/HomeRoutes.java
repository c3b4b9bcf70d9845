/*
 * Stand-in server part: the home screen's own pages: the password change of the personal center and the
 * "my teacher" web page (the student's lessons), answered from the store.
 */
package com.pelvano.stubs;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void install(StubServer server) {
        server.on("/utils/user/pad/updatePassword", r -> {
            synchronized (server.store) {
                Map<String, Object> student = student(server, "userId", r.param("userId"));
                Map<String, Object> reply = new LinkedHashMap<>();
                if (student == null || !md5(student).equalsIgnoreCase(String.valueOf(r.param("oldPassword")))) {
                    reply.put("success", false);
                    reply.put("msg", student == null ? "用户不存在" : "原密码错误");
                } else {
                    student.put("passwordMd5", r.param("newPassword"));
                    server.record("updatePassword", Map.of("userId", r.param("userId")));
                    reply.put("success", true);
                    reply.put("msg", "密码修改成功");
                }
                return StubServer.Response.json(reply);
            }
        });
        server.on("/courses", r -> {
            synchronized (server.store) {
                Map<String, Object> student = student(server, "userName", r.param("userName"));
                if (student == null || !md5(student).equalsIgnoreCase(String.valueOf(r.param("password")))) {
                    return StubServer.Response.text("<html><body>请先登录</body></html>", "text/html; charset=UTF-8");
                }
                StringBuilder page = new StringBuilder("<html><head><title>我的课程</title></head><body><ul>");
                for (Map<String, Object> l : list(server, "lessons")) {
                    if (String.valueOf(l.get("studentId")).equals(String.valueOf(student.get("userId")))) {
                        page.append("<li>").append(l.get("title")).append(' ').append(l.get("timespan")).append("</li>");
                    }
                }
                return StubServer.Response.text(page.append("</ul></body></html>").toString(), "text/html; charset=UTF-8");
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(StubServer server, String key) {
        return (List<Map<String, Object>>) server.store.get(key);
    }

    private static Map<String, Object> student(StubServer server, String key, String value) {
        for (Map<String, Object> s : list(server, "students")) {
            if (String.valueOf(s.get(key)).equals(value)) return s;
        }
        return null;
    }

    private static String md5(Map<String, Object> user) throws java.io.IOException {
        if (user.get("passwordMd5") != null) return String.valueOf(user.get("passwordMd5"));
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(String.valueOf(user.get("password")).getBytes("UTF-8"))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
