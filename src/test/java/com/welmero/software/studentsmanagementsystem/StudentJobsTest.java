package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolBackend;
import schoolbackend.SchoolData;

/** The student jobs J7 to J20, each from the menu of a signed-in seed student. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {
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

    private void signIn(String regNumber, String pin) {
        menu = AppHost.signIn(regNumber, pin, false, SMSStudentsMenu.class);
    }

    /** Taps a bottom-navigation item until its options open (a first tap only selects it). */
    private void tab(int id) {
        View item = menu.findViewById(id);
        if (menu.selectedMenuItem != id) {
            item.performClick();
        }
        item.performClick();
    }

    /** Picks items of the list dialogs that open one after another. */
    static void choose(int... indexes) {
        for (int index : indexes) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        }
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private <T extends Activity> T next(Class<T> screen) {
        return AppHost.open(screen, AppHost.waitForStart(menu, screen));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Scrolls a list from top to bottom, as the registration screen asks, so that every row is drawn. */
    static void scrollThrough(ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            row(list, i);
        }
    }

    /** Waits while also moving the clock on, for the image loaders' delayed hand-overs. */
    static void settle(BooleanSupplier condition) {
        AppHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The report handed to a viewer: a chooser around ACTION_VIEW of a FileProvider URI; its pages' text. */
    private String[] report() throws Exception {
        Intent[] started = new Intent[1];
        AppHost.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent view = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        assertEquals("content://" + AppHost.PACKAGE + ".fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/SIMS-Report.pdf"));
        return AppHost.readPdf(new File(menu.prefs.reportsDir, "SIMS-Report.pdf"), null);
    }

    @Test
    public void j07DashboardShowsBiodataAndTheRoundedPhoto() {
        signIn(BELLO, "2468");
        assertEquals(BELLO, text(menu, R.id.RegNumber));
        assertEquals("Bello", text(menu, R.id.SurName));
        assertEquals("Computer Science", text(menu, R.id.CosName));
        assertEquals("ND II FT", text(menu, R.id.ModeLevel));
        assertEquals("aisha.bello@students.example", text(menu, R.id.EmailAddress));
        File photo = new File(menu.prefs.workingsDir, "P2025002.jpg");
        ImageView image = menu.findViewById(R.id.Image);
        settle(() -> photo.length() > 0 && image.getDrawable() instanceof BitmapDrawable);
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void j08CourseRegistrationLocksCarryOversAndKeepsTheSubmission() {
        signIn(BELLO, "2468");
        tab(R.id.nav_courses_registration);
        choose(0, 0);
        SMSCourseRegistration screen = next(SMSCourseRegistration.class);
        scrollThrough(screen.subjectList);
        CheckBox carryOver = row(screen.subjectList, 6).findViewById(R.id.chkRegister);
        assertTrue(text(row(screen.subjectList, 6), R.id.SubjCode).contains("CSC 103"));
        assertTrue(carryOver.isChecked());
        assertFalse(carryOver.isEnabled());
        assertTrue(((CheckBox) row(screen.subjectList, 0).findViewById(R.id.chkRegister)).isChecked());
        CheckBox os = row(screen.subjectList, 2).findViewById(R.id.chkRegister);
        assertFalse(os.isChecked());
        os.performClick();
        screen.findViewById(R.id.Done).performClick();
        confirm();
        AppHost.waitFor(screen::isFinishing);
        assertEquals(List.of("CSC 201", "CSC 203", "CSC 205", "STA 211", "SIW 200", "CSC 103"),
                backend.data.registered(BELLO, "2026/2027", "First"));

        tab(R.id.nav_courses_registration);
        choose(0, 0);
        screen = next(SMSCourseRegistration.class);
        assertTrue(((CheckBox) row(screen.subjectList, 2).findViewById(R.id.chkRegister)).isChecked());
    }

    @Test
    public void j09VocationalRegistrationKeepsTheChosenSkill() {
        signIn(BELLO, "2468");
        tab(R.id.nav_courses_registration);
        choose(1);
        SMSVocational screen = next(SMSVocational.class);
        RadioGroup skills = screen.findViewById(R.id.grpSkills);
        assertEquals(4, skills.getChildCount());
        assertEquals("Solar Installation", ((TextView) skills.getChildAt(2)).getText().toString());
        skills.getChildAt(2).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitFor(screen::isFinishing);
        assertEquals("Solar Installation", backend.data.row("SkillRegistrations", "RegNumber", BELLO).optString("SkillName"));
    }
}
