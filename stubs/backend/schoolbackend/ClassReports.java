/*
 * The school backend stand-in's class reports, which both the lecturers' (class adviser,
 * per-subject) and the admins' requests ask for: R-STAT, R-CHT and R-SCS payloads, with the
 * class and header look-ups the other report payloads share.
 */
package schoolbackend;

import static schoolbackend.SchoolData.fmt;
import static schoolbackend.SchoolData.obj;
import static schoolbackend.SchoolData.put;
import static schoolbackend.SchoolData.reply;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class ClassReports {
    /** R-STAT: the class's registrations for the term. */
    static String registrationStatistics(SchoolData data, String cosCode, String progCode, String mode, String level,
                                         String session, String semester) {
        List<JSONObject> registrations = classRegistrations(data, cosCode, progCode, mode, level, session, semester);
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> results = new ArrayList<>();
        for (JSONObject registration : registrations) {
            String regNumber = registration.optString("RegNumber");
            rows.add(obj("RegNumber", regNumber, "Names", names(data, registration),
                    "Subjects", registration.optString("Subjects")));
            JSONObject standing = data.lastStanding(regNumber, session, semester);
            results.add(obj("MatricNo", regNumber, "CGPA", standing.optString("CGPA"), "Remark", standing.optString("Remark")));
        }
        return reply("CourseInfo", List.of(courseInfo(data, cosCode, progCode, mode, level)),
                "Subjects", subjectTotals(data, registrations), "SemesterResults", results, "Registrations", rows);
    }

    /** R-CHT: the class's charted CA (opCode GET_CHARTED_CA) or exam (GET_CHARTED_EXAM) scores for the term. */
    static String chartedSheet(SchoolData data, String opCode, String cosCode, String progCode, String mode, String level,
                               String session, String semester) {
        List<JSONObject> registrations = classRegistrations(data, cosCode, progCode, mode, level, session, semester);
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> results = new ArrayList<>();
        for (JSONObject registration : registrations) {
            String regNumber = registration.optString("RegNumber");
            List<String> ca = new ArrayList<>(), practical = new ArrayList<>(), exam = new ArrayList<>();
            for (String code : SchoolData.split(registration.optString("Subjects"))) {
                JSONObject score = score(data, regNumber, code, session, semester);
                ca.add(fmt(score.optDouble("CA", 0)));
                practical.add(fmt(score.optDouble("Practical", 0)));
                exam.add(fmt(score.optDouble("Exam", 0)));
            }
            rows.add(obj("RegNumber", regNumber, "Subjects", registration.optString("Subjects"), "CAScores",
                    String.join(",", ca), "PRScores", String.join(",", practical), "ExamScores", String.join(",", exam)));
            JSONObject standing = data.standing(regNumber, session, semester);
            put(standing, "MatricNo", regNumber);
            results.add(standing);
        }
        JSONObject info = courseInfo(data, cosCode, progCode, mode, level);
        put(info, "opCode", opCode);
        return reply("CourseInfo", List.of(info), "Subjects", subjectTotals(data, registrations),
                "SemesterResults", results, "Registrations", rows);
    }

    /** R-SCS: the scores sheet of one subject for the class. */
    static String scoresSheet(SchoolData data, String subjCode, String cosCode, String progCode, String mode, String level,
                              String session, String semester) {
        List<JSONObject> rows = new ArrayList<>();
        int passed = 0;
        for (JSONObject registration : subjectRegistrations(data, subjCode, cosCode, progCode, mode, session, semester)) {
            String regNumber = registration.optString("RegNumber");
            JSONObject score = score(data, regNumber, subjCode, session, semester);
            long total = (long) Math.ceil(SchoolData.total(score));
            passed += total >= 40 ? 1 : 0;
            rows.add(obj("Matric. No", regNumber, "Names", names(data, registration),
                    "CA", fmt(score.optDouble("CA", 0)), "Practical", fmt(score.optDouble("Practical", 0)),
                    "Exam", fmt(score.optDouble("Exam", 0)), "Total", String.valueOf(total), "Grade", SchoolData.grade(total)));
        }
        String note = "NOTE: " + passed + " of " + rows.size() + " students scored the pass mark of 40 and above.";
        return reply("Note", List.of(obj("note", note)),
                "CourseInfo", List.of(subjectInfo(data, subjCode, cosCode, progCode, mode, level)), "Registrations", rows);
    }

    // ---- shared look-ups ----

    /** The class's registrations for the term (one row a student). */
    static List<JSONObject> classRegistrations(SchoolData data, String cosCode, String progCode, String mode, String level,
                                               String session, String semester) {
        return data.rows("Registrations", "CosCode", cosCode, "ProgCode", progCode, "Mode", mode, "Level", level,
                "Session", session, "Semester", semester);
    }

    /** The registrations of the term that hold the subject, from the class's course, programme and mode. */
    static List<JSONObject> subjectRegistrations(SchoolData data, String subjCode, String cosCode, String progCode,
                                                 String mode, String session, String semester) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject registration : data.rows("Registrations", "CosCode", cosCode, "ProgCode", progCode,
                "Mode", mode, "Session", session, "Semester", semester)) {
            if (SchoolData.split(registration.optString("Subjects")).contains(subjCode)) {
                found.add(registration);
            }
        }
        return found;
    }

    /** The student's name as the registration's student row has it. */
    static String names(SchoolData data, JSONObject registration) {
        JSONObject student = data.row("Students", "RegNumber", registration.optString("RegNumber"));
        return student == null ? registration.optString("FullNames") : SchoolData.fullName(student);
    }

    /** The header of a class report: Programme ("ND II FT"), SchName and CosName. */
    static JSONObject courseInfo(SchoolData data, String cosCode, String progCode, String mode, String level) {
        JSONObject course = data.course(cosCode);
        return obj("Programme", progCode + " " + level + " " + mode,
                "SchName", course == null ? "" : course.optString("SchName"),
                "CosName", course == null ? "" : course.optString("CosName"));
    }

    /** The header of a subject report: the class header plus SubjCode, SubjName, SubjUnit and LecturersNames. */
    static JSONObject subjectInfo(SchoolData data, String subjCode, String cosCode, String progCode, String mode,
                                  String level) {
        JSONObject info = courseInfo(data, cosCode, progCode, mode, level);
        JSONObject subject = data.subject(subjCode);
        put(info, "SubjCode", subjCode);
        put(info, "CosCode", cosCode);
        put(info, "SubjName", subject == null ? "" : subject.optString("SubjName"));
        put(info, "SubjUnit", subject == null ? "0" : subject.optString("SubjUnit"));
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject allocation : data.rows("Allocations", "SubjCode", subjCode, "CosCode", cosCode,
                "ProgCode", progCode, "Mode", mode, "Level", level)) {
            for (String id : new String[] {allocation.optString("LecturerID"), allocation.optString("CoLecturerID")}) {
                JSONObject lecturer = data.row("Lecturers", "LecturerID", id);
                if (lecturer != null) {
                    names.add(SchoolData.lecturerName(lecturer));
                }
            }
        }
        put(info, "LecturersNames", String.join(", ", names));
        return info;
    }

    /** A student's scores in a subject for the term (an empty row if none were kept). */
    static JSONObject score(SchoolData data, String regNumber, String subjCode, String session, String semester) {
        JSONObject score = data.row("Scores", "RegNumber", regNumber, "SubjCode", subjCode, "Session", session,
                "Semester", semester);
        return score == null ? new JSONObject() : score;
    }

    /** The subjects registered in these registrations, in the order of the subjects table, with how many took each. */
    private static List<JSONObject> subjectTotals(SchoolData data, List<JSONObject> registrations) {
        List<JSONObject> subjects = new ArrayList<>();
        for (JSONObject subject : data.rows("Subjects")) {
            int total = 0;
            for (JSONObject registration : registrations) {
                total += SchoolData.split(registration.optString("Subjects")).contains(subject.optString("SubjCode")) ? 1 : 0;
            }
            if (total > 0) {
                JSONObject row = SchoolData.pick(subject, "SubjName", "SubjCode", "SubjUnit");
                put(row, "Total", String.valueOf(total));
                subjects.add(row);
            }
        }
        return subjects;
    }
}
