package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolBackend;

/** The lecturers' and class advisers' jobs J21 to J29, each from the dashboard as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LecturerJobsTest {
    SchoolBackend backend;
    SMSLecturersMain main;

    @Before
    public void setUp() throws Exception {
        backend = freshInstall();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void subjectsListComesFromSignIn() {
        signIn("SS/0001", "5678");
        ListView list = main.findViewById(R.id.ListSubjects);
        assertEquals(2, list.getCount());
        assertEquals("Code: CSC 201", text(list, 0, R.id.SubjCode));
        assertEquals("02 STATISTICAL METHODS", text(list, 1, R.id.SubjName));
        assertEquals("Level: ND II FT", text(list, 1, R.id.Remark));
    }

    @Test
    public void subjectIsRegisteredThroughSelectorThenRemoved() {
        signIn("SS/0001", "5678");
        registerSubject("CSC 205", "");
        ListView list = main.findViewById(R.id.ListSubjects);
        AppHost.waitFor(() -> list.getCount() == 3);
        assertEquals("OPERATING SYSTEMS", ((String) list.getAdapter().getItem(2)));

        AppHost.waitFor(() -> list.getChildCount() == 3);
        subjectMenu(2, 7);
        SMSLecturersMain restarted = AppHost.open(SMSLecturersMain.class, AppHost.waitForStart(main, SMSLecturersMain.class));
        assertEquals(2, ((ListView) restarted.findViewById(R.id.ListSubjects)).getCount());
        assertEquals(2, backend.data.subjectsOf("SS/0001").size());
    }

    @Test
    public void subjectSheetsAreWrittenAndHandedToViewer() throws Exception {
        signIn("SS/0001", "5678");
        subjectMenu(0, 0);
        String attendance = readPdf(viewer(), null)[0];
        assertTrue(attendance, attendance.contains("ND II FT ATTENDANCE MARK SHEET") && attendance.contains("EZE KELECHI MARY"));
        subjectMenu(0, 1);
        String evaluation = readPdf(viewer(), null)[0];
        assertTrue(evaluation, evaluation.contains("CLASS SIZE: 2") && evaluation.contains("CAME TO CLASS ON TIME. 4.00"));
        subjectMenu(0, 2);
        String blank = readPdf(viewer(), null)[0];
        assertTrue(blank, blank.contains("BLANK EXAMINATION SCORES SHEET") && blank.contains("001 P/2025/002 BELLO AISHA Z."));
        subjectMenu(0, 3);
        Intent filled = viewer();
        assertTrue(filled.getData().getPath().endsWith("/Reports/CSC 201-CSC-ND-II-FT-F.pdf"));
        String[] pages = readPdf(filled, null);
        assertEquals(1, pages.length);
        assertTrue(pages[0], pages[0].contains("002 P/2025/005 EZE KELECHI M. 27 12 0 39 F"));
    }

    @Test
    public void excelScoreSheetIsPreparedDownloadedAndOpened() throws Exception {
        signIn("SS/0001", "5678");
        File workbook = downloadWorkbook(1);
        try (Workbook sheet = WorkbookFactory.create(workbook)) {
            assertEquals("STA 211", sheet.getSheetAt(0).getRow(0).getCell(1).getStringCellValue());
            assertEquals("P/2025/005", sheet.getSheetAt(0).getRow(6).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void scoreSheetUploadIsKeptAndShowsOnFilledSheet() throws Exception {
        signIn("SS/0001", "5678");
        File picked = new File(new AppUtils(main).mediaDir, "CSC201 scores.xlsx");
        try (Workbook sheet = WorkbookFactory.create(downloadWorkbook(0)); FileOutputStream out = new FileOutputStream(picked)) {
            for (int r = 5; r <= 6; r++) {
                sheet.getSheetAt(0).getRow(r).getCell(4).setCellValue(30 + r);
            }
            sheet.write(out);
        }
        subjectMenu(0, 5);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri uri = FileProvider.getUriForFile(main, AppHost.PACKAGE + ".fileprovider", picked);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        AppHost.waitFor(() -> ShadowToast.showedToast("2 score(s) of CSC 201 uploaded successfully."));

        subjectMenu(0, 3);
        String page = readPdf(viewer(), null)[0];
        assertTrue(page, page.contains("001 P/2025/002 BELLO AISHA Z. 24 11 35 70 AB") && page.contains("NOTE: 2 of 2"));
    }

    @Test
    public void subjectClassListOpensStudentsList() {
        signIn("SS/0001", "5678");
        subjectMenu(1, 6);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SMSStudentsList list = AppHost.open(SMSStudentsList.class, AppHost.waitForStart(main, SMSStudentsList.class));
        ListView students = list.findViewById(R.id.ListStudents);
        assertEquals(2, students.getCount());
        assertEquals("02 Eze Kelechi Mary", text(students, 1, R.id.FullName));
    }

    @Test
    public void invigilationTimetableShowsLecturersRows() {
        signIn("SS/0001", "5678");
        main.findViewById(R.id.fb_menu_item1).performClick();
        SMSTimetable timetable = AppHost.open(SMSTimetable.class, AppHost.waitForStart(main, SMSTimetable.class));
        ListView rows = timetable.findViewById(R.id.TheList);
        assertEquals(2, rows.getCount());
        assertEquals("AREA: HALL A", text(rows, 0, R.id.Venue));
        assertEquals("DATE: 2027-02-24", text(rows, 1, R.id.Dates));
    }

    // ---- helpers ----

    /**
     * Starts the host and a fresh install's first start, which makes the app's folders. FileProvider
     * keeps the roots it resolved in a static cache, and each test runs in a new files folder, so that
     * cache is emptied before the provider is installed.
     */
    static SchoolBackend freshInstall() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        SchoolBackend backend = AppHost.start();
        Robolectric.buildActivity(SMSSplash.class).setup();
        return backend;
    }

    private void signIn(String id, String pin) {
        main = AppHost.signIn(id, pin, true, SMSLecturersMain.class);
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Fills the selector dialog of the floating "register subject" button for ND II FT Computer Science. */
    void registerSubject(String subjCode, String coLecturer) {
        main.findViewById(R.id.fb_menu_item2).performClick();
        Dialog selector = ShadowDialog.getLatestDialog();
        ((Spinner) selector.findViewById(R.id.spinLevel)).setSelection(1);
        ((TextView) selector.findViewById(R.id.SubjCode)).setText(subjCode);
        ((TextView) selector.findViewById(R.id.coLecturerID)).setText(coLecturer);
        selector.findViewById(R.id.bt_proceed).performClick();
    }

    /** Long-presses a subject row (its icon shows the context menu) and picks the menu item. */
    void subjectMenu(int row, int item) {
        ListView list = main.findViewById(R.id.ListSubjects);
        list.getChildAt(row).findViewById(R.id.SubjIcon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The ACTION_VIEW intent of the next chooser the app starts for a viewer. */
    static Intent viewer() {
        Intent[] started = new Intent[1];
        AppHost.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && (started[0] = started[0].getParcelableExtra(Intent.EXTRA_INTENT)) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()));
        return started[0];
    }

    /** The file behind a FileProvider URI the app hands on (its "sims" root is files/SIMS). */
    static File file(Intent view) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "SIMS" + view.getData().getPath().substring(5));
    }

    static String[] readPdf(Intent view, String password) throws Exception {
        assertEquals("application/pdf", view.getType());
        return AppHost.readPdf(file(view), password);
    }

    /** Downloads a subject's Excel score sheet through its menu and confirm dialog; returns the file opened as Excel. */
    File downloadWorkbook(int row) {
        subjectMenu(row, 4);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = viewer();
        assertEquals("application/vnd.ms-excel", view.getType());
        return file(view);
    }
}
