/*
 * Stand-in server part: the classroom's history, courseware and rating.
 */
package com.pelvano.stubs;

final class ClassroomRoutes {
    private ClassroomRoutes() {
    }

    static void install(StubServer server) {
    }
}
