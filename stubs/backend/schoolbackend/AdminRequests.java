/*
 * The school backend stand-in's admins' requests (ProcessAdminRequest.php and PortalInterface.php):
 * settings, the students', lecturers' and class advisers' accounts, the class reports of the admin
 * menu and push messages. Pushes are kept in the Pushes table; there is no messaging service here.
 */
package schoolbackend;

import static schoolbackend.SchoolData.obj;
import static schoolbackend.SchoolData.pick;
import static schoolbackend.SchoolData.put;
import static schoolbackend.SchoolData.reply;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class AdminRequests {
    private static final String ADMIN = "ProcessAdminRequest.php";
    /**
     * The fields LOAD_SETTINGS returns. ResetUpdateScores, written by SAVE_SETTINGS, is not among
     * them.
     */
    private static final String[] SETTINGS = {"Session", "ProgCategory", "Semester", "WorkingSemester",
            "RegistrationCloseDate", "UploadCloseDate", "AppVerCode", "AllowEvaluation", "StartEvaluation",
            "DownloadChartedExams"};
    /** SAVE_SETTINGS parameter, then the Settings field it sets. */
    private static final String[] SAVED = {"Session", "Session", "ProgCategory", "ProgCategory", "Semester", "Semester",
            "WrkSemester", "WorkingSemester", "RegCloseDate", "RegistrationCloseDate", "UploadCloseDate", "UploadCloseDate",
            "AppVerCode", "AppVerCode", "AllowEvaluation", "AllowEvaluation", "BeginEvaluation", "StartEvaluation",
            "DownloadChartedScores", "DownloadChartedExams", "ResetUpdateScores", "ResetUpdateScores"};

    private final SchoolBackend backend;
    private final SchoolData data;

    /**
     * Handlers are keyed by script and request name. The two PortalInterface.php requests only
     * count rows and change nothing.
     */
    AdminRequests(SchoolBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        backend.on(ADMIN, "LOAD_SETTINGS", this::loadSettings);
        backend.on(ADMIN, "SAVE_SETTINGS", this::saveSettings);
        backend.on(ADMIN, "LOAD_STUDENTS_INFO", this::loadStudents);
        backend.on(ADMIN, "GET_CHARTED_CA", this::chartedSheet);
        backend.on(ADMIN, "GET_CHARTED_EXAM", this::chartedSheet);
        backend.on(ADMIN, "DOWNLOAD_PDF_SCORES_SHEET", r -> ClassReports.scoresSheet(data, r.get("SubjCode"),
                r.get("CosCode"), r.get("ProgCode"), r.get("Mode"), r.get("Level"), r.get("Session"), r.get("Semester")));
        backend.on(ADMIN, "GET_REGISTRATION_STATISTICS", r -> ClassReports.registrationStatistics(data,
                r.get("CosCode"), r.get("ProgCode"), r.get("Mode"), r.get("Level"), r.get("Session"), r.get("Semester")));
        backend.on(ADMIN, "GET_VOCATIONAL_STATISTICS", this::vocationalStatistics);
        backend.on(ADMIN, "LOAD_LECTURERS_INFO", this::loadLecturers);
        // Enabling score updates sets isClosed to F; disabling sets it to T.
        backend.on(ADMIN, "ENABLE_SCORES_UPDATE", r -> closeScores(r, "F"));
        backend.on(ADMIN, "DISABLE_SCORES_UPDATE", r -> closeScores(r, "T"));
        backend.on(ADMIN, "LOAD_LECTURERS_REGISTERED_SUBJECTS", this::registeredSubjects);
        backend.on(ADMIN, "ENABLE_DISABLE_SUBJECTS_UPLOAD", this::subjectsUpload);
        backend.on(ADMIN, "RESET_LECTURER_PASSWORD", this::resetLecturerPassword);
        backend.on(ADMIN, "REMOVE_ACCOUNT", this::removeAccount);
        backend.on(ADMIN, "REGISTER_ACCOUNT", this::registerAccount);
        backend.on(ADMIN, "RESET_STUDENT_PASSWORD", this::resetStudentPassword);
        backend.on(ADMIN, "LOAD_ADVISERS_INFO", r -> advisers());
        backend.on(ADMIN, "REMOVE_CLASS_ADVISER", this::removeAdviser);
        backend.on(ADMIN, "PUSH_NOTIFICATION", this::push);
        backend.on("PortalInterface.php", "GET_ALL_BIODATA", this::portalBiodata);
        backend.on("PortalInterface.php", "GET_ALL_REGISTRATION", this::portalRegistration);
    }

    // ---- settings ----

    private Object loadSettings(SchoolBackend.Request request) {
        return reply("Settings", List.of(pick(data.settings(), SETTINGS)));
    }

    private Object saveSettings(SchoolBackend.Request request) {
        // Checked before any field is written, so a bad session changes no setting. The whole
        // value must match: 2026/2027 passes, 2026/27 does not.
        if (!request.get("Session").matches("\\d{4}/\\d{4}")) {
            return "ERR: The session must read YYYY/YYYY";
        }
        // SAVED holds pairs, with the parameter at k and the field at k + 1. At k = 6, WrkSemester
        // is copied into WorkingSemester. All eleven fields are written on every save.
        for (int k = 0; k < SAVED.length; k += 2) {
            put(data.settings(), SAVED[k + 1], request.get(SAVED[k]));
        }
        return "DONE:";
    }

    private Object portalBiodata(SchoolBackend.Request request) {
        return "Biodata is up to date with the portal: " + data.rows("Students").size() + " students and "
                + data.rows("Lecturers").size() + " lecturers on record.";
    }

    private Object portalRegistration(SchoolBackend.Request request) {
        // Counts every Registrations row of the session and semester.
        List<JSONObject> registrations = data.rows("Registrations",
                "Session", request.get("Session"), "Semester", request.get("Semester"));
        return "Registrations are up to date with the portal: " + registrations.size() + " course registrations for "
                + request.get("Session") + " " + request.get("Semester") + " semester.";
    }

    // ---- class lists and reports of the admin menu ----

    private List<JSONObject> classOf(SchoolBackend.Request request) {
        // A class is the students matching all four of course, programme, mode and level.
        return data.rows("Students", "CosCode", request.get("CosCode"), "ProgCode", request.get("ProgCode"),
                "Mode", request.get("Mode"), "Level", request.get("Level"));
    }

    private Object loadStudents(SchoolBackend.Request request) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject student : classOf(request)) {
            JSONObject row = pick(student, "RegNumber", "PIN", "PhoneNo");
            put(row, "Names", SchoolData.fullName(student));
            list.add(row);
        }
        // An empty class gives a plain message in place of an empty list.
        return list.isEmpty() ? "No students in this class" : reply("TheList", list);
    }

    private Object chartedSheet(SchoolBackend.Request request) {
        return ClassReports.chartedSheet(data, request.get("reqID"), request.get("CosCode"), request.get("ProgCode"),
                request.get("Mode"), request.get("Level"), request.get("Session"), request.get("Semester"));
    }

    /** R-SKL: the class's vocational skills for the session, with how many chose each. */
    private Object vocationalStatistics(SchoolBackend.Request request) {
        // Students with no skill registered for the session are left out.
        List<JSONObject> registrations = new ArrayList<>();
        for (JSONObject student : classOf(request)) {
            JSONObject chosen = data.row("SkillRegistrations", "RegNumber", student.optString("RegNumber"),
                    "Session", request.get("Session"));
            if (chosen != null) {
                JSONObject row = pick(student, "RegNumber", "Gender", "PhoneNo");
                put(row, "SkillName", chosen.optString("SkillName"));
                put(row, "FullNames", SchoolData.fullName(student));
                registrations.add(row);
            }
        }
        // Checked before the skills are counted, so a class without registrations gets no
        // zero-filled skills list.
        if (registrations.isEmpty()) {
            return "No vocational registrations for this class";
        }
        // Every skill is listed, unchosen ones with Total 0. Three registrations, two of them for
        // one skill, give that skill Total 2.
        List<JSONObject> skills = new ArrayList<>();
        for (JSONObject skill : data.rows("Skills")) {
            long total = registrations.stream().filter(r -> r.optString("SkillName").equals(skill.optString("SkillName"))).count();
            skills.add(obj("SkillName", skill.optString("SkillName"), "Total", String.valueOf(total)));
        }
        JSONObject header = ClassReports.courseInfo(data, request.get("CosCode"), request.get("ProgCode"),
                request.get("Mode"), request.get("Level"));
        return reply("CourseInfo", List.of(header), "SkillsList", skills, "Registrations", registrations);
    }

    // ---- lecturers' accounts ----

    /** The admin whose own PIN the accounts screens send, or null. */
    private JSONObject admin(SchoolBackend.Request request) {
        // Found by the PIN alone, with no admin ID.
        return data.row("Admins", "PIN", request.get("PIN"));
    }

    private Object loadLecturers(SchoolBackend.Request request) {
        if (admin(request) == null) {
            return "ERR: Access denied";
        }
        // Case-insensitive substring match on the ID and name joined by a space; an empty search
        // keeps every lecturer.
        String search = request.get("strSearch").toLowerCase();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject lecturer : data.rows("Lecturers")) {
            JSONObject row = pick(lecturer, "LecturerID", "PIN", "PhoneNo");
            put(row, "LecturerName", SchoolData.lecturerName(lecturer));
            put(row, "CosName", data.course(lecturer.optString("CosCode")).optString("CosName"));
            if ((row.optString("LecturerID") + " " + row.optString("LecturerName")).toLowerCase().contains(search)) {
                list.add(row);
            }
        }
        return list.isEmpty() ? "No lecturers found" : reply("TheList", list);
    }

    private JSONObject lecturer(SchoolBackend.Request request) {
        // RegNumber carries the lecturer's ID here. Without a known admin PIN the lecturer is
        // null.
        return admin(request) == null ? null : data.row("Lecturers", "LecturerID", request.get("RegNumber"));
    }

    private Object closeScores(SchoolBackend.Request request, String closed) {
        JSONObject lecturer = lecturer(request);
        if (lecturer == null) {
            return "ERR: Unknown lecturer";
        }
        put(lecturer, "isClosed", closed);
        return "DONE:";
    }

    /** The lecturer's subjects of the semester, as the subjects screen lists them. */
    private List<JSONObject> semesterSubjects(String lecturerID, String semester) {
        List<JSONObject> subjects = new ArrayList<>();
        for (JSONObject subject : data.subjectsOf(lecturerID)) {
            // The semester comes from the subject's own record, not from the lecturer's row.
            if (data.subject(subject.optString("SubjCode")).optString("Semester").equals(semester)) {
                subjects.add(subject);
            }
        }
        return subjects;
    }

    private Object registeredSubjects(SchoolBackend.Request request) {
        JSONObject lecturer = lecturer(request);
        // An unknown lecturer and one with no subjects that semester get the same reply.
        List<JSONObject> subjects = lecturer == null ? List.of() : semesterSubjects(request.get("RegNumber"), request.get("Semester"));
        return subjects.isEmpty() ? "No registered courses" : reply("Subjects", subjects);
    }

    /** Ticked subjects (SubjCode-SubjID) may take score uploads; the lecturer's others of the semester may not. */
    private Object subjectsUpload(SchoolBackend.Request request) {
        String lecturerID = request.get("RegNumber");
        if (data.row("Lecturers", "LecturerID", lecturerID) == null) {
            return "ERR:";
        }
        List<String> ticked = new ArrayList<>();
        for (String item : SchoolData.split(request.get("Subjects"))) {
            // Keeps what follows the last dash, the SubjID; an item with no dash is kept whole.
            ticked.add(item.substring(item.lastIndexOf('-') + 1));
        }
        // Only this semester's subjects are set, ticked ones to T and the rest to F; other
        // semesters keep their flags.
        for (JSONObject subject : semesterSubjects(lecturerID, request.get("Semester"))) {
            JSONObject allocation = data.row("Allocations", "SubjID", subject.optString("SubjID"));
            put(allocation, "CanUpdateScores", ticked.contains(subject.optString("SubjID")) ? "T" : "F");
        }
        return "DONE:";
    }

    private Object resetLecturerPassword(SchoolBackend.Request request) {
        JSONObject lecturer = lecturer(request);
        if (lecturer == null) {
            return "ERR: Unknown lecturer";
        }
        // The same PIN a new account starts with.
        put(lecturer, "PIN", "1234");
        return "DONE:";
    }

    /** SUPER only: the account goes, and with it the lecturer's subjects and class. */
    private Object removeAccount(SchoolBackend.Request request) {
        JSONObject lecturer = lecturer(request);
        // lecturer() is null whenever admin() is, so admin() is never null past the first test.
        if (lecturer == null || !admin(request).optString("Category").equals("SUPER")) {
            return "ERR: Not allowed";
        }
        // Read before the row goes, to find the lecturer's allocation and adviser rows.
        String lecturerID = lecturer.optString("LecturerID");
        data.delete("Lecturers", lecturer);
        for (String table : new String[]{"Allocations", "Advisers"}) {
            for (JSONObject row : data.rows(table, "LecturerID", lecturerID)) {
                data.delete(table, row);
            }
        }
        return "DONE:";
    }

    private Object registerAccount(SchoolBackend.Request request) {
        String userID = request.get("UserID").trim();
        // Needs a known admin, an ID that is not blank once trimmed, and a known course.
        if (admin(request) == null || userID.isEmpty() || data.course(request.get("CosCode")) == null) {
            return "ERR: Not allowed";
        }
        // An existing ID is refused, not overwritten.
        if (data.row("Lecturers", "LecturerID", userID) != null) {
            return "ERR: " + userID + " already exists";
        }
        data.insert("Lecturers", obj("LecturerID", userID, "PIN", "1234", "Title", request.get("Title"),
                "Surname", request.get("Surname"), "Initials", request.get("Initials"), "CosCode", request.get("CosCode"),
                "PhoneNo", request.get("PhoneNo"), "Email", "", "isClosed", "F", "Token", ""));
        return "DONE:";
    }

    // ---- students' and class advisers' accounts ----

    private Object resetStudentPassword(SchoolBackend.Request request) {
        JSONObject student = data.row("Students", "RegNumber", request.get("RegNumber"));
        if (admin(request) == null || student == null) {
            return "ERR: Unknown student";
        }
        // The PIN goes back to the reg number, the PIN a new student signs in with.
        put(student, "PIN", student.optString("RegNumber"));
        return "DONE:";
    }

    private Object advisers() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject adviser : data.rows("Advisers")) {
            JSONObject lecturer = data.row("Lecturers", "LecturerID", adviser.optString("LecturerID"));
            JSONObject row = pick(lecturer, "LecturerID", "PIN", "PhoneNo");
            put(row, "LecturerName", SchoolData.lecturerName(lecturer));
            put(row, "CosName", data.course(adviser.optString("CosCode")).optString("CosName"));
            put(row, "Levelx", adviser.optString("ProgCode") + " " + adviser.optString("Level") + " " + adviser.optString("Mode"));
            list.add(row);
        }
        return reply("TheList", list);
    }

    /** The admin's REMOVE_CLASS_ADVISER: the lecturer advises no class any more; replies the refreshed list. */
    private Object removeAdviser(SchoolBackend.Request request) {
        // Removes every adviser row of that lecturer, then replies with the list
        // LOAD_ADVISERS_INFO gives.
        for (JSONObject adviser : data.rows("Advisers", "LecturerID", request.get("RegNumber"))) {
            data.delete("Advisers", adviser);
        }
        return advisers();
    }

    // ---- push messages ----

    private Object push(SchoolBackend.Request request) {
        String target = request.get("RegNumber");
        // Students are searched first, so an ID held by both a student and a lecturer reaches the
        // student.
        JSONObject user = data.row("Students", "RegNumber", target);
        String name = user == null ? null : SchoolData.fullName(user);
        if (user == null && (user = data.row("Lecturers", "LecturerID", target)) != null) {
            name = SchoolData.lecturerName(user);
        }
        if (user == null) {
            return "Cannot locate the recipient " + target;
        }
        // Nothing is sent: the push is only stored, as WAITING with no token or QUEUED with one.
        String token = user.optString("Token");
        data.insert("Pushes", obj("RegNumber", target, "Title", request.get("Title"), "Message", request.get("Message"),
                "Owner", request.get("Owner"), "Token", token, "Status", token.isEmpty() ? "WAITING" : "QUEUED"));
        return token.isEmpty()
                ? "The message for " + name + " is kept: no device of theirs is registered for pushes yet."
                : "The message for " + name + " is queued for their device.";
    }
}
