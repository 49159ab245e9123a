/*
 * Shows an administrator the lecturer accounts for the current session and lets them filter the
 * list and act on one lecturer through the server. onCreate fills the course spinner from stored
 * JSON and then requests the lecturer list. parseLecturers turns the reply into allLecturers, and
 * filterLecturers copies the matches into parallel arrays that back the list adapter. A
 * context-menu choice sets selectedIndex, regNumber and requestType. submitRequest builds the
 * parameters, sendRequest posts them with Ion, and handleResponse branches on that same
 * requestType field to read the reply. A bottom sheet collects new-lecturer details and numbers
 * part-time IDs automatically.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.ion.Ion;

/**
 * Most state lives in fields because the menu, the request builder and the response handler run in
 * separate callbacks and pass data to each other only through these fields.
 */
public class SMSLecturersAccount extends Activity {

    AppUtils       prefs;
    ListView       listView;
    EditText       searchInput;
    TextView       footerText;
    Vibrator       vibrator;

    /**
     * Rebuilt by filterLecturers so that index i in each array describes the same lecturer and
     * equals that lecturer's list row position; getView, the context menu and the login path all
     * read them by position.
     */
    String[] filteredLecturerIds;
    String[] filteredPins;
    String[] filteredNames;
    String[] filteredCourseNames;
    String[] filteredPhones;

    /**
     * Created again on every filter that finds matches, because filterLecturers replaces its
     * backing array filteredLecturerIds instead of changing it.
     */
    LecturerListAdapter lecturerAdapter;

    /**
     * allLecturers holds every record from the last list reply, and filteredLecturers is rebuilt
     * from it in memory whenever the search text or course changes, without a new server call.
     */
    List<LecturerRecord> allLecturers      = new ArrayList<>();
    List<LecturerRecord> filteredLecturers = new ArrayList<>();

    /**
     * Row position of the long-pressed item, set in onCreateContextMenu; it points at the right
     * lecturer only while the filtered arrays stay unchanged.
     */
    int selectedIndex;
    /**
     * ID of the chosen lecturer, sent as RegNumber with every request and stored on login.
     */
    String regNumber;
    /**
     * Type of the request in flight; handleResponse reads it again when the reply arrives, so it
     * must not change in between.
     */
    String requestType;

    BottomSheetDialog registerSheet;
    Spinner courseSpinner;
    ArrayAdapter<String> spinAdapter;
    /**
     * Starts as an empty array so the spinner can still be built when the stored data has no
     * courses; courseCodes is assigned alongside it only when at least one course exists.
     */
    String[] courseNames = {};
    String[] courseCodes;

    /**
     * Mutable holder for one lecturer parsed from the server's list reply.
     */
    private class LecturerRecord {
        private String lecturerId;
        private String pin;
        private String lecturerName;
        private String phoneNo;
        private String courseName;

        public String getCourseName() 	        { return this.courseName; }
        public String getLecturerName()         { return this.lecturerName; }
        public String getPin()                  { return this.pin; }
        public String getPhoneNo(){ return this.phoneNo; }
        public String getLecturerId(){ return this.lecturerId; }
        /**
         * Lower-cased text used for substring search, so a query can match the ID, the name or the
         * course; e.g. ID "L01", name "OKAFOR J" and course "Physics" give "l01 okafor j physics",
         * which contains "okafor".
         */
        public String getSearchText()       	{ return (this.lecturerId + " " + this.lecturerName + " " + this.courseName).toLowerCase(); }

        public void    setCourseName(String value)	{ this.courseName 	= value; }
        public void    setLecturerName(String value)	{ this.lecturerName = value; }
        public void    setPin(String value)	{ this.pin          = value; }
        public void    setPhoneNo(String value)	{ this.phoneNo      = value; }
        public void    setLecturerId(String value)	{ this.lecturerId   = value; }
    }

    /**
     * The adapter takes its row count from filteredLecturerIds, while getView reads the other
     * parallel arrays at the same position.
     */
    private class LecturerListAdapter extends ArrayAdapter<String> {
        private final Activity activity;
        public LecturerListAdapter(Activity activity) {
            super(activity, R.layout.sms_lecturers_item, filteredLecturerIds);
            this.activity = activity;
        }

        /**
         * Triggered by tapping the phone text; ACTION_CALL dials at once instead of opening the
         * dialer, and Android allows it only with the CALL_PHONE permission.
         */
        private void dialNumber(TextView pNumber, View item) {
            String dialablePhone = pNumber.getText().toString();
            // Dashes are stripped before the tel: URI is built, e.g. "0803-555-0101" becomes
            // "08035550101".
            dialablePhone = dialablePhone.replaceAll("-","");
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + dialablePhone));
            startActivity(intent);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view argument is ignored, so
            // each row gets fresh views and listeners.
            View rowView = activity.getLayoutInflater().inflate(R.layout.sms_lecturers_item, null, true);
            ImageView    imgPhoto  = rowView.findViewById(R.id.Photo);
            TextView     rRegNumber   = rowView.findViewById(R.id.RegNumber);
            TextView     rPIN      = rowView.findViewById(R.id.PIN);
            TextView     rFullName = rowView.findViewById(R.id.FullName);
            TextView     rPhoneNo  = rowView.findViewById(R.id.PhoneNo);

            // The password line is shown only to SUPER admins; for everyone else parseLecturers
            // also stores an empty PIN.
            if (!prefs.getPreference("AdminCategory").equals("SUPER"))
                rPIN.setVisibility(View.GONE);

            rPhoneNo.setOnClickListener(item -> dialNumber(rPhoneNo,item));

            // The row number is the 1-based position, e.g. position 0 gives "1", which padString
            // receives with width 2 and fill '0' before it is placed in front of the name.
            String lecturerNo = prefs.padString(String.valueOf(position+1), 2, '0', true);
            rRegNumber.setText("User ID: " + filteredLecturerIds[position]);
            rPIN.setText("Password: " + filteredPins[position]);
            rFullName.setText(lecturerNo + " " + filteredNames[position]);
            rPhoneNo.setText(filteredPhones[position]);
            // Even positions get a light blue background and odd positions white, which gives
            // alternating stripes.
            rowView.setBackgroundColor(position % 2 == 0 ? Color.rgb(213,229,241) : Color.rgb(255,255,255));

            return rowView;
        }
    }

    /**
     * Wires the views and listeners, then fills the course spinner, and only then sends the first
     * list request, because filtering compares records against the spinner's selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_lecturers_view);

        prefs = new AppUtils(getApplicationContext());

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        courseSpinner     = findViewById(R.id.spinCourse);
        searchInput = findViewById(R.id.edtSearch);
        // searchWatcher only empties the list; the second watcher added below empties it and
        // filters again, so both run on every edit.
        searchInput.addTextChangedListener(searchWatcher);

        footerText  = findViewById(R.id.footer);
        footerText.setText("  Ready...");

        listView = findViewById(R.id.TheList);
        // Long-pressing a row opens the per-lecturer action menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        findViewById(R.id.AddLecturer).setOnClickListener(this::onAddLecturerClick);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                listView.setAdapter(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the records already loaded, without a new request.
                filterLecturers();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A course change filters again, because a record is shown only when its course
                // name equals the selected item.
                filterLecturers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Runs synchronously before the list is requested, so a course is selected by the time
        // parseLecturers calls filterLecturers.
        loadCourses();

        // Set before submitRequest because both submitRequest and handleResponse branch on it.
        requestType = "LOAD_LECTURERS_INFO";
        submitRequest();
    }

    /*== Method to load Request ==*/
    private void submitRequest(String...data) {
        // Every request carries the admin's PIN, session and semester from preferences plus the
        // chosen lecturer ID; each value is wrapped in a one-element list because Ion's multipart
        // parameters map a name to a list of values.
        Map<String,List<String>> params = new HashMap<>();
        params.put("reqID", Arrays.asList(requestType));
        params.put("RegNumber", Arrays.asList(regNumber));
        params.put("PIN",Arrays.asList(prefs.getPreference("PIN")));
        params.put("Session", Arrays.asList(prefs.getPreference("Session")));
        params.put("Semester", Arrays.asList(prefs.getPreference("Semester")));

        // The list request also sends the current search text, which is empty at startup.
        if (requestType.equals("LOAD_LECTURERS_INFO")) {
            String strSearch = searchInput.getText().toString();
            params.put("strSearch", Arrays.asList(strSearch));
        }
        else if (requestType.equals("PUSH_NOTIFICATION")) {
            // A push notification is not sent from here: this opens SMSPushMessage with the
            // lecturer ID and returns before sendRequest.
            Intent mnOIntent = new Intent(this, SMSPushMessage.class);
            mnOIntent.putExtra("RegNumber", regNumber);
            startActivity(mnOIntent);
            return;
        }
        else if (requestType.equals("LOGIN_TO_ACCOUNT")) {
            // Logging into a lecturer's account reuses the auth request: reqID becomes "AUTH" and
            // the admin's PIN is replaced by the selected lecturer's PIN, which parseLecturers
            // keeps only for SUPER admins, the only ones offered this menu item.
            params.put("reqID",Arrays.asList("AUTH"));
            params.put("PIN",Arrays.asList(filteredPins[selectedIndex]));
            params.put("Mode",Arrays.asList("ADMIN"));
        }
        else if (requestType.equals("REGISTER_ACCOUNT")) {
            // data must hold six values in this order (title, user ID, surname, initials, phone
            // number, course code), as submitRegistration passes them.
            params.put("Title",Arrays.asList(data[0]));
            params.put("UserID",Arrays.asList(data[1]));
            params.put("Surname",Arrays.asList(data[2]));
            params.put("Initials",Arrays.asList(data[3]));
            params.put("PhoneNo",Arrays.asList(data[4]));
            params.put("CosCode",Arrays.asList(data[5]));
        }

        // Score toggles, password reset, removal and the registered-courses lookup send only the
        // common parameters.
        sendRequest(params);
    }

    /**
     * Handles the server's text reply for whatever request requestType still names. The first
     * three types test for the JSON marker "[{" or the "ERR:" prefix themselves, and the later
     * types share the generic "ERR:" check, so the order of these branches decides which message
     * appears.
     */
    private void handleResponse(String data) {
        String status;

        vibrator.vibrate(80);
        if (requestType.equals("LOAD_LECTURERS_INFO")) {
            // A list reply is recognised by containing "[{"; any other reply, an error included,
            // shows the not-found message.
            if (data.contains("[{")) {
                parseLecturers(data);
                return;
            }
            status = "Unable to locate search word(s). Try again.";
        }
        else if (requestType.equals("LOGIN_TO_ACCOUNT")) {
            // A reply that has neither the "ERR:" prefix nor "[{" returns with no message at all.
            if (!data.startsWith("ERR:")) {
                int index = data.indexOf("[{");
                if (index == -1)
                    return;

                // The whole reply is stored as both the global and the current data, so the
                // lecturer dashboard, and anything that later reads jsonGlobalData such as
                // loadCourses, sees this lecturer's data.
                String ttData = data;
                prefs.putPreference("jsonGlobalData", ttData);
                prefs.putPreference("jsonData", ttData);
                prefs.putPreference("RegNumber", regNumber);
                // The stored ID and PIN are replaced by the lecturer's, taken from the same
                // selectedIndex that built the request.
                prefs.putPreference("PIN",filteredPins[selectedIndex]);
                prefs.saveSettings(ttData);

                // LOADING LECTURERS DASHBOARD
                Intent atIntent = new Intent(this, SMSLecturersMain.class);
                startActivity(atIntent);
                return;
            }
            status = "Invalid Login Information. Try again.";
        }
        else if (requestType.equals("LOAD_LECTURERS_REGISTERED_SUBJECTS")) {
            // LOADING LECTURERS SUBJECT REGISTRATION
            if (data.indexOf("[{") != -1) {
                // The registered-course data reaches the next screen through the jsonData
                // preference, while the lecturer ID goes as an intent extra.
                prefs.putPreference("jsonData", data);
                Intent ssIntent = new Intent(this, SMSLecturersSubjects.class);
                ssIntent.putExtra("LecturerID", regNumber);
                startActivity(ssIntent);
                return;
            }
            status = "Cannot locate any registered semester Courses!";
        }
        else if (data.startsWith("ERR:")) {
            // Only request types not handled above reach this generic error message.
            status = "Unable to complete your request. Try again.";
        }
        else if (requestType.equals("RESET_LECTURER_PASSWORD")) {
            // For these types any reply without the error prefix counts as success; its content is
            // not examined.
            status = "Lecturer's Password has been reset to default!";
        }
        else if (requestType.equals("ENABLE_SCORES_UPDATE")) {
            status = "Scores update is enabled!!!";
        }
        else if (requestType.equals("DISABLE_SCORES_UPDATE")) {
            status = "Scores update is disabled!!!";
        }
        else if (requestType.equals("PUSH_NOTIFICATION")) {
            status = "The Push Notification request has been sent!";
        }
        else if ("REGISTER_ACCOUNT,REMOVE_ACCOUNT".contains(requestType)) {
            // LOADING ADMIN MENU
            Intent atIntent = new Intent(this, SMSAdminMenu.class);
            // The test is a substring check on one string, which matches REGISTER_ACCOUNT or
            // REMOVE_ACCOUNT; after either one the admin menu opens.
            startActivity(atIntent);
            return;
        }
        else {
            // Any other request type ends without a message.
            return;
        }

        Toast.makeText(this, status, Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces allLecturers with the records in the reply's "TheList" array and then filters
     * again. A missing key throws JSONException, which is shown as a toast; records parsed before
     * the failure stay in the cleared list and no filtering runs.
     */
    private void parseLecturers(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray  jsonItems  = jsonObject.getJSONArray("TheList");
            allLecturers.clear();
            for (int count = 0; count < jsonItems.length(); count++) {
                JSONObject jsonData = jsonItems.getJSONObject(count);
                LecturerRecord thisLecturer = new LecturerRecord();
                thisLecturer.setLecturerId(jsonData.getString("LecturerID"));
                // Only a SUPER admin sees passwords and logs in as the lecturer: no one else keeps them
                thisLecturer.setPin(prefs.getPreference("AdminCategory").equals("SUPER") ? jsonData.getString("PIN") : "");
                // Names are stored upper-case, and getSearchText lower-cases them, so matching on
                // names ignores case.
                thisLecturer.setLecturerName(jsonData.getString("LecturerName").toUpperCase());
                thisLecturer.setPhoneNo(jsonData.getString("PhoneNo"));
                thisLecturer.setCourseName(jsonData.getString("CosName"));
                allLecturers.add(thisLecturer);
            }
            filterLecturers();

        } catch (JSONException e) {
            Toast.makeText(SMSLecturersAccount.this,e.toString(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads "Courses" from the stored global JSON into name and code arrays that share each index.
     * An empty array keeps the earlier courseNames, which are empty at first. A stored value that
     * cannot be parsed raises JSONException, shown as a toast, and the spinner gets no adapter.
     */
    private void loadCourses() {
        try {
            String jsonString = prefs.getPreference("jsonGlobalData");
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray  jArray     = jsonObject.getJSONArray("Courses");
            if (jArray.length() > 0) {
                String code,name;
                // Index count refers to the same course in both arrays; submitRegistration relies
                // on this when it turns the selected position into a code.
                courseNames = new String[jArray.length()];
                courseCodes = new String[jArray.length()];
                for (int count = 0; count < jArray.length(); count++) {
                    JSONObject jDetail = jArray.getJSONObject(count);
                    name = jDetail.getString("CosName");
                    code = jDetail.getString("CosCode");
                    courseNames[count] = name;
                    courseCodes[count] = code;
                }
            }
            spinAdapter = new ArrayAdapter<String>(SMSLecturersAccount.this,
                    android.R.layout.simple_spinner_item, courseNames);
            courseSpinner.setAdapter(spinAdapter);
        }
        catch (JSONException e) {
            Toast.makeText(SMSLecturersAccount.this,e.toString(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps a record when its search text contains the trimmed, lower-cased query and its course
     * name equals the spinner's selected item exactly; e.g. a query of " Ade " becomes "ade", and
     * an empty query keeps every record of that course.
     */
    private void filterLecturers() {
        String strSearch = searchInput.getText().toString().toLowerCase().trim();
        filteredLecturers.clear();
        // The list is emptied first, so a filter with no matches shows nothing; the arrays are
        // rebuilt only when there are matches.
        listView.setAdapter(null);
        for (LecturerRecord lecturerInfo : allLecturers) {
            if (lecturerInfo.getSearchText().contains(strSearch) &&
                    lecturerInfo.getCourseName().equals(courseSpinner.getSelectedItem())) {
                filteredLecturers.add(lecturerInfo);
            }
        }

        int tRecords = filteredLecturers.size();
        // Arrays are sized to the match count and filled in filteredLecturers order, which keeps
        // their positions in step with the list rows.
        if (tRecords > 0) {
            int counter = 0;
            filteredLecturerIds = new String[filteredLecturers.size()];
            filteredPins        = new String[filteredLecturers.size()];
            filteredNames       = new String[filteredLecturers.size()];
            filteredPhones      = new String[filteredLecturers.size()];
            filteredCourseNames = new String[filteredLecturers.size()];

            for (LecturerRecord lecturerInfo : filteredLecturers) {
                filteredLecturerIds[counter] = lecturerInfo.getLecturerId();
                filteredPins[counter]        = lecturerInfo.getPin();
                filteredNames[counter]       = lecturerInfo.getLecturerName();
                filteredPhones[counter]      = lecturerInfo.getPhoneNo();
                filteredCourseNames[counter] = lecturerInfo.getCourseName();
                counter++;
            }

            lecturerAdapter = new LecturerListAdapter(SMSLecturersAccount.this);
            listView.setAdapter(lecturerAdapter);
        }
        // The footer shows the match count, including zero.
        footerText.setText(" Total of Lecturers - " + tRecords);
    }

    /**
     * Attached in onCreate next to a second watcher; this one only empties the list while the text
     * changes, and the other one filters again.
     */
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // CLEARING THE LAST FILTER AS THE TEXT CHANGES
            listView.setAdapter(null);
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    };

    /**
     * Posts the parameters and passes the reply to handleResponse; the progress dialog cannot be
     * cancelled, so it stays over the screen until the callback dismisses it.
     */
    private void sendRequest(Map<String,List<String>> params) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to server...");
        progressDialog.show();

        String ServerURL = prefs.getServerUrl();
        // Admin requests go to ProcessAdminRequest.php under the stored server URL; only the login
        // request uses processorUrl instead.
        String ProcessorURL = ServerURL + "/SMSMobile/ProcessAdminRequest.php";
        if (requestType.equals("LOGIN_TO_ACCOUNT"))
            ProcessorURL = prefs.processorUrl;

        Ion.with(this)
                .load(ProcessorURL)
                .progressDialog(progressDialog)
                .setMultipartParameters(params)
                .asString()
                .setCallback(new com.koushikdutta.async.future.FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        progressDialog.dismiss();
                        vibrator.vibrate(80);
                        // On a transport error the reply is not handled; a reply that starts with
                        // "ERR:" still counts as delivered and is left to handleResponse.
                        if(e != null) {
                            Toast.makeText(SMSLecturersAccount.this,
                                    "Unable to establish server connection. Please check the connection.",
                                    Toast.LENGTH_LONG).show();
                            return;

                        } else {
                            handleResponse(result);
                        }
                    }
                });
    }

    private void onAddLecturerClick(View view) {
        showRegisterSheet();
    }

    /**
     * Builds a new registration sheet each time it opens, with a category spinner, the entry boxes
     * and the cancel and continue buttons.
     */
    private void showRegisterSheet() {
        String[] items = new String[] {"Full-Time","Part-Time"};
        registerSheet = new BottomSheetDialog(this);

        // Prevent anyone from capturing screen shot of the box
        registerSheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        registerSheet.setContentView(R.layout.bottom_sheet_register_lecturers);
        registerSheet.setCanceledOnTouchOutside(true);

        Spinner spinCategory = registerSheet.findViewById(R.id.spinCategory);
        // The spinAdapter field now points at the category list; the course spinner keeps the
        // adapter it was already given.
        spinAdapter = new ArrayAdapter<String>(SMSLecturersAccount.this,
                android.R.layout.simple_spinner_item, items);
        spinCategory.setAdapter(spinAdapter);

        EditText Title    = registerSheet.findViewById(R.id.Title);
        EditText UserID   = registerSheet.findViewById(R.id.UserID);
        EditText Surname  = registerSheet.findViewById(R.id.Surname);
        EditText Initials = registerSheet.findViewById(R.id.Initials);
        EditText DeptName = registerSheet.findViewById(R.id.DeptName);
        EditText PhoneNo  = registerSheet.findViewById(R.id.PhoneNo);

        // Shows the selected course name for reference; the course sent to the server comes from
        // the course spinner, not from this box.
        DeptName.setText((CharSequence) courseSpinner.getSelectedItem());

        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String gradeText = spinCategory.getSelectedItem().toString();
                // Each category choice clears the user ID box and, for Part-Time, fills in a
                // generated ID.
                generateNextCode(gradeText, UserID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        registerSheet.findViewById(R.id.btnCancel).
                setOnClickListener(v -> dismissSheet(v));

        // The boxes are passed as views, so their text is read when Continue is tapped.
        registerSheet.findViewById(R.id.btnContinue).
                setOnClickListener(view -> {
                    submitRegistration(UserID,Surname,Initials,PhoneNo,Title,view);
                });

        registerSheet.show();
    }

    private void submitRegistration(EditText UserID, EditText Surname, EditText Initials,
                                    EditText PhoneNo, EditText Title, View view) {

        // ArrayAdapter item IDs equal positions, so this is the index into courseCodes that
        // matches the selected course name.
        int courseIndex = (int) courseSpinner.getSelectedItemId();
        String courseCode = courseSpinner.getSelectedItem() == null ? "" : courseCodes[courseIndex];

        // Title is optional; a course and the other four fields are required.
        if (courseCode.isEmpty() || UserID.getText().toString().isEmpty() ||
                Surname.getText().toString().isEmpty() || Initials.getText().toString().isEmpty() ||
                PhoneNo.getText().toString().isEmpty()) {

            Toast.makeText(SMSLecturersAccount.this,
                    "Complete the necessary fields.", Toast.LENGTH_LONG).show();
            return;
        }

        // The sheet stays open while the request runs; a successful reply opens the admin menu.
        requestType = "REGISTER_ACCOUNT";
        submitRequest(Title.getText().toString(),UserID.getText().toString(),
                             Surname.getText().toString(),Initials.getText().toString(),
                             PhoneNo.getText().toString(), courseCode);
    }

    private void dismissSheet(View view) {
        registerSheet.dismiss();
    }

    /**
     * Only Part-Time produces an ID, one more than the highest existing "PT/" number; Full-Time
     * leaves the box empty and editable.
     */
    private void generateNextCode(String accountType, EditText userID) {
        List<String> catCodes = new ArrayList<>();
        String previousCode;

        // CLEARING EXISTING CODE
        userID.setText("");
        userID.setFocusable(true);

        if (accountType.equals("Part-Time")) {
            for (LecturerRecord lecturerInfo : allLecturers) {
                String regNumber = lecturerInfo.getLecturerId();
                // Any ID containing "PT/" anywhere counts, and the segment after its first '/'
                // must be a plain number, or parseInt throws.
                if (regNumber.contains("PT/")) {
                    catCodes.add(regNumber);
                }
            }
            // This is a string sort, so the last entry is the largest number only when all numbers
            // have the same width; e.g. "PT/00009" sorts before "PT/00010", but "PT/9" sorts after
            // "PT/10".
            Collections.sort(catCodes);
            // With no existing part-time codes the numbering starts at 1
            int codeValue = catCodes.isEmpty() ? 0
                    : Integer.parseInt(catCodes.get(catCodes.size()-1).split("/")[1]);
            // e.g. a highest ID of "PT/00012" gives 12 and then 13, which is padded by padString
            // to width 5 with '0' and prefixed with "PT/".
            ++codeValue;
            previousCode = String.valueOf(codeValue);
            previousCode = "PT/" + prefs.padString(previousCode,5,'0',true);
            userID.setText(previousCode);
            // The generated ID cannot be focused and typed over; choosing Full-Time again makes
            // the box focusable above.
            userID.setFocusable(false);
        }
    }

    /**** CONTEXT MENU ****/
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // All items share the row view's ID, so onContextItemSelected tells them apart by their
        // order value.
        super.onCreateContextMenu(menu, view, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Kept in a field because onContextItemSelected and the login path read this position
        // later.
        selectedIndex = info.position;
        menu.setHeaderTitle("Action for " + filteredNames[selectedIndex].trim());
        menu.add(Menu.NONE, view.getId(), 0, "Enable Scores Update");			//Order = 0
        menu.add(Menu.NONE, view.getId(), 1, "Disable Scores Update");		//Order = 1
        menu.add(Menu.NONE, view.getId(), 2, "Send Push Notification");	//Order = 2
        menu.add(Menu.NONE, view.getId(), 3, "Show Registered Courses");	//Order = 3
        menu.add(Menu.NONE, view.getId(), 4, "Reset Password");            //Order = 4
        String accLevel = prefs.getPreference("AdminCategory");
        // Login and removal are added only for SUPER admins.
        if (accLevel.equals("SUPER")) {
            menu.add(Menu.NONE, view.getId(), 5, "Login to Account");    //Order = 5
            menu.add(Menu.NONE, view.getId(), 6, "Remove Account");      //Order = 6
        }
    }

    /**
     * Maps the chosen item's order to a request type. Reset and removal ask for confirmation and
     * return false, so only the dialog's Yes button sends them.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AlertDialog.Builder alertDialog;

        // Lecturer ID of the row chosen in onCreateContextMenu.
        regNumber = filteredLecturerIds[selectedIndex];
        prefs.isPackageInstalled(this, AppUtils.wpsPackageName);

        if (item.getOrder() == 0)
            requestType = "ENABLE_SCORES_UPDATE";
        else if (item.getOrder() == 1)
            requestType = "DISABLE_SCORES_UPDATE";
        else if (item.getOrder() == 2)
            requestType = "PUSH_NOTIFICATION";
        else if (item.getOrder() == 3)
            requestType = "LOAD_LECTURERS_REGISTERED_SUBJECTS";
        else if (item.getOrder() == 4) {
            // The dialog cannot be dismissed with Back; No does nothing, and Yes sets the reset
            // type and submits.
            alertDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.update)
                    .setTitle("Password Reset")
                    .setCancelable(false)
                    .setNegativeButton("No", (dialog, which) -> { ignoreResetDialog(dialog,which); })
                    .setPositiveButton("Yes", (dialog, which) -> { confirmResetPassword(dialog,which); });
            alertDialog.setMessage("Do you really want to Reset Password?").create().show();
            return false;
        }
        else if (item.getOrder() == 5)
            requestType = "LOGIN_TO_ACCOUNT";
        else if (item.getOrder() == 6) { // REMOVE_ACCOUNT
            alertDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.update)
                    .setTitle("Remove Account Reset")
                    .setCancelable(false)
                    .setNegativeButton("No", (dialog, which) -> { ignoreRemoveDialog(dialog,which); })
                    .setPositiveButton("Yes", (dialog, which) -> { confirmRemoveAccount(dialog,which); });
            alertDialog.setMessage("Do you really want to Remove this Account?").create().show();
            return false;
        }
        else
            return false;

        // Reached only for orders 0, 1, 2, 3 and 5; order 2 opens the push screen inside
        // submitRequest instead of sending anything.
        submitRequest();
        return true;
    }

    /**
     * Called from the Yes button; regNumber was already set when the menu item was chosen.
     */
    private void confirmRemoveAccount(DialogInterface dialog, int which) {
        requestType = "REMOVE_ACCOUNT";
        submitRequest();
    }

    /**
     * Does nothing, so No only closes the dialog.
     */
    private static void ignoreRemoveDialog(DialogInterface dialog, int which) {	}

    /**
     * Same pattern as removal, using the password-reset request type.
     */
    private void confirmResetPassword(DialogInterface dialog, int which) {
        requestType = "RESET_LECTURER_PASSWORD";
        submitRequest();
    }

    private static void ignoreResetDialog(DialogInterface dialog, int which) { }
}
