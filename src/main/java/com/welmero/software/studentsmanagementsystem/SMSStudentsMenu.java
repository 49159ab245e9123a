/*
 * Student home screen: it fills the profile views from the login JSON kept in preferences, then
 * turns bottom-navigation taps, floating-button taps and dialog choices into server requests.
 * Every request goes the same way: a handler sets the shared reqId, requestServer builds multipart
 * parameters from reqId and stored preferences, and postToServer sends them with Ion. The reply
 * comes back through handleServerResponse to handleResponse, which branches on the same reqId.
 * Depending on that branch, the reply opens another activity, builds and opens a PDF report, or
 * shows a toast. Choices made in dialogs, such as semester, session and category, reach
 * requestServer only through preferences, so they must be stored before the request is built.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSStudentsMenu extends Activity {
    /**
     * Starts at the registration item, so the first tap on registration opens its options at once.
     * Every other item needs a second tap before its options open.
     */
    int selectedMenuItem = R.id.nav_courses_registration;
    /**
     * Request id shared by requestServer and handleResponse. It is set just before a request and
     * read again when the reply arrives, so the reply is handled by whatever action last set it.
     */
    String reqId = "";
    Vibrator vibrator;
    TextView regNumber, surname, otherNames, courseName, progName, modeLevel, phone, email;
    TextView dialogPhone, dialogEmail;  //Temporary variables
    ImageView profileImage;
    EditText currentPassword, newPassword, rePassword;
    Dialog dialog;  //Shared among multiple dialogs
    Spinner categorySpinner, sessionSpinner, semesterSpinner;
    AppUtils prefs;
    private BottomNavigationView bottomNav;
    private AdView adView;
    String globalJson;
    /**
     * Filled by showSemesterDialog or showResultsSelector. onSemesterChosen indexes it with the
     * position tapped, so it must still hold the array the open dialog displays.
     */
    String[] semesters;
    /**
     * Option labels for whichever single-choice dialog was built last. The handlers act on the
     * position, not on this text.
     */
    String[] menuOptions;
    /**
     * Academic sessions offered in the results selector, rebuilt by buildSessionList every time
     * that selector opens.
     */
    List<String> sessionList = new ArrayList<>();

    /**
     * Accepts the change only if the current entry equals the stored "PIN" and both new entries
     * are identical. Either mismatch gives the same toast. Two empty new entries still pass.
     */
    private void submitPasswordChange() {
        boolean isValid = currentPassword.getText().toString().equals(prefs.getPreference("PIN")) &&
                        newPassword.getText().toString().equals(rePassword.getText().toString());

        if (!isValid)
            Toast.makeText(this, "Password(s) Mismatch detected!", Toast.LENGTH_LONG).show();
        else {
            // Set before requestServer, which sends the new password as "PIN" for this id.
            // handleResponse then stores it locally on success.
            reqId = "CHANGE_PASSWORD";
            requestServer();
        }
    }

    /**
     * Both the phone and the email must match the Android Patterns formats; one invalid value
     * blocks the request.
     */
    private void submitProfileUpdate() {
        boolean isValid = true;
        String phoneNo = dialogPhone.getText().toString();
        String email = dialogEmail.getText().toString();

        if (!android.util.Patterns.PHONE.matcher(phoneNo).matches() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches())
            isValid = false;

        if (!isValid)
            Toast.makeText(this, "Invalid Phone Number / Email Address format detected!", Toast.LENGTH_LONG).show();
        else {
            reqId = "UPDATE_PROFILE";
            // Phone and email are passed as varargs. requestServer reads args[0] and args[1] only
            // for UPDATE_PROFILE.
            requestServer(phoneNo, email);
        }
    }

    /**
     * Wires the bottom navigation to onNavItemSelected, which also replays the shake animation on
     * each selection.
     */
    private void setupBottomNavigation() {
        bottomNav = findViewById(R.id.navigation);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        // A 20 ms animation repeated twice more gives three quick shakes, about 60 ms in all.
        animation.setDuration(20);
        animation.setRepeatCount(2);
        bottomNav.setAnimation(animation);

        bottomNav.setOnNavigationItemSelectedListener(item -> onNavItemSelected(animation, item));
    }

    /**
     * Position 0 is regular course registration and any other position is vocational registration.
     * Each path first checks a closed flag that onCreate stored from the biodata, and a "T" flag
     * only shows a toast.
     */
    private void onRegistrationTypeChosen(DialogInterface dialog, int which) {
        if (which == 0) {
            if (prefs.getPreference("isClosed").equals("T")) {
                String msg = "ACCESS DENIED: Register directly on the Polytechnic portal!";
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else {
                reqId = "LOAD_COURSE_REGISTRATION";

                // Summer students skip the semester choice, so requestServer sends whatever
                // SelectedSemester was stored last.
                if (prefs.getPreference("ProgCategory").equals("Summer"))
                    requestServer();
                else {
                    //Check if we can allow current semester registration
                    if (prefs.getPreference("Semester").equals("First") && prefs.getPreference("BothSemester").equals("T"))
                        showSemesterDialog("REGISTRATION");
                    else {
                        // requestServer reads SelectedSemester, not Semester, for
                        // LOAD_COURSE_REGISTRATION. Copying the current semester here makes the
                        // request use it.
                        prefs.putPreference("SelectedSemester", prefs.getPreference("Semester"));
                        requestServer();
                    }
                }
            }
        } else {
            if (prefs.getPreference("VocationalClosed").equals("T")) {
                String msg = "ACCESS DENIED: Vocational Skill/Trade Registration exercise is officially closed!";
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else {
                reqId = "LOAD_VOCATIONAL_REGISTRATION";
                requestServer();
            }
        }
        // Dismisses the chooser in every branch, including the access-denied toasts.
        dialog.dismiss();
    }

    /**
     * Position 0 asks for a semester and then requests CA scores. Any other position opens the
     * full results selector with category, session and semester.
     */
    private void onResultTypeChosen(DialogInterface dialog, int which) {
        if (which == 0)
            showSemesterDialog("ASSESSMENT");
        else
            showResultsSelector();

        dialog.dismiss();
    }

    /**
     * Ion callback: the progress dialog is closed and the phone vibrates whatever the outcome. A
     * non-null error means a network failure; otherwise the text reply goes to handleResponse
     * under the current reqId.
     */
    private void handleServerResponse(ProgressDialog pDialog, Exception error, String result) {
        pDialog.dismiss();
        vibrator.vibrate(80);

        if (error != null)
            Toast.makeText(this, "Unable to establish server connection due to network failure. Please retry!", Toast.LENGTH_LONG).show();
        else
            handleResponse(result);
    }

    private boolean onNavItemSelected(Animation animation, MenuItem menuItem) {
        // Resets the bar colour and replays the shake on every selection, whether or not an option
        // dialog follows.
        bottomNav.setBackgroundColor (getResources().getColor(R.color.deep_purple_500));
        bottomNav.setAnimation(animation);

        //Options are opened only when the already selected menu item is tapped again
        if (selectedMenuItem == menuItem.getItemId()) {
            switch (menuItem.getItemId()) {
                case R.id.nav_courses_registration:
                    showRegistrationDialog();
                    break;

                case R.id.nav_results_checking:
                    showResultsTypeDialog();
                    break;

                case R.id.nav_download:
                    showDownloadsDialog();
                    break;

                case R.id.nav_setup:
                    showSetupDialog();
                    break;

                case R.id.nav_cbt:
                    startEvaluationRegistration();
                    break;
            }
        }
        selectedMenuItem = menuItem.getItemId();
        // Returning true keeps the tapped item shown as selected.
        return true;
    }

    private void onInfoClicked(View view) {
        openActivity(SMSInstructions.class);
    }

    /**
     * The positive button only sends the request, because showClassListDialog already set reqId to
     * GET_CLASS_LIST.
     */
    private void onClassListConfirmed(DialogInterface dialog, int which) {
        requestServer();
    }

    private void showClassListDialog(View view) {
        // reqId is set before the user confirms. Cancelling leaves GET_CLASS_LIST in place until
        // another action overwrites it.
        reqId = "GET_CLASS_LIST";

        new AlertDialog.Builder(this)
                .setTitle("Class Members")
                .setIcon(R.drawable.update)
                .setCancelable(true)
                .setPositiveButton("Proceed", (dialog, which) -> onClassListConfirmed(dialog, which))
                .setMessage("This operation may take a minute to complete. Do you really want to Download Students Profile?")
                .create().show();
    }

    /**
     * Fetches the passport photo with Glide from the passport base URL plus the stored image name.
     * The profile drawable is shown while loading and on failure.
     */
    private void loadProfileImage(View view) {
        vibrator.vibrate(80);
        String imageUrl = prefs.getPassportUrl() + prefs.getPreference("ImgName");

        RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.profile)
                            .error(R.drawable.profile);

        Glide.with(this)
                .asBitmap().load(imageUrl).apply(options)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The bitmap is saved under the working directory with the trimmed image
                        // name. It is shown from that file only if the file is non-empty, so a
                        // failed save leaves the placeholder.
                        String filename = prefs.workingsDir + "/" + prefs.getPreference("ImgName").trim();

                        prefs.saveBitmap(filename, bitmap);
                        if (prefs.isFileNonEmpty(filename))
                            prefs.loadImage(profileImage, filename, true);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {}
                });
    }

    /**
     * Strips dashes, then starts a direct call. Android's ACTION_CALL needs the CALL_PHONE
     * permission to go through.
     */
    private void dialPhoneNumber(View view) {
        //Remove all dash in phone number
        String phoneNumber = phone.getText().toString().replaceAll("-", "");
        Intent dialintent = new Intent(Intent.ACTION_CALL);
        dialintent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(dialintent);
    }

    private void onChangePasswordClicked(View view) {
        submitPasswordChange();
    }

    /**
     * Position 0 is the course form, 1 the exam slip and anything else the vocational form.
     * Position 2 is offered only to Regular students. A semester is picked before the request.
     */
    private void onDownloadChosen(DialogInterface dialogInterface, int which) {
        String idType;

        if (which == 0) idType = "DL_COURSE_FORM";
        else if (which == 1) idType = "DL_EXAM_SLIP";
        else idType = "DL_VOCATIONAL_FORM";

        showSemesterDialog(idType);
        dialogInterface.dismiss();
    }

    /**
     * Stores the three spinner choices in preferences, where requestServer reads them for
     * GET_EXAM_RESULTS in place of the current category, session and semester.
     */
    private void onResultsProceed(View view) {
        reqId = "GET_EXAM_RESULTS";

        prefs.putPreference("SelectedCategory", categorySpinner.getSelectedItem().toString());
        prefs.putPreference("SelectedSession",sessionSpinner.getSelectedItem().toString());
        prefs.putPreference("SelectedSemester", semesterSpinner.getSelectedItem().toString());

        requestServer();
        dialog.dismiss();
    }

    /**
     * Stores the chosen semester label, for example "Second" at position 1 for Regular students,
     * then turns the caller's action into a request id. For example, "DL_EXAM_SLIP" becomes
     * GET_EXAM_SLIP. An unlisted ID is sent unchanged.
     */
    private void onSemesterChosen(String ID, DialogInterface dialog, int which) {
        prefs.putPreference("SelectedSemester", semesters[which]);
        String idType = ID;

        //Map the chosen action to its request id
        if (ID.equals("REGISTRATION"))
            idType = "LOAD_COURSE_REGISTRATION";
        else if (ID.equals("ASSESSMENT"))
            idType = "GET_CA_SCORES";
        else if (ID.equals("DL_COURSE_FORM"))
            idType = "GET_COURSE_FORM";
        else if (ID.equals("DL_VOCATIONAL_FORM"))
            idType = "GET_VOCATIONAL_FORM";
        else if (ID.equals("DL_EXAM_SLIP"))
            idType = "GET_EXAM_SLIP";
        else if (ID.equals("STUDENTS_TIMETABLE"))
            idType = "STUDENTS_TIMETABLE";

        reqId = idType;
        requestServer();
        dialog.dismiss();
    }

    /**
     * Position 0 opens the profile update dialog and any other position opens the password dialog.
     */
    private void onSetupOptionChosen(DialogInterface dialog, int which) {
        if (which == 0)
            showUpdateProfileDialog();
        else
            showChangePasswordDialog();

        dialog.dismiss();
    }

    private void onUpdateProfileClicked(View view) {
        submitProfileUpdate();
    }

    /**
     * Reuses the shared dialog field; handleResponse dismisses it after a successful
     * CHANGE_PASSWORD.
     */
    private void showChangePasswordDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sms_change_password);
        dialog.setCancelable(true);

        // Copies the window's attributes so only width and height change. They are applied after
        // show() so the dialog spans the screen width.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        currentPassword = dialog.findViewById(R.id.curPassword);
        newPassword = dialog.findViewById(R.id.newPassword);
        rePassword = dialog.findViewById(R.id.rePassword);
        dialog.findViewById(R.id.bt_change).setOnClickListener(view -> onChangePasswordClicked(view));

        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Regular students get the vocational form as a third option; other categories see only two.
     */
    private void showDownloadsDialog() {
        if (prefs.getPreference("ProgCategory").equals("Regular"))
            menuOptions = new String[] {"Course Registration Form", "Examination Slip", "Vocational Skills Form"};
        else
            menuOptions = new String[] {"Course Registration Form", "Examination Slip"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Downloadables");
        builder.setIcon(R.drawable.update);
        builder.setSingleChoiceItems(menuOptions, -1, (dialogInterface, which) -> onDownloadChosen(dialogInterface, which));

        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.deep_purple_100);
        alert.show();
    }

    /**
     * Builds the spinners from fixed categories, the derived session list and a fixed First/Second
     * pair. Here semesters is not tied to the programme category.
     */
    private void showResultsSelector() {

        buildSessionList();
        String[] categories = new String[] {"Regular", "Summer"};
        semesters = new String[] {"First", "Second"};

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sms_results_selector_view);
        dialog.setCancelable(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        categorySpinner = dialog.findViewById(R.id.spinCategory);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);
        categorySpinner.setAdapter(adapter);

        sessionSpinner = dialog.findViewById(R.id.spinSession);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sessionList);
        sessionSpinner.setAdapter(adapter);

        semesterSpinner = dialog.findViewById(R.id.spinSemester);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, semesters);
        semesterSpinner.setAdapter(adapter);

        dialog.findViewById(R.id.bt_proceed).setOnClickListener(view -> onResultsProceed(view));
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Regular programmes choose First or Second, and every other category gets one "Both" entry.
     * The reqType is carried through the lambda to onSemesterChosen.
     */
    private void showSemesterDialog(String reqType) {
        String progCategory = prefs.getPreference("ProgCategory");

        if (progCategory.equals("Regular"))
            semesters = new String[] {"First", "Second"};
        else
            semesters = new String[] {"Both"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Semester");

        // Passing -1 pre-selects nothing, so the handler runs only on a real tap.
        builder.setSingleChoiceItems(semesters, -1, (dialog, which) -> onSemesterChosen(reqType, dialog, which));
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.deep_purple_100);
        alert.show();
    }

    private void showSetupDialog() {
        menuOptions = new String[] {"Profile Update", "Change Password"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Setup Options");
        builder.setIcon(R.drawable.ic_settings);

        builder.setSingleChoiceItems(menuOptions, -1, (dialog, which) -> onSetupOptionChosen(dialog, which));
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.deep_purple_100);
        alert.show();
    }

    /**
     * The edit fields start with the phone and email currently on screen. The shared dialog is
     * dismissed by handleResponse after a successful UPDATE_PROFILE.
     */
    private void showUpdateProfileDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sms_update_profile);
        dialog.setCancelable(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogPhone = dialog.findViewById(R.id.PhoneNo);
        dialogEmail = dialog.findViewById(R.id.EmailAddress);

        dialogPhone.setText(phone.getText().toString());
        dialogEmail.setText(email.getText().toString());

        dialog.findViewById(R.id.bt_update).setOnClickListener(view -> onUpdateProfileClicked(view));

        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Applies only when AllowEvaluation is "T". The slip is blocked when the first Results
     * record's Subjects string differs from SubjectsEval. If the JSON lacks those keys the
     * exception is swallowed and printing is allowed.
     */
    private boolean canPrintExamSlip(String json) {
        if (prefs.getPreference("AllowEvaluation").equals("T")) {
            try {
                JSONArray results = new JSONObject(json).getJSONArray("Results");
                JSONObject jsonObject = results.getJSONObject(0);

                if (! jsonObject.getString("Subjects").equals(jsonObject.getString("SubjectsEval"))) {
                    Toast.makeText(this, "You must complete all your Evaluation Test(s) before you can be allowed to print your Examination Slip.", Toast.LENGTH_LONG).show();
                    return false;
                }
            } catch (JSONException ignored) {}
        }

        return true;
    }

    /**
     * Position 0 leads to course registration and position 1 to vocational registration in
     * onRegistrationTypeChosen.
     */
    private void showRegistrationDialog() {
        menuOptions = new String[] {"Regular Semester Courses", "Vocational Skills Acquisition"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Registration Type");

        builder.setSingleChoiceItems(menuOptions, -1, (dialog, which) -> onRegistrationTypeChosen(dialog, which));
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.deep_purple_100);
        alert.show();
    }

    /**
     * Only the exact value "F" blocks the request; any other stored value lets it go ahead.
     */
    private void startEvaluationRegistration() {
        if (prefs.getPreference("StartEvaluation").equals("F")) {
            String msg = "ACCESS DENIED: Cannot allow Evaluation Test at this time!";
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } else {
            reqId = "LOAD_EVALUATION_REGISTRATION";
            requestServer();
        }
    }

    /**
     * Position 0 goes to the semester picker for CA scores and position 1 to the full results
     * selector.
     */
    private void showResultsTypeDialog() {
        menuOptions = new String[] {"Continuous Assessment", "Semester Result"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Result Type");

        builder.setSingleChoiceItems(menuOptions, -1, (dialog, which) -> onResultTypeChosen(dialog, which));

        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.color.deep_purple_100);
        alert.show();
    }

    /**
     * Branches on the reqId of the request just answered. Most branches treat a reply containing
     * "[{" as data, meaning an array of objects, and anything else as failure. Branches that open
     * a screen or a report return early; the rest fall through to the one toast at the end.
     */
    private void handleResponse(String jsonResult) {
        String message;

        if (reqId.equals("CHANGE_PASSWORD")) {
            if (jsonResult.equals("NOT_OK"))
                message = "Cannot change your password!";
            else {
                // The locally stored PIN is replaced only after the server accepts, so the next
                // change compares against the new password.
                prefs.putPreference("PIN", newPassword.getText().toString());
                message = "Your password has now been changed!";
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();

                dialog.dismiss();
                return;
            }
        } else if (reqId.equals("UPDATE_PROFILE")) {
            if (jsonResult.equals("NOT_OK"))
                message = "Cannot update your profile!";
            else {
                //We should reflect update by changing parent views values
                phone.setText(dialogPhone.getText().toString());
                // The edited values are copied to the main screen and the phone number is stored,
                // matching what onCreate keeps after login.
                email.setText(dialogEmail.getText().toString());
                prefs.putPreference("PhoneNo", dialogPhone.getText().toString());

                message = "Your profile has now been updated!";
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();

                dialog.dismiss();
                return;
            }
        } else if (reqId.equals("GET_CLASS_LIST")) {
            if (jsonResult.contains("[{")) {
                prefs.putPreference("jsonData", jsonResult);
                openStudentsList();
                return;
            } else
                message = "Unable to locate students list";
        } else if ("LOAD_COURSE_REGISTRATION,LOAD_VOCATIONAL_REGISTRATION,LOAD_EVALUATION_REGISTRATION".contains(reqId)) {
            if (jsonResult.contains("[{")) {
                // The raw reply is kept in "jsonData" for the opened activity to read.
                prefs.putPreference("jsonData", jsonResult);

                // Defaults to the evaluation screen; the two ifs below replace it for course and
                // vocational registration.
                Class cls = SMSEvaluationRegistration.class;

                if (reqId.equals("LOAD_COURSE_REGISTRATION"))
                    cls = SMSCourseRegistration.class;
                else if (reqId.equals("LOAD_VOCATIONAL_REGISTRATION"))
                    cls = SMSVocational.class;
                else {
                    //Extract student's evaluation subject codes and save for reference
                    try {
                        JSONObject jObj = new JSONObject(prefs.getPreference("jsonData"));
                        JSONArray jsonArray = jObj.getJSONArray("Registration");
                        // Joins the Registration array into one comma-separated string for later
                        // reference. If parsing fails the preference keeps its earlier value and
                        // the screen still opens.
                        prefs.putPreference("EvaluatedCourses", jsonArray.join(","));
                    } catch (JSONException ignored) {}
                }

                openActivity(cls);
                return;
            } else
                message = "Unable to locate student registration information";
        } else if ("GET_COURSE_FORM,GET_VOCATIONAL_FORM,GET_EXAM_SLIP,GET_CA_SCORES".contains(reqId)) {
            if (jsonResult.contains("[{")) {
                // An exam slip that fails the evaluation check returns quietly; canPrintExamSlip
                // has already shown its own toast.
                if (reqId.equals("GET_EXAM_SLIP") && !canPrintExamSlip(jsonResult))
                    return;

                openReport(jsonResult);
                return;
            } else
                message = jsonResult;  //Show the server's reply as is
        } else if ("GET_EXAM_RESULTS".contains(reqId)) {
            if (jsonResult.contains("[{")) {
                openReport(jsonResult);
                return;
            } else
                message =  "Unable to locate your examination results";
        } else if (reqId.equals("STUDENTS_TIMETABLE")) {
            if (jsonResult.contains("[{")) {
                prefs.putPreference("jsonData", jsonResult);
                openActivity(SMSTimetable.class);
                return;
            } else
                message =  "Your examination timetable is not yet uploaded!";
        } else
            return;

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds one session per year pair from the year in RegNumber characters 2 to 5 up to the end
     * year of Session. For example, "2019" with session "2021/2022" gives 2019/2020, 2020/2021 and
     * 2021/2022. The post-increment makes each entry read year/year+1. The list is empty when the
     * start year is not earlier.
     */
    private void buildSessionList() {
        String[] session = prefs.getPreference("Session").split("/");
        int firstYear = Integer.valueOf(prefs.getPreference("RegNumber").substring(2, 6));
        int lastYear = Integer.valueOf(session[1]);

        sessionList.clear();
        while (firstYear < lastYear)
            sessionList.add(firstYear++ + "/" +firstYear);
    }

    /**
     * The progress dialog cannot be cancelled, so it stays up until Ion's callback dismisses it.
     */
    private void postToServer(Map<String,List<String>> params) {
        //Create ProgressDialog object
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to server...");
        progressDialog.show();

        // Posts the parameters as multipart form data to the processor URL and asks for the reply
        // as a string.
        Ion.with(this)
        .load(prefs.processorUrl)
                .progressDialog(progressDialog)
                .setMultipartParameters(params)
                .asString()
                .setCallback((error, result) -> handleServerResponse(progressDialog, error, result));
    }

    /**
     * Opens the target with a slide-left transition; this screen stays on the back stack.
     */
    private void openActivity(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void openStudentsList() {
        openActivity(SMSStudentsList.class);
    }

    /**
     * Shows an ad if enabled, deletes the previous report at the fixed path, then chooses a
     * generator by reqId. An unmatched reqId leaves result false and gives the error toast.
     */
    private void openReport(String jsonResult) {
        Boolean result = false;

        prefs.showAdIfEnabled(SMSStudentsMenu.this);
        ReportGenerator pdf = new ReportGenerator(getBaseContext());
        String fileName = prefs.reportsDir + "/SIMS-Report.pdf";
        File targetFile = new File(fileName);

        targetFile.delete();
        if (reqId.equals("GET_COURSE_FORM"))
            result = pdf.createCourseRegistrationForm(jsonResult, fileName);
        else if (reqId.equals("GET_VOCATIONAL_FORM"))
            result = pdf.createSkillRegistrationForm(jsonResult, fileName);
        else if (reqId.equals("GET_EXAM_SLIP"))
            result = pdf.createExaminationSlip(jsonResult, fileName);
        else if (reqId.equals("GET_CA_SCORES"))
            result = pdf.createCaPracticalSheet(jsonResult, fileName);
        else if (reqId.equals("GET_EXAM_RESULTS"))
            result = pdf.createStatementOfResult(jsonResult, fileName);

        // The PDF is opened only when the generator reports success.
        if (result) {
            prefs.openFile(targetFile, "PDF");
        } else
            Toast.makeText(this, "Error opening requested report", Toast.LENGTH_LONG).show();
    }

    /**
     * Every request carries reqID, RegNumber, Session, Semester and Category STUDENT. The branches
     * below add fields or replace these defaults for particular request ids.
     */
    private void requestServer(String ...args) {
        //Create a Map which will be the container for all key/values to be sent to server
        Map<String, List<String>> params = new HashMap<>();
        params.put("reqID", Arrays.asList(reqId));
        params.put("RegNumber", Arrays.asList(prefs.getPreference("RegNumber")));
        params.put("Session", Arrays.asList(prefs.getPreference("Session")));
        params.put("Semester", Arrays.asList(prefs.getPreference("Semester")));
        params.put("Category", Arrays.asList("STUDENT"));

        if (reqId.equals("CHANGE_PASSWORD"))
            params.put("PIN", Arrays.asList(newPassword.getText().toString()));
        else if (reqId.equals("UPDATE_PROFILE")) {
            // args is read only here, so submitProfileUpdate must pass phone then email.
            params.put("PhoneNo", Arrays.asList(args[0]));
            params.put("EmailAddr", Arrays.asList(args[1]));
        } else {
            // Replace the actual semester value in request with the selected one
            if ("LOAD_COURSE_REGISTRATION,GET_VOCATIONAL_FORM,STUDENTS_TIMETABLE".contains(reqId)) {
                params.put("Semester", Arrays.asList(prefs.getPreference("SelectedSemester")));
            } else if (reqId.equals("GET_EXAM_RESULTS")) {
                params.put("Category", Arrays.asList(prefs.getPreference("SelectedCategory")));
                params.put("Session", Arrays.asList(prefs.getPreference("SelectedSession")));
                params.put("Semester", Arrays.asList(prefs.getPreference("SelectedSemester")));
            } else if ("GET_CLASS_LIST,GET_COURSE_FORM,GET_EXAM_SLIP,GET_CA_SCORES".contains(reqId)) {
                // Course, programme, mode and level come from the biodata that onCreate stored, so
                // these requests need that step to have finished.
                params.put("CosCode", Arrays.asList(prefs.getPreference("CosCode")));
                params.put("ProgCode", Arrays.asList(prefs.getPreference("ProgCode")));
                params.put("Mode", Arrays.asList(prefs.getPreference("Mode")));
                params.put("Level", Arrays.asList(prefs.getPreference("Level")));
                params.put("Semester", Arrays.asList(prefs.getPreference("SelectedSemester")));
            }
        }

        //Send the params to server
        postToServer(params);
    }

    /**
     * Builds the screen from the stored login JSON. If that JSON is absent or unreadable, it sends
     * the user back to the login screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        //Remove the activity title
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_students_menu);

        prefs = new AppUtils(getApplicationContext());
        setupBottomNavigation();

        //Load ad if enabled
        if (prefs.getPreference("EnableAdMob").equals("T")) {
            adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        //Cast xml view objects to java objects
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        regNumber = findViewById(R.id.RegNumber);
        surname = findViewById(R.id.SurName);
        otherNames = findViewById(R.id.OtherNames);
        courseName = findViewById(R.id.CosName);
        progName = findViewById(R.id.ProgName);
        modeLevel = findViewById(R.id.ModeLevel);
        phone = findViewById(R.id.PhoneNo);
        email = findViewById(R.id.EmailAddress);
        profileImage = findViewById(R.id.Image);

        globalJson = prefs.getPreference("jsonGlobalData");
        // With no login data this activity closes itself and returns before any view wiring.
        if (globalJson.isEmpty()) {     //Reinvoke global Login Page
            openActivity(SMSLogin.class);
            finish();
            return;
        }

        //Extract student's information from JSON data
        try {
            // Only the first Biodata record is used. Its values fill the screen and are saved to
            // preferences, which requestServer, the photo loader and other screens read later.
            JSONArray biodata = new JSONObject(globalJson).getJSONArray("Biodata");
            JSONObject jsonObject = biodata.getJSONObject(0);

            regNumber.setText(jsonObject.getString("RegNumber"));
            surname.setText(jsonObject.getString("Surname"));
            otherNames.setText(jsonObject.getString("OtherNames"));
            courseName.setText(jsonObject.getString("CourseName"));
            progName.setText(jsonObject.getString("ProgName"));
            modeLevel.setText(jsonObject.getString("ProgCode") + " " + jsonObject.getString("Level") + " " + jsonObject.getString("Mode"));
            phone.setText(jsonObject.getString("PhoneNo"));
            prefs.putPreference("PhoneNo", jsonObject.getString("PhoneNo"));
            email.setText(jsonObject.getString("Email"));
            prefs.putPreference("Status", jsonObject.getString("Status"));

            prefs.putPreference("SchName", jsonObject.getString("SchName").trim());
            prefs.putPreference("CourseName", jsonObject.getString("CourseName").trim());
            prefs.putPreference("ProgName", jsonObject.getString("ProgName").trim());
            prefs.putPreference("CosCode", jsonObject.getString("CosCode").trim());
            prefs.putPreference("ProgCode", jsonObject.getString("ProgCode").trim());
            prefs.putPreference("Mode", jsonObject.getString("Mode").trim());
            prefs.putPreference("Level", jsonObject.getString("Level").trim());
            prefs.putPreference("UserCategory", jsonObject.getString("UserCategory"));
            prefs.putPreference("isClosed", jsonObject.getString("isClosed"));
            prefs.putPreference("VocationalClosed", jsonObject.getString("VocationalClosed"));
            prefs.putPreference("ImgName", jsonObject.getString("Image").trim());
            // Built from the displayed text views, so it reflects the values just set above.
            prefs.putPreference("FullName", surname.getText().toString() + " " + otherNames.getText().toString());
        } catch (Exception ex) {
            openActivity(SMSLogin.class);
            finish();
        }

        TextView footer = findViewById(R.id.footer);
        footer.setText("Welcome " + prefs.getPreference("FullName").trim() + "... " + prefs.getPreference("StudentInfo"));
        footer.setHorizontallyScrolling(true);
        // Selection is needed to start the marquee scroll of the footer text.
        footer.setSelected(true);   //Make item to scroll endlessly
        findViewById(R.id.info).setOnClickListener(view -> onInfoClicked(view));
        //Set up the fab menu
        FloatingActionMenu menu = findViewById(R.id.fb_menu);
        FloatingActionButton fabTimetable = findViewById(R.id.fb_menu_item1);
        FloatingActionButton fabClassList = findViewById(R.id.fb_menu_item2);

        fabTimetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timetable request goes through the semester picker, which sets
                // SelectedSemester, and is sent as STUDENTS_TIMETABLE.
                showSemesterDialog("STUDENTS_TIMETABLE");
            }
        });
        fabClassList.setOnClickListener(view -> showClassListDialog(view));

        profileImage.setOnClickListener(view -> loadProfileImage(view));

        //Load the profile image on start
        profileImage.performClick();

        phone.setOnClickListener(view -> dialPhoneNumber(view));
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Releases the ad view's resources before the activity goes away.
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();

        // Resumes the ad view that onPause paused.
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        // Pauses the ad before the activity goes to the background.
        if (adView != null)
            adView.pause();

        super.onPause();
    }
}
