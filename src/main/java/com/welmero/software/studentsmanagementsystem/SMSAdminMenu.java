/*
 * An admin menu screen that shows a grid of icons and turns each tap into a settings screen, a
 * parameter dialog or a server request whose JSON reply becomes a PDF report or opens another
 * screen. onCreate reads the stored global JSON for the user's biodata and menu rights, then fills
 * the course and programme lists that the selector dialog offers. A tap passes the access check,
 * then may go through the paper-size dialog and the selector dialog, then submitRequest and
 * sendRequest, and finally handleResponse. The requestId field carries the chosen action from the
 * dialog to the asynchronous reply, so it must be set before each request is sent.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.ion.Ion;

/**
 * Grid positions map to menuKeys by index, and context menu item orders pick the action in
 * onContextItemSelected.
 */
public class SMSAdminMenu extends Activity
{
    /**
     * Grid position of the last tapped cell. It is read by the access check, the context menu
     * builder and the paper-size handler.
     */
    int menuIndex;
    /**
     * Icons are shown in this order, so each index must line up with the key at the same index in
     * menuKeys.
     */
    int[] menuIcons = {
            R.drawable.settings,
            R.drawable.lecturer,
            R.drawable.students,
            R.drawable.statistics,
            R.drawable.ca_bsheet,
            R.drawable.exam_bsheet,
            R.drawable.scoresheets,
            R.drawable.result_checking,
            R.drawable.evaluation,
            R.drawable.other_report,
    };
    /**
     * Each key is matched as a substring of the stored MenuAccess value, so the spelling here must
     * match the server data exactly.
     */
    String[] menuKeys = {
            "SETUP", "LECTURERS", "STUDENTS", "REGISTRATIONS", "CA_BROADSHEETS", "EX_BROADSHEETS", "SCORESHEETS",
            "RESULTS","EVALUTIONS","OTHERS"
    };

    /**
     * Action id sent as reqID. handleResponse and generateReport read it when the reply arrives to
     * decide what to do with the data.
     */
    String requestId = "";
    AppUtils store;
    JSONObject currentCourse;
    Vibrator vibrator;
    Dialog dialog;
    /**
     * Filled by loadSessions with "YYYY/YYYY" labels for the session spinner.
     */
    List<String> sessions = new ArrayList<>();
    /**
     * Names and codes are parallel arrays: the entry a user picks at index i in the names list is
     * sent as the code at index i.
     */
    String[] programmeNames = {}, programmeCodes = {};
    String[] courseNames = {}, courseCodes = {};
    /**
     * These values serve both as spinner labels and as the values sent to the server.
     */
    String [] modes = {"FT","PT","DPT"};
    String[] levels = { "I", "II", "III" };
    /**
     * Set when a paper size is picked. It is only passed on for the charted CA and exam sheets.
     */
    String paperSize;

    /**
     * Spinner fields are shared between the dialog builders and their Proceed listeners, which
     * read the selections.
     */
    Spinner semesterSpinner, sessionSpinner, categorySpinner;
    Spinner levelSpinner, courseSpinner, programmeSpinner, modeSpinner;
    EditText subjectInput;
    ArrayAdapter<String> adapter;

    /**
     * Treats any reply containing "[{" as a JSON array of records. Anything else, such as an error
     * text or an empty array, ends in the failure toast.
     */
    private void handleResponse(String jsonResponse)
    {
        if(jsonResponse.contains("[{"))
        {
            Intent launchIntent;
            // The raw reply is stored under "jsonData" before the next screen starts, for both
            // screens and report ids.
            store.putPreference("jsonData",jsonResponse);

            if(requestId.equals("LOAD_STUDENTS_INFO"))
            {
                launchIntent = new Intent(this,SMSStudentsAccount.class);
            }

            else if(requestId.equals("LOAD_SETTINGS"))
            {
                launchIntent = new Intent(this,SMSAdminSettings.class);
            }
            else
            {
                // Every request id other than the two screen loads is treated as a report request.
                generateReport(jsonResponse);
                return;
            }

            startActivity(launchIntent);
        }
        else
        {
            Toast.makeText(this,"Unable to locate information to complete your request!",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds consecutive academic years from 2017 up to the year after the slash in the stored
     * session. For "2020/2021" the list is 2017/2018, 2018/2019, 2019/2020, 2020/2021. The stored
     * session needs a slash, and an end year of 2017 or earlier gives an empty list.
     */
    private void loadSessions()
    {
        String currentSession = store.getPreference("Session");
        int firstYear = 2017,lastYear;
        String[] sessionTags = currentSession.split("/");

        lastYear = Integer.valueOf(sessionTags[1]);
        sessions.clear();

        while (firstYear < lastYear)
        {
            // The post-increment puts the old year before the slash and the new year after it, so
            // 2017 gives "2017/2018".
            String sessionItem = firstYear++ + "/" + firstYear;
            sessions.add(sessionItem);
        }
    }

    /**
     * Posts the parameters as multipart form data to the admin endpoint and shows a modal spinner
     * until the reply arrives. The callback then runs handleResponse with the reply text.
     */
    private void sendRequest(Map<String,List<String>> requestData)
    {
        String requestURL = store.getServerUrl() + "/SMSMobile/ProcessAdminRequest.php";
        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setIndeterminate(true);
        // The progress dialog cannot be cancelled, so taps are blocked until the callback
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to server...");
        progressDialog.show();

        Ion.with(this)
                .load(requestURL)
                .progressDialog(progressDialog)
                .setMultipartParameters(requestData)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception exception, String response)
                    {
                        progressDialog.dismiss();
                        // A short vibration marks the end of every request, whether it succeeded
                        // or failed.
                        vibrator.vibrate(80);

                        if(exception != null)
                        {
                            Toast.makeText(SMSAdminMenu.this,"Unable to establish server connection. Please check the connection.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        handleResponse(response);
                    }
                });
    }

    /**
     * Parses the "jsonGlobalData" preference into parallel name and code arrays for courses and
     * programmes. A missing key or field raises JSONException, and after the toast the arrays keep
     * whatever they held before.
     */
    private void loadGlobalData()
    {
        String jsonDataSet;
        JSONArray jsonArray;
        JSONObject jsonObject;

        try
        {
            jsonDataSet = store.getPreference("jsonGlobalData");
            jsonObject = new JSONObject(jsonDataSet);

            // Load Course details
            jsonArray = jsonObject.getJSONArray("Courses");

            // With an empty array, the course arrays are left as they were, which is empty on first
            // load. The selector dialog then shows an empty list.
            if(jsonArray.length() > 0)
            {
                courseNames = new String[jsonArray.length()];
                courseCodes = new String[jsonArray.length()];

                for(int count=0; count < jsonArray.length(); count++)
                {
                    // currentCourse is reused as scratch space for each array element, including
                    // programme entries further down.
                    currentCourse = jsonArray.getJSONObject(count);

                    courseNames[count] = currentCourse.getString("CosName");
                    courseCodes[count] = currentCourse.getString("CosCode");
                }
            }

            // Load Programme details
            jsonArray = jsonObject.getJSONArray("Programmes");

            // The same rule applies to programmes: an empty array leaves programmeNames and
            // programmeCodes unchanged.
            if(jsonArray.length() > 0)
            {
                programmeNames = new String[jsonArray.length()];
                programmeCodes = new String[jsonArray.length()];

                for(int count=0; count < jsonArray.length(); count++)
                {
                    currentCourse = jsonArray.getJSONObject(count);
                    programmeNames[count] = currentCourse.getString("ProgName");
                    programmeCodes[count] = currentCourse.getString("ProgCode");
                }
            }
        }
        catch (JSONException e)
        {
            Toast.makeText(this,"Unable to load courses and programmes information!",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes any earlier report at the shared path, then asks ReportGenerator for the PDF that
     * matches requestId and opens it only when the generator reports success.
     */
    private void generateReport(String jsonResponse)
    {
        Boolean status = false;

        ReportGenerator reportGenerator = new ReportGenerator(getBaseContext());
        String filePath = store.reportsDir + "/SIMS-Report.pdf";

        File file = new File(filePath);
        // All report types write to the same file name, so the old file is removed before each new
        // report is built.
        file.delete();

        if(requestId.equals("GET_REGISTRATION_STATISTICS"))
        {
            status = reportGenerator.createRegistrationStatistics(jsonResponse,filePath);
        }
        else if(requestId.equals("GET_VOCATIONAL_STATISTICS"))
        {
            status = reportGenerator.createSkillsRegistrationList(jsonResponse,filePath);
        }
        else if("GET_CHARTED_CA,GET_CHARTED_EXAM".contains(requestId))
        {
            status = reportGenerator.createScoresChartingSheet(jsonResponse,filePath,paperSize);
        }
        else if(requestId.equals("DOWNLOAD_PDF_SCORES_SHEET"))
        {
            // The result of this call is not checked, and the method returns before the file is
            // opened or any toast is shown.
            reportGenerator.createExamScoresSheet(jsonResponse,filePath);
            return;
        }

        if(status)
            store.openFile(file,"PDF");
        else
            Toast.makeText(this,"Error opening requested report",Toast.LENGTH_LONG).show();
    }

    /**
     * Adds the stored semester, session, category and dual-mode values to every request. Except
     * for LOAD_SETTINGS, it needs exactly five values in this order: course code, programme code,
     * mode, level and subject code.
     */
    private void submitRequest(String...data)
    {
        Map<String, List<String>> requestData = new HashMap<>();

        // requestId must already be set, because it is read here and again when the reply comes
        // back.
        requestData.put("reqID", Arrays.asList(requestId));
        requestData.put("Semester", Arrays.asList(store.getPreference("Semester")));
        requestData.put("Session", Arrays.asList(store.getPreference("Session")));
        requestData.put("ProgCategory", Arrays.asList(store.getPreference("ProgCategory")));
        requestData.put("DualMode", Arrays.asList(store.getPreference("DualMode")));
        requestData.put("Category", Arrays.asList("ADMIN"));

        if(!requestId.equals("LOAD_SETTINGS"))
        {
            requestData.put("CosCode", Arrays.asList(data[0]));
            requestData.put("ProgCode", Arrays.asList(data[1]));
            requestData.put("Mode",Arrays.asList(data[2]));
            requestData.put("Level", Arrays.asList(data[3]));
            requestData.put("SubjCode", Arrays.asList(data[4]));
        }
        sendRequest(requestData);
    }

    /**
     * Grants access when the MenuAccess preference contains the key for the tapped cell. For
     * example, "SETUP,STUDENTS" allows positions 0 and 2. menuIndex must be set before this is
     * called.
     */
    private Boolean checkMenuAccess()
    {
        String mAccessSetting;
        Boolean mAccessGranted;

        mAccessSetting = store.getPreference("MenuAccess");
        mAccessGranted = mAccessSetting.contains(menuKeys[menuIndex]);

        if(!mAccessGranted)
        {
            Toast.makeText(this,"Access to this menu option is denied!!!.",Toast.LENGTH_LONG).show();
        }
        return mAccessGranted;
    }

    /**
     * Positions 0 to 6 have actions, and positions 7 to 9 only show the under-construction
     * snackbar.
     */
    private void onMenuItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        vibrator.vibrate(80);
        menuIndex = position;

        if(checkMenuAccess())
        {
            // Setup, lecturers and registrations offer sub-options. The tap registers the cell for
            // a context menu, which Android opens on a long press of that cell.
            if((position == 0) || (position == 1) || (position == 3))
            {
                registerForContextMenu(v);
                return;
            }

            String requestType;

            if(position == 2)
            {
                requestType = "LOAD_STUDENTS_INFO";
            }
            else if(position == 4){
                // CA broadsheets go through the same paper-size dialog. onPaperSizeSelected uses
                // menuIndex 4 to choose the CA request.
                showPaperSizeDialog();
                return;
            }
            else if(position == 5){
                // CA and exam broadsheets first ask for a paper size. The selector dialog then opens from
                // onPaperSizeSelected.
                showPaperSizeDialog();
                return;
            }
            else if(position == 6)
            {
                requestType = "DOWNLOAD_PDF_SCORES_SHEET";
            }
            else
            {
                Snackbar.make(v,"This menu option is under construction!",Snackbar.LENGTH_SHORT).show();
                return;
            }

            showSelectorDialog(requestType);
        }
    }

    /**
     * Maps the three dialog rows to paper size names. Any other index keeps the previous
     * paperSize. menuIndex, set by the grid tap, picks the CA or the exam charted request.
     */
    private void onPaperSizeSelected(DialogInterface menuDialog, int optionIndex)
    {
        if(optionIndex == 0)
            paperSize = "A4";
        else if(optionIndex == 1)
            paperSize = "LEGAL";
        else if(optionIndex == 2)
            paperSize = "A3";
        showSelectorDialog(menuIndex == 4 ? "GET_CHARTED_CA" : "GET_CHARTED_EXAM");
        menuDialog.dismiss();
    }

    /**
     * Lets the user change the stored programme category, session and semester. Each spinner
     * starts at the stored value, and Proceed saves the current selections back to the
     * preferences. Nothing is sent to the server.
     */
    private void showResultsSelector()
    {
        String semester, session, category;
        ArrayAdapter<String> adapter;

        // The session list is rebuilt first so that the session spinner covers every year up to
        // the stored session.
        loadSessions();

        String[] category_Index = new String[]{"Regular","Summer"};
        String[] semester_Index = new String[]{"First","Second"};

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.sms_results_selector_view);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView title = (TextView)dialog.findViewById(R.id.Title);
        title.setText("Parameters");

        // Setup the spinners
        categorySpinner = (Spinner)dialog.findViewById(R.id.spinCategory);
        adapter = new ArrayAdapter<>(SMSAdminMenu.this, android.R.layout.simple_spinner_item, category_Index);
        categorySpinner.setAdapter(adapter);
        category = store.getPreference("ProgCategory");
        categorySpinner.setSelection(adapter.getPosition(category));

        sessionSpinner = (Spinner)dialog.findViewById(R.id.spinSession);
        adapter = new ArrayAdapter<>(SMSAdminMenu.this, android.R.layout.simple_spinner_item,sessions);
        sessionSpinner.setAdapter(adapter);
        session = store.getPreference("Session");
        sessionSpinner.setSelection(adapter.getPosition(session));

        semesterSpinner = (Spinner)dialog.findViewById(R.id.spinSemester);
        adapter = new ArrayAdapter<>(SMSAdminMenu.this, android.R.layout.simple_spinner_item, semester_Index);
        semesterSpinner.setAdapter(adapter);
        semester = store.getPreference("Semester");
        semesterSpinner.setSelection(adapter.getPosition(semester));

        View proceedButton = dialog.findViewById(R.id.bt_proceed);

        proceedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Save current session details
                store.putPreference("ProgCategory",categorySpinner.getSelectedItem().toString());
                store.putPreference("Session",sessionSpinner.getSelectedItem().toString());
                store.putPreference("Semester",semesterSpinner.getSelectedItem().toString());

                dialog.dismiss();
            }
        });

        dialog.show();
        // The full-width layout is applied after show, using the attributes copied from the dialog
        // window before.
        dialog.getWindow().setAttributes(lp);
    }

    private void showPaperSizeDialog()
    {
        String[] dialogItems = {"A4 Size", "Legal Size", "A3 Size"};
        AlertDialog.Builder menuDialogBuilder = new AlertDialog.Builder(SMSAdminMenu.this);
        String dialogTitle = "Choose Paper Size";

        menuDialogBuilder.setTitle(dialogTitle);
        menuDialogBuilder.setIcon(R.drawable.ic_settings);

        menuDialogBuilder.setSingleChoiceItems(dialogItems, -1, (menuDialog, optionIndex) -> onPaperSizeSelected(menuDialog,optionIndex));

        AlertDialog menuDialog = menuDialogBuilder.create();
        menuDialog.getWindow().setBackgroundDrawableResource(R.color.deep_purple_100);

        menuDialog.show();
    }

    /**
     * Shows the course, programme, mode and level pickers for a report request. The co-lecturer
     * fields are always hidden, and the subject code field appears only for the PDF scores sheet.
     * Proceed turns the selections into codes and sends them.
     */
    private void showSelectorDialog(final String requestType)
    {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.sms_selector_view);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lparams = new WindowManager.LayoutParams();
        lparams.copyFrom(dialog.getWindow().getAttributes());

        lparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lparams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        courseSpinner = (Spinner)dialog.findViewById(R.id.spinCourse);
        programmeSpinner = (Spinner)dialog.findViewById(R.id.spinProgramme);
        modeSpinner = (Spinner)dialog.findViewById(R.id.spinMode);
        levelSpinner = (Spinner)dialog.findViewById(R.id.spinLevel);
        subjectInput = (EditText)dialog.findViewById(R.id.SubjCode);

        EditText idView = (EditText)dialog.findViewById(R.id.coLecturerID);
        View idLabel = dialog.findViewById(R.id.coLecturerIDText);

        idView.setVisibility(View.GONE);
        idLabel.setVisibility(View.GONE);
        subjectInput.setVisibility(View.GONE);

        View tvsubj = dialog.findViewById(R.id.SubjText);
        tvsubj.setVisibility(View.GONE);

        if(requestType.equals("DOWNLOAD_PDF_SCORES_SHEET"))
        {
            subjectInput.setVisibility(View.VISIBLE);
            tvsubj.setVisibility(View.VISIBLE);
        }
        // The adapters are built from the current name arrays, so loadGlobalData must run first
        // for the spinners to have entries.
        adapter = new ArrayAdapter<>(SMSAdminMenu.this, android.R.layout.simple_spinner_item, courseNames);
        courseSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(SMSAdminMenu.this, android.R.layout.simple_spinner_item, programmeNames);
        programmeSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(SMSAdminMenu.this, android.R.layout.simple_spinner_item, modes);
        modeSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(SMSAdminMenu.this, android.R.layout.simple_spinner_item, levels);
        levelSpinner.setAdapter(adapter);

        View proceedButton = dialog.findViewById(R.id.bt_proceed);
        proceedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String programmeCode, courseCode, level;
                String mode;
                String subjectCode;

                // Empty course or programme lists leave the spinner with no selection, so the
                // request is stopped here.
                if(courseSpinner.getSelectedItem() == null || programmeSpinner.getSelectedItem() == null)
                {
                    Toast.makeText(SMSAdminMenu.this,"Unable to locate information to complete your request!",Toast.LENGTH_LONG).show();
                    return;
                }
                // ArrayAdapter item ids equal positions, so each id is used as an index into the
                // code array that parallels the names.
                courseCode = courseCodes[(int)courseSpinner.getSelectedItemId()];
                programmeCode = programmeCodes[(int)programmeSpinner.getSelectedItemId()];
                mode = modes[(int)modeSpinner.getSelectedItemId()];
                level = levels[(int)levelSpinner.getSelectedItemId()];
                subjectCode = subjectInput.getText().toString().trim();

                // requestId is set only on Proceed, so a dialog closed without Proceed leaves the
                // earlier id in place.
                requestId = requestType;
                submitRequest(courseCode, programmeCode, mode, level, subjectCode);
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lparams);
    }

    /**
     * Runs the action for the context item order chosen in onCreateContextMenu. Order 0 opens the
     * local settings picker, order 1 loads global settings from the server, 3 and 4 open the
     * lecturer and adviser screens, and 5 and 6 build statistics reports.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        if((item.getOrder() == 0))
        {
            showResultsSelector();
        }
        else if((item.getOrder() == 1))
        {
            requestId = "LOAD_SETTINGS";
            // LOAD_SETTINGS takes no extra values, and submitRequest skips the per-course fields
            // for it.
            submitRequest();
        }
        else if((item.getOrder() == 3))
        {
            Intent intent = new Intent(SMSAdminMenu.this, SMSLecturersAccount.class);
            startActivity(intent);
        }
        else if((item.getOrder() == 4))
        {
            Intent intent = new Intent(SMSAdminMenu.this, SMSAdvisersAccount.class);
            startActivity(intent);
        }
        else if((item.getOrder() == 5))
        {
            showSelectorDialog("GET_REGISTRATION_STATISTICS");
        }
        else if((item.getOrder() == 6))
        {
            showSelectorDialog("GET_VOCATIONAL_STATISTICS");
        }
        return true;
    }

    /**
     * Sets up the helpers, saves the admin category and menu rights from the first Biodata record,
     * builds the icon grid and then loads the course and programme lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_admin_view);

        store= new AppUtils(getApplicationContext());
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(80);

        // Setup footer
        TextView footer = (TextView) findViewById(R.id.footer);

        try {
            // If this JSON is missing or malformed, the catch below does nothing. The footer
            // greeting is then not set, and neither the category nor the menu rights are written.
            JSONObject jsonObject = new JSONObject(store.getPreference("jsonGlobalData"));
            JSONArray jsonArray = jsonObject.getJSONArray("Biodata");
            JSONObject biodata = jsonArray.getJSONObject(0);

            store.putPreference("AdminCategory",biodata.getString("Category"));
            store.putPreference("MenuAccess",biodata.getString("MenuAccess"));

            footer.setText("Welcome " + biodata.getString("UserName"));

            footer.setHorizontallyScrolling(true);
            footer.setSelected(true);
        }
        catch (JSONException e)
        {
        }

        final GridIconAdapter adapter = new GridIconAdapter(this, menuIcons);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);

        // Arrange grid item according to the screen layout configuration
        int screen_size = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

        // Small screens keep the column count from the layout. Normal screens get 3 columns and
        // large screens get 4. Any other size, such as extra large, only shows the toast.
        switch (screen_size)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                gridView.setNumColumns(3);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                gridView.setNumColumns(4);
                break;
            default:
                Toast.makeText(this, "Screen size is neither large, normal or small", Toast.LENGTH_LONG).show();
                break;
        }

        gridView.setOnItemClickListener((parent, v, position, id) -> onMenuItemClick(parent,v,position,id));

        // Load courses and programmes from the stored global data
        loadGlobalData();
    }

    /**
     * Builds the sub-options for the last tapped cell. Each item order is the value that
     * onContextItemSelected switches on, so the two methods must be changed together.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        menu.setHeaderTitle("Choose Action");


        if(menuKeys[menuIndex].equals("SETUP")) {
            menu.add(ContextMenu.NONE, v.getId(), 0,"Local Settings");
            menu.add(ContextMenu.NONE, v.getId(),1, "Global Settings");
        }

        else if(menuKeys[menuIndex].equals("LECTURERS")) {
            menu.add(ContextMenu.NONE, v.getId(),3, "Course Lecturers Information");
            menu.add(ContextMenu.NONE, v.getId(),4, "Class Advisers Information");
        }
        else if(menuKeys[menuIndex].equals("REGISTRATIONS")) {
            menu.add(ContextMenu.NONE, v.getId(), 5,"Regular Semester Courses");
            menu.add(ContextMenu.NONE, v.getId(),6, "Vocational Skills");
        }
    }

    /**
     * Holds a grid cell's icon view, and is attached to the cell as its tag.
     */
    static class ViewHolder {
        ImageView icon;
    }

    /**
     * Supplies one image cell for each icon resource. Taps are handled by position, so the item
     * ids are not used.
     */
    private class GridIconAdapter extends BaseAdapter
    {
        private final int[] icons;
        private Context context;
        View view;

        public GridIconAdapter(Context context, int[] icons) {
            this.context = context;
            this.icons = icons;
        }

        @Override
        public int getCount()
        {
            return icons.length;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            // Every cell reports id 0, which is why the click handler works from the position
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            view = convertView;
            // A new cell is inflated on every call, and the view passed in for reuse is replaced.
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sms_admin_grid, null, true);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.icon = (ImageView) view.findViewById(R.id.grid_item_image);
            viewHolder.icon.setImageResource(icons[position]);

            view.setTag(viewHolder);
            return view;
        }
    }
}
