/*
 * Lists class adviser accounts from the server and lets an administrator remove one, send one a
 * push message, or log into one. onCreate registers the list for a context menu and fires a load
 * request at once, and loadAdvisers fills six parallel arrays from the reply and attaches
 * AdviserAdapter. A long press on a row records its position in onCreateContextMenu, and
 * onContextItemSelected turns the chosen item into requestType before calling submitRequest.
 * submitRequest either builds the parameters or opens another screen, sendRequest posts them, and
 * handleResponse branches on requestType again. Because of that, a new menu action taken before a
 * reply arrives changes how that reply is handled.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.ion.Ion;

public class SMSAdvisersAccount extends Activity {
    AdviserAdapter adviserAdapter;
    ListView adviserListView;
    AppUtils preferences;
    /**
     * Set in onCreateContextMenu and read by the menu handling and by the login branch of
     * handleResponse. It indexes the arrays as they stood when the menu opened.
     */
    int selectedPosition;
    Vibrator vibrator;
    /**
     * Parallel arrays filled together by loadAdvisers. Index i in each one describes the same
     * adviser, and the adapter relies on that.
     */
    private String[] lecturerIds;
    private String[] pins;
    private String[] lecturerNames;
    private String[] phoneNumbers;
    private String[] cosNames;
    private String[] levels;
    private String selectedRegNumber;
    private String requestType;

    /**
     * For a login, a reply that starts with "ERR:" brings an error toast. A reply containing "[{"
     * is cached as both the global and the current data, together with the chosen ID and PIN, and
     * then the lecturer screen opens; any other reply does nothing. For load and remove requests,
     * a reply holding "[{" redraws the list, and anything else shows the not-found message.
     */
    private void handleResponse(String response) {
        String message;
        this.vibrator.vibrate(80);
        if (this.requestType.equals("LOGIN_TO_ACCOUNT")) {
            if (!response.startsWith("ERR:")) {
                if (response.indexOf("[{") != -1) {
                    this.preferences.putPreference("jsonGlobalData", response);
                    this.preferences.putPreference("jsonData", response);
                    this.preferences.putPreference("RegNumber", this.selectedRegNumber);
                    this.preferences.putPreference("PIN", this.pins[this.selectedPosition]);
                    this.preferences.saveSettings(response);
                    startActivity(new Intent(this, SMSLecturersMain.class));
                    return;
                }
                return;
            }
            message = "Invalid Login Information. Try again.";
        } else if (this.requestType.equals("PUSH_NOTIFICATION")) {
            message = "The Push Notification request has been sent!";
        } else if (response.contains("[{")) {
            loadAdvisers(response);
            return;
        } else {
            message = "Unable to locate Class Advisers Information. Try again.";
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void sendRequest(Map<String, List<String>> requestData) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to server...");
        progressDialog.show();
        String requestUrl = this.preferences.getServerUrl() + "/SMSMobile/ProcessAdminRequest.php";
        // Of the request types this class sets, only LOGIN_TO_ACCOUNT is a substring of this
        // literal, so only logins go to processorUrl.
        if ("LOGIN_TO_ACCOUNT".contains(this.requestType)) {
            requestUrl = this.preferences.processorUrl;
        }
        // The reply reaches handleResponse only when no exception was raised; a failed connection
        // shows a toast instead.
        Ion.with(this).load(requestUrl).progressDialog(progressDialog).setMultipartParameters(requestData).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception exception, String response) {
                progressDialog.dismiss();
                SMSAdvisersAccount.this.vibrator.vibrate(80);
                if (exception != null) {
                    Toast.makeText(SMSAdvisersAccount.this, "Unable to establish server connection. Please check the connection.", Toast.LENGTH_LONG).show();
                } else {
                    SMSAdvisersAccount.this.handleResponse(response);
                }
            }
        });
    }

    /**
     * Expects a JSON object with a "TheList" array. An empty array leaves the previous arrays in
     * place, and a JSONException partway through leaves the later slots null.
     */
    private void loadAdvisers(String str) {
        try {
            JSONArray jSONArray = new JSONObject(str).getJSONArray("TheList");
            if (jSONArray.length() > 0) {
                this.lecturerIds = new String[jSONArray.length()];
                this.pins = new String[jSONArray.length()];
                this.lecturerNames = new String[jSONArray.length()];
                this.phoneNumbers = new String[jSONArray.length()];
                this.cosNames = new String[jSONArray.length()];
                this.levels = new String[jSONArray.length()];
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    this.lecturerIds[i] = jSONObject.getString("LecturerID");
                    this.pins[i] = jSONObject.getString("PIN");
                    this.lecturerNames[i] = jSONObject.getString("LecturerName");
                    this.phoneNumbers[i] = jSONObject.getString("PhoneNo");
                    this.cosNames[i] = jSONObject.getString("CosName");
                    this.levels[i] = jSONObject.getString("Levelx");
                }
            }
        } catch (JSONException unused) {
        }
        // The adapter and list are rebuilt after every parse, so the row count follows the current
        // length of lecturerIds.
        this.adviserAdapter = new AdviserAdapter(this);
        this.adviserListView = findViewById(R.id.TheList);
        this.adviserListView.setAdapter(this.adviserAdapter);
    }

    /**
     * reqID starts as requestType, and only the login branch replaces it, with "AUTH" plus the
     * selected PIN and ID. Removal adds the selected ID, and loading sends reqID alone.
     */
    private void submitRequest(String... strArr) {
        HashMap hashMap = new HashMap();
        hashMap.put("reqID", Arrays.asList(this.requestType));
        if (this.requestType.equals("LOGIN_TO_ACCOUNT")) {
            hashMap.put("reqID", Arrays.asList("AUTH"));
            hashMap.put("PIN", Arrays.asList(this.pins[this.selectedPosition]));
            hashMap.put("RegNumber", Arrays.asList(this.lecturerIds[this.selectedPosition]));
        } else if (!this.requestType.equals("REMOVE_CLASS_ADVISER")) {
            // A push notification opens SMSPushMessage with the selected ID and sends nothing from
            // this screen.
            if (this.requestType.equals("PUSH_NOTIFICATION")) {
                startActivity(new Intent(this, SMSPushMessage.class).putExtra("RegNumber", this.selectedRegNumber));
                return;
            }
        } else {
            hashMap.put("RegNumber", Arrays.asList(this.lecturerIds[this.selectedPosition]));
        }
        sendRequest(hashMap);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Copies the ID at the stored position; submitRequest and the login branch of
        // handleResponse read this copy.
        this.selectedRegNumber = this.lecturerIds[this.selectedPosition];
        this.preferences.isPackageInstalled(this, AppUtils.wpsPackageName);
        // The order values match the ones given in onCreateContextMenu: 0 is remove, 1 is push, 2
        // is login. Any other item is left to the system by returning false.
        if (menuItem.getOrder() == 0) {
            this.requestType = "REMOVE_CLASS_ADVISER";
        } else if (menuItem.getOrder() == 1) {
            this.requestType = "PUSH_NOTIFICATION";
        } else if (menuItem.getOrder() == 2) {
            this.requestType = "LOGIN_TO_ACCOUNT";
        } else {
            return false;
        }
        submitRequest();
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sms_advisers_view);
        this.preferences = new AppUtils(getApplicationContext());
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.adviserListView = findViewById(R.id.TheList);
        registerForContextMenu(this.adviserListView);
        ImageView imageView = findViewById(R.id.info);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SMSAdvisersAccount.this.requestType = "LOAD_ADVISERS_INFO";
                SMSAdvisersAccount.this.submitRequest();
            }
        });
        // Simulating a click on the info icon sends the first load through the same path as a
        // manual refresh.
        imageView.performClick();
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // position is the row index in the adapter, which is also the index into the parallel
        // arrays.
        this.selectedPosition = ((AdapterView.AdapterContextMenuInfo) contextMenuInfo).position;
        contextMenu.setHeaderTitle("Action for " + this.lecturerNames[this.selectedPosition].trim());
        contextMenu.add(0, view.getId(), 0, "Remove Account");
        contextMenu.add(0, view.getId(), 1, "Send Push Notification");
        // The login item is added only when the saved AdminCategory is exactly "SUPER".
        if (this.preferences.getPreference("AdminCategory").equals("SUPER")) {
            contextMenu.add(0, view.getId(), 2, "Login to Account");
        }
    }

    /**
     * Backed by lecturerIds, so the row count is that array's length, and getView pulls the other
     * fields by the same position.
     */
    private class AdviserAdapter extends ArrayAdapter<String> {
        private final Activity activity;

        public AdviserAdapter(Activity activity) {
            super(activity, R.layout.sms_advisers_item, SMSAdvisersAccount.this.lecturerIds);
            this.activity = activity;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call, and the recycled view passed in is not reused.
            View rowView = this.activity.getLayoutInflater().inflate(R.layout.sms_advisers_item, (ViewGroup) null, true);
            rowView.findViewById(R.id.Photo);
            TextView regNumberView = rowView.findViewById(R.id.RegNumber);
            TextView nameView = rowView.findViewById(R.id.FullName);
            final TextView phoneView = rowView.findViewById(R.id.PhoneNo);
            TextView courseView = rowView.findViewById(R.id.CosName);
            TextView levelView = rowView.findViewById(R.id.Level);
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hyphens are stripped before dialing, so "080-123" becomes tel:080123.
                    // ACTION_CALL places the call directly and needs the call-phone permission.
                    String phoneNumber = phoneView.getText().toString().replaceAll("-", "");
                    Intent intent = new Intent("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    SMSAdvisersAccount.this.startActivity(intent);
                }
            });
            // Serials are one-based: position 0 shows as "1" before padString is asked to pad it
            // to width 2 with '0'.
            String serial = String.valueOf(position + 1);
            String paddedSerial = SMSAdvisersAccount.this.preferences.padString(serial, 2, '0', true);
            regNumberView.setText("User ID: " + SMSAdvisersAccount.this.lecturerIds[position]);
            nameView.setText(paddedSerial + " " + SMSAdvisersAccount.this.lecturerNames[position]);
            phoneView.setText(SMSAdvisersAccount.this.phoneNumbers[position]);
            courseView.setText(SMSAdvisersAccount.this.cosNames[position]);
            levelView.setText(SMSAdvisersAccount.this.levels[position]);
            // Even rows get a tinted background and odd rows are white, which gives alternating
            // stripes.
            rowView.setBackgroundColor(position % 2 == 0 ? Color.rgb(213, 229, 241) : Color.rgb(255, 255, 255));
            return rowView;
        }
    }
}
