/*
 * Signs a user in by posting registration number, PIN, mode and push token, then routes to the
 * admin, lecturer or student menu according to the reply. requestLogin builds the form and sets
 * lastRequest; sendLogin posts it; onLoginResponse and handleResponse interpret the result. The
 * reply is accepted as a login only when it contains "[{". On creation the screen fetches a push
 * token into preferences, compares the ad app id resource with the stored one, and may demand a
 * forced update.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.tasks.Task;

import com.koushikdutta.ion.Ion;

import com.google.firebase.FirebaseApp;

public class SMSLogin extends Activity {
    TextView regNumberField;
    TextView pinField;
    TextView statusText;
    CheckBox staffCheck;
    AppUtils prefs;
    /**
     * Gates handleResponse: replies are processed only while it equals "LOCATE_USER", which
     * requestLogin sets before every send.
     */
    String lastRequest;
    /**
     * Sent as the login "Mode"; onVerifyClick sets it to "ADMIN" when the staff box is ticked and
     * "STUDENT" otherwise.
     */
    String mode = "STUDENT";
    Vibrator vibrator;
    Snackbar snackbar;
    View rootView;

    /**
     * Posts to prefs.processorUrl, not the "/SMSMobile/ProcessAdminRequest.php" path the other
     * screens use; the lambda routes completion to onLoginResponse.
     */
    private void sendLogin(Map<String, List<String>> data) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Authenticating...");
        dialog.show();

        statusText.setText("  Connecting to server...");
        Ion.with(this).load(prefs.processorUrl)
                .progressDialog(dialog)
                .setMultipartParameters(data)
                .asString()
                .setCallback((exception, result) -> onLoginResponse(dialog, exception, result));
    }

    private void openMenu(String data) {
        // The "ADMIN" test trims and upper-cases the field, so " admin " also opens the admin
        // menu, whatever the staff checkbox says.
        if (regNumberField.getText().toString().toUpperCase().trim().equals("ADMIN")) {
            startActivity(new Intent(this, SMSAdminMenu.class));
        } else {
            if (staffCheck.isChecked()) {
                // The lecturer screens read this stored reply back as their subject data, so it
                // must be saved before that activity starts.
                prefs.putPreference("jsonData", data);
                startActivity(new Intent(this, SMSLecturersMain.class));
            } else {
                startActivity(new Intent(this, SMSStudentsMenu.class));
            }
        }
    }

    private void checkForceUpdate() {
        // The && short-circuits, so AppVerCode is parsed only when ForceAppUpdate is "T"; any
        // stored code other than 43 then triggers the prompt.
        if ((prefs.getPreference("ForceAppUpdate").equals("T")) && (Integer.valueOf(prefs.getPreference("AppVerCode")) != 43)) {
            // The dialog cannot be cancelled and offers only Download, so the user cannot dismiss
            // it without going to the store.
            new AlertDialog.Builder(SMSLogin.this)
                    .setIcon(R.drawable.update)
                    .setTitle("Update Notification")
                    .setCancelable(false)
                    .setPositiveButton("Download", (dialog, which) -> openMarketUpdate(dialog, which))
                    .setMessage("RVI SIMS Update is now Available. Ignoring the update may affect the app performance. Proceed with updating?")
                    .create()
                    .show();
        }
    }

    private void onLoginResponse(ProgressDialog dialog, Exception exception, String result) {
        dialog.dismiss();
        vibrator.vibrate(80);

        if (exception != null) {
            statusText.setText("  Unable to establish server connection. Please retry!");
            Toast.makeText(
                    this,
                    "Unable to establish server connection due to network failure. Please check the connection.",
                    Toast.LENGTH_LONG
            ).show();
        } else {
            handleResponse(result);
        }
    }

    /**
     * The store listing is launched first, because the local preferences and, on KitKat and later,
     * all app data are wiped afterwards.
     */
    private void openMarketUpdate(DialogInterface dialog, int which) {
        Intent updateIntent = new Intent(Intent.ACTION_VIEW);
        updateIntent.setData(Uri.parse("market://details?id=" + "com.welmero.software.studentsmanagementsystem"));
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(updateIntent);
        prefs.clearPreferences();

        // clearApplicationUserData exists only from KitKat on, so older devices get only the
        // preference clear and finish.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            am.clearApplicationUserData();
        }

        finish();
    }

    /**
     * A failed token fetch leaves any earlier "FCMToken" value in place, and that value is what
     * requestLogin sends.
     */
    private void storeFcmToken(Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }

        String token = task.getResult();
        prefs.putPreference("FCMToken", token);
    }

    private void openInstructions(View view) {
        startActivity(new Intent(this, SMSInstructions.class));
    }

    private void onVerifyClick(Animation animation, View viewssss) {
        // Both fields must be non-empty, otherwise the tap does nothing and no request is sent.
        if (regNumberField.getText().toString().equals("") || pinField.getText().toString().equals(""))
            return;

        AppUtils.toggleKeyboard(this);
        viewssss.startAnimation(animation);
        mode = staffCheck.isChecked() ? "ADMIN" : "STUDENT";
        vibrator.vibrate(80);
        statusText.setText(" Connecting...");
        requestLogin();
    }
    /**
     * Hiding the verify button before finishing blocks further login attempts while the activity
     * closes.
     */
    private void onCloseClick(Button button, View view) {
        button.setVisibility(View.GONE);
        snackbar.dismiss();
        finish();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        // requestWindowFeature must run before setContentView, so it comes first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        prefs = new AppUtils(getApplicationContext());
        setContentView(R.layout.sms_login);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();
        regNumberField = findViewById(R.id.RegNumber);
        pinField = findViewById(R.id.PIN);
        statusText = findViewById(R.id.details);

        WebView intro = findViewById(R.id.intro);
        final ImageView info = findViewById(R.id.info);
        staffCheck = findViewById(R.id.chkStaff);
        String html = "<html><body><p style='text-align:justify;padding:2px;'>"
                + "<b>A comprehensive and robust Students Information Management System (SIMS) designed for mobile phones and smart devices.</b></p>";
        html += "<p style='color:back;text-align:center;'>Powered by:<br><b>Management Information System Unit</b>";
        html += "<br>Riverside Institute, Lakeview Region.";
        html += "<br>GSM: +234 800-000-0000";
        html += "</p></body></html>";
        intro.setBackgroundColor(Color.TRANSPARENT);
        intro.loadData(html, "text/html", "utf-8");
        statusText.setText("  Ready...");
        // FirebaseApp must be initialised before FirebaseMessaging.getInstance is used on the next
        // line.
        FirebaseApp.initializeApp(this);

        // The token arrives asynchronously, so a login sent before it completes uses whatever
        // token was stored earlier.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> storeFcmToken(task));

        info.setOnClickListener(view -> openInstructions(view));

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        final Button verifyButton = findViewById(R.id.verify);
        verifyButton.setAnimation(animation);
        verifyButton.setOnClickListener(view -> onVerifyClick(animation, view));

        // When the ad app id in resources differs from prefs.adMobAppId, an indefinite snackbar
        // appears whose Close action hides the verify button and exits.
        if (!getResources().getString(R.string.admob_app_id).equals(prefs.adMobAppId)) {
            snackbar = Snackbar
                    .make(rootView, "Cloned! Download genuine version from pay store", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Close", view -> onCloseClick(verifyButton, view));
            snackbar.show();
        }

        checkForceUpdate();
    }
    private void requestLogin() {
        // Must be set before sending, because handleResponse ignores replies for any other
        // lastRequest value.
        lastRequest = "LOCATE_USER";
        Map<String, List<String>> data = new HashMap<>();
        data.put("reqID", Arrays.asList("AUTH"));
        data.put("RegNumber", Arrays.asList(regNumberField.getText().toString()));
        data.put("PIN", Arrays.asList(pinField.getText().toString()));
        data.put("Mode", Arrays.asList(mode));
        data.put("Token", Arrays.asList(prefs.getPreference("FCMToken")));
        sendLogin(data);
    }

    /**
     * Replies that are neither "ERR:"-prefixed nor contain "[{" change nothing, so the status line
     * stays at " Connecting...".
     */
    public void handleResponse(String result) {
        if (lastRequest.equals("LOCATE_USER")) {
            // This is a substring test, so a PIN typed as "forgot" or "forget" upper-cases to a
            // match, and the server's reply is shown as a password notice instead of a login.
            if ("FORGET,FORGOT".contains(pinField.getText().toString().toUpperCase()) && !result.startsWith("ERR:")) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                statusText.setText(" Password Notification Request.");
            } else {
                if (result.startsWith("ERR:")) {
                    Toast.makeText(this, "Invalid Login Information. Try again.", Toast.LENGTH_LONG).show();
                    statusText.setText(" Invalid Login Information.");
                } else if (result.indexOf("[{") != -1) {
                    // The raw reply is kept as global data and the trimmed credentials are saved
                    // before saveSettings and openMenu use the same reply.
                    prefs.putPreference("jsonGlobalData", result);
                    statusText.setText(" Ready...");
                    prefs.putPreference("RegNumber", regNumberField.getText().toString().trim());
                    prefs.putPreference("PIN", pinField.getText().toString().trim());

                    prefs.saveSettings(result);
                    openMenu(result);
                }
            }
        }
    }
}
