/*
 * Stand-in server part: the classroom's history, courseware and rating.
 * A lesson's history is its command lines ("phone;time;command"), listed at /classroom/history/<lessonId>.txt
 * (a POST adds lines); the student's rating of a lesson is recorded as "appraise", a rating of an unknown
 * lesson is refused (HTTP 404).
 */
package com.pelvano.stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClassroomRoutes {
    static final String HISTORY = "/classroom/history/";

    private ClassroomRoutes() {
    }

    static void install(StubServer server) {
        server.onPrefix(HISTORY, request -> history(server, request));
        String lessons = "/mis/data/business/lessons/BusinessLessonsServlet";
        StubServer.Handler others = server.handler(lessons);
        server.on(lessons, request -> "finish_lesson_by_student".equals(request.param("action"))
                ? finishLesson(server, request) : others == null ? null : others.handle(request));
    }

    @SuppressWarnings("unchecked")
    private static StubServer.Response history(StubServer server, StubServer.Request request) {
        String lessonId = request.path.substring(HISTORY.length()).replace(".txt", "");
        synchronized (server.store) {
            Map<String, Object> all = (Map<String, Object>) server.store.computeIfAbsent("history", k -> new LinkedHashMap<>());
            List<Object> lines = (List<Object>) all.computeIfAbsent(lessonId, k -> new ArrayList<>());
            if ("POST".equals(request.method)) {
                for (String line : new String(request.body, StandardCharsets.UTF_8).split("\n")) {
                    if (!line.trim().isEmpty()) lines.add(line.trim());
                }
            }
            StringBuilder text = new StringBuilder();
            for (Object line : lines) text.append(line).append('\n');
            return StubServer.Response.text(text.toString(), "text/plain; charset=UTF-8");
        }
    }

    @SuppressWarnings("unchecked")
    private static StubServer.Response finishLesson(StubServer server, StubServer.Request request) {
        synchronized (server.store) {
            for (Map<String, Object> lesson : (List<Map<String, Object>>) server.store.get("lessons")) {
                if (String.valueOf(lesson.get("lessonId")).equals(request.param("lessonId"))) {
                    Map<String, Object> rating = new LinkedHashMap<>();
                    rating.put("lessonId", request.param("lessonId"));
                    rating.put("appraiseType", request.param("appraiseType"));
                    rating.put("appraises", request.param("appraises"));
                    server.record("appraise", rating);
                    return StubServer.Response.text("{\"success\":true,\"message\":\"评价成功\"}", "application/json; charset=UTF-8");
                }
            }
        }
        return new StubServer.Response(404, "application/json; charset=UTF-8",
                "{\"success\":false,\"message\":\"课程不存在\"}".getBytes(StandardCharsets.UTF_8));
    }
}
