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
        server.on("/index.html", request -> StubServer.Response.text(
                "<html><head><title>学习助手</title></head><body>"
                        + "<a href=\"app://login\">登录</a> "
                        + "<a href=\"app://lesson?lessonId=3001\">进入课堂</a>"
                        + "</body></html>", "text/html; charset=UTF-8"));
    }
}
