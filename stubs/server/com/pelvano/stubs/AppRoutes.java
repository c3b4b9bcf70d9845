/*
 * Stand-in server part: the app server's version check, the app download, and the web home page.
 */
package com.pelvano.stubs;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AppRoutes {
    private AppRoutes() {
    }

    static void install(StubServer server) {
        BusinessRoutes.install(server);
        CloudServer.install(server);
        HomeRoutes.install(server);
        ClassroomRoutes.install(server);
        server.on("/utils/appVersion/getLatestVersion", request -> {
            synchronized (server.store) {
                return StubServer.Response.json(server.store.get("version"));
            }
        });
        server.on("/download/student.apk", request -> new StubServer.Response(200,
                "application/vnd.android.package-archive",
                ("stand-in package " + ((Map<?, ?>) server.store.get("version")).get("version"))
                        .getBytes(StandardCharsets.UTF_8)));
        server.on("/index.html", request -> {
            StringBuilder page = new StringBuilder("<html><head><title>学习助手</title></head><body>"
                    + "<a href=\"app://login\">登录</a><ul>");
            synchronized (server.store) {
                for (Map<String, Object> lesson : BusinessRoutes.list(server.store, "lessons")) {
                    if (!"today".equals(lesson.get("date"))) continue;
                    Map<String, Object> teacher = BusinessRoutes.find(server.store, "teachers", lesson.get("teacherId"));
                    page.append("<li><a href=\"app://lesson?lessonId=").append(lesson.get("lessonId"))
                            .append("&teacher=").append(teacher.get("ucUserName"))
                            .append("&teacherId=").append(lesson.get("teacherId")).append("\">")
                            .append(lesson.get("title")).append(' ').append(lesson.get("timespan"))
                            .append(" 进入课堂</a></li>");
                }
            }
            return StubServer.Response.text(page.append("</ul></body></html>").toString(), "text/html; charset=UTF-8");
        });
    }
}
