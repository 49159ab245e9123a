/*
 * The school backend stand-in's start and sign-in requests: LOAD_CAROUSEL (with the Carousel.zip
 * it publishes) and AUTH for students, lecturers and the admin.
 */
package schoolbackend;

import static schoolbackend.SchoolData.pick;
import static schoolbackend.SchoolData.reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

class SignInRequests {
    private final SchoolBackend backend;
    private final SchoolData data;

    SignInRequests(SchoolBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        backend.on("Processor.php", "LOAD_CAROUSEL", this::loadCarousel);
        backend.on("Processor.php", "AUTH", this::auth);
    }

    private Object loadCarousel(SchoolBackend.Request request) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (JSONObject slide : data.rows("Carousel")) {
                out.putNextEntry(new ZipEntry(slide.optString("Image")));
                out.write(SchoolData.resource("data/" + slide.optString("Image")));
                out.closeEntry();
            }
        }
        backend.putDataFile("Carousel.zip", zip.toByteArray());
        return reply("Settings", List.of(pick(data.settings(), "AppVerCode", "CarouselReloadHour", "EnableAdMob",
                "EnableAdMobLecturers", "ForceAppUpdate", "UpdateCarousel")), "Carousel", data.rows("Carousel"));
    }

    private Object auth(SchoolBackend.Request request) {
        String regNumber = request.get("RegNumber").trim();
        JSONObject user;
        String kind;
        if (regNumber.equalsIgnoreCase("ADMIN")) {
            kind = "ADMIN";
            user = data.row("Admins", "RegNumber", "ADMIN");
        } else if (!request.has("Mode") || request.get("Mode").equals("ADMIN")) {
            kind = "LECTURER";
            user = data.row("Lecturers", "LecturerID", regNumber);
        } else {
            kind = "STUDENT";
            user = data.row("Students", "RegNumber", regNumber);
        }
        if (user == null) {
            return "ERR: Unknown user";
        }
        String pin = request.get("PIN").trim();
        if (!pin.isEmpty() && "FORGET,FORGOT".contains(pin.toUpperCase())) {
            String email = user.optString("Email");
            return email.isEmpty() ? "ERR: No e-mail address on record"
                    : "Your password has been sent to " + email;
        }
        if (!user.optString("PIN").equals(pin)) {
            return "ERR: Invalid login";
        }
        if (!request.get("Token").isEmpty()) {
            SchoolData.put(user, "Token", request.get("Token"));
        }
        List<JSONObject> settings = List.of(data.settings());
        if (kind.equals("ADMIN")) {
            return reply("Biodata", List.of(pick(user, "Category", "MenuAccess", "UserName")),
                    "Courses", courses(), "Programmes", data.rows("Programmes"), "Settings", settings);
        }
        if (kind.equals("LECTURER")) {
            JSONObject adviser = data.row("Advisers", "LecturerID", regNumber);
            JSONObject lecturer = pick(user, "PhoneNo", "Email", "isClosed");
            SchoolData.put(lecturer, "UserCategory", "LECTURER");
            SchoolData.put(lecturer, "LecturerName", SchoolData.lecturerName(user));
            SchoolData.put(lecturer, "AdviserID", adviser == null ? "null" : regNumber);
            return reply("Lecturer", List.of(lecturer), "Subjects", data.subjectsOf(regNumber),
                    "Courses", courses(), "Programmes", data.rows("Programmes"), "Settings", settings);
        }
        JSONObject course = data.course(user.optString("CosCode"));
        JSONObject programme = data.row("Programmes", "ProgCode", user.optString("ProgCode"));
        JSONObject biodata = pick(user, "RegNumber", "Surname", "OtherNames", "ProgCode", "Level", "Mode", "PhoneNo",
                "Email", "Status", "CosCode", "isClosed", "VocationalClosed", "Image");
        SchoolData.put(biodata, "CourseName", course.optString("CosName"));
        SchoolData.put(biodata, "SchName", course.optString("SchName"));
        SchoolData.put(biodata, "ProgName", programme.optString("ProgName"));
        SchoolData.put(biodata, "UserCategory", "STUDENT");
        return reply("Biodata", List.of(biodata), "Settings", settings);
    }

    private List<JSONObject> courses() {
        return data.rows("Courses").stream().map(c -> pick(c, "CosName", "CosCode")).collect(Collectors.toList());
    }
}
