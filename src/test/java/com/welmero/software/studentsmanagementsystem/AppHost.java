package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolBackend;

/** The host's part in a run: the backend stand-in, the manifest's providers, broadcasts and waiting for replies. */
public class AppHost {
    public static final String PACKAGE = "com.welmero.software.studentsmanagementsystem";

    /**
     * Starts the backend stand-in, points the server setting at it and installs the providers.
     * FileProvider keeps the roots it resolved in a static cache, and each test has a new files folder: it is emptied.
     */
    public static SchoolBackend start() throws Exception {
        // The field is private, so it is reached by reflection. It is cleared before the providers
        // are installed so that roots resolve against this test's files folder, not a stale one.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        SchoolBackend backend = new SchoolBackend();
        System.setProperty("sims.server.url", backend.url());
        System.setProperty("sims.passport.url", backend.url() + "/passport/Reg");
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FileProvider.class);
        return backend;
    }

    /** Idles the main looper until the condition holds, while replies come back. */
    public static void waitFor(BooleanSupplier condition) {
        // Sixty seconds in all. Each pass idles the looper before testing the condition, so work
        // that is already posted can satisfy it without a sleep.
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The pause lets replies arriving on other threads post their work to the main
                // looper before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than being ignored.
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting");
    }

    /** Sends the connectivity broadcast that a device sends when a receiver registers for it. */
    public static void connectivityChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another of its screens (passing over system screens), and returns its intent. */
    public static Intent waitForStart(Activity from, Class<? extends Activity> expected) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes intents off the queue one at a time. Intents without a
        // component, such as a chooser, are dropped and polling goes on.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        // The first started screen that has a component must be the expected one; a different
        // screen fails here.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Starts the screen that an intent names, as the system does. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens SMSLogin as the splash does, types the credentials and taps verify; returns the screen it opens. */
    public static <T extends Activity> T signIn(String regNumber, String pin, boolean staff, Class<T> menu) {
        SMSLogin login = Robolectric.buildActivity(SMSLogin.class).setup().get();
        ((TextView) login.findViewById(R.id.RegNumber)).setText(regNumber);
        ((TextView) login.findViewById(R.id.PIN)).setText(pin);
        ((CheckBox) login.findViewById(R.id.chkStaff)).setChecked(staff);
        login.findViewById(R.id.verify).performClick();
        return open(menu, waitForStart(login, menu));
    }

    /** The text of a PDF, page by page, and its page count. */
    public static String[] readPdf(File pdf, String password) throws IOException {
        // A null password opens the file without one. Otherwise the password's bytes come from the
        // platform default charset.
        PdfReader reader = password == null ? new PdfReader(pdf.getPath()) : new PdfReader(pdf.getPath(), password.getBytes());
        String[] pages = new String[reader.getNumberOfPages()];
        for (int i = 0; i < pages.length; i++) {
            // Pages are numbered from 1, so page i + 1 fills slot i.
            pages[i] = PdfTextExtractor.getTextFromPage(reader, i + 1);
        }
        reader.close();
        return pages;
    }

    /** Waits for a toast and returns its text. */
    public static String waitForToast() {
        // Any toast counts, including one left from an earlier step. Tests that need a fresh one
        // call ShadowToast.reset() first.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
