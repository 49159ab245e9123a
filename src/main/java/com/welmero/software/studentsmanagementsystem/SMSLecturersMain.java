/*
 * Drives a lecturer's main screen. It lists the lecturer's registered subjects and turns
 * bottom-menu, dialog and context-menu choices into multipart requests to the server, then reacts
 * to the text reply. Each action first sets the shared requestId, which steers three later steps:
 * requestWithParams picks the extra form fields, sendRequest picks the endpoint, and
 * handleResponse decides whether to save JSON, open another screen, build a PDF, download a file
 * or show a toast. Subject and lookup data come from JSON strings saved in AppUtils preferences
 * and are unpacked into parallel arrays indexed by list or spinner position. The dialog field
 * holds whichever custom dialog opened last, so a successful reply can close it.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.ion.Ion;

/**
 * Almost every method here reads or writes the fields below, and they must be set in a fixed
 * order. Set requestId, and for row actions selectedPosition, before calling requestWithParams,
 * because the reply handler reads the same fields when the answer arrives.
 */
public class SMSLecturersMain extends Activity {
    /**
     * Starts empty rather than null, so the selector spinner can get an adapter with no rows
     * before loadGlobalData fills it. Entry i pairs with courseCodes[i].
     */
    String[] courseNames = {};
    String[] courseCodes;
    /**
     * Starts empty for the same reason as courseNames. Entry i pairs with programmeCodes[i].
     */
    String[] programmeNames = {};
    String[] programmeCodes;
    CourseListAdapter courseAdapter;
    ListView subjectList;
    /**
     * The custom dialog opened last (selector, profile or password). handleResponse dismisses this
     * field on success, so opening another custom dialog before a reply arrives changes which one
     * closes.
     */
    Dialog dialog;
    JSONObject currentObject;
    Spinner courseSpinner, programmeSpinner, modeSpinner, levelSpinner;
    EditText subjectCodeInput, coLecturerInput;
    EditText curPasswordInput, newPasswordInput, rePasswordInput;
    TextView phoneView, emailView;
    /**
     * requestId names the current server operation and is read again when the reply comes back.
     * paperSize is set by the paper-size dialog and only read for charted reports.
     */
    String phoneNo, email, requestId = "", paperSize;
    Boolean isAdviser = false;
    /**
     * Row index captured by onCreateContextMenu. It selects the subject for context actions,
     * uploads and the subject class list.
     */
    int selectedPosition;
    BottomNavigationView navigation;
    /**
     * The spinner position indexes this array directly, so its order must match the adapter built
     * in showSelectorDialog. levelOptions below works the same way.
     */
    String[] employmentModes = new String[]{"FT", "PT", "DPT"};
    String[] levelOptions = new String[]{"I", "II", "III"};
    AppUtils storage;
    Vibrator vibrator;
    ArrayAdapter<String> adapter;
    /**
     * Parallel arrays filled by loadSubjects, where index i describes the i-th list row.
     * subjectIds stays null until at least one subject has loaded.
     */
    private String[] subjectIds, subjectCodes, subjectNames, subjectUnits, subjectLevels, departmentNames;

    /**
     * Returns true only for the two handled items, which lets the bottom bar treat the tap as a
     * selection. Any other item returns false.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        navigation.setBackgroundColor(getResources().getColor(R.color.deep_purple_500));
        switch (item.getItemId()) {
            case R.id.nav_setup:
                showSetupOptions();
                return true;
            case R.id.nav_downloadables:
                showDownloadablesDialog();
                return true;
        }
        return false;
    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout.
     */
    private void setupNavigation() {
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);
    }

    private void openInstructions(View view) {
        Intent intent = new Intent(this, SMSInstructions.class);
        startActivity(intent);
    }

    private void openTimetable(View view) {
        // The request ID is passed along as a parameter, but requestWithParams adds no extra field
        // for the timetable, so only the common fields are sent.
        requestId = "LECTURERS_TIMETABLE";
        requestWithParams(requestId);
    }

    private void openRegisterSubject(View view) {
        showSelectorDialog("REGISTER_SUBJECT");
    }

    private void onChangePasswordClicked(View view) {
        changePassword();
    }

    /**
     * Index i is the i-th entry of reportItems in showDownloadablesDialog. Indexes 0 and 1 send a
     * request at once. Indexes 2 and 3 set requestId and then wait for a paper size. Index 4 asks
     * for a matric number, and index 5 asks for confirmation. The two denied cases return before
     * the dismiss below, so the list stays open.
     */
    private void onDownloadableSelected(DialogInterface dialog, int whichButton) {
        if (whichButton == 0) {
            requestId = "GET_REGISTRATION_STATISTICS";
            requestWithParams();
        } else if (whichButton == 1) {
            // Examination slips are refused while the AllowEvaluation flag is "T".
            if (storage.getPreference("AllowEvaluation").equals("T")) {
                Toast.makeText(SMSLecturersMain.this,
                        "DENIED! Students are expected to take Performance Evaluation Test", Toast.LENGTH_LONG).show();
                return;
            }
            requestId = "GET_EXAMINATION_SLIPS";
            // Copies the current semester into SelectedSemester before requesting the slips.
            storage.putPreference("SelectedSemester", storage.getPreference("Semester"));
            requestWithParams();
        } else if (whichButton == 2) {
            requestId = "GET_CHARTED_CA";
            showPaperSizeDialog();
        } else if (whichButton == 3) {
            requestId = "GET_CHARTED_EXAM";
            // requestId is already set when this check refuses, but nothing is sent until a paper
            // size is chosen.
            if (!storage.getPreference("DownloadChartedExams").equals("T")) {
                Toast.makeText(SMSLecturersMain.this,
                        "DENIED! You cannot download Charted Exam Scores at this time", Toast.LENGTH_LONG).show();
                return;
            }
            showPaperSizeDialog();
        } else if (whichButton == 4) {
            showMatricDialog();
        } else if (whichButton == 5) {
            confirmStudentsProfile("GET_ADVISER_CLASS_LIST");
        }
        // Dismisses the choice list passed to this callback, not the dialog field.
        dialog.dismiss();
    }

    /**
     * requestId was set by onDownloadableSelected before this dialog opened, so the request sent
     * here is the charted CA or charted exam report. An index outside 0 to 2 keeps the previous
     * paperSize.
     */
    private void onPaperSizeSelected(DialogInterface dialog, int whichButton) {
        if (whichButton == 0) {
            paperSize = "A4";
        } else if (whichButton == 1) {
            paperSize = "LEGAL";
        } else if (whichButton == 2) {
            paperSize = "A3";
        }
        requestWithParams();
        dialog.dismiss();
    }

    /**
     * For an ArrayAdapter the selected item ID equals the selected position, so it indexes the
     * parallel code arrays. If the course or programme list is empty, no item is selected and an
     * empty code is sent instead of indexing a code array that may still be null.
     */
    private void onSelectorProceed(String sender, View view) {

        String cosCode = courseSpinner.getSelectedItem() == null ? "" : courseCodes[(int) courseSpinner.getSelectedItemId()];
        String progCode = programmeSpinner.getSelectedItem() == null ? "" : programmeCodes[(int) programmeSpinner.getSelectedItemId()];
        String mode = employmentModes[(int) modeSpinner.getSelectedItemId()];
        String level = levelOptions[(int) levelSpinner.getSelectedItemId()];
        // In adviser setup these inputs are hidden but still read, so their text is sent as the
        // fifth and sixth values.
        String subjCode = subjectCodeInput.getText().toString().trim();
        String coLecturer = coLecturerInput.getText().toString().trim();

        requestId = sender.equals("SETUP_ADVISER") ? "SETUP_CLASS_ADVISER" : "REGISTER_LECTURER_SUBJECT";
        // The six values must keep this order. requestWithParams maps them by position to CosCode,
        // ProgCode, Mode, Level, SubjCode and CoLecturerID.
        requestWithParams(cosCode, progCode, mode, level, subjCode, coLecturer);
    }

    /**
     * Index i follows the order of setupItems in showSetupOptions. Any index from 3 upward opens
     * the profile dialog.
     */
    private void onSetupOptionSelected(DialogInterface dialog, int whichButton) {
        if (whichButton == 0) {
            showSelectorDialog("SETUP_ADVISER");
        } else if (whichButton == 1) {
            requestId = "REMOVE_CLASS_ADVISER";
            requestWithParams();
        } else if (whichButton == 2) {
            showChangePasswordDialog();
        } else {
            showUpdateProfileDialog();
        }
        dialog.dismiss();
    }

    private void onUpdateProfileClicked(View view) {
        submitProfile();
    }

    /**
     * requestId was already set by confirmStudentsProfile. The dialog and which arguments only
     * match the button-callback shape.
     */
    private void requestStudentsProfile(String subjectId, DialogInterface dialog, int which) {
        requestWithParams(subjectId);
    }

    /**
     * Runs when a sendRequest call completes. It always closes the progress dialog and vibrates
     * for 80 ms, then either reports a connection failure or hands the reply text to
     * handleResponse.
     */
    private void onRequestResult(ProgressDialog progressDialog, Exception e, String result) {
        progressDialog.dismiss();

        vibrator.vibrate(80);

        if (e != null) {
            Toast.makeText(SMSLecturersMain.this,
                    "Unable to establish server connection. Please check the connection.", Toast.LENGTH_LONG).show();
        } else {
            handleResponse(result);
        }
    }

    /**
     * The server's reply text is shown to the user unchanged. No further parsing is done for
     * uploads.
     */
    private void onUploadResult(ProgressDialog progressDialog, Exception e, String result) {
        progressDialog.dismiss();
        Toast resultMessage;

        if (e != null) {
            resultMessage = Toast.makeText(SMSLecturersMain.this,
                    "Unable to establish server connection due to network failure. Please retry!", Toast.LENGTH_LONG);
        } else {
            resultMessage = Toast.makeText(SMSLecturersMain.this, result, Toast.LENGTH_LONG);
        }
        resultMessage.show();
    }

    /**
     * Called after downloadFile's write finishes. requestId is still the value from before the
     * download, so it decides whether to open the spreadsheet or the students list.
     */
    private void onFileDownloaded(ProgressDialog progressDialog, Exception e, File result) {
        progressDialog.dismiss();

        vibrator.vibrate(80);
        if (result.exists()) {
            // Each contains test checks whether requestId is among the IDs joined in the quoted
            // string. The same idiom recurs throughout this class.
            if ("DOWNLOAD_EXCEL_SCORES_SHEET".contains(requestId)) {
                storage.openFile(result, "EXCEL");
            } else if ("GET_ADVISER_CLASS_LIST,GET_SUBJECT_CLASS_LIST".contains(requestId)) {
                openStudentsList();
            }
        } else {
            Toast.makeText(SMSLecturersMain.this, "Unable to download requested file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The text is sent unchanged. The dialog's input type requests capital letters.
     */
    private void onMatricEntered(EditText txtMatric, DialogInterface dialog, int whichButton) {
        String matricNo = txtMatric.getText().toString();
        requestId = "LOAD_COURSE_REGISTRATION_FOR_ADVISER";
        requestWithParams(matricNo);
    }

    private void showDownloadablesDialog() {
        // isAdviser comes from AdviserID in onCreate and is updated by the adviser setup and
        // removal replies.
        if (!isAdviser) {
            Toast.makeText(SMSLecturersMain.this,
                    "Sorry! Only Class Advisers are allowed to access this menu", Toast.LENGTH_LONG).show();
            return;
        }

        storage.isPackageInstalled(this, AppUtils.wpsPackageName);
        // The order of these labels defines the indexes handled in onDownloadableSelected.
        String[] reportItems = {"Registration Statistics", "Examination Slips", "Charted CA Scores",
                "Charted Examination Scores", "Register Semester Courses", "Students Class Profile"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Downloadables");
        builder.setIcon(R.drawable.ic_arrow_downward);
        // No item is preselected (-1), so any tap fires the callback at once.
        builder.setSingleChoiceItems(reportItems, -1, this::onDownloadableSelected);
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.deep_purple_100);
        alert.show();
    }

    private void showPaperSizeDialog() {
        // Indexes 0, 1 and 2 map to A4, LEGAL and A3 in onPaperSizeSelected.
        String[] sizeItems = {"A4 Size", "Legal Size", "A3 Size"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Paper Size");
        builder.setIcon(R.drawable.ic_settings);
        builder.setSingleChoiceItems(sizeItems, -1, this::onPaperSizeSelected);
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.deep_purple_100);
        alert.show();
    }

    /**
     * Builds the course, programme, mode and level picker. It serves both subject registration and
     * adviser setup, and sender decides which. The spinners and inputs are kept in fields so
     * onSelectorProceed can read them when Proceed is tapped.
     */
    private void showSelectorDialog(String sender) {
        dialog = new Dialog(SMSLecturersMain.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sms_selector_view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copies the window's current attributes so only width and height change below.
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        courseSpinner = dialog.findViewById(R.id.spinCourse);
        programmeSpinner = dialog.findViewById(R.id.spinProgramme);
        modeSpinner = dialog.findViewById(R.id.spinMode);
        levelSpinner = dialog.findViewById(R.id.spinLevel);
        subjectCodeInput = dialog.findViewById(R.id.SubjCode);
        coLecturerInput = dialog.findViewById(R.id.coLecturerID);

        // Adviser setup needs no subject code or co-lecturer, so those inputs and their labels are
        // hidden.
        if (sender.equals("SETUP_ADVISER")) {
            subjectCodeInput.setVisibility(View.GONE);
            dialog.findViewById(R.id.SubjText).setVisibility(View.GONE);
            coLecturerInput.setVisibility(View.GONE);
            dialog.findViewById(R.id.coLecturerIDText).setVisibility(View.GONE);
        }

        // The single adapter field is reassigned for each spinner. Each spinner keeps its own
        // adapter instance.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, courseNames);
        courseSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, programmeNames);
        programmeSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, employmentModes);
        modeSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, levelOptions);
        levelSpinner.setAdapter(adapter);

        View proceedButton = dialog.findViewById(R.id.bt_proceed);
        proceedButton.setOnClickListener(view -> {
            onSelectorProceed(sender, view);
        });

        dialog.show();
        // The full-width layout is applied after show(), once the dialog window is displayed.
        window.setAttributes(lp);
    }

    /**
     * The order of these labels defines the indexes handled in onSetupOptionSelected.
     */
    private void showSetupOptions() {
        String[] setupItems = {"Create Adviser Account", "Remove Adviser Account", "Change Password", "Profile Update"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Setup Options");
        builder.setIcon(R.drawable.ic_settings);
        builder.setSingleChoiceItems(setupItems, -1, this::onSetupOptionSelected);
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.deep_purple_100);
        alert.show();
    }

    /**
     * Prefills the inputs from phoneNo and email. Those fields come from onCreate and are
     * refreshed by a successful UPDATE_PROFILE reply.
     */
    private void showUpdateProfileDialog() {
        dialog = new Dialog(SMSLecturersMain.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sms_update_profile);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        phoneView = dialog.findViewById(R.id.PhoneNo);
        emailView = dialog.findViewById(R.id.EmailAddress);

        phoneView.setText(phoneNo);
        emailView.setText(email);

        View updateButton = dialog.findViewById(R.id.bt_update);
        updateButton.setOnClickListener(view -> {
            onUpdateProfileClicked(view);
        });

        dialog.show();
        window.setAttributes(lp);
    }

    /**
     * Both values must match the platform phone and email patterns before anything is sent.
     * Otherwise only a toast is shown and the dialog stays open.
     */
    private void submitProfile() {
        String phoneNum = phoneView.getText().toString();
        String emailAddr = emailView.getText().toString();
        boolean isEntryValid = Patterns.PHONE.matcher(phoneNum).matches() && Patterns.EMAIL_ADDRESS.matcher(emailAddr).matches();

        if (isEntryValid) {
            requestId = "UPDATE_PROFILE";
            requestWithParams(phoneNum, emailAddr);
        } else {
            Toast.makeText(SMSLecturersMain.this, "Invalid Phone Number / Email Address format detected!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the three password inputs in fields. changePassword checks them, requestWithParams
     * sends the new value, and handleResponse stores it.
     */
    private void showChangePasswordDialog() {
        dialog = new Dialog(SMSLecturersMain.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sms_change_password);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        curPasswordInput = dialog.findViewById(R.id.curPassword);
        newPasswordInput = dialog.findViewById(R.id.newPassword);
        rePasswordInput = dialog.findViewById(R.id.rePassword);

        View changeButton = dialog.findViewById(R.id.bt_change);
        changeButton.setOnClickListener(view -> {
            onChangePasswordClicked(view);
        });

        dialog.show();
        window.setAttributes(lp);
    }

    /**
     * Shared by the per-subject class list (context menu) and the adviser's class list
     * (downloadables). The request goes out only after the user confirms.
     */
    private void confirmStudentsProfile(final String requestName) {
        requestId = requestName;
        // The adviser's class list sends no subject, and an adviser may have none
        final String subjectId = subjectIds == null ? null : subjectIds[selectedPosition];

        // Cancelling or dismissing sends nothing, although requestId has already been changed.
        new AlertDialog.Builder(this).setTitle("Students Profile")
                .setIcon(R.drawable.update)
                .setCancelable(true)
                .setPositiveButton("Proceed", (dialog, which) -> {
                    requestStudentsProfile(subjectId, dialog, which);
                })
                .setMessage("This operation may take a minute to complete. Do you really want to Download Students Profile?")
                .create().show();
    }

    /**
     * The current password must equal the PIN saved in preferences, and the new entry must equal
     * its retype. Only then is CHANGE_PASSWORD sent.
     */
    private void changePassword() {
        boolean isEntryValid = curPasswordInput.getText().toString().equals(storage.getPreference("PIN")) &&
                newPasswordInput.getText().toString().equals(rePasswordInput.getText().toString());

        if (isEntryValid) {
            requestId = "CHANGE_PASSWORD";
            requestWithParams();
        } else {
            Toast.makeText(SMSLecturersMain.this, "Password(s) Mismatch detected!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the picked spreadsheet as multipart form data to the upload script. The subject comes
     * from the row chosen in the context menu, so selectedPosition must still hold that row when
     * the picker returns.
     */
    private void uploadScoresSheet(File sourceFile) {
        final ProgressDialog dialog = new ProgressDialog(SMSLecturersMain.this);
        final String url = storage.getServerUrl() + "/SMSMobile/ScoresUpload.php";

        dialog.setMessage("Uploading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        Ion.with(SMSLecturersMain.this)
                .load(url)
                .progressDialog(dialog)
                .setMultipartParameter("reqID", "UPLOAD_EXCEL_SCORES_SHEET")
                .setMultipartParameter("LecturerID", storage.getPreference("RegNumber"))
                .setMultipartParameter("SubjID", subjectIds[selectedPosition])
                .setMultipartParameter("Semester", storage.getPreference("Semester"))
                .setMultipartFile("uploaded", sourceFile)
                .asString()
                .setCallback((e, result) -> onUploadResult(dialog, e, result));
    }

    /**
     * Only the Excel score-sheet request builds a real URL and path. The server's reply names the
     * local file, while the remote file name comes from the RegNumber preference with slashes
     * removed. For example, "AB/12" gives "AB12.xlsx".
     */
    private void downloadFile(String fileName) {
        String url, filePath = "";
        final ProgressDialog dialog = new ProgressDialog(SMSLecturersMain.this);

        if (requestId.equals("DOWNLOAD_EXCEL_SCORES_SHEET")) {
            filePath = storage.workingsDir + "/" + fileName;
            // The named file must lie inside workingsDir after resolution. A name such as
            // "../x.xlsx" resolves outside that folder and is refused before anything is deleted
            // or written.
            if (!isInsideFolder(new File(storage.workingsDir + "/"), new File(filePath))) {
                Toast.makeText(SMSLecturersMain.this, "Unable to download requested file", Toast.LENGTH_LONG).show();
                return;
            }
            url = storage.getServerUrl() + "/SMSMobile/data/" + storage.getPreference("RegNumber")
                    .replace("/", "") + ".xlsx";
        } else {
            filePath = "";
            url = "";
        }

        File file = new File(filePath);
        // Removes any earlier copy first, so a file found after the download comes from this
        // request.
        file.delete();

        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Downloading from server...");
        dialog.show();

        Ion.with(SMSLecturersMain.this)
                .load(url)
                .progressDialog(dialog)
                .write(new File(filePath))
                .setCallback((e, result) -> onFileDownloaded(dialog, e, result));
    }

    /**
     * Resolves both paths to canonical form and walks up the target's parent chain until it meets
     * the base. For example, base "/w" and target "/w/a/b.xlsx" reach "/w" and return true. Target
     * "/w/../x.xlsx" becomes "/x", whose only parent is "/", so the result is false. An
     * IOException during resolution also gives false.
     */
    private boolean isInsideFolder(File baseDir, File target) {
        try {
            File base = baseDir.getCanonicalFile();
            for (File p = target.getCanonicalFile().getParentFile(); p != null; p = p.getParentFile()) {
                if (p.equals(base)) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * Routes the reply by requestId. Branches that finish on their own return. Those that fall
     * through replace responseText with a user message, or keep the server text, and show it as
     * the toast at the end. Unlisted IDs, such as UPLOAD_EXCEL_SCORES_SHEET, return silently.
     */
    private void handleResponse(String responseText) {
        if (requestId.equals("CHANGE_PASSWORD")) {
            // Any reply other than "NOT_OK" counts as success. The new PIN is then saved locally
            // so the next change is checked against it.
            if (!responseText.equals("NOT_OK")) {
                storage.putPreference("PIN", newPasswordInput.getText().toString());
                Toast.makeText(SMSLecturersMain.this, "Your password has now been changed!", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                return;
            }
            responseText = "Cannot change your password!";
        } else if (requestId.equals("UPDATE_PROFILE")) {
            if (!responseText.equals("NOT_OK")) {
                phoneNo = phoneView.getText().toString();
                email = emailView.getText().toString();
                Toast.makeText(SMSLecturersMain.this, "Your profile has now been updated!", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                return;
            }
            responseText = "Cannot update your profile!";
        } else if ("LOAD_COURSE_REGISTRATION_FOR_ADVISER".contains(requestId)) {
            if (responseText.contains("[{")) {
                storage.putPreference("jsonData", responseText);
                try {
                    JSONObject reply = new JSONObject(responseText);
                    JSONObject student = reply.getJSONArray("Subjects").getJSONObject(0);
                    String[] progDetails = student.getString("Programme").split("-");
                    storage.putPreference("CosCode", progDetails[0]);
                    storage.putPreference("ProgCode", progDetails[1]);
                    storage.putPreference("Mode", progDetails[2]);
                    storage.putPreference("Level", progDetails[3]);
                    storage.putPreference("MatricNo", student.getString("MatricNo"));
                    storage.putPreference("FullName", student.getString("FullNames"));
                    storage.putPreference("SelectedSemester", storage.getPreference("Semester"));
                    startActivity(new Intent(SMSLecturersMain.this, SMSCourseRegistration.class));
                } catch (Exception ignore) { }
            }
            return;
        } else if (requestId.equals("REGISTER_LECTURER_SUBJECT")) {
            // A JSON list reply replaces the saved subjects and reloads the list in place. Status
            // words are translated, and any other text is shown unchanged.
            if (responseText.contains("[{")) {
                storage.putPreference("jsonData", responseText);
                dialog.dismiss();
                loadSubjects();
                return;
            } else if (responseText.equals("FOUND")) {
                responseText = "Subject Information already exist!";
            } else if (responseText.equals("NOT_FOUND")) {
                responseText = "Cannot locate Subject Information!";
            } else if (responseText.equals("NOT_OK")) {
                responseText = "Unable to submit new Subject Information";
            }
        } else if (requestId.equals("REMOVE_LECTURER_SUBJECT")) {
            // The reply is saved as the new subject data and the activity restarts itself, so
            // onCreate's loadSubjects rebuilds the list from it.
            storage.putPreference("jsonData", responseText);
            finish();
            Intent intent = getIntent();
            startActivity(intent);
            return;
        } else if (requestId.equals("SETUP_CLASS_ADVISER")) {
            // An empty reply means success. Any other text is shown unchanged and leaves isAdviser
            // as it was.
            if (responseText.isEmpty()) {
                dialog.dismiss();
                isAdviser = true;
                responseText = "Your account has been setup successfully!";
            }
        } else if (requestId.equals("REMOVE_CLASS_ADVISER")) {
            // Any reply other than "NOT_EXIST" counts as success and clears adviser access.
            if (responseText.equals("NOT_EXIST")) {
                responseText = "Unable to locate your account setup!";
            } else {
                isAdviser = false;
                responseText = "Your account has been remove successfully!";
            }
        } else if ("DOWNLOAD_EXCEL_SCORES_SHEET".contains(requestId)) {
            // The reply text is the local file name to save under. downloadFile then fetches the
            // file itself.
            downloadFile(responseText);
            return;
        } else if ("DOWNLOAD_ATTENDANCE_SHEET,DOWNLOAD_PDF_SCORES_SHEET,DOWNLOAD_PDF_BLANK_SHEET,DOWNLOAD_EVALUATION_SHEET,GET_CHARTED_CA,GET_CHARTED_EXAM,GET_REGISTRATION_STATISTICS,GET_EXAMINATION_SLIPS".contains(requestId)) {
            // Report data is recognised by the "[{" opening of a JSON array of objects. openReport
            // builds the PDF from it.
            if (responseText.contains("[{")) {
                openReport(responseText);
                return;
            }
            responseText = "Unable to locate semester courses registration!";
        } else if ("GET_ADVISER_CLASS_LIST,GET_SUBJECT_CLASS_LIST".contains(requestId)) {
            if (responseText.contains("[{")) {
                storage.putPreference("jsonData", responseText);
                openStudentsList();
                return;
            }
            responseText = "Unable to locate students class information";
        } else if (requestId.equals("LECTURERS_TIMETABLE")) {
            if (responseText.contains("[{")) {
                storage.putPreference("jsonData", responseText);
                Intent intent = new Intent(this, SMSTimetable.class);
                startActivity(intent);
                return;
            }
            responseText = "Your invigilation timetable is not yet uploaded!";
        } else {
            // Other IDs need no reaction here, so no toast is shown.
            return;
        }

        Toast.makeText(SMSLecturersMain.this, responseText, Toast.LENGTH_LONG).show();
    }

    /**
     * Every request goes through here. It shows a non-cancellable progress dialog, posts all
     * fields as multipart parameters and passes the outcome to onRequestResult.
     */
    private void sendRequest(Map<String, List<String>> params) {
        // Default endpoint for all requests except the score-sheet downloads below.
        String url = storage.processorUrl;
        ProgressDialog dialog = new ProgressDialog(SMSLecturersMain.this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Connecting to server...");
        dialog.show();

        // Score sheet requests are served by a separate script
        if (("DOWNLOAD_ATTENDANCE_SHEET,DOWNLOAD_PDF_SCORES_SHEET," +
                "DOWNLOAD_PDF_BLANK_SHEET,DOWNLOAD_EXCEL_SCORES_SHEET").contains(requestId)) {
            url = storage.getServerUrl() + "/SMSMobile/ExcelScoresSheet.php";
        }

        Ion.with(SMSLecturersMain.this)
                .load(url)
                .progressDialog(dialog)
                .setMultipartParameters(params)
                .asString()
                .setCallback((e, result) -> onRequestResult(dialog, e, result));
    }

    /**
     * Holds one list row's text views. It is stored as the row's tag.
     */
    static class CourseRowHolder {
        TextView nameView;
        TextView deptView;
        TextView unitView;
        TextView codeView;
        TextView remarkView;
    }

    /**
     * Backed by subjectNames, so the row count equals the number of loaded subjects. The other
     * subject arrays are read at the same position.
     */
    public class CourseListAdapter extends ArrayAdapter<String> {
        private final Activity activity;
        View rowView;

        public CourseListAdapter(Activity activity) {
            super(activity, R.layout.sms_courses_registration_items, subjectNames);
            this.activity = activity;
        }

        /**
         * Inflates a new row on every call instead of reusing the incoming view. Each row
         * therefore gets a fresh holder, a hidden register checkbox and a click listener on its
         * icon.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            rowView = view;
            rowView = activity.getLayoutInflater().inflate(R.layout.sms_courses_registration_items, null, true);
            CourseRowHolder viewHolder = new CourseRowHolder();
            viewHolder.codeView = rowView.findViewById(R.id.SubjCode);
            viewHolder.nameView = rowView.findViewById(R.id.SubjName);
            viewHolder.unitView = rowView.findViewById(R.id.SubjUnit);
            viewHolder.deptView = rowView.findViewById(R.id.DeptName);
            viewHolder.remarkView = rowView.findViewById(R.id.Remark);
            rowView.findViewById(R.id.chkRegister).setVisibility(View.GONE);
            // Tapping the icon asks the parent list to show its context menu for this row, the
            // same menu a long press opens.
            rowView.findViewById(R.id.SubjIcon).setOnClickListener(icon -> showRowContextMenu(icon));
            rowView.setTag(viewHolder);

            String posText = String.valueOf(position + 1);
            // The 1-based row number is padded to two characters with '0' before it is shown with
            // the subject name.
            posText = storage.padString(posText, 2, '0', true);
            viewHolder.nameView.setText(posText + " " + subjectNames[position]);
            viewHolder.codeView.setText("Code: " + subjectCodes[position]);
            viewHolder.unitView.setText("Unit: " + subjectUnits[position]);
            viewHolder.deptView.setText("Department: " + departmentNames[position]);
            viewHolder.remarkView.setText("Level: " + subjectLevels[position]);

            // Even positions get a light blue background and odd positions white, which gives
            // alternating row colours.
            if (position % 2 == 0) {
                rowView.setBackgroundColor(Color.rgb(213, 229, 241));
            } else {
                rowView.setBackgroundColor(Color.rgb(255, 255, 255));
            }
            return rowView;
        }

        private void showRowContextMenu(View view) {
            view.showContextMenu();
        }
    }

    private void openStudentsList() {
        Intent intent = new Intent(this, SMSStudentsList.class);
        startActivity(intent);
    }

    /**
     * Builds a PDF for the current requestId at a fixed path under workingsDir and opens it.
     * Otherwise it shows an error toast. Deleting the old file first means a report is only opened
     * when it was made for this request.
     */
    private void openReport(String txtJson) {
        Boolean hasCreatedReport = false;
        ReportGenerator reportGenerator = new ReportGenerator(getBaseContext());
        String fileName = "/SIMS-Report.pdf";
        String filePath = storage.workingsDir + fileName;
        File file = new File(filePath);
        file.delete();

        if (requestId.equals("DOWNLOAD_ATTENDANCE_SHEET")) {
            hasCreatedReport = reportGenerator.createAttendanceSheet(txtJson, filePath);
        } else if (requestId.equals("DOWNLOAD_PDF_SCORES_SHEET")) {
            // This branch returns right after generating, so neither the open step nor the error
            // toast below runs for this request.
            reportGenerator.createExamScoresSheet(txtJson, filePath);
            return;
        } else if (requestId.equals("DOWNLOAD_PDF_BLANK_SHEET")) {
            hasCreatedReport = reportGenerator.createBlankScoresSheet(txtJson, filePath);
        } else if (requestId.equals("GET_ATTENDANCE_SHEET")) {
            hasCreatedReport = reportGenerator.createExamScoresSheet(txtJson, filePath);
        } else if (requestId.equals("DOWNLOAD_EVALUATION_SHEET")) {
            hasCreatedReport = reportGenerator.createPerformanceEvaluationSheet(txtJson, filePath);
        } else if (requestId.equals("GET_REGISTRATION_STATISTICS")) {
            hasCreatedReport = reportGenerator.createRegistrationStatistics(txtJson, filePath);
        } else if (requestId.equals("GET_EXAMINATION_SLIPS")) {
            hasCreatedReport = reportGenerator.createInvigilatorSheet(txtJson, filePath);
        } else if ("GET_CHARTED_CA,GET_CHARTED_EXAM".contains(requestId)) {
            // Both charted reports use the paperSize chosen in the paper-size dialog.
            hasCreatedReport = reportGenerator.createScoresChartingSheet(txtJson, filePath, paperSize);
        }

        if (hasCreatedReport) {
            storage.openFile(file, "PDF");
        } else {
            Toast.makeText(SMSLecturersMain.this, "Error opening requested report", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the course and programme name and code arrays from the saved global JSON, so spinner
     * position i maps to code i. An empty list leaves the old arrays in place. A JSON error leaves
     * whatever was already filled.
     */
    private void loadGlobalData() {
        try {
            JSONArray jsonArray;
            String globalData = storage.getPreference("jsonGlobalData");
            JSONObject globalJson = new JSONObject(globalData);

            jsonArray = globalJson.getJSONArray("Courses");
            if (jsonArray.length() > 0) {
                courseNames = new String[jsonArray.length()];
                courseCodes = new String[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    currentObject = jsonArray.getJSONObject(i);
                    courseNames[i] = currentObject.getString("CosName");
                    courseCodes[i] = currentObject.getString("CosCode");
                }
            }

            jsonArray = globalJson.getJSONArray("Programmes");
            if (jsonArray.length() > 0) {
                programmeNames = new String[jsonArray.length()];
                programmeCodes = new String[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    currentObject = jsonArray.getJSONObject(i);
                    programmeNames[i] = currentObject.getString("ProgName");
                    programmeCodes[i] = currentObject.getString("ProgCode");
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Rebuilds the parallel subject arrays from the saved "jsonData" and attaches a new adapter to
     * the list. With no subjects, the arrays and the list's adapter stay as they were, so
     * subjectIds can remain null. A JSON error is ignored the same way.
     */
    private void loadSubjects() {
        try {
            JSONArray jsonArray;
            JSONObject jsonObject;
            String semesterData = storage.getPreference("jsonData");
            JSONObject rootJson = new JSONObject(semesterData);
            jsonArray = rootJson.getJSONArray("Subjects");

            if (jsonArray.length() > 0) {
                subjectCodes = new String[jsonArray.length()];
                subjectNames = new String[jsonArray.length()];
                subjectUnits = new String[jsonArray.length()];
                subjectLevels = new String[jsonArray.length()];
                departmentNames = new String[jsonArray.length()];
                subjectIds = new String[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    subjectIds[i] = jsonObject.getString("SubjID");
                    subjectCodes[i] = jsonObject.getString("SubjCode");
                    subjectNames[i] = jsonObject.getString("SubjName").toUpperCase();
                    subjectUnits[i] = jsonObject.getString("SubjUnit");
                    departmentNames[i] = jsonObject.getString("CosName");
                    // Combines three fields into one label. For example, ProgCode "ND", Level "II"
                    // and Mode "FT" give "ND II FT". The same text is also used in the context
                    // menu title.
                    subjectLevels[i] = jsonObject.getString("ProgCode") + " " +
                            jsonObject.getString("Level") + " " + jsonObject.getString("Mode");
                }

                courseAdapter = new CourseListAdapter(SMSLecturersMain.this);
                subjectList.setAdapter(courseAdapter);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Every request carries reqID, RegNumber, Semester, Session and a fixed Category. Some IDs add
     * fields taken from params by position, so callers must pass values in the order read below.
     * IDs with no branch send only the common fields.
     */
    private void requestWithParams(String... params) {
        Map<String, List<String>> requestParams = new HashMap<>();

        requestParams.put("reqID", Arrays.asList(requestId));
        requestParams.put("RegNumber", Arrays.asList(storage.getPreference("RegNumber")));
        requestParams.put("Semester", Arrays.asList(storage.getPreference("Semester")));
        requestParams.put("Session", Arrays.asList(storage.getPreference("Session")));
        requestParams.put("Category", Arrays.asList("ADMIN"));

        if (requestId.equals("CHANGE_PASSWORD")) {
            // The new password is read from the password dialog's input, not from params, so that
            // dialog must have been built first.
            requestParams.put("PIN", Arrays.asList(newPasswordInput.getText().toString()));
        } else if (requestId.equals("UPDATE_PROFILE")) {
            requestParams.put("PhoneNo", Arrays.asList(params[0]));
            requestParams.put("EmailAddr", Arrays.asList(params[1]));
        } else if ("LOAD_COURSE_REGISTRATION_FOR_ADVISER".contains(requestId)) {
            requestParams.put("MatricNo", Arrays.asList(params[0]));
        } else if ("REGISTER_LECTURER_SUBJECT,SETUP_CLASS_ADVISER".contains(requestId)) {
            requestParams.put("CosCode", Arrays.asList(params[0]));
            requestParams.put("ProgCode", Arrays.asList(params[1]));
            requestParams.put("Mode", Arrays.asList(params[2]));
            requestParams.put("Level", Arrays.asList(params[3]));
            requestParams.put("SubjCode", Arrays.asList(params[4]));
            requestParams.put("CoLecturerID", Arrays.asList(params[5]));
        } else if (("REMOVE_LECTURER_SUBJECT,GET_SUBJECT_CLASS_LIST,DOWNLOAD_ATTENDANCE_SHEET,DOWNLOAD_EVALUATION_SHEET," +
                "DOWNLOAD_PDF_SCORES_SHEET,DOWNLOAD_PDF_BLANK_SHEET,DOWNLOAD_EXCEL_SCORES_SHEET,GET_ATTENDANCE_SHEET").contains(requestId)) {
            requestParams.put("SubjID", Arrays.asList(params[0]));
        }

        sendRequest(requestParams);
    }

    /**
     * Collects the student's matric number for the adviser's course registration request.
     */
    private void showMatricDialog() {
        final EditText txtMatric = new EditText(SMSLecturersMain.this);
        txtMatric.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        txtMatric.setTextSize(17);
        txtMatric.setHint("Enter Matric No...");

        new AlertDialog.Builder(this).setCancelable(true)
                .setView(txtMatric)
                .setPositiveButton("Proceed", (dialog, whichButton) -> {
                    onMatricEntered(txtMatric, dialog, whichButton);
                })
                .show();
    }

    /**
     * Sets up the screen from the saved global JSON. It loads the lecturer's profile and adviser
     * status, then the course and programme lookups and the subject list, and finally wires the
     * help button and floating menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_lecturers_menu);
        storage = new AppUtils(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Ads load only when EnableAdMob is "T". Otherwise adView stays null, which the lifecycle
        // methods below check for.
        if (storage.getPreference("EnableAdMob").equals("T")) {
            adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        try {
            String globalData = storage.getPreference("jsonGlobalData");
            JSONObject rootJson = new JSONObject(globalData);
            JSONArray jsonArray = rootJson.getJSONArray("Lecturer");
            // Only the first Lecturer entry is read. Its phone and email prefill the profile
            // dialog, and isClosed later blocks score-sheet uploads.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            phoneNo = jsonObject.getString("PhoneNo");
            email = jsonObject.getString("Email");
            storage.putPreference("UserCategory", jsonObject.getString("UserCategory"));
            storage.putPreference("isClosed", jsonObject.getString("isClosed"));

            TextView statusLabel = findViewById(R.id.footer);
            String marqueeText = "Welcome " + jsonObject.getString("LecturerName").trim() + "... " +
                    "Long press on course information to access operations menu..." + storage.getPreference("StaffInfo");
            statusLabel.setText(marqueeText);
            statusLabel.setHorizontallyScrolling(true);
            // Selecting the label lets its single-line text scroll as a marquee.
            statusLabel.setSelected(true);

            storage.putPreference("LecturerName", jsonObject.getString("LecturerName").trim());
            // AdviserID arrives as the text "null" when the lecturer is not an adviser.
            if (!jsonObject.getString("AdviserID").equals("null")) {
                isAdviser = true;
            }
        } catch (JSONException ignored) {
        }

        setupNavigation();
        subjectList = findViewById(R.id.ListSubjects);
        // Long-pressing a subject row builds the menu in onCreateContextMenu.
        registerForContextMenu(subjectList);

        // Lookups load before the subjects. Both read preferences already saved before this screen
        // opened.
        loadGlobalData();
        loadSubjects();

        ImageView helpButton = findViewById(R.id.info);
        helpButton.setOnClickListener(view -> {
            openInstructions(view);
        });

        FloatingActionMenu fbMenu = findViewById(R.id.fb_menu);
        FloatingActionButton fbTimetable = findViewById(R.id.fb_menu_item1);
        FloatingActionButton fbRegister = findViewById(R.id.fb_menu_item2);

        fbTimetable.setOnClickListener(view -> {
            openTimetable(view);
        });
        fbRegister.setOnClickListener(view -> {
            openRegisterSubject(view);
        });
    }

    /**
     * Records the pressed row in selectedPosition for the item handler. Each entry is then told
     * apart by its order value, from 0 to 7.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        selectedPosition = info.position;
        menu.setHeaderTitle(subjectCodes[selectedPosition] + " - " + subjectLevels[selectedPosition]);
        menu.add(Menu.NONE, view.getId(), 0, "Download Attendance sheet (PDF)");
        menu.add(Menu.NONE, view.getId(), 1, "Download Evaluation sheet (PDF)");
        menu.add(Menu.NONE, view.getId(), 2, "Download Score sheet (Blank PDF)");
        menu.add(Menu.NONE, view.getId(), 3, "Download Score sheet (PDF)");
        menu.add(Menu.NONE, view.getId(), 4, "Download Score sheet (Excel)");
        menu.add(Menu.NONE, view.getId(), 5, "Upload Excel Score sheet");
        menu.add(Menu.NONE, view.getId(), 6, "Show Students Profile");
        menu.add(Menu.NONE, view.getId(), 7, "Remove Course");
    }

    /**
     * Blocks all row actions while the PIN is still the default value. It then dispatches on the
     * item's order. Items 4, 5 and 6 start their own confirmation or picker and return false.
     * Items 0 to 3 and 7 fall through and send a request for the selected subject.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        String requestName;
        storage.isPackageInstalled(this, AppUtils.wpsPackageName);

        if (storage.getPreference("PIN").equals("1234")) {
            Toast.makeText(SMSLecturersMain.this, "Please change the default password!", Toast.LENGTH_LONG).show();
            return false;
        }

        // Read before dispatch, so every branch, including the delayed Excel confirmation, uses
        // the subject of the pressed row.
        final String subjectId = subjectIds[selectedPosition];

        // Item orders match the entries added in onCreateContextMenu
        if (menuItem.getOrder() == 0) {
            requestName = "DOWNLOAD_ATTENDANCE_SHEET";
        } else if (menuItem.getOrder() == 1) {
            requestName = "DOWNLOAD_EVALUATION_SHEET";
        } else if (menuItem.getOrder() == 2) {
            requestName = "DOWNLOAD_PDF_BLANK_SHEET";
        } else if (menuItem.getOrder() == 3) {
            requestName = "DOWNLOAD_PDF_SCORES_SHEET";
        } else if (menuItem.getOrder() == 4) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Download Excel Scoresheet");
            builder.setMessage("Do you really want to download a new score sheet? This attempt may overwrite the existing one.");
            builder.setPositiveButton("Proceed", (dialog, which) -> {
                requestId = "DOWNLOAD_EXCEL_SCORES_SHEET";
                requestWithParams(subjectId);
                dialog.cancel();
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                dialog.cancel();
            });
            builder.show();
            return false;
        } else if (menuItem.getOrder() == 5) {
            // Uploads are refused while the isClosed flag from the lecturer data is "T".
            if (storage.getPreference("isClosed").equals("T")) {
                Toast.makeText(SMSLecturersMain.this, "ACCESS DENIED: Scores sheet upload exercise is officially closed!", Toast.LENGTH_LONG).show();
                return false;
            }

            requestId = "UPLOAD_EXCEL_SCORES_SHEET";
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // Lets the user pick an .xlsx document. The result comes back to onActivityResult with
            // request code 1.
            startActivityForResult(Intent.createChooser(intent, "File to upload"), 1);
            return false;
        } else if (menuItem.getOrder() == 6) {
            requestName = "GET_SUBJECT_CLASS_LIST";
            confirmStudentsProfile(requestName);
            return false;
        } else if (menuItem.getOrder() == 7) {
            requestName = "REMOVE_LECTURER_SUBJECT";
        } else {
            return false;
        }

        requestId = requestName;
        requestWithParams(subjectId);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the score sheet picker started from the context menu
        if (requestCode == 1) {
            // Copies the picked content into a local file through storage.saveFile before
            // uploading it. A result that is not a regular file, or any exception while opening or
            // saving, produces a toast instead of an upload.
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    InputStream is = getContentResolver().openInputStream(uri);
                    File file = storage.saveFile(is, uri);
                    if (file.isFile()) {
                        uploadScoresSheet(file);
                    } else {
                        Log.d("GROOVY", file.toString());
                        Toast.makeText(this, "Cannot upload file", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception errors) {
                    Toast.makeText(this, "Please save file to SMSMobile/Workings folder and upload therein",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Assigned in onCreate only when ads are enabled, which is why each lifecycle method checks it
     * for null.
     */
    private AdView adView;

    /**
     * Releases the ad view before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the ad before the activity pauses. onResume resumes it afterwards.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
