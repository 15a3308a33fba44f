// Part of the stand-in server (see StubServer): the card calls.
package stubserver;

class CardRoutes {

    static void register(StubServer server) {
    }
}
