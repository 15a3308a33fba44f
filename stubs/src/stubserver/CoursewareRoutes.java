// Part of the stand-in server (see StubServer): the courseware calls.
package stubserver;

class CoursewareRoutes {

    static void register(StubServer server) {
    }
}
