/*
 * The school backend stand-in's admins' requests.
 */
package schoolbackend;

class AdminRequests {
    private final SchoolBackend backend;
    private final SchoolData data;

    AdminRequests(SchoolBackend backend) {
        this.backend = backend;
        this.data = backend.data;
    }
}
