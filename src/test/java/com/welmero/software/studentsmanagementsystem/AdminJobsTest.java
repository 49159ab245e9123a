/*
 * Robolectric tests that drive the admin's screens against a SchoolBackend started afresh for each
 * test. Each test changes backend rows if it needs to, signs in as ADMIN, and taps or long-presses
 * menu tiles through the AdminScreens helpers. It then checks both what the screens show and what
 * they wrote back into the backend's data or the device preferences. Reports are checked by
 * reading the PDF file that was handed to a viewer.
 */
package com.welmero.software.studentsmanagementsystem;

import static com.welmero.software.studentsmanagementsystem.AdminScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;


import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolBackend;
import schoolbackend.SchoolData;

/** The admin's jobs, each from its tile as the seed admin. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    /**
     * Started in setUp and stopped in tearDown, so no test sees another test's writes.
     */
    SchoolBackend backend;
    /**
     * The backend's live rows; tests edit them before signing in and read them afterwards to see
     * what the screens saved.
     */
    SchoolData data;
    SMSAdminMenu menu;
    /**
     * Bound to the signed-in menu; reads the preferences the screens stored and gives the reports
     * directory.
     */
    AppUtils store;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.start();
        data = backend.data;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Signing in must come after any edit to the Admins row, because the menu reads MenuAccess
     * when it opens.
     */
    private void signIn() {
        menu = AppHost.signIn("ADMIN", "admin123", false, SMSAdminMenu.class);
        store = new AppUtils(menu);
    }

    /** Opens a screen of the LECTURERS tile's context menu. */
    private <T extends android.app.Activity> T lecturersTile(String item, Class<T> screen) {
        // Tile 1 must be tapped before it is long-pressed. The picked item starts the screen, and
        // the helper waits for that intent and opens the activity it names.
        contextMenu(tile(menu, 1));
        pick(item);
        return AppHost.open(screen, AppHost.waitForStart(menu, screen));
    }

    /**
     * Tapping tile 2 opens the class selector. It is filled with Computer Science, National
     * Diploma, FT, the given level and an empty subject code.
     */
    private SMSStudentsAccount studentsOf(String level) {
        tile(menu, 2);
        selectClass(CSC, ND, "FT", level, "");
        return AppHost.open(SMSStudentsAccount.class, AppHost.waitForStart(menu, SMSStudentsAccount.class));
    }

    /**
     * With MenuAccess cut to "SETUP LECTURERS" the grid still draws all 10 tiles. The students
     * tile is refused with a toast and no dialog, while the lecturers tile keeps both context
     * items.
     */
    @Test
    public void menuGridRefusesTilesOutsideMenuAccess() {
        SchoolData.put(data.row("Admins", "RegNumber", "ADMIN"), "MenuAccess", "SETUP LECTURERS");
        signIn();
        assertEquals(10, ((GridView) menu.findViewById(R.id.grid_view)).getCount());
        assertEquals("Welcome Registry Officer", ((TextView) menu.findViewById(R.id.footer)).getText().toString());

        tile(menu, 2);
        assertEquals("Access to this menu option is denied!!!.", ShadowToast.getTextOfLatestToast());
        // tile() resets ShadowDialog before tapping, so null here means the refused tap opened no
        // dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("Course Lecturers Information", "Class Advisers Information"), contextMenu(tile(menu, 1)));
    }

    /**
     * The local settings dialog opens on 2026/2027 from ten sessions starting at 2017/2018. On
     * proceed it closes and stores category, session and semester as preferences.
     */
    @Test
    public void localSettingsAreChosenAndKept() {
        signIn();
        assertEquals(List.of("Local Settings", "Global Settings"), contextMenu(tile(menu, 0)));
        pick("Local Settings");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner sessions = dialog.findViewById(R.id.spinSession);
        assertEquals("2026/2027", sessions.getSelectedItem());
        assertEquals("2017/2018", sessions.getItemAtPosition(0));
        assertEquals(10, sessions.getCount());
        choose(dialog.findViewById(R.id.spinCategory), "Summer");
        choose(sessions, "2025/2026");
        choose(dialog.findViewById(R.id.spinSemester), "Second");
        dialog.findViewById(R.id.bt_proceed).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("Summer", store.getPreference("ProgCategory"));
        assertEquals("2025/2026", store.getPreference("Session"));
        assertEquals("Second", store.getPreference("Semester"));
    }

    private SMSAdminSettings globalSettings() {
        contextMenu(tile(menu, 0));
        pick("Global Settings");
        return AppHost.open(SMSAdminSettings.class, AppHost.waitForStart(menu, SMSAdminSettings.class));
    }

    /**
     * Global settings load from the backend, and each update checkbox runs a portal update that is
     * reported by toast while the screen stays open. A plain save then finishes the screen, and
     * reopening shows the saved values.
     */
    @Test
    public void globalSettingsLoadSaveAndPortalUpdates() {
        signIn();
        SMSAdminSettings settings = globalSettings();
        TextView session = settings.findViewById(R.id.Session);
        assertEquals("2026/2027", session.getText().toString());
        assertEquals("2027-01-30", ((TextView) settings.findViewById(R.id.RegCloseDate)).getText().toString());
        assertTrue(((CheckBox) settings.findViewById(R.id.chkDownloadChartedScores)).isChecked());

        settings.findViewById(R.id.chkUpdateBiodata).performClick();
        settings.findViewById(R.id.btnSettings).performClick();
        waitForToast("Biodata is up to date with the portal: 4 students and 3 lecturers on record.");
        // Clears the biodata toast so that it cannot satisfy the registration check that follows.
        ShadowToast.reset();
        settings.findViewById(R.id.chkUpdateRegistration).performClick();
        settings.findViewById(R.id.btnSettings).performClick();
        assertTrue(AppHost.waitForToast().contains(": 2 course registrations for 2026/2027 First semester"));
        assertFalse(settings.isFinishing());

        // A second click unticks the registration update, so the next press of btnSettings is a
        // plain save, which finishes the screen.
        settings.findViewById(R.id.chkUpdateRegistration).performClick();
        session.setText("2027/2028");
        choose(settings.findViewById(R.id.spinWrkSemester), "Second");
        choose(settings.findViewById(R.id.spinProgCategory), "Summer");
        ((TextView) settings.findViewById(R.id.AppVerCode)).setText("44");
        // Unticking this box is saved as "F" under DownloadChartedExams.
        settings.findViewById(R.id.chkDownloadChartedScores).performClick();
        settings.findViewById(R.id.btnSettings).performClick();
        AppHost.waitFor(settings::isFinishing);

        JSONObject saved = data.settings();
        // The four saved fields are joined with spaces, for example "2027/2028" + "Second" + "44"
        // + "F".
        assertEquals("2027/2028 Second 44 F", saved.optString("Session") + " " + saved.optString("WorkingSemester")
                + " " + saved.optString("AppVerCode") + " " + saved.optString("DownloadChartedExams"));
        SMSAdminSettings later = globalSettings();
        assertEquals("2027/2028", ((TextView) later.findViewById(R.id.Session)).getText().toString());
        assertEquals("Second", ((Spinner) later.findViewById(R.id.spinWrkSemester)).getSelectedItem());
        assertEquals("Summer", ((Spinner) later.findViewById(R.id.spinProgCategory)).getSelectedItem());
        assertFalse(((CheckBox) later.findViewById(R.id.chkDownloadChartedScores)).isChecked());
    }

    /**
     * A walk through every lecturer action on one screen, checked against the Lecturers and
     * Allocations rows.
     */
    @Test
    public void lecturersAccounts() {
        signIn();
        SMSLecturersAccount screen = lecturersTile("Course Lecturers Information", SMSLecturersAccount.class);
        ListView list = screen.findViewById(R.id.TheList);
        // The footer ends with " - " and the current total, so 2 means both seeded lecturers are
        // listed.
        waitForTotal(screen, 2);
        ((TextView) screen.findViewById(R.id.edtSearch)).setText("bakare");
        waitForTotal(screen, 1);
        ((TextView) screen.findViewById(R.id.edtSearch)).setText("");
        choose(screen.findViewById(R.id.spinCourse), "Accountancy");
        waitForTotal(screen, 1);

        screen.findViewById(R.id.AddLecturer).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        choose(sheet.findViewById(R.id.spinCategory), "Part-Time");
        // The part-time code follows the highest one on record, so the seeded PT/00007 gives
        // PT/00008.
        assertEquals("PT/00008", ((TextView) sheet.findViewById(R.id.UserID)).getText().toString());
        ((TextView) sheet.findViewById(R.id.Title)).setText("Mr.");
        ((TextView) sheet.findViewById(R.id.Surname)).setText("Lawal");
        ((TextView) sheet.findViewById(R.id.Initials)).setText("K.");
        ((TextView) sheet.findViewById(R.id.PhoneNo)).setText("08051230008");
        sheet.findViewById(R.id.btnContinue).performClick();
        // Saving a new lecturer starts the admin menu, which is what the test waits for.
        AppHost.waitForStart(screen, SMSAdminMenu.class);
        JSONObject added = data.row("Lecturers", "LecturerID", "PT/00008");
        // Accountancy was the chosen course, so the new row gets CosCode ACC and the default PIN
        // 1234.
        assertEquals("Lawal ACC 1234", added.optString("Surname") + " " + added.optString("CosCode") + " " + added.optString("PIN"));

        choose(screen.findViewById(R.id.spinCourse), CSC);
        waitForTotal(screen, 2);
        // The test keeps this row object and polls it, so it relies on the backend changing the
        // row in place.
        JSONObject bakare = data.row("Lecturers", "LecturerID", "SS/0002");
        rowAction(list, 1, "Disable Scores Update");
        waitForToast("Scores update is disabled!!!");
        assertEquals("T", bakare.optString("isClosed"));
        rowAction(list, 1, "Enable Scores Update");
        // The test polls the row here because nothing on screen marks when enabling is done.
        AppHost.waitFor(() -> bakare.optString("isClosed").equals("F"));

        rowAction(list, 1, "Send Push Notification");
        assertEquals("SS/0002", AppHost.waitForStart(screen, SMSPushMessage.class).getStringExtra("RegNumber"));

        rowAction(list, 1, "Show Registered Courses");
        SMSLecturersSubjects subjects = AppHost.open(SMSLecturersSubjects.class, AppHost.waitForStart(screen, SMSLecturersSubjects.class));
        idle();
        // Two allocations are listed for SS/0002; the first starts ticked.
        ListView rows = subjects.findViewById(R.id.ListSubjects);
        assertEquals(2, rows.getCount());
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.chkRegister)).isChecked());
        rows.getChildAt(0).findViewById(R.id.chkRegister).performClick();
        rows.getChildAt(1).findViewById(R.id.chkRegister).performClick();
        // getView with a null convertView builds a fresh row from adapter state, which shows that
        // the click changed the data and not only the widget.
        assertFalse(((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.chkRegister)).isChecked()); // drawn again
        subjects.findViewById(R.id.Done).performClick();
        confirm();
        AppHost.waitFor(subjects::isFinishing);
        // Row 0 went from ticked to unticked and row 1 was clicked, so after saving, SubjID 3
        // reads F and SubjID 4 reads T.
        assertEquals("F T", data.row("Allocations", "SubjID", "3").optString("CanUpdateScores") + " "
                + data.row("Allocations", "SubjID", "4").optString("CanUpdateScores"));

        // Row 0 is SS/0001; a confirmed reset sets the lecturer PIN back to 1234.
        rowAction(list, 0, "Reset Password");
        confirm();
        waitForToast("Lecturer's Password has been reset to default!");
        assertEquals("1234", data.row("Lecturers", "LecturerID", "SS/0001").optString("PIN"));

        rowAction(list, 0, "Remove Account");
        confirm();
        AppHost.waitForStart(screen, SMSAdminMenu.class);
        assertNull(data.row("Lecturers", "LecturerID", "SS/0001"));

        // Row 1 of the list is still SS/0002 here; logging in stores that ID as the RegNumber
        // preference and starts the lecturer's main screen.
        rowAction(list, 1, "Login to Account");
        AppHost.waitForStart(screen, SMSLecturersMain.class);
        assertEquals("SS/0002", store.getPreference("RegNumber"));
    }

    @Test
    public void classAdvisersAccounts() {
        // An extra adviser is inserted before signing in, so the list holds two entries: SS/0001
        // (ND II FT) first, then PT/00007 for Accountancy.
        data.insert("Advisers", SchoolData.obj("LecturerID", "PT/00007", "CosCode", "ACC", "ProgCode", "ND", "Mode", "FT", "Level", "I"));
        signIn();
        SMSAdvisersAccount screen = lecturersTile("Class Advisers Information", SMSAdvisersAccount.class);
        ListView list = screen.findViewById(R.id.TheList);
        AppHost.waitFor(() -> list.getCount() == 2);
        idle();
        assertEquals("ND II FT", text(list.getChildAt(0), R.id.Level));

        rowAction(list, 0, "Send Push Notification");
        assertEquals("SS/0001", AppHost.waitForStart(screen, SMSPushMessage.class).getStringExtra("RegNumber"));
        // Removing an adviser needs no confirmation; the list drops to one and the Advisers row is
        // gone.
        rowAction(list, 0, "Remove Account");
        AppHost.waitFor(() -> list.getCount() == 1);
        assertNull(data.row("Advisers", "LecturerID", "SS/0001"));
        idle();
        assertEquals("Accountancy", text(list.getChildAt(0), R.id.CosName));

        rowAction(list, 0, "Login to Account");
        AppHost.waitForStart(screen, SMSLecturersMain.class);
        assertEquals("PT/00007", store.getPreference("RegNumber"));
    }

    /**
     * Level II holds two students. Searching "eze" narrows the list to P/2025/005, whose password
     * is shown on the row.
     */
    @Test
    public void studentsAccounts() {
        signIn();
        SMSStudentsAccount screen = studentsOf("II");
        ListView list = screen.findViewById(R.id.TheList);
        waitForTotal(screen, 2);
        ((TextView) screen.findViewById(R.id.edtSearch)).setText("eze");
        waitForTotal(screen, 1);
        assertEquals("Password: 8642", text(list.getChildAt(0), R.id.PIN));

        rowAction(list, 0, "Reset Password");
        confirm();
        waitForToast("Student's Password has been reset to default!");
        // A student's reset password equals their RegNumber, unlike a lecturer's 1234.
        assertEquals("P/2025/005", data.row("Students", "RegNumber", "P/2025/005").optString("PIN"));
        rowAction(list, 0, "Send Push Notification");
        assertEquals("P/2025/005", AppHost.waitForStart(screen, SMSPushMessage.class).getStringExtra("RegNumber"));

        ((TextView) screen.findViewById(R.id.edtSearch)).setText("");
        waitForTotal(screen, 2);
        rowAction(list, 0, "Login to Account");
        // With the search cleared, row 0 is Bello, and logging in opens that student's menu.
        SMSStudentsMenu student = AppHost.open(SMSStudentsMenu.class, AppHost.waitForStart(screen, SMSStudentsMenu.class));
        assertEquals("Bello", ((TextView) student.findViewById(R.id.SurName)).getText().toString());
    }

    /** The PDF file the last report handed to a viewer. */
    private File openedReport() {
        // A one-element array lets the polling lambda keep the intent it found. Each
        // getNextStartedActivity call takes the next started intent.
        Intent[] chooser = new Intent[1];
        AppHost.waitFor(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The started intent is a chooser; the viewer intent rides in EXTRA_INTENT.
        Intent view = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        // The content URI's last segment is the file name inside the reports directory.
        return new File(store.reportsDir, view.getData().getLastPathSegment());
    }

    private static int firstPageWidth(File pdf, String password) throws IOException {
        // A null password opens an unencrypted file; otherwise the password's bytes are passed to
        // the reader.
        PdfReader reader = new PdfReader(pdf.getPath(), password == null ? null : password.getBytes());
        // Width of page 1 in points after rotation; 842 is A4's long side and 1191 is A3's, so
        // both pages are landscape.
        int width = (int) reader.getPageSizeWithRotation(1).getWidth();
        reader.close();
        return width;
    }

    private File report(int tile, String item, String subjCode) {
        View tileView = tile(menu, tile);
        // Only tile 3 needs a long-press to show its menu. The other report tiles show their list
        // on tap, or go straight to the selector when item is null.
        if (tile == 3) {
            contextMenu(tileView);
        }
        if (item != null) {
            pick(item);
        }
        selectClass(CSC, ND, "FT", "II", subjCode);
        return openedReport();
    }

    @Test
    public void reportsAreWrittenAndHandedToAViewer() throws Exception {
        signIn();
        // The reports directory is created up front so that the screens have somewhere to write.
        new File(store.reportsDir).mkdirs();
        File ca = report(4, "A4 Size", "");
        assertEquals(842, firstPageWidth(ca, null));
        String[] pages = AppHost.readPdf(ca, null);
        assertEquals(2, pages.length);
        assertTrue(pages[0].contains("ND II FT CONTINUOUS ASSESSMENT / PRACTICAL SCORES CHARTING SHEET"));
        // One charted row: serial 002, regno P/2025/005, then the scores and totals the sheet
        // prints.
        assertTrue(pages[0].contains("002 P/2025/005 - 39 0 0 0 0 16 U-R 14 46.75 3.34"));

        File exam = report(5, "A3 Size", "");
        // The exam sheet is encrypted, so opening it without a password throws; "ADMIN" opens it.
        assertThrows(BadPasswordException.class, () -> AppHost.readPdf(exam, null));
        assertEquals(1191, firstPageWidth(exam, "ADMIN"));
        assertTrue(AppHost.readPdf(exam, "ADMIN")[0].contains("ND II FT EXAMINATION SCORES CHARTING SHEET"));

        File scores = report(6, null, "CSC 201");
        // The file is named from the subject code followed by the class fields.
        assertEquals("CSC 201-CSC-ND-II-FT-F.pdf", scores.getName());
        assertTrue(AppHost.readPdf(scores, null)[0].contains("002 P/2025/005 EZE KELECHI M. 27 12 0 39 F"));

        pages = AppHost.readPdf(report(3, "Regular Semester Courses", ""), null);
        assertEquals(2, pages.length);
        assertTrue(pages[0].contains("001 P/2025/002 BELLO AISHA ZAINAB X X X - X X 16 2.97 U-R"));

        pages = AppHost.readPdf(report(3, "Vocational Skills", ""), null);
        // The vocational skills report runs to five pages: page 2 lists a skill group's students
        // and page 5 holds the count per skill.
        assertEquals(5, pages.length);
        assertTrue(pages[1].contains("CATERING AND HOTEL SERVICES"));
        assertTrue(pages[1].contains("001 P/2025/005 EZE KELECHI MARY FEMALE 08031234505"));
        assertTrue(pages[4].contains("002 CATERING AND HOTEL SERVICES 1"));
    }

    /**
     * An admin push to a student with no registered device is kept in Pushes and reported by
     * toast, after which the screen finishes.
     */
    @Test
    public void pushMessageIsSentAndKept() {
        signIn();
        SMSStudentsAccount screen = studentsOf("II");
        waitForTotal(screen, 2);
        rowAction(screen.findViewById(R.id.TheList), 0, "Send Push Notification");
        Intent intent = AppHost.waitForStart(screen, SMSPushMessage.class);
        SMSPushMessage push = AppHost.open(SMSPushMessage.class, intent);
        ((TextView) push.findViewById(R.id.Title)).setText("Fees");
        push.findViewById(R.id.BtnSend).performClick();
        idle();
        // Sending with an empty message writes nothing to the backend.
        assertEquals(0, data.rows("Pushes").size());

        ((TextView) push.findViewById(R.id.Message)).setText("Pay your fees by Friday.");
        // Gives the screen a focused view when Send is pressed.
        shadowOf(push).setCurrentFocus(push.findViewById(R.id.Message));
        push.findViewById(R.id.BtnSend).performClick();
        waitForToast("The message for Bello Aisha Zainab is kept: no device of theirs is registered for pushes yet.");
        assertTrue(push.isFinishing());
        JSONObject kept = data.row("Pushes", "RegNumber", "P/2025/002");
        assertEquals("Fees|Pay your fees by Friday.|ADMIN",
                kept.optString("Title") + "|" + kept.optString("Message") + "|" + kept.optString("Owner"));
    }
}
