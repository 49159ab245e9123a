package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import schoolbackend.SchoolBackend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    SchoolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void splashDownloadsSettingsAndCarouselThenOpensWelcome() {
        SMSSplash splash = Robolectric.buildActivity(SMSSplash.class).setup().get();
        AppHost.connectivityChanged();

        AppHost.waitForStart(splash, SMSWelcome.class);
        AppUtils storage = new AppUtils(splash.getApplicationContext());
        assertTrue(storage.getPreference("jsonWelcomeData").contains("slide1.png"));
        assertEquals("24", storage.getPreference("ElapseHour"));
        assertTrue(new File(storage.mediaDir, "slide3.png").length() > 0);
    }

    @Test
    public void studentSignsIn() {
        SMSStudentsMenu menu = AppHost.signIn("P/2025/002", "2468", false, SMSStudentsMenu.class);
        android.widget.TextView surname = menu.findViewById(R.id.SurName);
        assertEquals("Bello", surname.getText().toString());
    }
}
