/*
 * Lets an administrator view and change academic settings, or instead ask the server for a bulk
 * biodata or registration update. onCreate builds the form, fills it from the cached "jsonData"
 * preference, and wires the submit button to submitSettings, which packs every field into a
 * multipart map and hands it to sendRequest. sendRequest picks the endpoint from the two update
 * checkboxes, posts the map with Ion, and passes the reply to handleResponse. Those two checkboxes
 * are read when the request is sent and again when the reply arrives, so they decide both the kind
 * of request and how its reply is shown.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.ion.Ion;

public class SMSAdminSettings extends Activity {
    /**
     * Order matters: onCreate maps a saved "Regular" to index 0 and any other value to index 1,
     * and does the same with "First" for both semester spinners.
     */
    String[] progCategories = {"Regular", "Summer"};
    String[] semesters = {"First", "Second"};

    CheckBox allowEvaluationBox;
    CheckBox beginEvaluationBox;
    CheckBox downloadScoresBox;
    CheckBox resetScoresBox;
    CheckBox updateBiodataBox;
    CheckBox updateRegistrationBox;
    EditText appVerCodeField;
    EditText sessionField;
    EditText regCloseDateField;
    EditText uploadCloseDateField;
    Spinner progCategorySpinner;
    Spinner semesterSpinner;
    Spinner wrkSemesterSpinner;
    Vibrator vibrator;
    ArrayAdapter<String> spinnerAdapter;
    private AppUtils preferences;

    /**
     * In settings mode only the exact reply "DONE:" counts as success and closes the screen, and
     * any other reply becomes a generic retry message. When either update box is checked, the
     * server's reply is shown as it is, so both success and failure text come from the server.
     */
    private void handleResponse(String response) {
        this.vibrator.vibrate(80);
        if (!(this.updateBiodataBox.isChecked() || this.updateRegistrationBox.isChecked())) {
            if (response.equals("DONE:")) {
                finish();
                return;
            }
            response = "Unable to complete your request. Please retry!";
        }
        Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be cancelled, so the screen stays blocked until the callback dismisses it,
     * whether the request succeeded or failed.
     */
    private void sendRequest(Map<String, List<String>> requestData) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to server...");
        progressDialog.show();
        // Settings go to ProcessAdminRequest.php, and checking either update box switches to
        // PortalInterface.php, which matches submitSettings sending an opCode key instead of reqID
        // in that case.
        String requestUrl = this.preferences.getServerUrl() + "/SMSMobile/ProcessAdminRequest.php";
        if (this.updateBiodataBox.isChecked() || this.updateRegistrationBox.isChecked()) {
            requestUrl = this.preferences.getServerUrl() + "/SMSMobile/PortalInterface.php";
        }
        // Ion takes each parameter as a list of strings. The callback runs once the request ends:
        // exc is set when the connection fails, and response is set otherwise.
        Ion.with(this).load(requestUrl).progressDialog(progressDialog).setMultipartParameters(requestData).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception exc, String response) {
                progressDialog.dismiss();
                SMSAdminSettings.this.vibrator.vibrate(80);
                if (exc != null) {
                    Toast.makeText(SMSAdminSettings.this, "Unable to establish server connection. Please check the connection.", Toast.LENGTH_SHORT).show();
                } else {
                    SMSAdminSettings.this.handleResponse(response);
                }
            }
        });
    }

    /**
     * Each checkbox travels as "T" or "F". For example, with only the reset box ticked,
     * ResetUpdateScores is T and the other three flags are F.
     */
    private void submitSettings() {
        String resetScores = "F";
        String allowEvaluation = this.allowEvaluationBox.isChecked() ? "T" : "F";
        String beginEvaluation = this.beginEvaluationBox.isChecked() ? "T" : "F";
        String downloadScores = this.downloadScoresBox.isChecked() ? "T" : "F";
        if (this.resetScoresBox.isChecked()) {
            resetScores = "T";
        }
        HashMap hashMap = new HashMap();
        // Biodata wins if both boxes are checked, though the click listeners in onCreate normally
        // keep at most one ticked.
        if (this.updateBiodataBox.isChecked()) {
            hashMap.put("opCode", Arrays.asList("GET_ALL_BIODATA"));
        } else if (this.updateRegistrationBox.isChecked()) {
            this.updateBiodataBox.setChecked(false);
            hashMap.put("opCode", Arrays.asList("GET_ALL_REGISTRATION"));
        } else {
            hashMap.put("reqID", Arrays.asList("SAVE_SETTINGS"));
        }
        // Every settings field is sent in all three modes, update requests included, and an empty
        // text field is sent as an empty string.
        hashMap.put("Session", Arrays.asList(this.sessionField.getText().toString()));
        // getSelectedItem returns the adapter's string, so the server receives "Regular",
        // "Summer", "First" or "Second".
        hashMap.put("ProgCategory", Arrays.asList(this.progCategorySpinner.getSelectedItem().toString()));
        hashMap.put("Semester", Arrays.asList(this.semesterSpinner.getSelectedItem().toString()));
        hashMap.put("WrkSemester", Arrays.asList(this.wrkSemesterSpinner.getSelectedItem().toString()));
        hashMap.put("RegCloseDate", Arrays.asList(this.regCloseDateField.getText().toString()));
        hashMap.put("UploadCloseDate", Arrays.asList(this.uploadCloseDateField.getText().toString()));
        hashMap.put("AppVerCode", Arrays.asList(this.appVerCodeField.getText().toString()));
        hashMap.put("AllowEvaluation", Arrays.asList(allowEvaluation));
        hashMap.put("BeginEvaluation", Arrays.asList(beginEvaluation));
        hashMap.put("DownloadChartedScores", Arrays.asList(downloadScores));
        hashMap.put("ResetUpdateScores", Arrays.asList(resetScores));
        sendRequest(hashMap);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // A window feature has to be requested before any content is added, so this call comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        this.preferences = new AppUtils(getApplicationContext());
        setContentView(R.layout.sms_admin_settings);
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.sessionField = findViewById(R.id.Session);
        this.progCategorySpinner = findViewById(R.id.spinProgCategory);
        this.semesterSpinner = findViewById(R.id.spinCurSemester);
        this.wrkSemesterSpinner = findViewById(R.id.spinWrkSemester);
        this.allowEvaluationBox = findViewById(R.id.chkAllowEvaluation);
        this.beginEvaluationBox = findViewById(R.id.chkBeginEvaluation);
        this.downloadScoresBox = findViewById(R.id.chkDownloadChartedScores);
        this.resetScoresBox = findViewById(R.id.chkResetUpdateScores);
        this.updateBiodataBox = findViewById(R.id.chkUpdateBiodata);
        this.updateRegistrationBox = findViewById(R.id.chkUpdateRegistration);
        this.regCloseDateField = findViewById(R.id.RegCloseDate);
        this.uploadCloseDateField = findViewById(R.id.UploadCloseDate);
        this.appVerCodeField = findViewById(R.id.AppVerCode);
        // Each spinner gets its own adapter, and spinnerAdapter ends up holding only the last one.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.progCategories);
        this.spinnerAdapter = arrayAdapter;
        this.progCategorySpinner.setAdapter(arrayAdapter);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.semesters);
        this.spinnerAdapter = arrayAdapter2;
        this.semesterSpinner.setAdapter(arrayAdapter2);
        ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.semesters);
        this.spinnerAdapter = arrayAdapter3;
        this.wrkSemesterSpinner.setAdapter(arrayAdapter3);
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SMSAdminSettings.this.vibrator.vibrate(80);
                SMSAdminSettings.this.submitSettings();
            }
        });
        // The saved keys differ from the names sent back: WorkingSemester, StartEvaluation and
        // DownloadChartedExams are read here, while WrkSemester, BeginEvaluation and
        // DownloadChartedScores are sent. A JSONException, such as one from a missing key, stops
        // the filling partway. Fields set before the failing key keep their values, and the ones
        // after it are left as the layout made them.
        try {
            // Only the first entry of the "Settings" array is used.
            JSONObject jSONObject = new JSONObject(this.preferences.getPreference("jsonData")).getJSONArray("Settings").getJSONObject(0);
            this.sessionField.setText(jSONObject.getString("Session"));
            if (jSONObject.getString("ProgCategory").equals("Regular")) {
                this.progCategorySpinner.setSelection(0);
            } else {
                this.progCategorySpinner.setSelection(1);
            }
            if (jSONObject.getString("Semester").equals("First")) {
                this.semesterSpinner.setSelection(0);
            } else {
                this.semesterSpinner.setSelection(1);
            }
            if (jSONObject.getString("WorkingSemester").equals("First")) {
                this.wrkSemesterSpinner.setSelection(0);
            } else {
                this.wrkSemesterSpinner.setSelection(1);
            }
            this.regCloseDateField.setText(jSONObject.getString("RegistrationCloseDate"));
            this.uploadCloseDateField.setText(jSONObject.getString("UploadCloseDate"));
            this.appVerCodeField.setText(jSONObject.getString("AppVerCode"));
            // Saved data only ever ticks these boxes and never clears them, so a saved "F" leaves
            // a box in its layout state.
            if (jSONObject.getString("AllowEvaluation").equals("T")) {
                this.allowEvaluationBox.setChecked(true);
            }
            if (jSONObject.getString("StartEvaluation").equals("T")) {
                this.beginEvaluationBox.setChecked(true);
            }
            if (jSONObject.getString("DownloadChartedExams").equals("T")) {
                this.downloadScoresBox.setChecked(true);
            }
        } catch (JSONException unused) {
        }
        // Ticking either update box clears the other. setChecked called from code does not fire
        // these click listeners, so the two handlers do not trigger each other.
        this.updateBiodataBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SMSAdminSettings.this.updateRegistrationBox.setChecked(false);
            }
        });
        this.updateRegistrationBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SMSAdminSettings.this.updateBiodataBox.setChecked(false);
            }
        });
    }
}
