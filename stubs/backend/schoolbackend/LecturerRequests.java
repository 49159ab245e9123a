/*
 * The school backend stand-in's lecturers' and class advisers' requests.
 */
package schoolbackend;

class LecturerRequests {
    private final SchoolBackend backend;
    private final SchoolData data;

    LecturerRequests(SchoolBackend backend) {
        this.backend = backend;
        this.data = backend.data;
    }
}
