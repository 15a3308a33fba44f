// Part of the stand-in server (see StubServer): the replay calls.
package stubserver;

class ReplayRoutes {

    static void register(StubServer server) {
    }
}
