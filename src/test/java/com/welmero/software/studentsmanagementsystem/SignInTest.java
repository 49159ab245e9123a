package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import schoolbackend.SchoolBackend;
import schoolbackend.SchoolData;

/** Sign-in: each kind of user opens its menu; refusals, the password reminder and the forced update. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    SchoolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Unlike AppHost.signIn, this returns the login screen itself, so a test can read its toast,
     * status label or started intents.
     */
    private SMSLogin type(String regNumber, String pin, boolean staff) {
        SMSLogin login = Robolectric.buildActivity(SMSLogin.class).setup().get();
        ((TextView) login.findViewById(R.id.RegNumber)).setText(regNumber);
        ((TextView) login.findViewById(R.id.PIN)).setText(pin);
        ((CheckBox) login.findViewById(R.id.chkStaff)).setChecked(staff);
        login.findViewById(R.id.verify).performClick();
        return login;
    }

    @Test
    public void eachUserOpensTheirMenu() {
        SMSStudentsMenu student = AppHost.signIn("P/2025/002", "2468", false, SMSStudentsMenu.class);
        assertEquals("Bello", ((TextView) student.findViewById(R.id.SurName)).getText().toString());

        SMSLecturersMain lecturer = AppHost.signIn("SS/0001", "5678", true, SMSLecturersMain.class);
        assertTrue(((TextView) lecturer.findViewById(R.id.footer)).getText().toString().contains("Dr. Adeyemi"));

        // The admin signs in with the staff box unchecked, the same as a student.
        SMSAdminMenu admin = AppHost.signIn("admin", "admin123", false, SMSAdminMenu.class);
        assertEquals("Welcome Registry Officer", ((TextView) admin.findViewById(R.id.footer)).getText().toString().trim());
        // The admin's category is kept as a preference after sign-in.
        assertEquals("SUPER", new AppUtils(admin).getPreference("AdminCategory"));
    }

    @Test
    public void wrongOrMissingCredentialsAreRefused() {
        SMSLogin login = type("P/2025/002", "9999", false);
        // waitForToast waits for the reply, and a wrong PIN starts no screen.
        assertEquals("Invalid Login Information. Try again.", AppHost.waitForToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty PIN leaves the status label at its idle text and shows no toast to wait for.
        login = type("P/2025/002", "", false);
        assertEquals("  Ready...", ((TextView) login.findViewById(R.id.details)).getText().toString());
    }

    @Test
    public void forgetShowsTheBackendsReply() {
        SMSLogin login = type("P/2025/005", "FORGET", false);
        assertEquals("Your password has been sent to kelechi.eze@students.example", AppHost.waitForToast());
        // The reminder signs nobody in: the global data preference stays empty, and the lower-case
        // forgot gets the same reply.
        assertEquals("", new AppUtils(login).getPreference("jsonGlobalData"));
        type("P/2025/005", "forgot", false);
        assertEquals("Your password has been sent to kelechi.eze@students.example", AppHost.waitForToast());
    }

    @Test
    public void loginAsksForAForcedUpdate() {
        // Forced update is turned on with version code 44, and the splash needs a connectivity
        // broadcast before it moves on to SMSWelcome.
        SchoolData.put(backend.data.settings(), "ForceAppUpdate", "T");
        SchoolData.put(backend.data.settings(), "AppVerCode", "44");
        SMSSplash splash = Robolectric.buildActivity(SMSSplash.class).setup().get();
        AppHost.connectivityChanged();
        AppHost.waitForStart(splash, SMSWelcome.class);

        // A new login screen then shows the Update Notification dialog.
        Robolectric.buildActivity(SMSLogin.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Notification", shadowOf(dialog).getTitle().toString());
    }
}
