/*
 * Lets a student pick this semester's courses and submit the registration to the server. onCreate
 * reads the stored "jsonData" preference for the last result's Remark and the codes registered
 * earlier. loadSubjects then fills parallel code, name, unit and level arrays and attaches
 * SubjectAdapter, which preselects outstanding and earlier registered courses in the shared
 * selected array. Row binds and checkbox clicks call updateTotals, which rebuilds selectedCodes
 * and totalUnits from those flags and refreshes the footer. The Done button recomputes totals,
 * checks them with validateUnits against unit limits held in preferences, asks for confirmation,
 * and then submitRegistration posts the data; handleSubmitResult closes the screen unless the
 * reply is "ERR:".
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.ion.Ion;

public class SMSCourseRegistration extends Activity {
    ListView subjectList;
    TextView footer;
    SubjectAdapter subjectAdapter;
    Vibrator vibrator;
    AppUtils prefs;
    /**
     * One flag per subject, indexed like the subject arrays; the adapter constructor creates it,
     * row checkboxes write it and updateTotals reads it.
     */
    boolean [] selected;
    private String [] subjectCodes;
    /**
     * Starts empty, so when no Subjects are loaded the adapter and updateTotals loop zero times
     * and never read the other arrays, which stay null.
     */
    private String [] subjectNames = {};
    private String [] subjectUnits;
    private String [] subjectLevels;
    float cgpa = 0;
    /**
     * Remark from the latest result; validateUnits switches to the probation limits when it
     * contains "PROB;".
     */
    String remark = "";
    /**
     * Comma-separated codes registered earlier, taken from the first Registration row; stays empty
     * when there is no row or parsing failed.
     */
    String registeredSubjects = "";
    int totalUnits = 0;
    String requestType;
    /**
     * Replaced by updateTotals on each call; the Done handler joins it into the Subjects field.
     */
    List<String> selectedCodes;

    // Subjects Adapter for ListView
    public class SubjectAdapter extends ArrayAdapter<String> {
        private final Activity activity;
        View rowView;

        public SubjectAdapter(Activity activity) {
            // Passing subjectNames makes the row count equal the number of loaded subjects, so the
            // adapter must be built after loadSubjects has filled all four arrays.
            super(activity, R.layout.sms_courses_registration_items, subjectNames);
            this.activity = activity;
            selected = new boolean[subjectNames.length];
            // Outstanding and previously registered courses start selected, whether or not their row is ever drawn.
            for (int i = 0; i < subjectNames.length; i++) {
                // Wrapping both sides in commas matches whole codes only: with registeredSubjects
                // "MTH101,PHY101" the text is ",MTH101,PHY101,", so PHY101 matches ",PHY101," but
                // MTH10 does not. A level that differs from the student's Level preference marks
                // the course outstanding and also preselects it.
                selected[i] = !subjectLevels[i].equals(prefs.getPreference("Level")) || ("," + registeredSubjects + ",").contains("," + subjectCodes[i] + ",");
            }
        }
        @Override
        public View getView(final int position, View view,            ViewGroup parent) {
            rowView = view;
            // A new row is inflated on every call instead of reusing the recycled view, so
            // listeners and colours never carry over from another position.
            rowView = activity.getLayoutInflater().inflate(R.layout.sms_courses_registration_items, null, true);
            SubjectRowHolder row = new SubjectRowHolder();
            row.codeView = (TextView) rowView.findViewById(R.id.SubjCode);
            row.nameView = (TextView) rowView.findViewById(R.id.SubjName);
            row.unitView = (TextView) rowView.findViewById(R.id.SubjUnit);
            row.statusView = (TextView) rowView.findViewById(R.id.Remark);
            row.checkBox = (CheckBox) rowView.findViewById(R.id.chkRegister);
            rowView.findViewById(R.id.DeptName).setVisibility(View.GONE);
            rowView.setTag(row);

            // Row numbers are 1-based: position 0 is labelled from "1", passed through
            // prefs.padString.
            String no = String.valueOf(position + 1);
            row.nameView.setText(prefs.padString(no,2,'0',true)+" "+subjectNames[position]);
            row.codeView.setText("Code: " + subjectCodes[position]);
            row.unitView.setText("Unit: " + subjectUnits[position]);
            if (subjectLevels[position].equals(prefs.getPreference("Level"))) {
                // Regular Course
                row.statusView.setText("Status: Regular Course");
            } else {
                // Outstanding Course
                row.nameView.setTextColor(Color.RED);
                row.statusView.setText("Status: Outstanding Course (Auto)");
                // Outstanding courses cannot be unticked: the box is disabled and the flag forced
                // on, matching the constructor's preselection.
                row.checkBox.setEnabled(false);
                selected[position] = true;
             }
            row.checkBox.setChecked(selected[position]);
            // Totals are recomputed on each row bind.
            updateTotals();
            // Even positions get a light blue background and odd ones white, giving alternate row
            // shading.
            if (position % 2 == 0) {
                rowView.setBackgroundColor(Color.rgb(213, 229, 241));
            } else {
                rowView.setBackgroundColor(Color.rgb(255, 255, 255));
            }
            // The listener captures this row's position, so a click changes only that subject's
            // flag before the totals and footer are recomputed.
            row.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    selected[position] = cb.isChecked();
                    updateTotals();
                }
            });
            return rowView;
        }
    }

    static class SubjectRowHolder {
        TextView codeView;
        TextView nameView;
        TextView unitView;
        TextView statusView;
        CheckBox checkBox;
    }

    /**
     * Only replies to the submit request are handled: the exact reply "ERR:" shows a retry message
     * and keeps the screen open, any other reply closes the activity.
     */
    private void handleSubmitResult(String result) {
        vibrator.vibrate(80);
        if (requestType.equals("SUBMIT_COURSE_REGISTRATION")) {
            if (result.equals("ERR:")) {
            String message = "Unable to submit your course registration. Please retry!";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
                finish();
            }
        }
    }
    /**
     * Sends the fields as a multipart request to prefs.processorUrl with Ion; the non-cancellable
     * progress dialog blocks input until the callback dismisses it. A transport error shows a
     * connection toast, otherwise the reply goes to handleSubmitResult.
     */
    private void submitRegistration(Map<String, List<String>> postData) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Submitting to server...");
        progressDialog.show();
        Ion.with(SMSCourseRegistration.this)
                .load(prefs.processorUrl)
                .progressDialog(progressDialog)
                .setMultipartParameters(postData)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        progressDialog.dismiss();
                        vibrator.vibrate(80);
                        if (e != null) {
                            String message = "Unable to establish server connection. Please check the connection.";
                            Toast.makeText(SMSCourseRegistration.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            handleSubmitResult(result);
                        }
                    }
                });
    }
    /**
     * A JSON error is reported and leaves the list empty.
     */
    private void loadSubjects() {
        // Each Subjects element must have SubjCode, SubjName, SubjUnit and Level; a missing key
        // aborts the loop, and resetting subjectNames to length 0 in the catch keeps the partly
        // filled arrays from being read. An empty Subjects array leaves the initial empty
        // subjectNames.
        try {
            JSONObject jsonData = new JSONObject(prefs.getPreference("jsonData"));
            JSONArray subjects = jsonData.getJSONArray("Subjects");
            if (subjects.length() > 0) {
                subjectCodes = new String[subjects.length()];
                subjectNames = new String[subjects.length()];
                subjectUnits = new String[subjects.length()];
                subjectLevels = new String[subjects.length()];
                for (int i = 0; i < subjects.length(); i++) {
                    JSONObject rowData = subjects.getJSONObject(i);
                    subjectCodes[i] = rowData.getString("SubjCode");
                    subjectNames[i] = rowData.getString("SubjName");
                    subjectUnits[i] = rowData.getString("SubjUnit");
                    subjectLevels[i] = rowData.getString("Level");
                }

            }
        } catch (JSONException e) {
            subjectNames = new String[0];
            Toast.makeText(this, "Unable to locate student registration information", Toast.LENGTH_LONG).show();
        }
        // Built after parsing so its constructor sees the final arrays and registeredSubjects;
        // updateTotals then sets the footer even before any row is drawn.
        subjectAdapter = new SubjectAdapter(SMSCourseRegistration.this);
        subjectList = (ListView) findViewById(R.id.ListSubjects);
        subjectList.setAdapter(subjectAdapter);
        updateTotals();
    }
    /**
     * Each failing rule shows its own toast and clears the result, so several messages can appear
     * for one press. Modes FT and DPT use the FT limits, PT uses the PT limits, and any other mode
     * skips both the maximum and minimum checks.
     */
    private Boolean validateUnits() {
        Boolean result = true;
        String msg = "";

        // Example: Remark "PROB;" with Mode FT and FTProbUnit "18" rejects 20 units.
        // Integer.valueOf throws NumberFormatException if a stored limit is not an integer.
        if (remark.contains("PROB;")) {
            if (prefs.getPreference("Mode").equals("FT") || prefs.getPreference("Mode").equals("DPT")) {
                if (totalUnits > Integer.valueOf(prefs.getPreference("FTProbUnit"))) {
                    msg = "Sorry! A student on probation cannot register more than " + prefs.getPreference("FTProbUnit") + " credit units.";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    result = false;
                }
            }
            if (prefs.getPreference("Mode").equals("PT")) {
                if (totalUnits > Integer.valueOf(prefs.getPreference("PTProbUnit"))) {
                    msg = "Sorry! A student on probation cannot register more than " + prefs.getPreference("PTProbUnit") + " credit units.";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    result = false;
                }
            }
        } else {
            if (prefs.getPreference("Mode").equals("FT") || prefs.getPreference("Mode").equals("DPT")) {
                if (totalUnits > Integer.valueOf(prefs.getPreference("FTMaxUnit"))) {
                    msg = "Sorry! You cannot register more than " + prefs.getPreference("FTMaxUnit") + " credit units.";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    result = false;
                }
            }
            if (prefs.getPreference("Mode").equals("PT")) {
                if (totalUnits > Integer.valueOf(prefs.getPreference("PTMaxUnit"))) {
                    msg = "Sorry! You cannot register more than " + prefs.getPreference("PTMaxUnit") + " credit units.";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    result = false;
                }
            }
        }
        // Minimum units are enforced only when Status is not RETURNING.
        if (!prefs.getPreference("Status").equals("RETURNING") ) {
            if (prefs.getPreference("Mode").equals("FT") || prefs.getPreference("Mode").equals("DPT")) {
                if (totalUnits < Integer.valueOf(prefs.getPreference("FTMinUnit"))) {
                    msg = "Sorry! You cannot register less than " + prefs.getPreference("FTMinUnit") + " credit units.";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    result = false;
                }
            }
            if (prefs.getPreference("Mode").equals("PT")) {
                if (totalUnits < Integer.valueOf(prefs.getPreference("PTMinUnit"))) {
                    msg = "Sorry! You cannot register less than " + prefs.getPreference("PTMinUnit") + " credit units.";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    result = false;
                }
            }
        }
        if (prefs.getPreference("Level").equals("I") && prefs.getPreference("SelectedSemester").equals("First")) {
            if (selectedCodes.size() != subjectNames.length) {
                msg = "You are required to register all semester courses!";
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                result = false;
            }
        }
        return result;
    }
    /**
     * Sums the units of flagged subjects, e.g. flags on units "3" and "2" give 5; a non-numeric
     * unit string throws NumberFormatException.
     */
    private void updateTotals() {
        totalUnits = 0;
        selectedCodes = new ArrayList<>();
        for (int i = 0; i < subjectNames.length; i++) {
            if (selected[i]) {
                selectedCodes.add(subjectCodes[i]);
                totalUnits += Integer.valueOf(subjectUnits[i]);
            }
        }
        // The footer joins the SelectedSemester preference, passed through prefs.padString, with
        // the new total.
        footer.setText("Semester: " + prefs.padString(prefs.getPreference("SelectedSemester"),50,' ',false) + "Total Units: " + totalUnits);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_courses_registration_view);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        prefs = new AppUtils(getApplicationContext());
        footer = (TextView) findViewById(R.id.footer);
        ImageView doneButton = (ImageView) findViewById(R.id.Done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(80);
                // Recomputed here so the checks use the current flags even if no row was rebound
                // since the last click.
                updateTotals();
                if (totalUnits == 0) {
                    Toast.makeText(SMSCourseRegistration.this, "You are required to register one or more courses!", Toast.LENGTH_SHORT).show();
                } else if (validateUnits()) {
                    new AlertDialog.Builder(SMSCourseRegistration.this)
                            .setTitle("Courses Registration")
                            .setIcon(R.drawable.update)
                            .setCancelable(false)
                            .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestType = "SUBMIT_COURSE_REGISTRATION";
                                    Map<String, List<String>> postData = new HashMap<String, List<String>>();
                                    postData.put("reqID", Arrays.asList(requestType));
                                    // MatricNo is sent as RegNumber when present; an empty
                                    // MatricNo falls back to the RegNumber preference.
                                    postData.put("RegNumber", prefs.getPreference("MatricNo").isEmpty() ? Arrays.asList(prefs.getPreference("RegNumber")) : Arrays.asList(prefs.getPreference("MatricNo")));
                                    postData.put("FullNames", Arrays.asList(prefs.getPreference("FullName")));
                                    postData.put("CosCode", Arrays.asList(prefs.getPreference("CosCode")));
                                    postData.put("ProgCode", Arrays.asList(prefs.getPreference("ProgCode")));
                                    postData.put("Mode", Arrays.asList(prefs.getPreference("Mode")));
                                    postData.put("Level", Arrays.asList(prefs.getPreference("Level")));
                                    // Codes are joined in subject order, e.g. "MTH101,PHY101".
                                    String codes = TextUtils.join(",", selectedCodes);
                                    postData.put("Session", Arrays.asList(prefs.getPreference("Session")));
                                    postData.put("Semester", Arrays.asList(prefs.getPreference("SelectedSemester")));
                                    postData.put("Subjects", Arrays.asList(codes));
                                    submitRegistration(postData);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setMessage("Do you really want to submit your Semester Courses Registration?")
                            .create().show();
                }
            }
        });
        // Results and Registration share one try block, so a JSON error while reading Results also
        // skips Registration; the error is ignored, leaving cgpa 0, remark "" and
        // registeredSubjects "".
        try {
            JSONObject jsonData = new JSONObject(prefs.getPreference("jsonData"));
            JSONArray fieldArray = jsonData.getJSONArray("Results");
            if (!prefs.getPreference("Level").equals("I") || !prefs.getPreference("Semester").equals("First")) {
                if (fieldArray.length() > 0) {
                    JSONObject rowData = fieldArray.getJSONObject(0);
                    cgpa =  Float.valueOf(rowData.getString("CGPA"));
                    remark =  rowData.getString("Remark");
                } else {
                    Toast.makeText(this, "Cannot locate your last semester result!", Toast.LENGTH_LONG).show();
                }
            }
            fieldArray = jsonData.getJSONArray("Registration");
            if (fieldArray.length() > 0) {
                JSONObject rowData = fieldArray.getJSONObject(0);
                // This must be read before loadSubjects, so the adapter can preselect courses that
                // were registered earlier.
                registeredSubjects =  rowData.getString("Subjects");
            }
        } catch (JSONException e) {
        }
        // loadSubjects assigns subjectList, so the post below must come after it.
        loadSubjects();
        // The list jumps to the last row once layout is done.
        subjectList.post(new Runnable() {
            @Override
            public void run() {
                subjectList.setSelection(subjectList.getCount() - 1);
            }
        });
        String msg = "Scroll list from top-to-bottom to make selections";
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
