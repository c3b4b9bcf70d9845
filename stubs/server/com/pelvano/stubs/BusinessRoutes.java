/*
 * Stand-in server part: the school's business backend (issue: business API).
 */
package com.pelvano.stubs;

final class BusinessRoutes {
    private BusinessRoutes() {
    }

    static void install(StubServer server) {
    }
}
