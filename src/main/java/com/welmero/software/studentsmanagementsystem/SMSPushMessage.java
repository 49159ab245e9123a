/*
 * Lets the user send a push notification with a title and message through the admin request
 * endpoint. onCreate fills the target registration number from the "RegNumber" intent extra and
 * hides that field when it is blank. The send button's handler validates the inputs, hides the
 * keyboard, builds the form with the signed-in user as "Owner" and passes it to sendPush. sendPush
 * shows the server reply and closes the screen unless the reply contains "Cannot".
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.koushikdutta.ion.Ion;

public class SMSPushMessage extends Activity {

    Vibrator vibrator;
    TextView regNumberView;
    TextView titleField;
    TextView messageField;

    AppUtils prefs;

    private void sendPush(Map<String, List<String>> data) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Pushing notification...");
        dialog.show();

        // Same endpoint as the subject submission screen: the stored server URL plus
        // "/SMSMobile/ProcessAdminRequest.php".
        String processorUrl = prefs.getServerUrl();
        processorUrl += "/SMSMobile/ProcessAdminRequest.php";

        Ion.with(this).load(processorUrl)
                .progressDialog(dialog)
                .setMultipartParameters(data)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception exception, String result) {
                        dialog.dismiss();
                        vibrator.vibrate(80);
                        if (exception != null) {
                            Toast.makeText(
                                    SMSPushMessage.this,
                                    "Unable to establish server connection due to network failure. Please check the connection.",
                                    Toast.LENGTH_LONG
                            ).show();
                        } else {
                            // The reply text is always shown; only a reply without "Cannot" counts
                            // as success and closes the screen, so a refusal keeps the typed text
                            // for a retry.
                            Toast.makeText(SMSPushMessage.this, result, Toast.LENGTH_LONG).show();
                            if (!result.contains("Cannot")) {
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sms_pushmessage);

        prefs = new AppUtils(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        regNumberView = findViewById(R.id.RegNumber);
        regNumberView.setText(getIntent().getStringExtra("RegNumber"));
        // An absent or empty extra leaves the field blank, so it is hidden and the request is sent
        // with an empty "RegNumber".
        if (regNumberView.getText().toString().isEmpty()) {
            regNumberView.setVisibility(View.GONE);
        }
        titleField = findViewById(R.id.Title);
        messageField = findViewById(R.id.Message);

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        final Button sendButton = findViewById(R.id.BtnSend);
        sendButton.setAnimation(animation);
        sendButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // Title and message must both be non-empty, otherwise the tap is ignored;
                        // the test is made before trimming, so whitespace alone passes.
                        if (titleField.getText().toString().equals("") || messageField.getText().toString().equals(""))
                            return;

                        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                        view.startAnimation(animation);

                        Map<String, List<String>> data = new HashMap<>();
                        data.put("reqID", Arrays.asList("PUSH_NOTIFICATION"));
                        data.put("RegNumber", Arrays.asList(regNumberView.getText().toString()));
                        data.put("Title", Arrays.asList(titleField.getText().toString().trim()));
                        data.put("Message", Arrays.asList(messageField.getText().toString().trim()));
                        // Owner is the registration number SMSLogin saved at sign-in, identifying
                        // who sent the push.
                        data.put("Owner", Arrays.asList(prefs.getPreference("RegNumber")));

                        sendPush(data);
                    }
                }
        );
    }
}
