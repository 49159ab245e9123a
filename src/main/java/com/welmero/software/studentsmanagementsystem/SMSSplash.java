/*
 * Acts as the launch screen: onCreate requests runtime permissions and creates the app folders,
 * then each onConnectionChanged call checks the network and picks the next screen. It goes
 * straight to SMSWelcome when three things hold: welcome data is saved, the carousel zip is
 * non-empty and the last download is no older than the ElapseHour setting. Otherwise
 * requestCarousel clears preferences and posts LOAD_CAROUSEL to the processor URL. processSettings
 * stores the reply and its settings, then either downloadCarousel fetches and unzips the pictures
 * or SMSWelcome opens, and failures lead to SMSLogin. The connectivity receiver is registered in
 * onResume and removed in onPause.
 */
package com.welmero.software.studentsmanagementsystem;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

/**
 * Checks if Internet Connection exists otherwise notifies the user
 * Checks if permissions are granted for storage, calling and vibration
 * Downloads the picture list and settings
 */

public class SMSSplash extends Activity implements SMSConnReceiver.ConnectionListener {
    /**
     * Shared helper for preferences, URLs, paths and folders; it is created in onCreate, so every
     * other method here assumes onCreate has already run.
     */
    AppUtils storage;
    Vibrator vibrator;
    View rootView;
    Snackbar snackbar;
    /**
     * Set true at the end of requestPermissions and cleared by hasPermissions when a permission is
     * missing; while it is false, onConnectionChanged shows the permission dialog instead of
     * checking the network.
     */
    boolean permissionsRequested = false;
    /**
     * Registered for connectivity broadcasts only between onResume and onPause.
     */
    SMSConnReceiver connReceiver = new SMSConnReceiver();

    /**
     * Fetches the carousel zip into carouselZipPath and unzips it into mediaDir; a file that is
     * null or absent after the download, or any exception from unzip, sends the user to SMSLogin
     * instead of SMSWelcome.
     */
    private void downloadCarousel() {
        // Delete The downloaded zip file if it already existed
        File zipFile = new File(storage.carouselZipPath);
        // Deleting first means the existence check in the callback sees only what this download
        // wrote; the boolean result is ignored, so a zip that was never there is fine.
        zipFile.delete();

        // Start downloading the carousel (welcome pictures)
        ((Builders.Any.B) Ion.with(this)
                .load(storage.carouselUrl))
                .write(new File(storage.carouselZipPath) )
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        // Download Completed
                        vibrator.vibrate(80);
                        // Only the returned file is tested; the exception argument is not
                        // inspected, so a failed download shows up here as a null or missing file.
                        if (file != null && file.exists()) {
                            try {
                                // Extract the files to the download folder
                                storage.unzip(storage.mediaDir, storage.carouselZipPath);
                                openActivity(SMSWelcome.class);
                            } catch (Exception ignored) {
                                openActivity(SMSLogin.class);
                            }
                        } else {
                            // Go to login page
                            openActivity(SMSLogin.class);
                        }
                    }
                });
    }

    /**
     * Treats the reply as valid only if it contains the text "[{", saves it with a timestamp, then
     * copies five fields from the first Settings record into preferences; a JSON error or missing
     * key is caught and leads to SMSLogin.
     */
    private void processSettings(String response) {
        // Check that it's the desired response from the server
        if (response.contains("[{")) {
            // Save to shared preferences
            storage.putPreference("jsonWelcomeData", response);

            // Save the date and time of recent download
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            // The pattern matches the one hoursSinceLastDownload parses, so the two must change
            // together.
            String dateTime = sdf.format(new Date());
            storage.putPreference("LastDownloadTime", dateTime);

            // Set up other application settings
            try {
                JSONObject object = new JSONObject(response);

                // Get settings information
                JSONArray settingsList = object.getJSONArray("Settings");
                // Only index 0 is read; an empty Settings array throws and is handled by the catch
                // below.
                object = settingsList.getJSONObject(0); // Take the first record

                storage.putPreference("AppVerCode", object.getString("AppVerCode"));
                storage.putPreference("ElapseHour", object.getString("CarouselReloadHour"));
                storage.putPreference("EnableAdMob", object.getString("EnableAdMob"));
                storage.putPreference("InterstitialLecturers", object.getString("EnableAdMobLecturers"));
                storage.putPreference("ForceAppUpdate", object.getString("ForceAppUpdate"));

                // Check if allowed to download carousel
                String updateCarousel = object.getString("UpdateCarousel");

                // Downloads when no usable zip exists or the server sets UpdateCarousel to "T";
                // any other value with a non-empty zip reuses the pictures already extracted.
                if (!storage.isFileNonEmpty(storage.carouselZipPath) || updateCarousel.equals("T")) {
                    downloadCarousel();
                } else {
                    openActivity(SMSWelcome.class);
                }
            } catch (Exception e) {
                Log.d("GROOVY", e.toString() );
                openActivity(SMSLogin.class);
            }
        } else
            openActivity(SMSLogin.class);
    }

    /**
     * Posts params as multipart form fields to processorUrl and hands the text reply to
     * processSettings; a null result, which covers a failed request, opens SMSLogin instead.
     */
    private void requestSettings(Map<String, List<String>> params) {
        ((Builders.Any.M) ((Builders.Any.B) Ion.with(this)
                .load(storage.processorUrl))
                .setMultipartParameters(params))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        vibrator.vibrate(80);
                        if (result != null)
                            processSettings(result);
                        else
                            openActivity(SMSLogin.class);
                    }
                });
    }

    /**
     * finish() removes the splash from the back stack, so Back from the next screen does not
     * return here.
     */
    private void openActivity(Class activityClass) {
        startActivity(new Intent(SMSSplash.this, activityClass));
        finish();
    }

    /**
     * Clears all preferences before asking for fresh settings, so ElapseHour, jsonWelcomeData and
     * LastDownloadTime stay empty until processSettings saves a valid reply; after a failed
     * request the next check finds no welcome data and comes back here.
     */
    private void requestCarousel() {
        // Post/Get the details to be retrieved from server
        Map<String, List<String>> params = new HashMap<>();
        params.put("reqID", Arrays.asList("LOAD_CAROUSEL"));

        // Clear all shared preferences
        storage.clearPreferences();

        requestSettings(params);
    }

    /**
     * Asks for any missing permissions with request code 1 and creates the SIMS folder tree; the
     * system request does not block, so the folders are created without waiting for the user's
     * answer.
     */
    private void requestPermissions() {
        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.VIBRATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.INTERNET,
                Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.ACCESS_NETWORK_STATE
        };

        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
        // This runs after hasPermissions, so the flag ends true whether or not the permissions are
        // granted.
        permissionsRequested = true;

        // Create directories
        storage.createAppFolder("SIMS");
        storage.createAppFolder("SIMS/Media");
        storage.createAppFolder("SIMS/Reports");
        storage.createAppFolder("SIMS/Workings");
    }

    /**
     * Returns whole hours since LastDownloadTime, truncated by integer division, so 5 hours 59
     * minutes gives 5. The current time is formatted and reparsed so both sides have whole-second
     * precision. If either string cannot be parsed, a toast shows the error and 0 is returned,
     * which passes the reload check for any non-negative reload hours.
     */
    private long hoursSinceLastDownload() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        long diffHours = 0;

        try {
            String currentTime = sdf.format(new Date());
            Date now = sdf.parse(currentTime);
            Date lastDownload = sdf.parse(storage.getPreference("LastDownloadTime"));

            // 1 hour = (1000 * 60 * 60) milliseconds
            long milliseconds = now.getTime() - lastDownload.getTime();
            // The divisor is 3,600,000 ms per hour; the int product fits without overflow.
            diffHours = milliseconds / (1000 * 60 * 60);
        } catch (ParseException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }

        return diffHours;
    }

    /**
     * Returns false at the first permission that is not granted and clears permissionsRequested;
     * below API 23, or with a null context or array, no check runs and it returns true.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (context != null && permissions != null)) {
            // Installs a VM policy with no detections enabled, replacing any earlier StrictMode VM
            // policy, each time this check runs on API 23 or later.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsRequested = false;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens this app's system details page, where the user can grant the permissions; request code
     * 101.
     */
    private void openAppSettings() {
        Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        appSettings.setData(uri);
        startActivityForResult(appSettings, 101);
    }

    /**
     * Offers two exits, the settings page or closing the splash; both cancel the dialog first.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Hides the details view and shows a snackbar that stays until Close, which finishes the
     * activity.
     */
    private void showNoInternetSnackbar() {
        findViewById(R.id.details).setVisibility(View.GONE);
        snackbar = Snackbar.make(rootView, "Cannot detect internet connections", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                snackbar.dismiss();
            }
        });

        snackbar.show();
    }

    /**
     * Chooses the next screen each time the listener fires; reloadHours stays 0 when ElapseHour is
     * empty, so without that setting only a download within the current hour counts as fresh.
     */
    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Check that permissions were requested
        if (permissionsRequested) {

            // Check for internet connections now
            if (storage.checkNetwork(false)){
                // Hours before the carousel images are downloaded again
                int reloadHours = 0;

                if (!storage.getPreference("ElapseHour").isEmpty()) {
                    // For example, ElapseHour "24" with 10 hours elapsed and a non-empty zip opens
                    // SMSWelcome, while 25 hours elapsed calls requestCarousel.
                    reloadHours = Integer.parseInt(storage.getPreference("ElapseHour"));
                }

                // The welcome data is the saved settings reply; when it is empty, the zip is not
                // checked and fresh settings are requested.
                String jsonData = storage.getPreference("jsonWelcomeData");
                if (!jsonData.isEmpty()) {
                    // zip file exists
                    if (storage.isFileNonEmpty(storage.carouselZipPath) && (hoursSinceLastDownload() <= reloadHours)) {
                        // --- Carousel images are present, load them ---
                        openActivity(SMSWelcome.class);
                    } else // No zip file exists or it is outdated
                        requestCarousel();
                } else {
                    // No saved welcome data
                    requestCarousel();
                }
            } else
                // Cannot detect internet service
                showNoInternetSnackbar();
        } else
            showPermissionDialog();
    }

    /**
     * requestWindowFeature must come before setContentView, as Android requires for window
     * features; storage, vibrator and rootView are set before requestPermissions because the later
     * callbacks use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sms_splash);

        // Initialize variables
        storage = new AppUtils(getApplicationContext());
        // Stores the application context, not this activity, in a static field of AppUtils, so the
        // field does not hold the activity after it finishes.
        AppUtils.hostContext = getApplicationContext();
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        rootView = this.getWindow().getDecorView().getRootView();

        // Request permissions
        requestPermissions();
    }

    /**
     * Registers for CONNECTIVITY_CHANGE broadcasts and makes this activity the application's
     * connection listener each time it becomes visible.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Check if the connection state changes
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connReceiver, filter);
        SMSApplication.getInstance().setConnectionListener(this);
    }

    @Override
    protected void onPause() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on the matching registration in onResume.
        unregisterReceiver(connReceiver);
        super.onPause();
    }
}
