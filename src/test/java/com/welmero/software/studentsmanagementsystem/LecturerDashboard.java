package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolBackend;

/**
 * The lecturer's dashboard as the tests reach it: the host with a fresh install, sign-in, and the
 * taps on its menus, dialogs and context menu; the viewer the app hands its files to.
 */
abstract class LecturerDashboard {
    SchoolBackend backend;
    SMSLecturersMain main;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.start();
        Robolectric.buildActivity(SMSSplash.class).setup(); // a fresh install's first start makes the folders
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps a bottom navigation item (Setup or Downloadables) and picks an entry of the list it shows. */
    void navigate(int item, int entry) {
        main.findViewById(item).performClick();
        choose(entry);
    }

    static void choose(int entry) {
        // The entry is the 0-based position in the latest alert dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    /** Taps "Proceed" on the latest confirm dialog. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void awaitToast(String text) {
        AppHost.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Types into the fields of the latest dialog (id, text pairs) and taps its button (the last id). */
    static void fill(Object... idsAndTexts) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The bound i + 1 < length stops before the last element. With 7 arguments, pairs start at
        // 0, 2 and 4, and the id at index 6 is left for the click.
        for (int i = 0; i + 1 < idsAndTexts.length; i += 2) {
            ((TextView) dialog.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        // The button is clicked last, after all fields hold their text.
        dialog.findViewById((Integer) idsAndTexts[idsAndTexts.length - 1]).performClick();
    }

    void signIn(String id, String pin) {
        main = AppHost.signIn(id, pin, true, SMSLecturersMain.class);
    }

    static String text(ListView list, int row, int id) {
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
        // Each poll takes one started intent. Only a chooser whose wrapped EXTRA_INTENT is
        // ACTION_VIEW is accepted, and started[0] then holds that inner intent.
        AppHost.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && (started[0] = started[0].getParcelableExtra(Intent.EXTRA_INTENT)) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()));
        return started[0];
    }

    /** The file behind a FileProvider URI the app hands on (its "sims" root is files/SIMS). */
    static File file(Intent view) {
        // A FileProvider path starts with "/sims". substring(5) keeps the slash after it, so
        // "/sims/Reports/a.pdf" maps to files/SIMS/Reports/a.pdf.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "SIMS" + view.getData().getPath().substring(5));
    }

    /** The text of the PDF handed to a viewer, once its type and page count are checked. */
    static String readPdf(Intent view, String password, int pages) throws Exception {
        assertEquals("application/pdf", view.getType());
        String[] text = AppHost.readPdf(file(view), password);
        assertEquals(pages, text.length);
        return String.join("\n", text);
    }

    /**
     * Uploads a workbook through the subject's menu: the user picks it (a copy in the Media folder,
     * since the app saves the picked file into Workings) through ACTION_GET_CONTENT.
     */
    void upload(int row, File workbook) throws IOException {
        File picked = new File(new AppUtils(main).mediaDir, "picked " + workbook.getName());
        // REPLACE_EXISTING lets the same workbook be uploaded more than once in one test.
        Files.copy(workbook.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        subjectMenu(row, 5);
        // The picker is started for a result inside a chooser, so its action is read from the
        // wrapped intent.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The authority is the package name plus ".fileprovider". getUriForFile throws if the file
        // lies outside the provider's roots.
        Uri uri = FileProvider.getUriForFile(main, AppHost.PACKAGE + ".fileprovider", picked);
        // Handing back the URI as a RESULT_OK result stands for the user's pick.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Downloads a subject's Excel score sheet through its menu and confirm dialog; returns the file opened as Excel. */
    File downloadWorkbook(int row) {
        subjectMenu(row, 4);
        confirm();
        Intent view = viewer();
        assertEquals("application/vnd.ms-excel", view.getType());
        return file(view);
    }
}
