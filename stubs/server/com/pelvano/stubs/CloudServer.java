/*
 * Stand-in server part: the IM/VoIP cloud that the SDK stand-in in stubs/app talks to.
 */
package com.pelvano.stubs;

final class CloudServer {
    private CloudServer() {
    }

    static void install(StubServer server) {
    }
}
