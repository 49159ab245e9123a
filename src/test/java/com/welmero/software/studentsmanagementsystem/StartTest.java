/*
 * Robolectric tests of the app's start path and its background parts: the splash screen fetching
 * settings and a carousel archive, the welcome slides, the instructions page, push notifications,
 * the ticking service and the connectivity receiver. setUp starts a fresh SchoolBackend through
 * AppHost before each test, and tearDown stops it afterwards. Most welcome tests go through
 * startToWelcome, which builds the splash, signals a connectivity change and opens the SMSWelcome
 * intent the splash starts. texts gathers every TextView string under a view, so messages without
 * a known id, such as the snackbar, can be checked.
 */
package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import schoolbackend.SchoolBackend;

/** Start, welcome, instructions, push, service and connectivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Fake school server for one test. The splash's downloads depend on it, as
     * splashOpensLoginWhenBackendIsUnreachable shows by stopping it before the splash is built.
     */
    SchoolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.start();
    }

    @After
    public void tearDown() {
        // This also runs after splashOpensLoginWhenBackendIsUnreachable, which has already stopped
        // the backend, so stop is called a second time there.
        backend.stop();
    }

    /**
     * Drives the app from the splash to a live welcome screen. setup creates, starts and resumes
     * the splash, AppHost then signals a connectivity change, and the intent the splash starts for
     * SMSWelcome is used to open that activity. Calling it twice, as the stale-carousel test does,
     * gives two separate splash and welcome instances that share the same preferences.
     */
    private SMSWelcome startToWelcome() {
        SMSSplash splash = Robolectric.buildActivity(SMSSplash.class).setup().get();
        AppHost.connectivityChanged();
        return AppHost.open(SMSWelcome.class, AppHost.waitForStart(splash, SMSWelcome.class));
    }

    @Test
    public void splashDownloadsSettingsAndCarouselThenOpensWelcome() {
        SMSWelcome welcome = startToWelcome();

        // The splash keeps the welcome JSON and the ElapseHour setting as preferences and unpacks
        // the carousel images into mediaDir. A non-empty slide3.png shows that images from the
        // archive reached disk, not only the JSON naming them.
        AppUtils storage = new AppUtils(welcome.getApplicationContext());
        assertTrue(storage.getPreference("jsonWelcomeData").contains("slide1.png"));
        assertEquals("24", storage.getPreference("ElapseHour"));
        assertTrue(new File(storage.mediaDir, "slide3.png").length() > 0);
    }

    @Test
    public void splashReloadsAStaleCarouselAndProceedsWhenPermissionsAreGranted() throws Exception {
        // Grants the listed permissions up front, so the splash does not stop to ask for them
        // before it proceeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.VIBRATE, Manifest.permission.CALL_PHONE, Manifest.permission.WAKE_LOCK,
                Manifest.permission.INTERNET, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        AppUtils storage = new AppUtils(startToWelcome().getApplicationContext());
        // The test writes and reads LastDownloadTime with this pattern, so the app's stored value
        // must parse with it too; otherwise parse throws and the test fails.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        // Twenty-five hours ago is one hour beyond the ElapseHour of 24 that the first test shows
        // the splash stores, so the next start should find the carousel stale.
        String stale = format.format(new Date(System.currentTimeMillis() - Duration.ofHours(25).toMillis()));
        storage.putPreference("LastDownloadTime", stale);

        // Second start. Only a fresh download would move LastDownloadTime past the stale value
        // written above.
        startToWelcome();
        assertTrue(format.parse(storage.getPreference("LastDownloadTime")).after(format.parse(stale)));
    }

    @Test
    public void splashRegistersOneReceiverAndOpensLoginWhenTheCarouselCannotBeFetched() throws Exception {
        ActivityController<SMSSplash> controller = Robolectric.buildActivity(SMSSplash.class).setup();
        // setup already created, started and resumed the splash. The extra pause and resume checks
        // that resuming again still leaves exactly one SMSConnReceiver registered.
        controller.pause().resume();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof SMSConnReceiver).count());

        // Port 0 picks a free loopback port, and closing the socket at once leaves nothing
        // listening there. The carousel request then fails with a refused connection instead of
        // reaching the backend.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // The URL is replaced before the connectivity signal, so the failing address is the one
        // the download uses.
        controller.get().storage.carouselUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/SMSMobile/data/Carousel.zip";
        AppHost.connectivityChanged();
        AppHost.waitForStart(controller.get(), SMSLogin.class);
    }

    @Test
    public void unzipMakesTheFoldersOfTheArchive() throws Exception {
        AppUtils storage = new AppUtils(RuntimeEnvironment.getApplication());
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "slides.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A bare directory entry followed by a file inside it. unzip must create slides/ under
            // the target folder before it can write one.png.
            out.putNextEntry(new ZipEntry("slides/"));
            out.putNextEntry(new ZipEntry("slides/one.png"));
            out.write(new byte[] {1, 2, 3});
        }
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "media");
        assertTrue(storage.unzip(folder.getPath(), zip.getPath()));
        // The three bytes written above must come out intact at the nested path.
        assertEquals(3, new File(folder, "slides/one.png").length());
    }

    @Test
    public void splashWithoutNetworkShowsSnackbar() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash hides its details view and reports the problem in a
        // snackbar.
        shadowOf(manager).setActiveNetworkInfo(null);
        SMSSplash splash = Robolectric.buildActivity(SMSSplash.class).setup().get();
        AppHost.connectivityChanged();

        assertEquals(View.GONE, splash.findViewById(R.id.details).getVisibility());
        // The snackbar text is reached by walking the whole decor view tree with texts.
        assertTrue(texts(splash.getWindow().getDecorView()).contains("Cannot detect internet connections"));
    }

    @Test
    public void splashOpensLoginWhenBackendIsUnreachable() {
        // With the backend stopped first, the splash's downloads cannot succeed, yet it must still
        // move on to login. Login then shows "  Ready..." with its two leading spaces.
        backend.stop();
        SMSSplash splash = Robolectric.buildActivity(SMSSplash.class).setup().get();
        AppHost.connectivityChanged();

        SMSLogin login = AppHost.open(SMSLogin.class, AppHost.waitForStart(splash, SMSLogin.class));
        assertEquals("  Ready...", ((TextView) login.findViewById(R.id.details)).getText().toString());
    }

    @Test
    public void welcomeSlidesFollowNextAndEndAtLogin() {
        SMSWelcome welcome = startToWelcome();
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        LinearLayout dots = welcome.findViewById(R.id.layoutDots);
        Button next = welcome.findViewById(R.id.btn_next);
        // This is the colour of the current slide's dot. It is checked on the first dot before any
        // move and on the second after Next.
        int current = welcome.getResources().getColor(R.color.blue_400);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(current, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(current, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        // Idling the main looper for seven seconds lets the auto-advance move the pager from slide
        // 1 to slide 2 without a click. With only three slides it can go no further than index 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(2, pager.getCurrentItem());
        // On the last slide Next reads START and Skip is hidden; one more click opens login.
        assertEquals("START", next.getText().toString());
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_skip).getVisibility());
        next.performClick();
        AppHost.waitForStart(welcome, SMSLogin.class);
    }

    @Test
    public void welcomeSkipOpensLoginAndStopsAutoAdvance() {
        SMSSplash splash = Robolectric.buildActivity(SMSSplash.class).setup().get();
        AppHost.connectivityChanged();
        // The welcome screen is built through its own controller, unlike in startToWelcome, so the
        // test can pause, stop and destroy it after Skip.
        ActivityController<SMSWelcome> controller = Robolectric.buildActivity(SMSWelcome.class,
                AppHost.waitForStart(splash, SMSWelcome.class)).setup();
        SMSWelcome welcome = controller.get();
        welcome.findViewById(R.id.btn_skip).performClick();
        AppHost.waitForStart(welcome, SMSLogin.class);
        controller.pause().stop().destroy();
        // After destroy, the handler must hold no pending autoSlideRunnable.
        assertFalse(welcome.handler.hasCallbacks(welcome.autoSlideRunnable));
    }

    @Test
    public void welcomeWithoutSlidesOpensLoginAndAdvancesNothing() {
        // An empty Carousel array is written straight into preferences with no splash run, so the
        // welcome screen has no slides to show.
        new AppUtils(RuntimeEnvironment.getApplication()).putPreference("jsonWelcomeData", "{\"Carousel\":[]}");
        SMSWelcome welcome = Robolectric.buildActivity(SMSWelcome.class).setup().get();
        AppHost.waitForStart(welcome, SMSLogin.class);
        // Eight seconds of idling gives any auto-advance time to run. The screen must have
        // finished instead of staying on an empty pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void infoIconOpensInstructions() {
        SMSLogin login = Robolectric.buildActivity(SMSLogin.class).setup().get();
        login.findViewById(R.id.info).performClick();

        SMSInstructions instructions = AppHost.open(SMSInstructions.class, AppHost.waitForStart(login, SMSInstructions.class));
        WebView page = instructions.findViewById(R.id.webInfo);
        // The instructions are loaded into the WebView as data rather than from a URL, so the
        // shadow's last loaded data holds the page text.
        assertTrue(shadowOf(page).getLastLoadData().data.contains("Course Registration"));
    }

    @Test
    public void pushMessagesPostNotifications() {
        // The service is created but not started, and each message is passed to onMessageReceived
        // directly.
        SMSMessagingService service = Robolectric.buildService(SMSMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // The first message carries a title and body with an empty data map, and the notification
        // takes its title from it.
        service.onMessageReceived(new RemoteMessage("Results", "Your results are out", Collections.emptyMap()));
        // All three messages are read back from id 100, so each later notification replaces the
        // one before it.
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Results", notification.extras.getString(Notification.EXTRA_TITLE));

        // A data-only message with no title or body. The JSON under "data" supplies the fields,
        // and the notification text comes from its message.
        service.onMessageReceived(new RemoteMessage(null, null, Map.of("data", "{\"title\":\"Timetable\","
                + "\"message\":\"Exams start Monday\",\"is_background\":false,\"image\":\"\","
                + "\"timestamp\":\"2026-12-12 10:00:00\",\"payload\":{}}")));
        notification = shadowOf(manager).getNotification(100);
        assertEquals("Exams start Monday", notification.extras.getString(Notification.EXTRA_TEXT));

        // Same shape plus an extra sender key, which must not stop the message from being shown.
        service.onMessageReceived(new RemoteMessage(null, null, Map.of("data", "{\"title\":\"Fees\","
                + "\"message\":\"Pay by Friday\",\"is_background\":false,\"image\":\"\","
                + "\"timestamp\":\"2026-12-12 10:00:00\",\"payload\":{}}", "sender", "Bursary Office")));
        notification = shadowOf(manager).getNotification(100);
        assertEquals("Pay by Friday", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void serviceTicksAndReceiverReportsConnectivity() {
        // SMSService was already started before this test body ran, and its intent is taken from
        // the shadow application's queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SMSService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SMSService.class).create().startCommand(0, 1);
        // After 15 s of idling, the next main-looper task sits exactly 10000 ms ahead of the
        // current uptime. For example, at uptime T the next tick is due at T + 10000, so the
        // service keeps rescheduling itself every ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 10000),
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        List<Boolean> heard = new ArrayList<>();
        // heard::add records, in order, each boolean the application's connection listener is
        // given.
        SMSApplication.getInstance().setConnectionListener(heard::add);
        // No splash runs in this test, so the receiver is registered by hand for the connectivity
        // action.
        RuntimeEnvironment.getApplication().registerReceiver(new SMSConnReceiver(),
                new android.content.IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // The first signal, with the default active network, must report true. The second comes
        // after the network is cleared and must report false, giving [true, false].
        AppHost.connectivityChanged();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        AppHost.connectivityChanged();
        assertEquals(List.of(true, false), heard);
    }

    /**
     * Depth-first walk: a view's own text comes before its children's, and children are taken in
     * order. A tree with no TextView yields an empty list.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
