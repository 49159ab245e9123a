/*
 * Shows the students parsed from the saved jsonData preference, with their PINs, and filters them
 * live by a search box. It offers per-student actions from a long-press context menu. filterList
 * rebuilds four parallel arrays from the matching records; the adapter and the context menu both
 * index those arrays by list position, which onCreateContextMenu stores in selectedIndex. A menu
 * choice sets requestType and calls submitRequest, which either opens the push-message screen or
 * posts to the server through sendRequest; handleResponse then reads the same requestType to
 * decide what to save and show. Logging into a student account is offered only when AdminCategory
 * is SUPER.
 */
package com.welmero.software.studentsmanagementsystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.koushikdutta.ion.builder.Builders;

/**
 * Lists details of students (From jsonData) while showing their PIN
 * The students can be searched by registration number or name
 * The students can logged into using the Pin and Reg Number
 * Calls the students when the phone number is touched
 * It adds a sequential (Increasingly) number to the students during output
 * Super Administrators can Login to students account
 * Administrators can reset passwords and send push notification messages
 */

public class SMSStudentsAccount extends Activity  {
    AppUtils storage;
    TextView footer;
    ListView listView;
    EditText searchEdit;
    Vibrator vibrator;
    AccountStudentAdapter adapter;
    /**
     * Row position from the last context menu opening; it is valid only for the arrays built by
     * the latest filterList.
     */
    int selectedIndex;
    /**
     * Parallel arrays rebuilt by filterList so index i in each describes the same filtered
     * student; they stay unset until a filter first matches at least one record.
     */
    private String[] regNumbers, pins, names, phones;
    /**
     * requestType is set by the menu handlers before submitRequest and is read again by
     * sendRequest and by handleResponse when the reply arrives.
     */
    private String selectedRegNumber, requestType;
    /**
     * students holds every parsed record; filteredStudents holds only those matching the current
     * search.
     */
    List<StudentRecord> students = new ArrayList<>();
    List<StudentRecord> filteredStudents = new ArrayList<>();

    /**
     * Turns the reply into a toast chosen by requestType. A successful login needs a reply that
     * does not start with "ERR:" and contains "[{". It is stored as both jsonGlobalData and
     * jsonData, the student's RegNumber and PIN are saved, and SMSStudentsMenu opens without a
     * toast. Any request type not listed returns silently.
     */
    private void handleResponse(String response) {
        String message = "";
        vibrator.vibrate(80);

        // Login to the student's account
        if (requestType.equals("LOGIN_TO_ACCOUNT")) {
            if (!response.startsWith("ERR:")) {
                int start = response.indexOf("[{");

                if (start != -1) {
                    storage.putPreference("jsonGlobalData", response);
                    storage.putPreference("jsonData", response);
                    storage.putPreference("RegNumber", selectedRegNumber);
                    // Stores the PIN of the selected row, the same array entry submitRequest sent
                    // with the AUTH request.
                    storage.putPreference("PIN", pins[selectedIndex]);

                    // Save the response details
                    storage.saveSettings(response);

                    // Start the menu activity
                    startActivity(new Intent(this, SMSStudentsMenu.class));
                    // Returning here skips the toast; this activity is not finished and stays
                    // beneath the menu.
                    return;
                }
                message = "Unable to locate information to complete your request!";
            } else
                message = "Invalid Login Information. Try again.";
        } else if (requestType.equals("PUSH_NOTIFICATION"))
            message = "The Push Notification request has been sent!";
        else if (requestType.equals("RESET_STUDENT_PASSWORD") && response.startsWith("ERR:"))
            message = "Unable to reset Student's Password. Try again.";
        else if (requestType.equals("RESET_STUDENT_PASSWORD"))
            message = "Student's Password has been reset to default!";
        else // Other activity
            return;

        Toast.makeText(SMSStudentsAccount.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a non-cancelable progress dialog, posts params as multipart fields and hands the reply
     * text to handleResponse; login requests go to processorUrl and every other type to
     * ProcessAdminRequest.php under the server URL.
     */
    private void sendRequest(Map<String, List<String>> params) {
        // Show the progress bar while download the new information
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setMessage("Connecting to server...");
        progress.show();

        String serverURL = storage.getServerUrl() + "/SMSMobile/ProcessAdminRequest.php";
        String theUrl = (requestType.equals("LOGIN_TO_ACCOUNT")) ? storage.processorUrl : serverURL;

        ((Builders.Any.M) ((Builders.Any.B) ((Builders.Any.B) Ion.with(this)
                .load(theUrl))
                .progressDialog(progress))
                .setMultipartParameters(params))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // The dialog is dismissed before either branch so it is gone whether the
                        // call failed or not.
                        progress.dismiss();
                        vibrator.vibrate(80);
                        // Only the exception is tested; without one, the result is passed on as
                        // the reply.
                        if (e != null)
                            Toast.makeText(SMSStudentsAccount.this, "Unable to establish server connection. Please check the connection.", Toast.LENGTH_LONG).show();
                        else
                            handleResponse(result);
                    }
                });
    }

    /**
     * Rebuilds students from the TheList array, upper-casing names so rows and search keys share
     * one case, then applies the current search. A malformed reply or missing field shows the JSON
     * error as a toast and skips filterList, so the footer keeps its Ready text.
     */
    private void parseStudentList(String response) {
        StudentRecord record;

        try {
            JSONObject object = new JSONObject(response);
            JSONArray theArray = object.getJSONArray("TheList");

            // Cleared only after TheList is found, so a reply without that array keeps any earlier
            // records.
            students.clear();
            for (int i = 0; i < theArray.length(); i++) {
                JSONObject obj = theArray.getJSONObject(i);
                record = new StudentRecord();

                // Assign each record to appropriate field
                record.setRegNumber(obj.getString("RegNumber"));
                record.setPin(obj.getString("PIN"));
                record.setNames(obj.getString("Names").toUpperCase());
                record.setPhone(obj.getString("PhoneNo"));

                students.add(record);
            }
            filterList();
        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds default fields: reqID, RegNumber and the PIN stored in preferences, which a password
     * reset sends unchanged. A login replaces them with reqID AUTH, the student's own PIN and Mode
     * STUDENT. A push notification sends nothing and opens SMSPushMessage with a RegNumber extra
     * instead.
     */
    private void submitRequest(String... args) {
        Map<String, List<String>> params = new HashMap<>();
        params.put("reqID", Arrays.asList(requestType));
        params.put("RegNumber", Arrays.asList(selectedRegNumber));
        params.put("PIN", Arrays.asList(storage.getPreference("PIN")));

        if (requestType.equals("LOGIN_TO_ACCOUNT")) {
            params.put("reqID", Arrays.asList("AUTH"));
            params.put("RegNumber", Arrays.asList(selectedRegNumber));
            params.put("PIN", Arrays.asList(pins[selectedIndex]));
            params.put("Mode", Arrays.asList("STUDENT"));
        } else if (requestType.equals("PUSH_NOTIFICATION")) {
            Intent intent = new Intent(this, SMSPushMessage.class);
            intent.putExtra("RegNumber", selectedRegNumber);
            startActivity(intent);
            return;
        }

        sendRequest(params);
    }

    /**
     * Keeps records whose search key contains the trimmed, lower-cased text; an empty box matches
     * all, since every string contains the empty string. For example, " S10 " becomes "s10" and
     * matches a record whose key starts "s101 ". When nothing matches, the arrays keep their
     * earlier values but no adapter is set, so the list stays empty and the footer shows 0.
     */
    private void filterList() {
        int numberOfStudents;
        String search = searchEdit.getText().toString().toLowerCase().trim(); // Get the search key
        filteredStudents.clear();
        listView.setAdapter(null); // Remove the rows for effect

        // Get the list of records to be viewed
        for (StudentRecord record : students)
            if (record.getSearchKey().contains(search))
                filteredStudents.add(record);

        numberOfStudents = filteredStudents.size();

        // Assign the array of values to be displayed
        if (numberOfStudents > 0) {
            regNumbers = new String[numberOfStudents];
            pins = new String[numberOfStudents];
            names = new String[numberOfStudents];
            phones = new String[numberOfStudents];

            for (int i = 0; i < filteredStudents.size(); i++) {
                regNumbers[i] = filteredStudents.get(i).getRegNumber();
                pins[i] = filteredStudents.get(i).getPin();
                names[i] = filteredStudents.get(i).getNames();
                phones[i] = filteredStudents.get(i).getPhone();
            }

            // A new adapter is built each time because it is bound to the regNumbers array created
            // just above.
            adapter = new AccountStudentAdapter(this);
            listView.setAdapter(adapter);
        }

        // Show number of students
        footer.setText(" Total of Students - " + numberOfStudents);
    }

    /**
     * Identifies the action by the order value given in onCreateContextMenu: 0 is reset, 1 is
     * notification and 2 is login; the reset runs only after Yes in a confirmation dialog.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Taken before any branch so that every submitRequest call, including the one in the
        // dialog callback, sends this row's number.
        selectedRegNumber = regNumbers[selectedIndex];

        if (item.getOrder() == 0) { // Reset password
            // Confirm the password reset request
            new AlertDialog.Builder(SMSStudentsAccount.this).setIcon(R.drawable.update)
                    .setTitle("Password Reset").setCancelable(false)
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int which) {
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            requestType = "RESET_STUDENT_PASSWORD";
                            submitRequest();
                        }
                    })
                    .setMessage("Do you really want to Reset Password?")
                    .create().show();
            return false;
        } else if (item.getOrder() == 1) { // Notification
            requestType = "PUSH_NOTIFICATION";
            submitRequest();
            return true;
        } else if (item.getOrder() == 2) { // Login
            requestType = "LOGIN_TO_ACCOUNT";
            submitRequest();
            return true;
        }

        return false;
    }

    /**
     * Reuses the lecturers layout with its course spinner hidden; the search box, footer and list
     * are all found before parseStudentList because it ends in filterList, which uses all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_lecturers_view);

        // Get the apps' utility class
        storage = new AppUtils(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Application Title - First page
        TextView title = findViewById(R.id.tvTitle);
        title.setText("SIMS - Students Account");

        // Hide the course spinner
        findViewById(R.id.spinCourse).setVisibility(View.GONE);

        // Search list action
        searchEdit = findViewById(R.id.edtSearch);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Emptying the list before each edit and refiltering on the new text shows only
                // current matches; every keystroke rebuilds the arrays and the adapter.
                listView.setAdapter(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                filterList();
            }
        });

        // Set up footer
        footer = findViewById(R.id.footer);
        footer.setText("  Ready...");

        // Register the Context Menu to the ListView
        listView = findViewById(R.id.TheList);
        registerForContextMenu(listView);

        // Parse Student List
        parseStudentList(storage.getPreference("jsonData"));
    }

    /**
     * Records the pressed row in selectedIndex before building the menu; each item's order
     * argument is what onContextItemSelected switches on, and the login item is added only for the
     * SUPER admin category.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        selectedIndex = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        menu.setHeaderTitle("Action for " + names[selectedIndex].trim());

        menu.add(Menu.NONE, v.getId(), 0, "Reset Password");
        menu.add(Menu.NONE, v.getId(), 1, "Send Push Notification");
        if (storage.getPreference("AdminCategory").equals("SUPER"))
            menu.add(Menu.NONE, v.getId(), 2, "Login to Account");
    }

    /**
     * Holds one parsed student; getSearchKey joins the registration number and names with spaces
     * and lower-cases them for filterList.
     */
    private class StudentRecord {
        private String names, pin, phone;
        private String regNumber;

        public String getNames() {
            return names;
        }

        public String getPin() {
            return pin;
        }

        public String getPhone() {
            return phone;
        }

        public String getRegNumber() {
            return regNumber;
        }

        public String getSearchKey() {
            return (regNumber + " " + names + " ").toLowerCase();
        }

        public void setNames(String names) {
            this.names = names;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRegNumber(String regNumber) {
            this.regNumber = regNumber;
        }
    }

    /**
     * Backed by regNumbers, so the row count equals that array's length; getView reads pins, names
     * and phones at the same position.
     */
    private class AccountStudentAdapter extends ArrayAdapter<String> {
        private final Activity activity;

        public AccountStudentAdapter(Activity activity) {
            super(activity, R.layout.sms_lecturers_item, regNumbers);
            this.activity = activity;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // A new row is inflated on every call instead of reusing the view passed in.
            @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.sms_lecturers_item, null, true);
            TextView RegNumber = rowView.findViewById(R.id.RegNumber);
            TextView PIN = rowView.findViewById(R.id.PIN);
            TextView FullName = rowView.findViewById(R.id.FullName);
            final TextView PhoneNo = rowView.findViewById(R.id.PhoneNo);

            PhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling the User
                    String number = PhoneNo.getText().toString().replaceAll("-", "");
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission; hyphens were
                    // stripped from the shown number first.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + number));
                    startActivity(callIntent);
                }
            });

            // The serial number is 1-based and is padded with '0' to width 2 by padString.
            String sn = String.valueOf(1 + position);
            sn = storage.padString(sn, 2, '0', true);

            RegNumber.setText("Registration No: " + regNumbers[position]);
            PIN.setText("Password: " + pins[position]);
            FullName.setText(sn + " " + names[position]);
            PhoneNo.setText(phones[position]);

            // Separate the list with dividers
            if (position % 2 == 0)
                rowView.setBackgroundColor(Color.rgb(213, 229, 241));
            else
                rowView.setBackgroundColor(Color.rgb(255, 255, 255));

            return rowView;
        }
    }
}
