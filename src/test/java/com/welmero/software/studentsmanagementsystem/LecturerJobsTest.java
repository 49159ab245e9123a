package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.itextpdf.text.exceptions.BadPasswordException;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import schoolbackend.SchoolData;

/** The lecturers' and class advisers' jobs, each from the dashboard as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LecturerJobsTest extends LecturerDashboard {
    @Test
    public void subjectsListComesFromSignIn() {
        signIn("SS/0001", "5678");
        ListView list = main.findViewById(R.id.ListSubjects);
        // No waitFor here: the list is expected to be filled already when the dashboard opens from
        // the sign-in.
        assertEquals(2, list.getCount());
        assertEquals("Code: CSC 201", text(list, 0, R.id.SubjCode));
        assertEquals("02 STATISTICAL METHODS", text(list, 1, R.id.SubjName));
        assertEquals("Level: ND II FT", text(list, 1, R.id.Remark));
    }

    @Test
    public void subjectIsRegisteredThroughSelectorThenRemoved() {
        signIn("SS/0001", "5678");
        // An empty co-lecturer ID registers the subject for SS/0001 alone, on the ND II FT level
        // that registerSubject selects.
        registerSubject("CSC 205", "");
        ListView list = main.findViewById(R.id.ListSubjects);
        // The new row appears only after the backend replies, so the test waits on the child count
        // instead of reading the list at once.
        AppHost.waitFor(() -> list.getChildCount() == 3);
        assertEquals("03 OPERATING SYSTEMS", text(list, 2, R.id.SubjName));

        // Item 7 removes the subject and the dashboard starts itself again, so the count is read
        // on the newly opened screen rather than on main.
        subjectMenu(2, 7);
        SMSLecturersMain restarted = AppHost.open(SMSLecturersMain.class, AppHost.waitForStart(main, SMSLecturersMain.class));
        assertEquals(2, ((ListView) restarted.findViewById(R.id.ListSubjects)).getCount());
        // The backend is checked as well, so the removal is not only shown on screen.
        assertEquals(2, backend.data.subjectsOf("SS/0001").size());
    }

    @Test
    public void subjectSheetsAreWrittenAndHandedToViewer() throws Exception {
        signIn("SS/0001", "5678");
        // Items 0 to 3 each write a PDF and start a chooser, and viewer() takes the next started
        // activity, so each sheet is read before the next item is tapped.
        subjectMenu(0, 0);
        String attendance = readPdf(viewer(), null, 1);
        assertTrue(attendance, attendance.contains("ND II FT ATTENDANCE MARK SHEET") && attendance.contains("EZE KELECHI MARY"));
        subjectMenu(0, 1);
        String evaluation = readPdf(viewer(), null, 1);
        assertTrue(evaluation, evaluation.contains("CLASS SIZE: 2") && evaluation.contains("CAME TO CLASS ON TIME. 4.00"));
        subjectMenu(0, 2);
        String blank = readPdf(viewer(), null, 1);
        assertTrue(blank, blank.contains("BLANK EXAMINATION SCORES SHEET") && blank.contains("001 P/2025/002 BELLO AISHA Z."));
        subjectMenu(0, 3);
        Intent filled = viewer();
        // The filled score sheet is the one sheet whose path is checked: it is written into the
        // Reports folder under files/SIMS.
        assertTrue(filled.getData().getPath().endsWith("/Reports/CSC 201-CSC-ND-II-FT-F.pdf"));
        String scores = readPdf(filled, null, 1);
        // In the expected row, 27 + 12 + 0 = 39: the total column is the sum of the three score
        // columns before it.
        assertTrue(scores, scores.contains("002 P/2025/005 EZE KELECHI M. 27 12 0 39 F"));
    }

    @Test
    public void excelScoreSheetIsPreparedDownloadedAndOpened() throws Exception {
        signIn("SS/0001", "5678");
        // Row 1 is STA 211; downloadWorkbook confirms the dialog and returns the file handed to
        // the Excel viewer.
        File workbook = downloadWorkbook(1);
        try (Workbook sheet = WorkbookFactory.create(workbook)) {
            assertEquals("STA 211", sheet.getSheetAt(0).getRow(0).getCell(1).getStringCellValue());
            // Cell B1 holds the subject code and row index 6 holds the second student, so student
            // rows begin at index 5.
            assertEquals("P/2025/005", sheet.getSheetAt(0).getRow(6).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void scoreSheetUploadIsKeptAndShowsOnFilledSheet() throws Exception {
        signIn("SS/0001", "5678");
        File edited = new File(new AppUtils(main).mediaDir, "CSC201 scores.xlsx");
        try (Workbook sheet = WorkbookFactory.create(downloadWorkbook(0)); FileOutputStream out = new FileOutputStream(edited)) {
            // Rows 5 and 6 are the two students, and column 4 gets 35 and 36 (30 + r).
            for (int r = 5; r <= 6; r++) {
                sheet.getSheetAt(0).getRow(r).getCell(4).setCellValue(30 + r);
            }
            sheet.write(out);
        }
        upload(0, edited);
        // The toast counts the rows the backend accepted, here both students.
        awaitToast("2 score(s) of CSC 201 uploaded successfully.");

        subjectMenu(0, 3);
        String page = readPdf(viewer(), null, 1);
        // For BELLO, row 5, the uploaded 35 joins the earlier 24 and 11 to give 70, and the note
        // reads 2 of 2.
        assertTrue(page, page.contains("001 P/2025/002 BELLO AISHA Z. 24 11 35 70 AB") && page.contains("NOTE: 2 of 2"));
    }

    @Test
    public void subjectClassListOpensStudentsList() {
        signIn("SS/0001", "5678");
        // Item 6 on STA 211 asks for confirmation before the class list opens.
        subjectMenu(1, 6);
        confirm();
        SMSStudentsList list = AppHost.open(SMSStudentsList.class, AppHost.waitForStart(main, SMSStudentsList.class));
        ListView students = list.findViewById(R.id.ListStudents);
        assertEquals(2, students.getCount());
        // Names carry a two-digit serial and are in title case here, unlike the upper-case PDFs.
        assertEquals("02 Eze Kelechi Mary", text(students, 1, R.id.FullName));
    }

    @Test
    public void invigilationTimetableShowsLecturersRows() {
        signIn("SS/0001", "5678");
        // fb_menu_item1 opens the invigilation timetable directly, with no dialog in between.
        main.findViewById(R.id.fb_menu_item1).performClick();
        SMSTimetable timetable = AppHost.open(SMSTimetable.class, AppHost.waitForStart(main, SMSTimetable.class));
        ListView rows = timetable.findViewById(R.id.TheList);
        // Both rows belong to the signed-in lecturer, and each field is shown with its label
        // prefix.
        assertEquals(2, rows.getCount());
        assertEquals("AREA: HALL A", text(rows, 0, R.id.Venue));
        assertEquals("DATE: 2027-02-24", text(rows, 1, R.id.Dates));
    }

    @Test
    public void setupCreatesAndRemovesAdviserAccountChangesPasswordAndProfile() {
        // SS/0002 goes through the setup menu in order: item 0 sets up an adviser account, 1
        // removes it, 2 changes the password and 3 updates the profile.
        signIn("SS/0002", "1234");
        navigate(R.id.nav_setup, 0);
        Dialog selector = ShadowDialog.getLatestDialog();
        ((Spinner) selector.findViewById(R.id.spinMode)).setSelection(1);
        ((Spinner) selector.findViewById(R.id.spinLevel)).setSelection(1);
        // Mode entry 1 and level entry 1 select the class that the backend lookup then finds under
        // Mode PT and Level II.
        selector.findViewById(R.id.bt_proceed).performClick();
        awaitToast("Your account has been setup successfully!");
        assertEquals("SS/0002", backend.data.row("Advisers", "Mode", "PT", "Level", "II").optString("LecturerID"));
        navigate(R.id.nav_setup, 1);
        // Removal opens no dialog, and afterwards the Advisers table has no row for SS/0002.
        awaitToast("Your account has been remove successfully!");
        assertNull(backend.data.row("Advisers", "LecturerID", "SS/0002"));

        navigate(R.id.nav_setup, 2);
        // fill pairs each field id with its text and taps the last id, here bt_change.
        fill(R.id.curPassword, "1234", R.id.newPassword, "8765", R.id.rePassword, "8765", R.id.bt_change);
        awaitToast("Your password has now been changed!");
        navigate(R.id.nav_setup, 3);
        fill(R.id.PhoneNo, "08059990002", R.id.EmailAddress, "bakare@mail.example", R.id.bt_update);
        awaitToast("Your profile has now been updated!");
        JSONObject lecturer = backend.data.row("Lecturers", "LecturerID", "SS/0002");
        // PIN, phone and email are joined into one string so that a single assertion checks all
        // three saved fields.
        assertEquals("8765 08059990002 bakare@mail.example", lecturer.optString("PIN") + " "
                + lecturer.optString("PhoneNo") + " " + lecturer.optString("Email"));
    }

    @Test
    public void adviserDownloadsReportsRegistersCoursesAndSeesClass() throws Exception {
        // Without AllowEvaluation set to F, item 1 is refused with the evaluation message, as the
        // rules test shows.
        SchoolData.put(backend.data.settings(), "AllowEvaluation", "F"); // evaluation over: slips may be printed
        signIn("SS/0001", "5678");
        navigate(R.id.nav_downloadables, 0);
        // The class statistics sheet runs to two pages, and readPdf joins their text before it is
        // searched.
        String statistics = readPdf(viewer(), null, 2);
        assertTrue(statistics, statistics.contains("001 P/2025/002 BELLO AISHA ZAINAB X X X - X X 16 2.97 U-R"));
        navigate(R.id.nav_downloadables, 1);
        String slips = readPdf(viewer(), null, 1);
        assertTrue(slips, slips.contains("FIRST SEMESTER, 2026/2027") && slips.contains("TOTAL UNITS REGISTERED 16") && slips.contains("Name: Dr. Adeyemi N. O."));
        navigate(R.id.nav_downloadables, 2);
        // Items 2 and 3 first show a paper-size list, where choice 0 is A4 landscape.
        choose(0);
        String chartedCa = readPdf(viewer(), null, 2);
        assertTrue(chartedCa, chartedCa.contains("SCORES CHARTING SHEET") && chartedCa.contains("001 P/2025/002 0 35 0 - 0 0 16 U-R 25 74.25 2.97"));
        navigate(R.id.nav_downloadables, 3);
        choose(0);
        Intent chartedExam = viewer();
        // The charted exam PDF needs the adviser's ID as its password: without it reading throws
        // BadPasswordException, and with SS/0001 it opens.
        assertThrows(BadPasswordException.class, () -> readPdf(chartedExam, null, 2));
        assertTrue(readPdf(chartedExam, "SS/0001", 2).contains("EXAMINATION SCORES CHARTING SHEET"));

        navigate(R.id.nav_downloadables, 4);
        // Item 4 asks for a matric number in a dialog whose view is itself the text field.
        AlertDialog matric = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(matric).getView()).setText("P/2025/002");
        matric.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SMSCourseRegistration registration = AppHost.open(SMSCourseRegistration.class,
                AppHost.waitForStart(main, SMSCourseRegistration.class));
        ListView courses = registration.findViewById(R.id.ListSubjects);
        // Row order is not assumed: the loop finds CSC 205 by its code and ticks only that row.
        for (int row = 0; row < courses.getChildCount(); row++) {
            if (text(courses, row, R.id.SubjCode).equals("Code: CSC 205")) {
                courses.getChildAt(row).findViewById(R.id.chkRegister).performClick();
            }
        }
        registration.findViewById(R.id.Done).performClick();
        confirm();
        // After the confirmed submit the screen finishes itself, and the test waits for that
        // before it reads the backend.
        AppHost.waitFor(registration::isFinishing);
        // CSC 205 now sits among the student's first-semester registrations for 2026/2027, in the
        // order the backend keeps.
        assertEquals("[CSC 103, CSC 201, CSC 203, CSC 205, STA 211, SIW 200]",
                backend.data.registered("P/2025/002", "2026/2027", "First").toString());
        // The submitted name is also kept as the FullName preference.
        assertEquals("Bello Aisha Zainab", new AppUtils(main).getPreference("FullName")); // the name it submitted

        // Item 5 asks for confirmation and then opens the adviser's class list.
        navigate(R.id.nav_downloadables, 5);
        confirm();
        SMSStudentsList list = AppHost.open(SMSStudentsList.class, AppHost.waitForStart(main, SMSStudentsList.class));
        assertEquals(2, ((ListView) list.findViewById(R.id.ListStudents)).getCount());
    }

    @Test
    public void adviserWithoutSubjectsSeesClassProfile() {
        // Deleting every allocation of SS/0001 before sign-in leaves no subjects, yet the
        // adviser's class list still opens with both students.
        for (JSONObject allocation : backend.data.rows("Allocations", "LecturerID", "SS/0001")) {
            backend.data.delete("Allocations", allocation);
        }
        signIn("SS/0001", "5678");
        assertEquals(0, ((ListView) main.findViewById(R.id.ListSubjects)).getCount());
        navigate(R.id.nav_downloadables, 5);
        confirm();
        SMSStudentsList list = AppHost.open(SMSStudentsList.class, AppHost.waitForStart(main, SMSStudentsList.class));
        assertEquals(2, ((ListView) list.findViewById(R.id.ListStudents)).getCount());
    }
}
