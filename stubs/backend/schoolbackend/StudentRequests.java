/*
 * The school backend stand-in's students' requests.
 */
package schoolbackend;

class StudentRequests {
    private final SchoolBackend backend;
    private final SchoolData data;

    StudentRequests(SchoolBackend backend) {
        this.backend = backend;
        this.data = backend.data;
    }
}
