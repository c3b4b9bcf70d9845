/*
 * Stand-in server part: the school's business backend (users, lessons, subjects, courseware and uploads, verify
 * codes and registration, messages, lesson info), answered from the store and the request. The lessons servlet's
 * rating action (finish_lesson_by_student) is the classroom's (ClassroomRoutes).
 */
package com.pelvano.stubs;

import com.pelvano.stubs.StubServer.Request;
import com.pelvano.stubs.StubServer.Response;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class BusinessRoutes {
    private static final String FILES = "http://uploads.tutorsite.example:8080/files/";

    private BusinessRoutes() {
    }

    static void install(StubServer server) {
        Map<String, Object> store = server.store;
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        Map<String, String> codes = new ConcurrentHashMap<>();
        server.on("/mis/data/business/users/BusinessUsersServlet", r -> {
            synchronized (store) {
                return "login".equals(r.param("action")) ? login(store, r) : null;
            }
        });
        server.on("/mis/data/business/lessons/BusinessLessonsServlet", r -> {
            synchronized (store) {
                return lessons(server, r);
            }
        });
        server.on("/mis/data/conf/ConfCourseSubjectServlet", r -> {
            synchronized (store) {
                return subjects(store, r);
            }
        });
        server.on("/mis/data/business/lessons/LessonDocImagesServlet", r -> {
            synchronized (store) {
                if (r.param("lessonId") == null) return fail("message", "缺少课程编号");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> d : list(store, "docs")) {
                    if (same(d.get("lessonId"), r.param("lessonId"))
                            && (r.param("docType") == null || same(d.get("docType"), r.param("docType")))) {
                        rows.add(numbers(d, "docId", "lessonId", "docType"));
                    }
                }
                return rows(rows);
            }
        });
        server.on("/mis/data/business/lessons/LessonDocUploadServlet", r -> upload(store, files, r));
        server.onPrefix("/files/", r -> {
            String name = r.path.substring("/files/".length());
            byte[] data = files.get(name);
            if (data == null && named(store, FILES + name)) {
                data = files.computeIfAbsent(name, BusinessRoutes::png);
            }
            return data == null ? null : new Response(200, name.endsWith(".png") ? "image/png"
                    : "application/octet-stream", data);
        });
        server.onPrefix("/utils/verifyCode/send/", r -> {
            String[] parts = r.path.substring("/utils/verifyCode/send/".length()).split("/");
            if (!parts[0].matches("1\\d{10}")) return fail("msg", "手机号码格式不正确");
            String code = String.format("%06d", new Random().nextInt(1000000));
            codes.put(parts[0], code);
            server.record("verifyCode", map("phone", parts[0], "code", code, "type", parts.length > 2 ? parts[2] : ""));
            return ok("msg", "验证码已发送");
        });
        StubServer.Handler register = r -> {
            synchronized (store) {
                return register(store, codes, r);
            }
        };
        server.on("/utils/user/app/register", register);
        server.on("/utils/user/pad/register", register);
        server.on("/mis/data/business/messages/BusinessMessagesServlet", r -> {
            String action = r.param("action");
            if ("add_consult".equals(action) || "add_complaints".equals(action)) {
                if (empty(r.param("userId")) || empty(r.param("message"))) return fail("message", "内容不可为空");
                server.record(action, map("userId", r.param("userId"), "message", r.param("message")));
                return ok("message", "提交成功");
            }
            if (!"get_ymail".equals(action)) return null;
            List<Object> rows = new ArrayList<>();
            for (String kind : new String[] {"add_consult", "add_complaints"}) {
                for (Map<String, Object> m : server.recorded(kind)) {
                    if (same(m.get("userId"), r.param("userId"))) rows.add(m);
                }
            }
            return rows(rows);
        });
        server.on("/phone/lesson/getStuLessonInfo", r -> {
            synchronized (store) {
                return lessonInfo(store, r.param("lessonId"));
            }
        });
    }

    private static Response login(Map<String, Object> store, Request r) {
        boolean teacher = "teacher".equals(r.param("userType"));
        for (Map<String, Object> u : list(store, teacher ? "teachers" : "students")) {
            if (!String.valueOf(u.get("userName")).equals(r.param("userName"))) continue;
            if (!passwordMd5(u).equalsIgnoreCase(String.valueOf(r.param("password")))) {
                return fail("message", "密码错误");
            }
            Map<String, Object> user = numbers(u, "userId");
            user.remove("password");
            user.remove("passwordMd5");
            return ok("user", user);
        }
        return fail("message", "用户不存在");
    }

    private static Response lessons(StubServer server, Request r) {
        boolean today = "get_today_lessons".equals(r.param("action"));
        if (!today && !"search_lessons_by_student".equals(r.param("action"))) return null;
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> l : list(server.store, "lessons")) {
            String date = lessonDate(l);
            boolean match = today ? date.equals(day(0)) && (same(l.get("studentId"), r.param("studentId"))
                    || same(l.get("teacherId"), r.param("teacherId")))
                    : same(l.get("studentId"), r.param("studentId"))
                    && (empty(r.param("startTime")) || date.compareTo(r.param("startTime")) >= 0)
                    && (empty(r.param("endTime")) || date.compareTo(r.param("endTime")) <= 0)
                    && (all(r.param("subjectId")) || same(l.get("subjectId"), r.param("subjectId")))
                    && (all(r.param("lessonStatus")) || same(l.get("lessonStatus"), r.param("lessonStatus")))
                    && (r.param("title") == null || String.valueOf(l.get("title")).contains(r.param("title")));
            if (match) rows.add(lessonRow(server.store, l, date));
        }
        return rows(rows);
    }

    private static Map<String, Object> lessonRow(Map<String, Object> store, Map<String, Object> l, String date) {
        Map<String, Object> row = numbers(l, "lessonId", "studentId", "teacherId");
        Map<String, Object> t = find(store, "teachers", l.get("teacherId"));
        Map<String, Object> s = find(store, "students", l.get("studentId"));
        Map<String, Object> subject = find(store, "subjects", l.get("subjectId"));
        row.remove("date");
        row.put("lessonDate", date);
        row.put("subjectName", subject.get("subjectName"));
        row.put("teacherNickName", t.get("nickName"));
        row.put("teacherUcUserName", t.get("ucUserName"));
        row.put("studentRealName", s.get("realName"));
        row.put("studentUcUserName", s.get("ucUserName"));
        return row;
    }

    private static Response subjects(Map<String, Object> store, Request r) {
        String[] filter = empty(r.param("filters")) ? null : r.param("filters").split(",");
        int count = empty(r.param("count")) ? Integer.MAX_VALUE : Integer.parseInt(r.param("count"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> s : list(store, "subjects")) {
            if (rows.size() < count && (filter == null || filter.length == 3 && "eq".equals(filter[1])
                    && same(s.get(filter[0]), filter[2]))) {
                rows.add(s);
            }
        }
        return rows(rows);
    }

    private static Response register(Map<String, Object> store, Map<String, String> codes, Request r) {
        String name = r.param("userName");
        String phone = r.param("mobileNo");
        if (empty(name) || empty(r.param("password")) || empty(phone)) return fail("msg", "用户名、密码和手机号不可为空");
        if (!String.valueOf(r.param("verifyCode")).equals(codes.get(phone))) return fail("msg", "验证码错误");
        long id = 1000;
        for (Map<String, Object> u : list(store, "students")) {
            if (name.equals(u.get("userName"))) return fail("msg", "用户名已存在");
            id = Math.max(id, Long.parseLong(String.valueOf(u.get("userId"))));
        }
        id++;
        codes.remove(phone);
        list(store, "students").add(map("userId", String.valueOf(id), "userName", name, "realName", name,
                "passwordMd5", r.param("password"), "phone", phone, "email", String.valueOf(r.param("email")),
                "headPicUrl", "", "ucUserName", String.valueOf(60000000 + id - 1000), "ucPassword", "im" + id));
        return ok("msg", "注册成功");
    }

    private static Response upload(Map<String, Object> store, Map<String, byte[]> files, Request r)
            throws IOException {
        String type = String.valueOf(r.header("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/form-data") || !b.find()) return new Response(400, "text/plain", bytes("不是文件上传"));
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] data = null;
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!n.find()) continue;
            if (f.find()) {
                fileName = f.group(1);
                data = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (data == null || data.length == 0) return new Response(400, "text/plain", bytes("没有上传文件"));
        synchronized (store) {
            List<Map<String, Object>> docs = list(store, "docs");
            long docId = 4000 + docs.size() + 1;
            String name = "upload_" + docId + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, data);
            List<Object> images = new ArrayList<>();
            images.add(FILES + name);
            docs.add(map("docId", String.valueOf(docId), "lessonId", fields.get("lessonId"), "docType",
                    fields.get("docType"), "docName", fileName, "teacherId", fields.get("teacherId"), "images", images));
            return Response.text(FILES + name, "text/plain; charset=UTF-8");
        }
    }

    private static Response lessonInfo(Map<String, Object> store, String lessonId) {
        for (Map<String, Object> l : list(store, "lessons")) {
            if (!same(l.get("lessonId"), lessonId)) continue;
            Map<String, Object> t = find(store, "teachers", l.get("teacherId"));
            Map<String, Object> s = find(store, "students", l.get("studentId"));
            // a shared lesson is a record for each of its students, under one classId
            List<Object> students = new ArrayList<>();
            for (Map<String, Object> each : list(store, "lessons")) {
                if (each != l && (l.get("classId") == null || !l.get("classId").equals(each.get("classId")))) continue;
                Map<String, Object> u = find(store, "students", each.get("studentId"));
                students.add(map("id", number(u.get("userId")), "realName", u.get("realName"), "headPicture",
                        u.get("headPicUrl"), "mobileNo", u.get("ucUserName"), "password", u.get("ucPassword"),
                        "color", u.get("color"), "type", each.getOrDefault("studentType", "A"), "currentStu", each == l));
            }
            Map<String, Object> info = map("success", true, "lessonId", String.valueOf(l.get("lessonId")), "topics", l.get("title"),
                    "teacherId", String.valueOf(t.get("userId")), "teaUcClientNumber", t.get("ucUserName"),
                    "teaNickName", t.get("nickName"), "teaHeadPicture", t.get("headPicUrl"),
                    "studentId", String.valueOf(s.get("userId")), "stuUcClientNumber", s.get("ucUserName"),
                    "stuUcClientPwd", s.get("ucPassword"), "stuNickName", s.get("realName"),
                    "stuHeadPicture", s.get("headPicUrl"), "studentInfoList", students);
            info.put("teacherInfo", map("id", number(t.get("userId")), "realName", t.get("nickName"),
                    "headPicture", t.get("headPicUrl"), "mobileNo", t.get("ucUserName"), "color", t.get("color"), "type", "T"));
            return Response.json(info);
        }
        return fail("message", "课程不存在");
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> store, String key) {
        return (List<Map<String, Object>>) store.computeIfAbsent(key, k -> new ArrayList<>());
    }

    static Map<String, Object> find(Map<String, Object> store, String key, Object id) {
        String idKey = key.equals("subjects") ? "subjectId" : "userId";
        for (Map<String, Object> m : list(store, key)) {
            if (same(m.get(idKey), String.valueOf(id))) return m;
        }
        return new LinkedHashMap<>();
    }

    private static boolean named(Map<String, Object> store, String url) {
        return Json.write(store).contains("\"" + url + "\"");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A copy of the record with the named keys as JSON numbers (the app reads them with getInt). */
    private static Map<String, Object> numbers(Map<String, Object> record, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>(record);
        for (String k : keys) m.put(k, number(m.get(k)));
        return m;
    }

    private static Object number(Object v) {
        return v == null ? null : (Object) Long.valueOf(String.valueOf(v));
    }

    private static boolean same(Object stored, String requested) {
        return stored != null && requested != null && String.valueOf(stored).equals(requested);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean all(String filter) {
        return empty(filter) || "-1".equals(filter);
    }

    private static String lessonDate(Map<String, Object> l) {
        String d = String.valueOf(l.get("date"));
        return "today".equals(d) ? day(0) : d.matches("-?\\d+") ? day(Integer.parseInt(d)) : d;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String passwordMd5(Map<String, Object> u) {
        if (u.get("passwordMd5") != null) return String.valueOf(u.get("passwordMd5"));
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes(String.valueOf(u.get("password"))))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF0F0F0));
        g.fillRect(0, 0, 320, 240);
        g.setColor(new Color(name.hashCode() & 0x7F7F7F));
        g.fillRect(20, 20, 280, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static Response ok(String key, Object value) {
        return Response.json(map("success", true, key, value));
    }

    private static Response fail(String key, String message) {
        return Response.json(map("success", false, key, message));
    }

    private static Response rows(List<Object> rows) {
        return Response.json(map("success", true, "total", rows.size(), "rows", rows));
    }
}
