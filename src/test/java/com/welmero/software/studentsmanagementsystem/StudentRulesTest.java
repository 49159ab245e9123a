/*
 * Drives the student screens under Robolectric against the in-process school backend, signing in
 * as seeded students and asserting on toasts, dialogs, list rows and what the backend stores
 * afterwards. Each test changes a setting or a student row through SchoolData.put before the
 * signIn whose screens must see it. submit turns a tap on ✓ into one string, so a refusal (a
 * toast) and an acceptance (a new alert dialog) can be checked with the same assertEquals. After
 * an acceptance, a test confirms and waits for the screen to finish before reading
 * backend.data.registered. openOn skips the menu by storing the reply itself.
 */
package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolData;

/** The rules the student jobs rest on: unit limits, probation, carry-overs, the first-semester rule and the gates. */
@RunWith(RobolectricTestRunner.class)
public class StudentRulesTest extends StudentMenuHost {
    /**
     * Signs in with itself as its PIN. The tests hold this student to the 15-unit minimum and the
     * all-courses first-semester rule, and offer it a single result session.
     */
    static final String NEW_STUDENT = "P/2026/001";

    /** Ticks the rows, taps ✓ and returns the toast it shows, or "CONFIRM" when it asks to submit instead. */
    static String submit(SMSCourseRegistration screen, int... rows) {
        // Clearing earlier toasts makes the returned text belong to this tap only, not to an
        // earlier step.
        ShadowToast.reset();
        for (int position : rows) {
            // Ticks persist across calls on the same screen, so naming a row that is already
            // ticked unticks it.
            box(screen, position).performClick();
        }
        // The count is taken before the tap, so a confirmation shows up as growth of the shown
        // list. For example, 1 dialog before and 2 after gives "CONFIRM", even though the latest
        // dialog might otherwise be an older one.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        screen.findViewById(R.id.Done).performClick();
        return ShadowAlertDialog.getShownDialogs().size() > dialogs ? "CONFIRM" : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void unitLimitsRefuseWithTheirMessages() {
        signIn("P/2025/005", "8642");
        SMSCourseRegistration screen = openRegistration(1);
        // Nothing is ticked yet, so the screen refuses for having no courses.
        assertEquals("You are required to register one or more courses!", submit(screen));
        assertEquals("CONFIRM", submit(screen, 0, 1));   // 6 units: a returning student has no minimum

        signIn(NEW_STUDENT, NEW_STUDENT);
        // Four rows ticked stay under the new student's minimum.
        assertEquals("Sorry! You cannot register less than 15 credit units.", submit(openRegistration(1), 0, 1, 2, 3));

        // Nothing is ticked on submit, so the units the screen already ticks when it opens must be
        // what exceed the lowered cap of 12.
        SchoolData.put(backend.data.settings(), "FTMaxUnit", "12");
        signIn(BELLO, "2468");
        assertEquals("Sorry! You cannot register more than 12 credit units.", submit(openRegistration(0)));
    }

    @Test
    public void probationCapsTheUnitsWithCarryOversLockedIn() {
        signIn("P/2025/003", "1357");
        SMSCourseRegistration screen = openRegistration(0);
        // Eight rows: six of the semester's courses plus the two carry-overs at rows 6 and 7.
        assertEquals(8, screen.subjectList.getCount());
        for (int carryOver : new int[] {6, 7}) {
            assertTrue(box(screen, carryOver).isChecked());
            assertFalse(box(screen, carryOver).isEnabled());
        }
        // Rows 0, 1 and 2 together with the two locked carry-overs exceed the probation cap.
        assertEquals("Sorry! A student on probation cannot register more than 12 credit units.", submit(screen, 0, 1, 2));
        // Row 2 is still ticked from the previous call, so tapping it again unticks it, leaving
        // rows 0 and 1 plus the carry-overs.
        assertEquals("CONFIRM", submit(screen, 2));
        confirm();
        // The backend is read only once the screen finishes, after the confirmed save.
        AppHost.waitFor(screen::isFinishing);
        // The ticked rows 0 and 1 come first, then the carry-overs at rows 6 and 7.
        assertEquals(List.of("CSC 201", "CSC 203", "CSC 101", "MTH 111"), backend.data.registered("P/2025/003", "2026/2027", "First"));
    }

    /** Opens a screen on the stored reply given, as the menu does once it has stored it. */
    <T extends Activity> T openOn(Class<T> screen, String jsonData) {
        // The screens read their data from the "jsonData" preference, so storing it here stands in
        // for the menu's request.
        menu.prefs.putPreference("jsonData", jsonData);
        // Lets showedToast in the callers see only the toasts of the screen opened here.
        ShadowToast.reset();
        return AppHost.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void selectionsHoldForRowsNeverDrawnAndRowsDrawnAgain() {
        String[] codes = {"CSC 201", "CSC 203", "CSC 205", "STA 211", "SIW 200", "GNS 201", "CSC 202", "CSC 204", "CSC 104",
                "CSC 106", "CSC 101", "MTH 112", "GNS 102", "ACC 111", "ACC 113", "BAM 111", "CSC 105", "GNS 101", "EED 126", "MTH 111"};
        JSONArray subjects = new JSONArray();
        for (int i = 0; i < codes.length; i++) {   // one carry-over, CSC 101, in the middle of a long list
            // Every course is worth 1 unit, so no unit limit interferes. Only index 10 has level
            // "I".
            subjects.put(SchoolData.obj("SubjCode", codes[i], "SubjName", "Course " + i, "SubjUnit", "1", "Level", i == 10 ? "I" : "II"));
        }
        signIn(BELLO, "2468");
        menu.prefs.putPreference("SelectedSemester", "First");
        // The stored registration makes CSC 201 and CSC 203 open ticked.
        SMSCourseRegistration screen = openOn(SMSCourseRegistration.class, "{\"Subjects\":" + subjects + ",\"Results\":[],"
                + "\"Registration\":[{\"Subjects\":\"CSC 201,CSC 203\"}]}");
        ShadowLooper.idleMainLooper();   // the list jumps to its last row
        box(screen, 0).performClick();   // unticks CSC 201, registered earlier
        row(screen.subjectList, 0);      // and scrolls back over it
        // No further rows are ticked. The submission carries whatever state the rows kept while
        // scrolled away.
        assertEquals("CONFIRM", submit(screen));
        confirm();
        AppHost.waitFor(screen::isFinishing);
        // CSC 201 stays unticked after being redrawn, CSC 203 keeps its tick, and the carry-over
        // is included.
        assertEquals(List.of("CSC 203", "CSC 101"), backend.data.registered(BELLO, "2026/2027", "First"));
    }

    /** Each list screen on an empty stored list, then on one whose entry lacks its fields: no rows, and the error shown. */
    @Test
    public void listScreensOpenEmptyOnAnEmptyOrUnreadableStoredList() {
        signIn(BELLO, "2468");
        String registration = "Unable to locate student registration information";
        for (String list : new String[] {"[]", "[{\"Unknown\":\"\"}]"}) {
            // Only the second list, whose entry lacks the expected fields, should raise an error
            // toast. The empty list opens silently.
            boolean bad = !list.equals("[]");
            assertEquals(0, openOn(SMSStudentsList.class, "{\"ClassList\":" + list + "}").<ListView>findViewById(R.id.ListStudents).getCount());
            assertEquals(bad, ShadowToast.showedToast("Unable to locate students list"));
            assertEquals(0, openOn(SMSTimetable.class, "{\"RequestData\":" + list + "}").<ListView>findViewById(R.id.TheList).getCount());
            assertEquals(bad, ShadowToast.showedToast("Unable to locate timetable information"));
            assertEquals(0, openOn(SMSCourseRegistration.class, "{\"Subjects\":" + list + "}").subjectList.getCount());
            // The three registration screens share one error message.
            assertEquals(bad, ShadowToast.showedToast(registration));
            assertEquals(0, openOn(SMSEvaluationRegistration.class, "{\"Subjects\":" + list + "}").subjectList.getCount());
            assertEquals(bad, ShadowToast.showedToast(registration));
            assertEquals(0, openOn(SMSVocational.class, "{\"SkillsList\":" + list + "}").<RadioGroup>findViewById(R.id.grpSkills).getChildCount());
            assertEquals(bad, ShadowToast.showedToast(registration));
        }
    }

    @Test
    public void firstLevelFirstSemesterTakesEveryCourse() {
        signIn(NEW_STUDENT, NEW_STUDENT);
        SMSCourseRegistration screen = openRegistration(0);
        // All six courses are listed, and row 5 is enabled rather than locked like a carry-over.
        assertEquals(6, screen.subjectList.getCount());
        assertTrue(box(screen, 5).isEnabled());
        // Five of the six courses are refused under the first-semester rule.
        assertEquals("You are required to register all semester courses!", submit(screen, 0, 1, 2, 3, 4));
        // Ticking the sixth as well brings the confirmation.
        assertEquals("CONFIRM", submit(screen, 5));
        confirm();
        AppHost.waitFor(screen::isFinishing);
        assertEquals(6, backend.data.registered(NEW_STUDENT, "2026/2027", "First").size());
    }

    @Test
    public void examSlipIsNotHeldBackWhenEvaluationIsOff() throws Exception {
        SchoolData.put(backend.data.settings(), "AllowEvaluation", "F");
        signIn(BELLO, "2468");
        download(1);
        assertTrue(report()[0].contains("SEMESTER EXAMINATION SLIP"));
    }

    @Test
    public void evaluationIsRefusedWhenDoneWithoutLecturerOrNotStarted() {
        signIn(BELLO, "2468");
        tab(R.id.nav_cbt);
        SMSEvaluationRegistration courses = next(SMSEvaluationRegistration.class);
        // Row 0 is refused because its test is already graded.
        longPress(courses.subjectList, 0);
        assertEquals("Evaluated test has already been graded for this course.", ShadowToast.getTextOfLatestToast());
        // Row 3 has no lecturer on record, which its remark shows and its long press refuses.
        assertEquals("Lecturer: Unknown", text(row(courses.subjectList, 3), R.id.Remark));
        longPress(courses.subjectList, 3);
        assertEquals("Unable to locate Courses Lecturer's Information.", ShadowToast.getTextOfLatestToast());

        // Signing in again is what makes the menu see the new setting, so the tab itself is
        // refused.
        SchoolData.put(backend.data.settings(), "StartEvaluation", "F");
        signIn(BELLO, "2468");
        tab(R.id.nav_cbt);
        assertEquals("ACCESS DENIED: Cannot allow Evaluation Test at this time!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void evaluatedCoursesAreThoseOfTheStudentSignedIn() {
        signIn(BELLO, "2468");
        tab(R.id.nav_cbt);
        // The tick comes from the signed-in student's evaluations, so it must not carry over to
        // the next student below.
        assertTrue(box(next(SMSEvaluationRegistration.class).subjectList, 0).isChecked());

        signIn("P/2025/005", "8642");
        tab(R.id.nav_cbt);
        assertFalse(box(next(SMSEvaluationRegistration.class).subjectList, 0).isChecked());
    }

    /**
     * Opens results checking, takes the chooser's second choice and reads the session spinner of
     * the latest dialog. It leaves that dialog open for the caller.
     */
    private List<String> offeredSessions() {
        tab(R.id.nav_results_checking);
        choose(1);
        Adapter adapter = ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinSession)).getAdapter();
        List<String> sessions = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            sessions.add((String) adapter.getItem(i));
        }
        return sessions;
    }

    @Test
    public void resultSessionsRunFromTheEntryYearAndSummerHasNoResults() {
        signIn(BELLO, "2468");
        // Sessions run from the entry session to the current one.
        assertEquals(List.of("2025/2026", "2026/2027"), offeredSessions());
        Dialog selector = ShadowDialog.getLatestDialog();
        ((Spinner) selector.findViewById(R.id.spinCategory)).setSelection(1);
        selector.findViewById(R.id.bt_proceed).performClick();
        waitForToast("Unable to locate your examination results");

        signIn(NEW_STUDENT, NEW_STUDENT);
        assertEquals(List.of("2026/2027"), offeredSessions());
    }

    @Test
    public void closedRegistrationsAndMissingRegistrationAreReported() {
        // Both the course and the vocational registration gates are closed on the new student's
        // row.
        for (String gate : new String[] {"isClosed", "VocationalClosed"}) {
            SchoolData.put(backend.data.row("Students", "RegNumber", NEW_STUDENT), gate, "T");
        }
        signIn(NEW_STUDENT, NEW_STUDENT);
        tab(R.id.nav_courses_registration);
        choose(0);
        assertEquals("ACCESS DENIED: Register directly on the Polytechnic portal!", ShadowToast.getTextOfLatestToast());
        tab(R.id.nav_courses_registration);
        choose(1);
        assertEquals("ACCESS DENIED: Vocational Skill/Trade Registration exercise is officially closed!", ShadowToast.getTextOfLatestToast());

        // The new student has registered nothing this semester, so the slip download reports that.
        download(0);
        waitForToast("You have not registered any course for the First semester of 2026/2027.");
        // The other menu item's first choice asks for the exam timetable, which is not uploaded.
        menu.findViewById(R.id.fb_menu_item1).performClick();
        choose(0);
        waitForToast("Your examination timetable is not yet uploaded!");
    }
}
