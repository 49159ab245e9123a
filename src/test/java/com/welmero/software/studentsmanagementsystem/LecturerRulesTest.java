/*
 * Checks the refusals around the lecturer jobs. These are the dashboard's own gates (a default
 * PIN, the adviser-only Downloadables menu, settings that close slips and charted exams, a closed
 * upload) and the backend's replies to bad subject registrations, adviser setups and uploads. Each
 * test signs in as SS/0001 or SS/0002 through the inherited setup and reads toasts, dialogs and
 * backend rows. Where a request is refused, the backend counts are checked to be unchanged.
 */
package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolData;

/** The rules the lecturers' jobs rest on: the gates of the dashboard and the backend's refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LecturerRulesTest extends LecturerDashboard {
    @Test
    public void defaultPasswordBlocksSubjectMenuUntilChanged() throws Exception {
        signIn("SS/0002", "1234");
        // The toast is read without waiting, so the default-PIN gate must answer at once, before
        // any sheet is written.
        subjectMenu(0, 0);
        assertEquals("Please change the default password!", ShadowToast.getTextOfLatestToast());
        navigate(R.id.nav_setup, 2);
        fill(R.id.curPassword, "1234", R.id.newPassword, "2580", R.id.rePassword, "2580", R.id.bt_change);
        awaitToast("Your password has now been changed!");
        // The reset clears the earlier toasts, so the same item can then be shown to give the
        // attendance sheet.
        ShadowToast.reset();
        subjectMenu(0, 0);
        assertTrue(readPdf(viewer(), null, 1).contains("COURSE TITLE: INTRODUCTION TO COMPUTING"));
    }

    @Test
    public void downloadablesMenuIsForAdvisersOnly() {
        signIn("SS/0002", "1234");
        // Clearing the dialogs first lets the null check prove that the menu opened no list.
        ShadowAlertDialog.reset();
        main.findViewById(R.id.nav_downloadables).performClick();
        assertEquals("Sorry! Only Class Advisers are allowed to access this menu", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        navigate(R.id.nav_setup, 1);
        awaitToast("Unable to locate your account setup!");
        navigate(R.id.nav_setup, 0);
        Dialog selector = ShadowDialog.getLatestDialog();
        // With the selector's default entries, the first-level full-time class is set up, which
        // has no adviser yet.
        selector.findViewById(R.id.bt_proceed).performClick(); // Computer Science ND I FT
        awaitToast("Your account has been setup successfully!");
        main.findViewById(R.id.nav_downloadables).performClick();
        // Once SS/0002 is an adviser, the menu lists six items, the indices 0 to 5 that the jobs
        // test uses.
        assertEquals(6, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

        navigate(R.id.nav_setup, 0);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinLevel)).setSelection(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_proceed).performClick();
        // Level II full-time already has SS/0001 as its adviser, so the backend refuses and names
        // that adviser.
        awaitToast("The class already has an adviser: Dr. Adeyemi N. O.");
        navigate(R.id.nav_setup, 1);
        awaitToast("Your account has been remove successfully!");
        ShadowToast.reset();
        main.findViewById(R.id.nav_downloadables).performClick();
        assertEquals("Sorry! Only Class Advisers are allowed to access this menu", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examinationSlipsAndChartedExamsWaitForTheirSettings() {
        // DownloadChartedExams set to F closes item 3, and AllowEvaluation, not set to F here,
        // keeps item 1 closed.
        SchoolData.put(backend.data.settings(), "DownloadChartedExams", "F");
        signIn("SS/0001", "5678");
        navigate(R.id.nav_downloadables, 1);
        assertEquals("DENIED! Students are expected to take Performance Evaluation Test", ShadowToast.getTextOfLatestToast());
        navigate(R.id.nav_downloadables, 3);
        assertEquals("DENIED! You cannot download Charted Exam Scores at this time", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the Downloadables list, which shows the refusal came before
        // any paper-size list.
        assertEquals("Downloadables", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()); // no paper sizes
    }

    @Test
    public void chartedSheetTakesThePaperSizeThenA4ForTheSummary() throws Exception {
        signIn("SS/0001", "5678");
        // Width by height in points, landscape: A4 842x595, Legal 1008x612, A3 1191x842; the
        // summary page is portrait A4, 595x842.
        String[] sizes = {"842x595", "1008x612", "1191x842"}; // A4, Legal and A3, landscape
        for (int size = 0; size < 3; size++) {
            navigate(R.id.nav_downloadables, 2);
            choose(size);
            PdfReader pdf = new PdfReader(file(viewer()).getPath());
            assertEquals(2, pdf.getNumberOfPages());
            // getPageSizeWithRotation gives the page as it is shown, so a landscape page reports
            // its width first.
            assertEquals(sizes[size] + " 595x842", size(pdf.getPageSizeWithRotation(1)) + " " + size(pdf.getPageSizeWithRotation(2)));
        }
    }

    private static String size(Rectangle page) {
        // Rounding drops fractional points, so 841.89 compares as 842.
        return Math.round(page.getWidth()) + "x" + Math.round(page.getHeight());
    }

    @Test
    public void subjectRegistrationRepliesAreShown() {
        signIn("SS/0001", "5678");
        // Three refusals in turn: a subject already held, an unknown code and an unknown
        // co-lecturer. None of them adds a row on screen or in the backend.
        registerSubject("CSC 201", "");
        awaitToast("Subject Information already exist!");
        registerSubject("CSC 299", "");
        awaitToast("Cannot locate Subject Information!");
        registerSubject("CSC 205", "SS/0099");
        awaitToast("Unable to submit new Subject Information");
        assertEquals(2, ((ListView) main.findViewById(R.id.ListSubjects)).getCount());
        assertEquals(2, backend.data.subjectsOf("SS/0001").size());
    }

    @Test
    public void emptyCourseListLeavesTheSelectorEmpty() throws Exception {
        signIn("SS/0001", "5678");
        AppUtils store = new AppUtils(main);
        // Empties the Courses array in the saved global data, then reopens the dashboard so the
        // selector is built from the emptied list.
        store.putPreference("jsonGlobalData", new JSONObject(store.getPreference("jsonGlobalData")).put("Courses", new JSONArray()).toString());
        main = AppHost.open(SMSLecturersMain.class, new Intent(main, SMSLecturersMain.class));
        registerSubject("CSC 205", "");
        awaitToast("Cannot locate Subject Information!");
    }

    @Test
    public void scoresUploadIsRefusedWhenClosedOrForAnotherSheet() throws Exception {
        signIn("SS/0001", "5678");
        // STA 211's workbook uploaded on CSC 201's row is refused for its subject code.
        File other = downloadWorkbook(1);
        upload(0, other);
        awaitToast("The workbook is not the score sheet of CSC 201.");
        // Setting CanUpdateScores to F on the allocation with SubjID 2 closes uploads for STA 211.
        SchoolData.put(backend.data.row("Allocations", "SubjID", "2"), "CanUpdateScores", "F");
        upload(1, other);
        awaitToast("Scores upload is not allowed for STA 211.");
        // isClosed on the lecturer row closes every upload, and the Scores count for the session
        // stays at 2.
        SchoolData.put(backend.data.row("Lecturers", "LecturerID", "SS/0001"), "isClosed", "T");
        upload(0, downloadWorkbook(0));
        awaitToast("Scores upload is closed for your account.");
        assertEquals(2, backend.data.rows("Scores", "Session", "2026/2027").size());

        // A fresh sign-in brings the closed flag to the app, which then refuses item 5 with a
        // toast read at once.
        signIn("SS/0001", "5678");
        ShadowToast.reset();
        subjectMenu(0, 5);
        assertEquals("ACCESS DENIED: Scores sheet upload exercise is officially closed!", ShadowToast.getTextOfLatestToast());
    }
}
