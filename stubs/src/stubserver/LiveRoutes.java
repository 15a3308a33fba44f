// Part of the stand-in server (see StubServer): the live calls.
package stubserver;

class LiveRoutes {

    static void register(StubServer server) {
    }
}
