/*
 * Robolectric tests of the jobs a signed-in student reaches from SMSStudentsMenu: the dashboard,
 * course, vocational and evaluation registration, PDF reports, profile and password changes, the
 * class list, the exam timetable and calling. StudentMenuHost supplies the fresh backend per test,
 * the sign-in, and helpers that tap tabs, pick dialog items, confirm prompts and read back the PDF
 * handed to a viewer. Each test signs in, drives the screens through those helpers, then checks
 * both what the screens show and the rows stored in backend.data. Where a test needs a different
 * starting state, it changes backend.data before signing in or before the step that reads it.
 */
package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolData;

/** The student jobs, each from the menu of a signed-in seed student. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest extends StudentMenuHost {
    @Test
    public void dashboardShowsBiodataAndTheRoundedPhoto() {
        signIn(BELLO, "2468");
        assertEquals(BELLO, text(menu, R.id.RegNumber));
        assertEquals("Bello", text(menu, R.id.SurName));
        assertEquals("Computer Science", text(menu, R.id.CosName));
        assertEquals("ND II FT", text(menu, R.id.ModeLevel));
        assertEquals("aisha.bello@students.example", text(menu, R.id.EmailAddress));
        // The photo file name is the registration number without its slashes, and it lands in the
        // menu's workingsDir.
        File photo = new File(menu.prefs.workingsDir, "P2025002.jpg");
        ImageView image = menu.findViewById(R.id.Image);
        // settle idles the main looper in 300 ms steps until the file has content and the view
        // holds a bitmap drawable; the photo arrives in the background.
        settle(() -> photo.length() > 0 && image.getDrawable() instanceof BitmapDrawable);
        // Without the oval transformation the view would hold the scaled decode ("... using matrix ...");
        // the rounded copy is a new 120 dp bitmap drawn through a canvas.
        assertEquals("Bitmap (120 x 120)", shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription());
    }

    @Test
    public void courseRegistrationLocksCarryOversAndKeepsTheSubmission() {
        signIn(BELLO, "2468");
        // Index 0 means the first semester; openRegistration also scrolls the list so that every
        // row's checkbox exists.
        SMSCourseRegistration screen = openRegistration(0);
        // Row 6 is the carry-over course: it comes ticked and disabled, so it cannot be dropped.
        assertTrue(text(row(screen.subjectList, 6), R.id.SubjCode).contains("CSC 103"));
        assertTrue(box(screen, 6).isChecked());
        assertFalse(box(screen, 6).isEnabled());
        // Row 0 is ticked by default and row 2 is not; clicking row 2 adds it before Done and the
        // confirm dialog.
        assertTrue(box(screen, 0).isChecked());
        assertFalse(box(screen, 2).isChecked());
        box(screen, 2).performClick();
        screen.findViewById(R.id.Done).performClick();
        confirm();
        AppHost.waitFor(screen::isFinishing);
        // Equality with a List checks order too. The saved list has the default courses plus the
        // clicked one, with the carry-over last.
        assertEquals(List.of("CSC 201", "CSC 203", "CSC 205", "STA 211", "SIW 200", "CSC 103"),
                backend.data.registered(BELLO, "2026/2027", "First"));
        // A fresh registration screen must show row 2 ticked, taken from the saved submission.
        assertTrue(box(openRegistration(0), 2).isChecked());
    }

    @Test
    public void vocationalRegistrationKeepsTheChosenSkill() {
        signIn(BELLO, "2468");
        tab(R.id.nav_courses_registration);
        // The second item of the registration list dialog leads to the vocational screen.
        choose(1);
        SMSVocational screen = next(SMSVocational.class);
        RadioGroup skills = screen.findViewById(R.id.grpSkills);
        assertEquals(4, skills.getChildCount());
        assertEquals("Solar Installation", ((TextView) skills.getChildAt(2)).getText().toString());
        // The third of the four radio buttons is clicked, and its label must end up in
        // SkillRegistrations for this student.
        skills.getChildAt(2).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitFor(screen::isFinishing);
        assertEquals("Solar Installation", backend.data.row("SkillRegistrations", "RegNumber", BELLO).optString("SkillName"));
    }

    /** Answers the evaluation screen's questions in turn (0 leaves one unanswered), then submits and confirms. */
    private void answer(SMSEvaluation screen, int... options) {
        for (int i = 0; i < options.length; i++) {
            // A 0 skips the click, leaving that question as it was.
            if (options[i] != 0) {
                screen.findViewById(options[i]).performClick();
            }
            // Each question except the last is followed by Next, and the last by Submit. For
            // example, (optD, 0, optC, optE) clicks D, Next, Next, C, Next, E, Submit.
            screen.findViewById(i < options.length - 1 ? R.id.btnNext : R.id.btnSubmit).performClick();
        }
        confirm();
    }

    @Test
    public void evaluationIsAnsweredAndSubmittedThenShowsAsEvaluated() {
        signIn(BELLO, "2468");
        tab(R.id.nav_cbt);
        SMSEvaluationRegistration courses = next(SMSEvaluationRegistration.class);
        // Row 0 is already evaluated and ticked, while row 1 still waits for an evaluation.
        assertTrue(box(courses.subjectList, 0).isChecked());
        assertEquals("Lecturer: Mr. Bakare T.", text(row(courses.subjectList, 1), R.id.Remark));
        assertFalse(box(courses.subjectList, 1).isChecked());
        // Long-pressing row 1 and taking the first context-menu item opens its evaluation.
        longPress(courses.subjectList, 1);
        SMSEvaluation screen = AppHost.open(SMSEvaluation.class, AppHost.waitForStart(courses, SMSEvaluation.class));
        assertEquals("Database Systems", text(screen, R.id.SubjText));
        // The first pass leaves question 2 unanswered, so submitting is refused with a toast
        // counting 3 attempts.
        answer(screen, R.id.optD, 0, R.id.optC, R.id.optE);
        assertEquals("You have only attempted 3 questions. Please response to all questions.", ShadowToast.getTextOfLatestToast());
        // On the second pass the earlier answers stay on the screen, so only question 2 needs B.
        // The stored response then reads D,B,C,E.
        answer(screen, 0, R.id.optB, 0, 0);
        // After submitting, the screen returns to the course list, where row 1 is now ticked.
        courses = AppHost.open(SMSEvaluationRegistration.class, AppHost.waitForStart(screen, SMSEvaluationRegistration.class));
        assertTrue(box(courses.subjectList, 1).isChecked());
        assertEquals("D,B,C,E", backend.data.row("Evaluations", "RegNumber", BELLO, "SubjCode", "CSC 203").optString("Response"));
    }

    @Test
    public void caScoresPdf() throws Exception {
        signIn(BELLO, "2468");
        tab(R.id.nav_results_checking);
        // The first item of the results menu, then the first item of the list dialog that follows.
        choose(0, 0);
        String[] pages = report();
        assertEquals(1, pages.length);
        assertTrue(pages[0].contains("CONTINUOUS ASSESSMENT AND PRACTICAL SCORES"));
        // Each row reads serial, code, title, units, then the CA and practical scores and their
        // sum: 24 + 11 = 35.
        assertTrue(pages[0], pages[0].contains("01 CSC 201 COMPUTER PROGRAMMING WITH JAVA 3 24 11 35"));
        // The carry-over course appears with zero scores and a zero total.
        assertTrue(pages[0].contains("05 CSC 103 INTRODUCTION TO PROGRAMMING 3 0 0 0"));
    }

    @Test
    public void statementOfResultPdfForTheChosenTerm() throws Exception {
        signIn(BELLO, "2468");
        tab(R.id.nav_results_checking);
        choose(1);
        // This choice opens a dialog with three spinners rather than a list. Semester index 1
        // gives the SECOND SEMESTER heading checked below.
        Dialog selector = ShadowDialog.getLatestDialog();
        ((Spinner) selector.findViewById(R.id.spinCategory)).setSelection(0);
        ((Spinner) selector.findViewById(R.id.spinSession)).setSelection(0);
        ((Spinner) selector.findViewById(R.id.spinSemester)).setSelection(1);
        selector.findViewById(R.id.bt_proceed).performClick();
        String[] pages = report();
        assertEquals(1, pages.length);
        assertTrue(pages[0], pages[0].contains("SECOND SEMESTER, 2025/2026 ACADEMIC SESSION"));
        assertTrue(pages[0], pages[0].contains("LEVEL: ND I FT"));
        assertTrue(pages[0].contains("CSC 106 COMPUTER APPLICATIONS 3 75 12 A"));
        assertTrue(pages[0].contains("CGPA: 2.97"));
        assertTrue(pages[0].contains("REMARK: PASS; CO: CSC 103"));
    }

    @Test
    public void courseRegistrationFormPdf() throws Exception {
        signIn(BELLO, "2468");
        // Download 0 is the course registration form for the first semester.
        download(0);
        String[] pages = report();
        assertEquals(1, pages.length);
        assertTrue(pages[0].contains("COURSE REGISTRATION FORM"));
        assertTrue(pages[0].contains("FIRST SEMESTER, 2026/2027 ACADEMIC SESSION"));
        assertTrue(pages[0], pages[0].contains("005 CSC 103 INTRODUCTION TO PROGRAMMING 3"));
        assertTrue(pages[0].contains("TOTAL UNITS REGISTERED 16"));
        assertTrue(pages[0].contains("PREVIOUS CGPA & REMARK: 2.97, PASS; CO: CSC 103"));
    }

    @Test
    public void examSlipPdfOnlyOnceEvaluationsAreDone() throws Exception {
        signIn(BELLO, "2468");
        download(1);
        // The first try is refused because evaluations are still outstanding. The two rows
        // inserted for the remaining courses let the second try produce the slip.
        assertTrue(AppHost.waitForToast().startsWith("You must complete all your Evaluation Test(s)"));
        for (String code : new String[] {"CSC 203", "STA 211"}) {
            backend.data.insert("Evaluations", SchoolData.obj("RegNumber", BELLO, "Session", "2026/2027",
                    "Semester", "First", "SubjCode", code, "Response", "D,D,D,D", "Score", "16"));
        }
        download(1);
        String[] pages = report();
        assertEquals(1, pages.length);
        assertTrue(pages[0], pages[0].contains("SEMESTER EXAMINATION SLIP"));
        assertTrue(pages[0].contains("002 CSC 203 DATABASE SYSTEMS 3"));
        assertTrue(pages[0].contains("EXAMINATION RULES"));
    }

    @Test
    public void vocationalFormPdf() throws Exception {
        signIn("P/2025/005", "8642");
        tab(R.id.nav_setup);
        choose(0);
        // A second seed student updates phone and email first, because the vocational form prints
        // these values.
        fill(R.id.bt_update, R.id.PhoneNo, "08051112222", R.id.EmailAddress, "kelechi.eze@students.example");
        // Waiting for the update toast makes sure the new details are saved before the form is
        // requested.
        waitForToast("Your profile has now been updated!");
        download(2);
        String[] pages = report();
        assertEquals(1, pages.length);
        assertTrue(pages[0].contains("VOCATIONAL SKILL / TRADE REGISTRATION FORM"));
        assertTrue(pages[0], pages[0].contains("002 CATERING AND HOTEL SERVICES SELECTED"));
        assertTrue(pages[0].contains("EZE KELECHI MARY") && pages[0].contains("08051112222"));
    }

    @Test
    public void profileUpdateRefusesBadValuesAndKeepsGoodOnes() {
        signIn(BELLO, "2468");
        tab(R.id.nav_setup);
        choose(0);
        fill(R.id.bt_update, R.id.PhoneNo, "call me", R.id.EmailAddress, "aisha@mail.example");
        assertEquals("Invalid Phone Number / Email Address format detected!", ShadowToast.getTextOfLatestToast());
        // Both refusals show the same text, so the toast record is cleared to prove the second
        // refusal shows its own toast.
        ShadowToast.reset();
        fill(R.id.bt_update, R.id.PhoneNo, "08039990000", R.id.EmailAddress, "aisha@");
        assertEquals("Invalid Phone Number / Email Address format detected!", ShadowToast.getTextOfLatestToast());
        fill(R.id.bt_update, R.id.PhoneNo, "08039990000", R.id.EmailAddress, "aisha@mail.example");
        waitForToast("Your profile has now been updated!");
        // The dashboard field shows the new number as well as the backend row.
        assertEquals("08039990000", text(menu, R.id.PhoneNo));
        assertEquals("aisha@mail.example", backend.data.row("Students", "RegNumber", BELLO).optString("Email"));
        assertEquals("08039990000", backend.data.row("Students", "RegNumber", BELLO).optString("PhoneNo"));
    }

    @Test
    public void passwordChangeRefusesAMismatchAndKeepsTheNewPassword() {
        signIn(BELLO, "2468");
        tab(R.id.nav_setup);
        choose(1);
        // The new password and its retype differ by one digit.
        fill(R.id.bt_change, R.id.curPassword, "2468", R.id.newPassword, "9753", R.id.rePassword, "9754");
        assertEquals("Password(s) Mismatch detected!", ShadowToast.getTextOfLatestToast());
        fill(R.id.bt_change, R.id.curPassword, "2468", R.id.newPassword, "9753", R.id.rePassword, "9753");
        waitForToast("Your password has now been changed!");
        assertEquals("9753", backend.data.row("Students", "RegNumber", BELLO).optString("PIN"));
        // Setup is reopened for a second change that uses the new password as the current one. The
        // final sign-in with 1357 proves both changes took effect.
        tab(R.id.nav_setup);
        choose(1);
        fill(R.id.bt_change, R.id.curPassword, "9753", R.id.newPassword, "1357", R.id.rePassword, "1357");
        waitForToast("Your password has now been changed!");
        signIn(BELLO, "1357");
    }

    @Test
    public void classMembersWithPhotos() {
        signIn(BELLO, "2468");
        // This menu item asks for confirmation before the class list opens.
        menu.findViewById(R.id.fb_menu_item2).performClick();
        confirm();
        SMSStudentsList screen = next(SMSStudentsList.class);
        ListView list = screen.findViewById(R.id.ListStudents);
        assertEquals(2, list.getCount());
        assertEquals("02 Eze Kelechi Mary", text(row(list, 1), R.id.FullName));
        assertEquals("Level: ND II FT", text(row(list, 1), R.id.Level));
        // The photos are checked on the list's drawn children, not on fresh views from row,
        // because the images load into the rows on screen.
        settle(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.Photo)).getDrawable() != null
                && ((ImageView) list.getChildAt(1).findViewById(R.id.Photo)).getDrawable() != null);
    }

    @Test
    public void examTimetableShowsTheStudentsRows() {
        // Each pair sets a course's exam date to today plus the given number of days (0 and -1),
        // as an ISO date string.
        for (Object[] change : new Object[][] {{"CSC 203", 0}, {"STA 211", -1}}) {
            SchoolData.put(backend.data.row("Timetable", "SubjCode", (String) change[0]), "sDate",
                    java.time.LocalDate.now().plusDays((Integer) change[1]).toString());
        }
        signIn(BELLO, "2468");
        menu.findViewById(R.id.fb_menu_item1).performClick();
        choose(0);
        SMSTimetable screen = next(SMSTimetable.class);
        ListView list = screen.findViewById(R.id.TheList);
        assertEquals(4, list.getCount());
        String[] venues = {"VENUE: HALL A", "VENUE: HALL B", "VENUE: HALL A", "VENUE: COMPUTER LAB 1"};
        // Every row fills in the venue text, but it is visible only on the second and third rows.
        boolean[] shown = {false, true, true, false};
        for (int i = 0; i < 4; i++) {
            assertEquals(venues[i], text(row(list, i), R.id.Venue));
            assertEquals(shown[i], row(list, i).findViewById(R.id.Venue).getVisibility() == View.VISIBLE);
        }
        assertEquals("CSC 103 - Introduction to Programming", text(row(list, 3), R.id.CosName));
    }

    @Test
    public void tappingThePhoneNumberStartsACall() {
        signIn(BELLO, "2468");
        // Tapping the dashboard phone number must start ACTION_CALL with a tel: URI of the
        // student's stored number.
        menu.findViewById(R.id.PhoneNo).performClick();
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:08031234502", call.getDataString());
    }
}
