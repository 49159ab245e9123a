package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolBackend;

/** What the student tests share: the backend and a fresh start, a signed-in student's menu and its dialogs. */
abstract class StudentMenuHost {
    /**
     * The seed student most tests sign in as.
     */
    static final String BELLO = "P/2025/002";
    SchoolBackend backend;
    SMSStudentsMenu menu;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.start();
        Robolectric.buildActivity(SMSSplash.class).setup();   // the start makes the app's folders
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void signIn(String regNumber, String pin) {
        menu = AppHost.signIn(regNumber, pin, false, SMSStudentsMenu.class);
    }

    /** Taps a bottom-navigation item until its options open (a first tap only selects it). */
    void tab(int id) {
        View item = menu.findViewById(id);
        // A first tap only selects the item; if it is already selected, one tap opens its options.
        if (menu.selectedMenuItem != id) {
            item.performClick();
        }
        item.performClick();
    }

    /** Picks items of the list dialogs that open one after another. */
    static void choose(int... indexes) {
        for (int index : indexes) {
            // Each pick can open a new dialog, so the latest one is looked up every time.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        }
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts, before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    <T extends Activity> T next(Class<T> screen) {
        return AppHost.open(screen, AppHost.waitForStart(menu, screen));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so each call reflects its
        // current state.
        return list.getAdapter().getView(position, null, list);
    }

    /** Scrolls a list from top to bottom, as the registration screen asks, so that every row is drawn. */
    static void scrollThrough(ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            row(list, i);
        }
    }

    static CheckBox box(ListView list, int position) {
        return row(list, position).findViewById(R.id.chkRegister);
    }

    static CheckBox box(SMSCourseRegistration screen, int position) {
        return box(screen.subjectList, position);
    }

    /** Scrolls a list to a row, long-presses it and picks the first item of its context menu. */
    static void longPress(ListView list, int position) {
        list.setSelection(position);
        // Lets the list lay out at the new position before the child is looked up.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A ListView only holds its visible rows, so the child index is counted from the first
        // visible position.
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
        choose(0);
    }

    /** Opens Registration, Regular courses, for the semester (0 First, 1 Second), and scrolls through the list. */
    SMSCourseRegistration openRegistration(int semester) {
        tab(R.id.nav_courses_registration);
        choose(0, semester);
        SMSCourseRegistration screen = next(SMSCourseRegistration.class);
        scrollThrough(screen.subjectList);
        return screen;
    }

    /** Waits while also moving the clock on, for the image loaders' delayed hand-overs. */
    static void settle(BooleanSupplier condition) {
        AppHost.waitFor(() -> {
            // Each poll moves the clock 300 ms, so posted and delayed image work gets a chance to
            // run.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The report handed to a viewer (passing over system screens): a chooser around ACTION_VIEW of a FileProvider URI; its pages' text. */
    String[] report() throws Exception {
        Intent[] started = new Intent[1];
        // Started activities that are not a chooser are skipped until the chooser appears; the
        // array lets the lambda keep the match.
        AppHost.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(started[0].getAction()));
        Intent view = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        assertEquals("content://" + AppHost.PACKAGE + ".fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/SIMS-Report.pdf"));
        // Read from the reports folder directly, using the name the URI ends with.
        return AppHost.readPdf(new File(menu.prefs.reportsDir, "SIMS-Report.pdf"), null);
    }

    /** Opens a download of the Downloads tab (0 course form, 1 exam slip, 2 vocational form) for the first semester. */
    void download(int which) {
        tab(R.id.nav_download);
        choose(which, 0);
    }

    /** Fills the open setup dialog's fields and taps its button. */
    static void fill(int button, Object... idsAndTexts) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ids and texts alternate in pairs; an odd count throws on the missing text.
        for (int k = 0; k < idsAndTexts.length; k += 2) {
            ((TextView) dialog.findViewById((Integer) idsAndTexts[k])).setText((String) idsAndTexts[k + 1]);
        }
        dialog.findViewById(button).performClick();
    }

    static void waitForToast(String text) {
        // Matches only the latest toast, so an earlier one with the same text does not count once
        // another has replaced it.
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
