/*
 * The data of the school backend stand-in: the tables of seed.json, kept in memory and changed by
 * what the app submits, with the result computations that several replies share.
 */
package schoolbackend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolData {
    private final JSONObject db;

    SchoolData() throws IOException {
        try {
            db = new JSONObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static byte[] resource(String name) throws IOException {
        try (InputStream in = SchoolData.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("No resource " + name);
            }
            return in.readAllBytes();
        }
    }

    /** The rows of a table, e.g. table("Students"). */
    public JSONArray table(String name) {
        return db.optJSONArray(name);
    }

    public JSONObject settings() {
        return table("Settings").optJSONObject(0);
    }

    /** The rows of a table whose fields equal the given values: rows("Students", "Level", "II"). */
    public List<JSONObject> rows(String table, String... keysAndValues) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            boolean matches = true;
            for (int k = 0; k < keysAndValues.length; k += 2) {
                matches &= row.optString(keysAndValues[k]).equals(keysAndValues[k + 1]);
            }
            if (matches) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first such row, or null. */
    public JSONObject row(String table, String... keysAndValues) {
        List<JSONObject> found = rows(table, keysAndValues);
        return found.isEmpty() ? null : found.get(0);
    }

    public void insert(String table, JSONObject row) {
        table(table).put(row);
    }

    public void delete(String table, JSONObject row) {
        JSONArray rows = table(table);
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (rows.opt(i) == row) {
                rows.remove(i);
            }
        }
    }

    /** The passport photo of a student or lecturer whose Image is this name. */
    byte[] passport(String image) throws IOException {
        return row("Students", "Image", image) == null ? null : resource("data/passport.jpg");
    }

    // ---- JSON helpers ----

    /** A new object of the given fields, each a string. */
    public static JSONObject obj(String... keysAndValues) {
        JSONObject object = new JSONObject();
        for (int k = 0; k < keysAndValues.length; k += 2) {
            put(object, keysAndValues[k], keysAndValues[k + 1]);
        }
        return object;
    }

    /** A copy of the named fields of a row. */
    public static JSONObject pick(JSONObject row, String... keys) {
        JSONObject object = new JSONObject();
        for (String key : keys) {
            put(object, key, row.optString(key));
        }
        return object;
    }

    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A reply object {"Name":[rows], ...} from pairs of names and row lists. */
    public static String reply(Object... namesAndRows) {
        JSONObject object = new JSONObject();
        for (int k = 0; k < namesAndRows.length; k += 2) {
            Object rows = namesAndRows[k + 1];
            put(object, (String) namesAndRows[k], rows instanceof JSONArray ? rows : new JSONArray((List<?>) rows));
        }
        return object.toString();
    }

    public static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        for (String item : list.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    // ---- people ----

    public static String fullName(JSONObject student) {
        return student.optString("Surname") + " " + student.optString("OtherNames");
    }

    public static String lecturerName(JSONObject lecturer) {
        return lecturer.optString("Title") + " " + lecturer.optString("Surname") + " " + lecturer.optString("Initials");
    }

    public JSONObject course(String cosCode) {
        return row("Courses", "CosCode", cosCode);
    }

    public JSONObject subject(String subjCode) {
        return row("Subjects", "SubjCode", subjCode);
    }

    /** A lecturer's subjects as the app lists them, one row an allocation. */
    public List<JSONObject> subjectsOf(String lecturerID) {
        List<JSONObject> subjects = new ArrayList<>();
        for (JSONObject allocation : rows("Allocations", "LecturerID", lecturerID)) {
            JSONObject subject = subject(allocation.optString("SubjCode"));
            JSONObject row = pick(allocation, "SubjID", "SubjCode", "ProgCode", "Level", "Mode", "CanUpdateScores");
            put(row, "SubjName", subject.optString("SubjName"));
            put(row, "SubjUnit", subject.optString("SubjUnit"));
            put(row, "CosName", course(allocation.optString("CosCode")).optString("CosName"));
            subjects.add(row);
        }
        return subjects;
    }

    /** Class-list rows (ClassList[]) of these students. */
    public static List<JSONObject> classList(List<JSONObject> students) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject student : students) {
            JSONObject row = pick(student, "RegNumber", "Email", "Image");
            put(row, "Names", fullName(student));
            put(row, "TheLevel", student.optString("ProgCode") + " " + student.optString("Level") + " " + student.optString("Mode"));
            list.add(row);
        }
        return list;
    }

    /** The registered subject codes of a student for a session and semester (empty if none). */
    public List<String> registered(String regNumber, String session, String semester) {
        JSONObject registration = row("Registrations", "RegNumber", regNumber, "Session", session, "Semester", semester);
        return registration == null ? new ArrayList<>() : split(registration.optString("Subjects"));
    }

    // ---- results ----

    public static double total(JSONObject score) {
        return score.optDouble("CA", 0) + score.optDouble("Practical", 0) + score.optDouble("Exam", 0);
    }

    public static String grade(double total) {
        String[] grades = {"A", "AB", "B", "BC", "C", "CD", "D", "E"};
        int[] lows = {75, 70, 65, 60, 55, 50, 45, 40};
        for (int i = 0; i < lows.length; i++) {
            if (total >= lows[i]) {
                return grades[i];
            }
        }
        return "F";
    }

    public static double gradePoint(double total) {
        double[] points = {4.0, 3.5, 3.25, 3.0, 2.75, 2.5, 2.25, 2.0, 0.0};
        return points[Arrays.asList("A", "AB", "B", "BC", "C", "CD", "D", "E", "F").indexOf(grade(total))];
    }

    /** Orders terms: 2025/2026 First < 2025/2026 Second < 2026/2027 First. */
    public static String term(String session, String semester) {
        return session + (semester.equals("First") ? "1" : "2");
    }

    /**
     * A student's standing over the terms up to and including the given one, and before it:
     * prevTNU, prevTCP, prevCGPA, cumTNU, cumTCP, CGPA, presGPA, cumOUT (outstanding codes) and Remark.
     * Only subjects with an exam score count as taken.
     */
    public JSONObject standing(String regNumber, String session, String semester) {
        String upTo = term(session, semester);
        double prevTNU = 0, prevTCP = 0, presTNU = 0, presTCP = 0;
        Set<String> failed = new LinkedHashSet<>();
        for (JSONObject score : rows("Scores", "RegNumber", regNumber)) {
            String when = term(score.optString("Session"), score.optString("Semester"));
            if (when.compareTo(upTo) > 0 || score.optDouble("Exam", 0) == 0) {
                continue;
            }
            JSONObject subject = subject(score.optString("SubjCode"));
            double units = subject == null ? 0 : subject.optDouble("SubjUnit", 0);
            double total = total(score);
            if (when.equals(upTo)) {
                presTNU += units;
                presTCP += units * gradePoint(total);
            } else {
                prevTNU += units;
                prevTCP += units * gradePoint(total);
            }
            if (total < 40) {
                failed.add(score.optString("SubjCode"));
            } else {
                failed.remove(score.optString("SubjCode"));
            }
        }
        double cumTNU = prevTNU + presTNU, cumTCP = prevTCP + presTCP;
        double cgpa = cumTNU == 0 ? 0 : cumTCP / cumTNU;
        String remark = (cumTNU > 0 && cgpa < 1.5 ? "PROB;" : "PASS;")
                + (failed.isEmpty() ? "" : " CO: " + String.join(",", failed));
        return obj("prevTNU", fmt(prevTNU), "prevTCP", fmt(prevTCP), "prevCGPA", fmt2(prevTNU == 0 ? 0 : prevTCP / prevTNU),
                "cumTNU", fmt(cumTNU), "cumTCP", fmt(cumTCP), "CGPA", fmt2(cgpa),
                "presGPA", fmt2(presTNU == 0 ? 0 : presTCP / presTNU), "cumOUT", String.join(",", failed), "Remark", remark);
    }

    /** The standing at the end of the term before the given one. */
    public JSONObject lastStanding(String regNumber, String session, String semester) {
        if (semester.equals("Second")) {
            return standing(regNumber, session, "First");
        }
        int year = Integer.parseInt(session.substring(0, 4));
        return standing(regNumber, (year - 1) + "/" + year, "Second");
    }

    public static String fmt(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    public static String fmt2(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }
}
