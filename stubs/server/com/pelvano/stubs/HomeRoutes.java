/*
 * Stand-in server part: the home screen's web pages.
 */
package com.pelvano.stubs;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void install(StubServer server) {
    }
}
