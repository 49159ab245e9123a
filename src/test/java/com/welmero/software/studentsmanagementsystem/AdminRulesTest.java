/*
 * Robolectric tests of the rules behind the admin's jobs. Before signing in, each test sets the
 * ADMIN row's Category and MenuAccess, or removes backend data, so that the screens meet a chosen
 * case. The cases cover refused tiles, SUPER-only row actions, empty or missing lists, how the
 * next part-time code is derived, search matching, bad settings and push replies. A fresh backend
 * is started and stopped around every test.
 */
package com.welmero.software.studentsmanagementsystem;

import static com.welmero.software.studentsmanagementsystem.AdminScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolBackend;
import schoolbackend.SchoolData;

/** The rules the admin's jobs rest on: menu access, SUPER-only actions, the next part-time code, search filters. */
@RunWith(RobolectricTestRunner.class)
public class AdminRulesTest {
    SchoolBackend backend;
    SchoolData data;
    SMSAdminMenu menu;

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
     * Both fields are written before signing in, since the menu reads them when it opens.
     */
    private void signIn(String category, String menuAccess) {
        JSONObject admin = data.row("Admins", "RegNumber", "ADMIN");
        SchoolData.put(admin, "Category", category);
        SchoolData.put(admin, "MenuAccess", menuAccess);
        menu = AppHost.signIn("ADMIN", "admin123", false, SMSAdminMenu.class);
    }

    /**
     * Taps the tile, long-presses it, picks the item, then opens the screen whose start intent was
     * recorded.
     */
    private <T extends Activity> T open(int tile, String item, Class<T> screen) {
        contextMenu(tile(menu, tile));
        pick(item);
        return AppHost.open(screen, AppHost.waitForStart(menu, screen));
    }

    private SMSStudentsAccount students() {
        tile(menu, 2);
        selectClass(CSC, ND, "FT", "II", "");
        return AppHost.open(SMSStudentsAccount.class, AppHost.waitForStart(menu, SMSStudentsAccount.class));
    }

    /**
     * Sets the search text, then waits for the footer to show the expected total.
     */
    private static void search(Activity screen, String words, int total) {
        ((TextView) screen.findViewById(R.id.edtSearch)).setText(words);
        waitForTotal(screen, total);
    }

    /**
     * A SUPER admin limited to four menus. The scoresheet selector shows a subject code box and
     * the students selector hides it, while the tiles outside access are refused or open nothing.
     */
    @Test
    public void tilesWithinMenuAccessOpenTheirDialogs() {
        signIn("SUPER", "STUDENTS EX_BROADSHEETS SCORESHEETS RESULTS");
        tile(menu, 6);
        Dialog selector = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, selector.findViewById(R.id.SubjCode).getVisibility());
        selector.dismiss();

        tile(menu, 2);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.SubjCode).getVisibility());
        selectClass("Accountancy", "Higher National Diploma", "PT", "III", "");
        // No class matches this selection, so proceeding gives a toast instead of a screen.
        waitForToast("Unable to locate information to complete your request!");

        // tile() resets only ShadowDialog, so alert dialogs are reset by hand before each check of
        // the latest one.
        ShadowAlertDialog.reset();
        tile(menu, 5);
        assertEquals(List.of("A4 Size", "Legal Size", "A3 Size"), items(ShadowAlertDialog.getLatestAlertDialog()));
        tile(menu, 4);
        waitForToast("Access to this menu option is denied!!!.");

        ShadowAlertDialog.reset();
        tile(menu, 7);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * With every programme deleted, the selector's programme spinner is empty; proceeding toasts
     * and leaves the dialog open.
     */
    @Test
    public void selectorOpensEmptyWhenNoProgrammeIsOnRecord() {
        for (JSONObject programme : data.rows("Programmes")) {
            data.delete("Programmes", programme);
        }
        signIn("SUPER", "STUDENTS");
        tile(menu, 2);
        Dialog selector = ShadowDialog.getLatestDialog();
        assertEquals(0, ((Spinner) selector.findViewById(R.id.spinProgramme)).getCount());
        selector.findViewById(R.id.bt_proceed).performClick();
        waitForToast("Unable to locate information to complete your request!");
        assertTrue(selector.isShowing());
    }

    /**
     * A non-SUPER admin gets no password text on the row, and neither Login to Account nor Remove
     * Account for lecturers. Students offer only Reset Password and Send Push Notification.
     */
    @Test
    public void onlySuperAdminsSeePasswordsLoginAndRemove() {
        signIn("ADMIN", "SETUP LECTURERS STUDENTS");
        SMSLecturersAccount lecturers = open(1, "Course Lecturers Information", SMSLecturersAccount.class);
        waitForTotal(lecturers, 2);
        ListView list = lecturers.findViewById(R.id.TheList);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.PIN).getVisibility());
        assertEquals("Password: ", text(list.getChildAt(0), R.id.PIN)); // not kept on the device either
        assertEquals(List.of("Enable Scores Update", "Disable Scores Update", "Send Push Notification",
                "Show Registered Courses", "Reset Password"), contextMenu(list, 0));

        SMSAdvisersAccount advisers = open(1, "Class Advisers Information", SMSAdvisersAccount.class);
        ListView adviserList = advisers.findViewById(R.id.TheList);
        // No extra adviser is inserted in this test, so only one is listed.
        AppHost.waitFor(() -> adviserList.getCount() == 1);
        assertEquals(List.of("Remove Account", "Send Push Notification"), contextMenu(adviserList, 0));

        SMSStudentsAccount students = students();
        waitForTotal(students, 2);
        assertEquals(List.of("Reset Password", "Send Push Notification"), contextMenu(students.findViewById(R.id.TheList), 0));
    }

    /**
     * Course lists first empty and then missing leave the lecturers screen at 0 and the add sheet
     * refusing. Subject data first empty and then not JSON at all leaves the subjects screen at
     * Selected: 0.
     */
    @Test
    public void missingOrEmptyListsLeaveEmptyScreens() throws Exception {
        signIn("SUPER", "LECTURERS");
        AppUtils store = new AppUtils(menu);
        JSONObject global = new JSONObject(store.getPreference("jsonGlobalData"));
        // org.json removes a key when put is given null, so the second pass drops Courses
        // altogether.
        for (Object courses : new Object[]{new JSONArray(), null}) { // empty, then missing
            store.putPreference("jsonGlobalData", global.put("Courses", courses).toString());
            // The screens are opened straight from an intent so that they read the edited
            // preferences afresh.
            SMSLecturersAccount lecturers = AppHost.open(SMSLecturersAccount.class, new Intent(menu, SMSLecturersAccount.class));
            waitForTotal(lecturers, 0);
            lecturers.findViewById(R.id.AddLecturer).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
            assertEquals("Complete the necessary fields.", ShadowToast.getTextOfLatestToast());
        }
        for (String subjects : new String[]{"{\"Subjects\":[]}", "No registered courses"}) {
            store.putPreference("jsonData", subjects);
            SMSLecturersSubjects screen = AppHost.open(SMSLecturersSubjects.class,
                    new Intent(menu, SMSLecturersSubjects.class).putExtra("LecturerID", "SS/0001"));
            screen.findViewById(R.id.Done).performClick();
            assertTrue(((TextView) screen.findViewById(R.id.footer)).getText().toString().endsWith("Selected: 0"));
        }
    }

    private TextView partTimeCode() {
        SMSLecturersAccount screen = open(1, "Course Lecturers Information", SMSLecturersAccount.class);
        waitForTotal(screen, 2);
        screen.findViewById(R.id.AddLecturer).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        choose(sheet.findViewById(R.id.spinCategory), "Part-Time");
        return sheet.findViewById(R.id.UserID);
    }

    /**
     * The next code is one above the highest PT number on record. With none on record it is
     * PT/00001. PT/00012 and then PT/00009 give PT/00013, not PT/00010.
     */
    @Test
    public void nextPartTimeCodeFollowsTheHighest() {
        data.delete("Lecturers", data.row("Lecturers", "LecturerID", "PT/00007"));
        signIn("SUPER", "LECTURERS");
        assertEquals("PT/00001", partTimeCode().getText().toString());

        for (String id : new String[]{"PT/00012", "PT/00009"}) {
            data.insert("Lecturers", SchoolData.obj("LecturerID", id, "PIN", "1234", "Title", "Mr.", "Surname", "Part",
                    "Initials", "T.", "CosCode", "ACC", "PhoneNo", "080", "Email", "", "isClosed", "F", "Token", ""));
        }
        TextView code = partTimeCode();
        assertEquals("PT/00013", code.getText().toString());
        // A part-time code is filled in and locked. Switching to Full-Time clears it and makes it
        // editable.
        assertFalse(code.isFocusable());
        choose(ShadowDialog.getLatestDialog().findViewById(R.id.spinCategory), "Full-Time");
        assertEquals("", code.getText().toString());
        assertTrue(code.isFocusable());
    }

    /**
     * Search ignores case and matches ID, name or course. "computer" keeps both lecturers and
     * "2025" keeps both students.
     */
    @Test
    public void searchFiltersByIdNameAndCourse() {
        signIn("SUPER", "LECTURERS STUDENTS");
        SMSLecturersAccount lecturers = open(1, "Course Lecturers Information", SMSLecturersAccount.class);
        waitForTotal(lecturers, 2);
        search(lecturers, "ss/0002", 1);
        search(lecturers, "ADEYEMI", 1);
        assertEquals("User ID: SS/0001", text(((ListView) lecturers.findViewById(R.id.TheList)).getChildAt(0), R.id.RegNumber));
        search(lecturers, "computer", 2);
        choose(lecturers.findViewById(R.id.spinCourse), "Accountancy");
        waitForTotal(lecturers, 0);
        // A course with no lecturers leaves the list with no adapter at all.
        assertNull(((ListView) lecturers.findViewById(R.id.TheList)).getAdapter());

        SMSStudentsAccount students = students();
        waitForTotal(students, 2);
        search(students, "aisha", 1);
        search(students, "2025/005", 1);
        search(students, "2025", 2);
        search(students, "musa", 0);
    }

    /**
     * Choosing Second semester locally makes the later course lookup for a lecturer find nothing.
     */
    @Test
    public void localSettingsGoWithLaterRequestsAndBadSettingsAreRefused() {
        signIn("SUPER", "SETUP LECTURERS");
        contextMenu(tile(menu, 0));
        pick("Local Settings");
        Dialog local = ShadowDialog.getLatestDialog();
        choose(local.findViewById(R.id.spinSemester), "Second");
        local.findViewById(R.id.bt_proceed).performClick();
        SMSLecturersAccount lecturers = open(1, "Course Lecturers Information", SMSLecturersAccount.class);
        waitForTotal(lecturers, 2);
        rowAction(lecturers.findViewById(R.id.TheList), 0, "Show Registered Courses");
        waitForToast("Cannot locate any registered semester Courses!");

        contextMenu(tile(menu, 0));
        pick("Global Settings");
        SMSAdminSettings settings = AppHost.open(SMSAdminSettings.class, AppHost.waitForStart(menu, SMSAdminSettings.class));
        ((TextView) settings.findViewById(R.id.Session)).setText("2027");
        settings.findViewById(R.id.btnSettings).performClick();
        waitForToast("Unable to complete your request. Please retry!");
        assertFalse(settings.isFinishing());
        assertEquals("2026/2027", data.settings().optString("Session"));
    }

    private SMSPushMessage push(String regNumber, String reply) {
        SMSPushMessage push = AppHost.open(SMSPushMessage.class,
                new Intent(menu, SMSPushMessage.class).putExtra("RegNumber", regNumber));
        ((TextView) push.findViewById(R.id.Title)).setText("Exams");
        ((TextView) push.findViewById(R.id.Message)).setText("Exams start on Monday.");
        shadowOf(push).setCurrentFocus(push.findViewById(R.id.Message));
        // The toast is cleared so that only the reply to this send can satisfy the wait.
        ShadowToast.reset();
        push.findViewById(R.id.BtnSend).performClick();
        waitForToast(reply);
        return push;
    }

    /**
     * Giving SS/0001 a device token makes the push QUEUED and the screen finishes. An unknown ID
     * is refused, the screen stays, and no second row is stored.
     */
    @Test
    public void pushSaysWhetherItIsQueuedAndStaysOpenWhenRefused() {
        SchoolData.put(data.row("Lecturers", "LecturerID", "SS/0001"), "Token", "device-1");
        signIn("SUPER", "");
        assertTrue(push("SS/0001", "The message for Dr. Adeyemi N. O. is queued for their device.").isFinishing());
        assertEquals("QUEUED", data.row("Pushes", "RegNumber", "SS/0001").optString("Status"));

        assertFalse(push("SS/0099", "Cannot locate the recipient SS/0099").isFinishing());
        assertEquals(1, data.rows("Pushes").size());
    }
}
