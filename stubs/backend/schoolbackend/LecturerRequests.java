/*
 * The school backend stand-in's lecturers' and class advisers' requests (Processor.php with
 * Category=ADMIN, ExcelScoresSheet.php and ScoresUpload.php): invigilation timetable, subject
 * registration and removal, class adviser setup, adviser downloads and the per-subject sheets.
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

class LecturerRequests {
    private final SchoolBackend backend;
    private final SchoolData data;

    LecturerRequests(SchoolBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        backend.on("Processor.php", "LECTURERS_TIMETABLE", this::timetable);
        backend.on("Processor.php", "REGISTER_LECTURER_SUBJECT", this::registerSubject);
        backend.on("Processor.php", "REMOVE_LECTURER_SUBJECT", this::removeSubject);
        backend.on("Processor.php", "SETUP_CLASS_ADVISER", this::setupAdviser);
        backend.on("Processor.php", "REMOVE_CLASS_ADVISER", this::removeAdviser);
        backend.on("Processor.php", "GET_REGISTRATION_STATISTICS", this::registrationStatistics);
        backend.on("Processor.php", "GET_EXAMINATION_SLIPS", this::registrationStatistics);
        backend.on("Processor.php", "GET_CHARTED_CA", this::chartedSheet);
        backend.on("Processor.php", "GET_CHARTED_EXAM", this::chartedSheet);
        backend.on("Processor.php", "LOAD_COURSE_REGISTRATION_FOR_ADVISER", this::courseRegistration);
        backend.on("Processor.php", "GET_ADVISER_CLASS_LIST", this::adviserClassList);
        backend.on("Processor.php", "DOWNLOAD_EVALUATION_SHEET", this::evaluationSheet);
        backend.on("Processor.php", "GET_SUBJECT_CLASS_LIST", this::subjectClassList);
        backend.on("ExcelScoresSheet.php", "DOWNLOAD_ATTENDANCE_SHEET", this::attendanceSheet);
        backend.on("ExcelScoresSheet.php", "DOWNLOAD_PDF_BLANK_SHEET", this::attendanceSheet);
        backend.on("ExcelScoresSheet.php", "DOWNLOAD_PDF_SCORES_SHEET", this::scoresSheet);
        backend.on("ExcelScoresSheet.php", "DOWNLOAD_EXCEL_SCORES_SHEET", this::excelScoresSheet);
        backend.on("ScoresUpload.php", "UPLOAD_EXCEL_SCORES_SHEET", this::uploadScoresSheet);
    }

    // ---- the lecturer ----

    private Object timetable(SchoolBackend.Request request) {
        String today = LocalDate.now().toString();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject duty : data.rows("Invigilation", "LecturerID", request.get("RegNumber"))) {
            JSONObject row = pick(duty, "sDay", "sType", "sDate", "sTime", "sPeriod", "sVenue", "Category");
            put(row, "isCurrent", duty.optString("sDate").equals(today) ? "T" : "F");
            put(row, "isPassed", duty.optString("sDate").compareTo(today) < 0 ? "T" : "F");
            rows.add(row);
        }
        return rows.isEmpty() ? "No invigilation duty found" : reply("RequestData", rows);
    }

    private Object registerSubject(SchoolBackend.Request request) {
        String lecturerID = request.get("RegNumber");
        String coLecturer = request.get("CoLecturerID");
        if (data.row("Lecturers", "LecturerID", lecturerID) == null
                || !coLecturer.isEmpty() && data.row("Lecturers", "LecturerID", coLecturer) == null) {
            return "NOT_OK";
        }
        String[] allocation = {"SubjCode", request.get("SubjCode").toUpperCase(), "CosCode", request.get("CosCode"),
                "ProgCode", request.get("ProgCode"), "Level", request.get("Level")};
        if (data.row("Subjects", allocation) == null) {
            return "NOT_FOUND";
        }
        JSONObject row = obj(allocation);
        put(row, "Mode", request.get("Mode"));
        put(row, "LecturerID", lecturerID);
        for (JSONObject existing : data.rows("Allocations", "LecturerID", lecturerID)) {
            if (same(existing, row)) {
                return "FOUND";
            }
        }
        int subjID = 0;
        for (JSONObject existing : data.rows("Allocations")) {
            subjID = Math.max(subjID, existing.optInt("SubjID"));
        }
        put(row, "SubjID", String.valueOf(subjID + 1));
        put(row, "CoLecturerID", coLecturer);
        put(row, "CanUpdateScores", "T");
        data.insert("Allocations", row);
        return reply("Subjects", data.subjectsOf(lecturerID));
    }

    private Object removeSubject(SchoolBackend.Request request) {
        JSONObject allocation = allocation(request);
        if (allocation != null) {
            data.delete("Allocations", allocation);
        }
        return reply("Subjects", data.subjectsOf(request.get("RegNumber")));
    }

    // ---- the class adviser ----

    private Object setupAdviser(SchoolBackend.Request request) {
        String lecturerID = request.get("RegNumber");
        if (data.row("Lecturers", "LecturerID", lecturerID) == null) {
            return "Unknown lecturer";
        }
        String[] theClass = {"CosCode", request.get("CosCode"), "ProgCode", request.get("ProgCode"),
                "Mode", request.get("Mode"), "Level", request.get("Level")};
        JSONObject current = data.row("Advisers", theClass);
        if (current != null && !current.optString("LecturerID").equals(lecturerID)) {
            JSONObject other = data.row("Lecturers", "LecturerID", current.optString("LecturerID"));
            return "The class already has an adviser: " + (other == null ? current.optString("LecturerID") : SchoolData.lecturerName(other));
        }
        JSONObject own = data.row("Advisers", "LecturerID", lecturerID);
        if (own != null) {
            data.delete("Advisers", own);
        }
        JSONObject adviser = obj(theClass);
        put(adviser, "LecturerID", lecturerID);
        data.insert("Advisers", adviser);
        return "";
    }

    private Object removeAdviser(SchoolBackend.Request request) {
        JSONObject adviser = data.row("Advisers", "LecturerID", request.get("RegNumber"));
        if (adviser == null) {
            return "NOT_EXIST";
        }
        data.delete("Advisers", adviser);
        return "DONE";
    }

    /** R-STAT, and R-INV for the examination slips, which reads the same fields. */
    private Object registrationStatistics(SchoolBackend.Request request) {
        JSONObject c = adviserClass(request);
        return c == null ? NOT_ADVISER : ClassReports.registrationStatistics(data, c.optString("CosCode"),
                c.optString("ProgCode"), c.optString("Mode"), c.optString("Level"), request.get("Session"), request.get("Semester"));
    }

    private Object chartedSheet(SchoolBackend.Request request) {
        JSONObject c = adviserClass(request);
        return c == null ? NOT_ADVISER : ClassReports.chartedSheet(data, request.get("reqID"), c.optString("CosCode"),
                c.optString("ProgCode"), c.optString("Mode"), c.optString("Level"), request.get("Session"), request.get("Semester"));
    }

    /** The semester courses of a student of the adviser's class, as LOAD_COURSE_REGISTRATION gives them, with the student's class and name. */
    private Object courseRegistration(SchoolBackend.Request request) {
        JSONObject c = adviserClass(request);
        JSONObject student = data.row("Students", "RegNumber", request.get("MatricNo").trim());
        if (c == null || student == null || !same(pick(student, "CosCode", "ProgCode", "Mode", "Level"), c)) {
            return "ERR: The student is not in your class";
        }
        String regNumber = student.optString("RegNumber"), session = request.get("Session"), semester = request.get("Semester");
        JSONObject standing = data.lastStanding(regNumber, session, semester);
        List<JSONObject> subjects = new ArrayList<>();
        for (JSONObject subject : data.rows("Subjects", "Semester", semester)) {
            boolean ofClass = same(pick(subject, "CosCode", "ProgCode", "Level"), pick(student, "CosCode", "ProgCode", "Level"));
            boolean carried = SchoolData.split(standing.optString("cumOUT")).contains(subject.optString("SubjCode"));
            if (ofClass || carried) {
                JSONObject row = pick(subject, "SubjCode", "SubjName", "SubjUnit", "Level");
                put(row, "Programme", String.join("-", student.optString("CosCode"), student.optString("ProgCode"),
                        student.optString("Mode"), student.optString("Level")));
                put(row, "MatricNo", regNumber);
                put(row, "FullNames", SchoolData.fullName(student));
                subjects.add(row);
            }
        }
        JSONObject registration = data.row("Registrations", "RegNumber", regNumber, "Session", session, "Semester", semester);
        return reply("Subjects", subjects, "Results", List.of(pick(standing, "CGPA", "Remark")),
                "Registration", registration == null ? List.of() : List.of(pick(registration, "Subjects")));
    }

    private Object adviserClassList(SchoolBackend.Request request) {
        JSONObject c = adviserClass(request);
        return c == null ? NOT_ADVISER : reply("ClassList", SchoolData.classList(data.rows("Students",
                "CosCode", c.optString("CosCode"), "ProgCode", c.optString("ProgCode"),
                "Mode", c.optString("Mode"), "Level", c.optString("Level"))));
    }

    private static final String NOT_ADVISER = "ERR: You are not a class adviser";

    private JSONObject adviserClass(SchoolBackend.Request request) {
        return data.row("Advisers", "LecturerID", request.get("RegNumber"));
    }

    // ---- per subject (SubjID of the lecturer's allocation) ----

    private static final String NOT_YOURS = "ERR: The subject is not allocated to you";

    /** R-EVS: per question, the mean score of the class's answers (A=1, B=2, C=3, D=4, E=0). */
    private Object evaluationSheet(SchoolBackend.Request request) {
        JSONObject a = allocation(request);
        if (a == null) {
            return NOT_YOURS;
        }
        List<JSONObject> registrations = registrations(a, request);
        List<JSONObject> questions = data.rows("Questions");
        double[] sums = new double[questions.size()];
        int count = 0;
        for (JSONObject registration : registrations) {
            JSONObject evaluation = data.row("Evaluations", "RegNumber", registration.optString("RegNumber"),
                    "SubjCode", a.optString("SubjCode"), "Session", request.get("Session"), "Semester", request.get("Semester"));
            if (evaluation != null) {
                count++;
                List<String> answers = SchoolData.split(evaluation.optString("Response"));
                for (int q = 0; q < sums.length && q < answers.size(); q++) {
                    sums[q] += "EABCD".indexOf(answers.get(q));
                }
            }
        }
        List<String> grades = new ArrayList<>();
        for (double sum : sums) {
            grades.add(SchoolData.fmt2(count == 0 ? 0 : sum / count));
        }
        JSONObject info = header(a);
        put(info, "Kount", String.valueOf(registrations.size()));
        put(info, "Grades", String.join(",", grades));
        List<JSONObject> texts = new ArrayList<>();
        questions.forEach(q -> texts.add(pick(q, "Question")));
        return reply("CourseInfo", List.of(info), "Questions", texts);
    }

    private Object subjectClassList(SchoolBackend.Request request) {
        JSONObject a = allocation(request);
        if (a == null) {
            return NOT_YOURS;
        }
        List<JSONObject> students = new ArrayList<>();
        registrations(a, request).forEach(r -> students.add(data.row("Students", "RegNumber", r.optString("RegNumber"))));
        return reply("ClassList", SchoolData.classList(students));
    }

    /** R-ATT and R-BLK: the subject header and the registered students. */
    private Object attendanceSheet(SchoolBackend.Request request) {
        JSONObject a = allocation(request);
        return a == null ? NOT_YOURS : reply("CourseInfo", List.of(header(a)), "Registrations", students(a, request));
    }

    private Object scoresSheet(SchoolBackend.Request request) {
        JSONObject a = allocation(request);
        return a == null ? NOT_YOURS : ClassReports.scoresSheet(data, a.optString("SubjCode"), a.optString("CosCode"),
                a.optString("ProgCode"), a.optString("Mode"), a.optString("Level"), request.get("Session"), request.get("Semester"));
    }

    /** Publishes the subject's workbook as <lecturer ID without "/">.xlsx and replies with its file name. */
    private Object excelScoresSheet(SchoolBackend.Request request) throws Exception {
        JSONObject a = allocation(request);
        if (a == null) {
            return NOT_YOURS;
        }
        List<JSONObject> rows = students(a, request);
        for (JSONObject row : rows) {
            JSONObject score = ClassReports.score(data, row.optString("Matric. No"), a.optString("SubjCode"),
                    request.get("Session"), request.get("Semester"));
            for (String field : new String[] {"CA", "Practical", "Exam"}) {
                put(row, field, score.optString(field, "0"));
            }
        }
        backend.putDataFile(request.get("RegNumber").replace("/", "") + ".xlsx", ScoreSheetWorkbook.write(header(a), rows));
        return (a.optString("SubjCode") + "-" + a.optString("ProgCode") + "-" + a.optString("Level") + "-"
                + a.optString("Mode")).replace(" ", "") + ".xlsx";
    }

    /** Keeps the CA, practical and exam scores of the uploaded workbook for the subject's registered students. */
    private Object uploadScoresSheet(SchoolBackend.Request request) throws Exception {
        String lecturerID = request.get("LecturerID");
        JSONObject lecturer = data.row("Lecturers", "LecturerID", lecturerID);
        JSONObject a = data.row("Allocations", "SubjID", request.get("SubjID"), "LecturerID", lecturerID);
        if (lecturer == null || a == null) {
            return "The subject is not allocated to you.";
        } else if (lecturer.optString("isClosed").equals("T")) {
            return "Scores upload is closed for your account.";
        } else if (!a.optString("CanUpdateScores").equals("T")) {
            return "Scores upload is not allowed for " + a.optString("SubjCode") + ".";
        } else if (request.uploaded == null) {
            return "No score sheet was uploaded.";
        } else if (!ScoreSheetWorkbook.subjCode(request.uploaded).equals(a.optString("SubjCode"))) {
            return "The workbook is not the score sheet of " + a.optString("SubjCode") + ".";
        }
        String session = data.settings().optString("Session"), semester = request.get("Semester");
        List<String> registered = new ArrayList<>();
        ClassReports.subjectRegistrations(data, a.optString("SubjCode"), a.optString("CosCode"), a.optString("ProgCode"),
                a.optString("Mode"), session, semester).forEach(r -> registered.add(r.optString("RegNumber")));
        int kept = 0;
        for (JSONObject row : ScoreSheetWorkbook.read(request.uploaded)) {
            String regNumber = row.optString("Matric. No");
            if (registered.contains(regNumber)) {
                JSONObject score = data.row("Scores", "RegNumber", regNumber, "Session", session, "Semester", semester,
                        "SubjCode", a.optString("SubjCode"));
                if (score == null) {
                    score = obj("RegNumber", regNumber, "Session", session, "Semester", semester, "SubjCode", a.optString("SubjCode"));
                    data.insert("Scores", score);
                }
                for (String field : new String[] {"CA", "Practical", "Exam"}) {
                    put(score, field, SchoolData.fmt(row.optString(field).isEmpty() ? 0 : Double.parseDouble(row.optString(field))));
                }
                kept++;
            }
        }
        return kept + " score(s) of " + a.optString("SubjCode") + " uploaded successfully.";
    }

    /** The lecturer's (or co-lecturer's) allocation that SubjID names, or null. */
    private JSONObject allocation(SchoolBackend.Request request) {
        JSONObject a = data.row("Allocations", "SubjID", request.get("SubjID"));
        String lecturerID = request.get("RegNumber");
        return a != null && (a.optString("LecturerID").equals(lecturerID) || a.optString("CoLecturerID").equals(lecturerID)) ? a : null;
    }

    private List<JSONObject> registrations(JSONObject a, SchoolBackend.Request request) {
        return ClassReports.subjectRegistrations(data, a.optString("SubjCode"), a.optString("CosCode"), a.optString("ProgCode"),
                a.optString("Mode"), request.get("Session"), request.get("Semester"));
    }

    /** Registrations[] rows of a subject sheet: Matric. No and Names. */
    private List<JSONObject> students(JSONObject a, SchoolBackend.Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject registration : registrations(a, request)) {
            rows.add(obj("Matric. No", registration.optString("RegNumber"), "Names", ClassReports.names(data, registration)));
        }
        return rows;
    }

    private JSONObject header(JSONObject a) {
        return ClassReports.subjectInfo(data, a.optString("SubjCode"), a.optString("CosCode"), a.optString("ProgCode"),
                a.optString("Mode"), a.optString("Level"));
    }

    /** Whether the row has the other's values for every field of the other. */
    private static boolean same(JSONObject row, JSONObject other) {
        for (java.util.Iterator<String> keys = other.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!row.optString(key).equals(other.optString(key))) {
                return false;
            }
        }
        return true;
    }
}
