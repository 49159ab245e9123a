/*
 * The school backend stand-in's students' requests (Processor.php): course, vocational and
 * evaluation registration, the student report payloads (R-CRF, R-SLIP, R-CAS, R-SOR, R-SKF), the
 * class list and the exam timetable; and password and profile changes of students and lecturers.
 */
package schoolbackend;

import static schoolbackend.SchoolData.obj;
import static schoolbackend.SchoolData.pick;
import static schoolbackend.SchoolData.put;
import static schoolbackend.SchoolData.reply;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class StudentRequests {
    private final SchoolData data;

    StudentRequests(SchoolBackend backend) {
        this.data = backend.data;
        backend.on("Processor.php", "CHANGE_PASSWORD", this::changePassword);
        backend.on("Processor.php", "UPDATE_PROFILE", this::updateProfile);
        backend.on("Processor.php", "GET_CLASS_LIST", this::classList);
        backend.on("Processor.php", "LOAD_COURSE_REGISTRATION", this::loadCourseRegistration);
        backend.on("Processor.php", "SUBMIT_COURSE_REGISTRATION", this::submitCourseRegistration);
        backend.on("Processor.php", "LOAD_VOCATIONAL_REGISTRATION", this::loadVocationalRegistration);
        backend.on("Processor.php", "SUBMIT_VOCATIONAL_REGISTRATION", this::submitVocationalRegistration);
        backend.on("Processor.php", "LOAD_EVALUATION_REGISTRATION", this::loadEvaluationRegistration);
        backend.on("Processor.php", "SUBMIT_EVALUATION_RESPONSE", this::submitEvaluationResponse);
        backend.on("Processor.php", "GET_COURSE_FORM", request -> registeredReport(request, false));
        backend.on("Processor.php", "GET_EXAM_SLIP", request -> registeredReport(request, true));
        backend.on("Processor.php", "GET_CA_SCORES", this::caScores);
        backend.on("Processor.php", "GET_VOCATIONAL_FORM", this::vocationalForm);
        backend.on("Processor.php", "GET_EXAM_RESULTS", this::examResults);
        backend.on("Processor.php", "STUDENTS_TIMETABLE", this::timetable);
    }

    private JSONObject student(SchoolBackend.Request request) {
        return data.row("Students", "RegNumber", request.get("RegNumber").trim());
    }

    /** The student (Category STUDENT) or lecturer (Category ADMIN) that RegNumber names. */
    private JSONObject user(SchoolBackend.Request request) {
        String id = request.get("RegNumber").trim();
        return request.get("Category").equals("ADMIN") ? data.row("Lecturers", "LecturerID", id) : student(request);
    }

    private Object changePassword(SchoolBackend.Request request) {
        JSONObject user = user(request);
        if (user == null || request.get("PIN").trim().isEmpty()) {
            return "NOT_OK";
        }
        put(user, "PIN", request.get("PIN").trim());
        return "OK";
    }

    private Object updateProfile(SchoolBackend.Request request) {
        JSONObject user = user(request);
        if (user == null) {
            return "NOT_OK";
        }
        put(user, "PhoneNo", request.get("PhoneNo").trim());
        put(user, "Email", request.get("EmailAddr").trim());
        return "OK";
    }

    /** The students of the class the request names (CosCode, ProgCode, Mode, Level). */
    private Object classList(SchoolBackend.Request request) {
        List<JSONObject> students = data.rows("Students", "CosCode", request.get("CosCode"), "ProgCode",
                request.get("ProgCode"), "Mode", request.get("Mode"), "Level", request.get("Level"));
        return student(request) == null || students.isEmpty() ? "No students found"
                : reply("ClassList", SchoolData.classList(students));
    }

    /** The semester's subjects of the student's level, then the carry-overs (failed, of that semester). */
    private List<JSONObject> offeredSubjects(JSONObject student, String session, String semester) {
        List<JSONObject> offered = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (JSONObject subject : data.rows("Subjects", "CosCode", student.optString("CosCode"),
                "ProgCode", student.optString("ProgCode"), "Level", student.optString("Level"), "Semester", semester)) {
            codes.add(subject.optString("SubjCode"));
        }
        String regNumber = student.optString("RegNumber");
        for (String code : SchoolData.split(data.lastStanding(regNumber, session, semester).optString("cumOUT"))) {
            JSONObject subject = data.subject(code);
            if (subject.optString("Semester").equals(semester) && !codes.contains(code)) {
                codes.add(code);
            }
        }
        for (String code : codes) {
            offered.add(pick(data.subject(code), "SubjCode", "SubjName", "SubjUnit", "Level"));
        }
        return offered;
    }

    /** The last result, [] when the student has none yet. */
    private List<JSONObject> lastResult(String regNumber, String session, String semester) {
        JSONObject standing = data.lastStanding(regNumber, session, semester);
        List<JSONObject> results = new ArrayList<>();
        if (!standing.optString("cumTNU").equals("0")) {
            results.add(pick(standing, "CGPA", "Remark"));
        }
        return results;
    }

    private Object loadCourseRegistration(SchoolBackend.Request request) {
        JSONObject student = student(request);
        String session = request.get("Session"), semester = request.get("Semester");
        if (student == null || !semester.matches("First|Second")) {
            return "ERR: No registration for this semester";
        }
        List<String> registered = data.registered(student.optString("RegNumber"), session, semester);
        List<JSONObject> registration = new ArrayList<>();
        if (!registered.isEmpty()) {
            registration.add(obj("Subjects", String.join(",", registered)));
        }
        return reply("Subjects", offeredSubjects(student, session, semester),
                "Results", lastResult(student.optString("RegNumber"), session, semester), "Registration", registration);
    }

    /** Keeps the registration (replacing any earlier one of the term); refuses unknown students or codes. */
    private Object submitCourseRegistration(SchoolBackend.Request request) {
        JSONObject student = student(request);
        List<String> codes = SchoolData.split(request.get("Subjects"));
        if (student == null || codes.isEmpty() || codes.stream().anyMatch(code -> data.subject(code) == null)) {
            return "ERR:";
        }
        String regNumber = student.optString("RegNumber");
        JSONObject old = data.row("Registrations", "RegNumber", regNumber, "Session", request.get("Session"),
                "Semester", request.get("Semester"));
        if (old != null) {
            data.delete("Registrations", old);
        }
        JSONObject registration = pick(student, "RegNumber", "CosCode", "ProgCode", "Mode", "Level");
        put(registration, "Session", request.get("Session"));
        put(registration, "Semester", request.get("Semester"));
        put(registration, "Subjects", String.join(",", codes));
        put(registration, "FullNames", SchoolData.fullName(student));
        data.insert("Registrations", registration);
        return "Your course registration has been submitted.";
    }

    private List<JSONObject> skillRegistration(String regNumber, String session) {
        JSONObject skill = data.row("SkillRegistrations", "RegNumber", regNumber, "Session", session);
        return skill == null ? new ArrayList<>() : List.of(pick(skill, "SkillName"));
    }

    private Object loadVocationalRegistration(SchoolBackend.Request request) {
        JSONObject student = student(request);
        return student == null ? "ERR: Unknown student" : reply("SkillsList", data.rows("Skills"),
                "Registration", skillRegistration(student.optString("RegNumber"), request.get("Session")));
    }

    private Object submitVocationalRegistration(SchoolBackend.Request request) {
        JSONObject student = student(request);
        String skill = request.get("Skill");
        if (student == null || data.row("Skills", "SkillName", skill) == null) {
            return "ERR: Unknown skill";
        }
        String regNumber = student.optString("RegNumber"), session = request.get("Session");
        JSONObject old = data.row("SkillRegistrations", "RegNumber", regNumber, "Session", session);
        if (old != null) {
            data.delete("SkillRegistrations", old);
        }
        data.insert("SkillRegistrations", obj("RegNumber", regNumber, "Session", session, "SkillName", skill));
        return reply("Registration", skillRegistration(regNumber, session));
    }

    /** The lecturer of a subject for the student's class (else any class), or "null" when none is allocated. */
    private String lecturerOf(String subjCode, JSONObject student) {
        JSONObject found = null;
        for (JSONObject allocation : data.rows("Allocations", "SubjCode", subjCode)) {
            boolean sameClass = allocation.optString("Mode").equals(student.optString("Mode"))
                    && allocation.optString("Level").equals(student.optString("Level"));
            if (found == null || sameClass) {
                found = allocation;
            }
        }
        JSONObject lecturer = found == null ? null : data.row("Lecturers", "LecturerID", found.optString("LecturerID"));
        return lecturer == null ? "null" : SchoolData.lecturerName(lecturer);
    }

    /** The codes the student has evaluated in the term, as Registration[] elements {"SubjCode":…}. */
    private List<JSONObject> evaluated(String regNumber, String session, String semester) {
        List<JSONObject> done = new ArrayList<>();
        for (JSONObject evaluation : data.rows("Evaluations", "RegNumber", regNumber, "Session", session, "Semester", semester)) {
            done.add(pick(evaluation, "SubjCode"));
        }
        return done;
    }

    private Object loadEvaluationRegistration(SchoolBackend.Request request) {
        JSONObject student = student(request);
        String session = request.get("Session"), semester = request.get("Semester");
        if (student == null || data.registered(student.optString("RegNumber"), session, semester).isEmpty()) {
            return "You have not registered any course for this semester.";
        }
        List<JSONObject> subjects = new ArrayList<>();
        for (String code : data.registered(student.optString("RegNumber"), session, semester)) {
            JSONObject row = pick(data.subject(code), "SubjCode", "SubjName");
            put(row, "LecturerName", lecturerOf(code, student));
            subjects.add(row);
        }
        return reply("Subjects", subjects, "Questions", data.rows("Questions"),
                "Registration", evaluated(student.optString("RegNumber"), session, semester));
    }

    /** Keeps one evaluation per student and subject of the current term, scored A=1 B=2 C=3 D=4 E=0. */
    private Object submitEvaluationResponse(SchoolBackend.Request request) {
        JSONObject student = student(request);
        String session = data.settings().optString("Session"), semester = request.get("Semester");
        String code = request.get("SubjCode");
        List<String> answers = SchoolData.split(request.get("Response"));
        if (student == null || !data.registered(student.optString("RegNumber"), session, semester).contains(code)
                || answers.size() != data.table("Questions").length()
                || !answers.stream().allMatch(answer -> answer.matches("[A-E]"))) {
            return "ERR: Unable to keep the evaluation";
        }
        String regNumber = student.optString("RegNumber");
        int score = answers.stream().mapToInt(answer -> "EABCD".indexOf(answer)).sum();
        JSONObject old = data.row("Evaluations", "RegNumber", regNumber, "Session", session, "Semester", semester,
                "SubjCode", code);
        if (old != null) {
            data.delete("Evaluations", old);
        }
        data.insert("Evaluations", obj("RegNumber", regNumber, "Session", session, "Semester", semester,
                "SubjCode", code, "Response", String.join(",", answers), "Score", String.valueOf(score)));
        return reply("Registration", evaluated(regNumber, session, semester));
    }

    /**
     * R-CRF (course form) or R-SLIP (exam slip): a row per registered subject with the last result. The slip
     * adds to the first row Subjects, the registered codes that have a lecturer to evaluate, and SubjectsEval,
     * those of them the student has evaluated.
     */
    private Object registeredReport(SchoolBackend.Request request, boolean slip) {
        JSONObject student = student(request);
        String session = request.get("Session"), semester = request.get("Semester");
        List<String> codes = student == null ? List.of() : data.registered(student.optString("RegNumber"), session, semester);
        if (codes.isEmpty()) {
            return "You have not registered any course for the " + semester + " semester of " + session + ".";
        }
        String regNumber = student.optString("RegNumber");
        JSONObject last = data.lastStanding(regNumber, session, semester);
        List<JSONObject> results = new ArrayList<>();
        List<String> toEvaluate = new ArrayList<>(), evaluated = new ArrayList<>();
        for (String code : codes) {
            JSONObject row = pick(data.subject(code), "SubjCode", "SubjName", "SubjUnit");
            put(row, "CGPA", last.optString("CGPA"));
            put(row, "Remark", last.optString("Remark"));
            results.add(row);
            if (!lecturerOf(code, student).equals("null")) {
                toEvaluate.add(code);
                if (data.row("Evaluations", "RegNumber", regNumber, "Session", session, "Semester", semester,
                        "SubjCode", code) != null) {
                    evaluated.add(code);
                }
            }
        }
        if (slip) {
            put(results.get(0), "Subjects", String.join(",", toEvaluate));
            put(results.get(0), "SubjectsEval", String.join(",", evaluated));
        }
        return reply("Results", results);
    }

    /** R-CAS: a row per registered subject, with the student's codes and parallel CA and practical scores. */
    private Object caScores(SchoolBackend.Request request) {
        JSONObject student = student(request);
        String session = request.get("Session"), semester = request.get("Semester");
        List<String> codes = student == null ? List.of() : data.registered(student.optString("RegNumber"), session, semester);
        if (codes.isEmpty()) {
            return "You have not registered any course for the " + semester + " semester of " + session + ".";
        }
        List<String> ca = new ArrayList<>(), practical = new ArrayList<>();
        for (String code : codes) {
            JSONObject score = data.row("Scores", "RegNumber", student.optString("RegNumber"), "Session", session,
                    "Semester", semester, "SubjCode", code);
            ca.add(score == null ? "0" : score.optString("CA", "0"));
            practical.add(score == null ? "0" : score.optString("Practical", "0"));
        }
        List<JSONObject> results = new ArrayList<>();
        for (String code : codes) {
            JSONObject row = pick(data.subject(code), "SubjCode", "SubjName", "SubjUnit");
            put(row, "Subjects", String.join(",", codes));
            put(row, "CAScores", String.join(",", ca));
            put(row, "PRScores", String.join(",", practical));
            results.add(row);
        }
        return reply("Results", results);
    }

    /** R-SKF: the skills list and the student's registered skill of the session. */
    private Object vocationalForm(SchoolBackend.Request request) {
        JSONObject student = student(request);
        List<JSONObject> registration = student == null ? List.of()
                : skillRegistration(student.optString("RegNumber"), request.get("Session"));
        return registration.isEmpty() ? "You have not registered any vocational skill for " + request.get("Session") + "."
                : reply("Registration", registration, "SkillsList", data.rows("Skills"));
    }

    /** R-SOR: the scored subjects of a Regular term with the standing at its end; Summer has no results here. */
    private Object examResults(SchoolBackend.Request request) {
        JSONObject student = student(request);
        String session = request.get("Session"), semester = request.get("Semester");
        if (student == null || !request.get("Category").equals("Regular")) {
            return "No results";
        }
        String regNumber = student.optString("RegNumber");
        List<String> codes = new ArrayList<>(), names = new ArrayList<>(), units = new ArrayList<>();
        List<String> scores = new ArrayList<>(), points = new ArrayList<>(), grades = new ArrayList<>();
        for (JSONObject score : data.rows("Scores", "RegNumber", regNumber, "Session", session, "Semester", semester)) {
            if (score.optDouble("Exam", 0) == 0) {
                continue;
            }
            JSONObject subject = data.subject(score.optString("SubjCode"));
            double total = SchoolData.total(score);
            codes.add(subject.optString("SubjCode"));
            names.add(subject.optString("SubjName"));
            units.add(subject.optString("SubjUnit"));
            scores.add(SchoolData.fmt(total));
            points.add(SchoolData.fmt(subject.optDouble("SubjUnit") * SchoolData.gradePoint(total)));
            grades.add(SchoolData.grade(total));
        }
        if (codes.isEmpty()) {
            return "No results";
        }
        JSONObject registration = data.row("Registrations", "RegNumber", regNumber, "Session", session, "Semester", semester);
        JSONObject result = pick(data.standing(regNumber, session, semester), "prevTNU", "prevTCP", "prevCGPA",
                "cumTNU", "cumTCP", "presGPA", "CGPA", "Remark");
        put(result, "SubjectCodes", String.join(",", codes));
        put(result, "SubjectNames", String.join("_", names));
        put(result, "SubjectUnits", String.join(",", units));
        put(result, "Scores", String.join(",", scores));
        put(result, "Points", String.join(",", points));
        put(result, "Grades", String.join(",", grades));
        for (String key : new String[] {"ProgCode", "Level", "Mode"}) {
            put(result, key, (registration == null ? student : registration).optString(key));
        }
        return reply("Results", List.of(result));
    }

    /** The exam rows of the student's registered subjects, flagged against today's date. */
    private Object timetable(SchoolBackend.Request request) {
        JSONObject student = student(request);
        List<String> codes = student == null ? List.of()
                : data.registered(student.optString("RegNumber"), request.get("Session"), request.get("Semester"));
        List<JSONObject> rows = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (JSONObject exam : data.rows("Timetable")) {
            if (codes.contains(exam.optString("SubjCode"))) {
                JSONObject row = pick(exam, "SubjCode", "sDay", "sType", "sDate", "sTime", "sPeriod", "sVenue");
                put(row, "SubjName", data.subject(exam.optString("SubjCode")).optString("SubjName"));
                put(row, "isCurrent", exam.optString("sDate").equals(today) ? "T" : "F");
                put(row, "isPassed", exam.optString("sDate").compareTo(today) < 0 ? "T" : "F");
                rows.add(row);
            }
        }
        return rows.isEmpty() ? "No timetable" : reply("RequestData", rows);
    }
}
