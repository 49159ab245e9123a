/*
 * Lets a student pick one vocational skill and submit it to the server. onCreate reads the already
 * registered skill and the "SkillsList" from the stored "jsonData", builds one radio button per
 * skill and checks the one whose name matches. The selectedSkill field tracks the current choice,
 * set either at preselection or by the group's listener, and the submit button sends it only when
 * it is non-empty. submit assembles a multipart form of stored profile values and postToServer
 * sends it behind a blocking progress dialog. onSubmitResult closes the screen when the reply
 * looks like a JSON array of objects.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import com.koushikdutta.async.future.FutureCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public class SMSVocational extends Activity {

    AppUtils prefs;
    Vibrator vibrator;

    /**
     * Holds the skill name that submit sends, not its code; null or empty means nothing has been
     * chosen yet.
     */
    String selectedSkill;

    private String[] skillCodes;
    /**
     * Starts empty, so the radio group gets no buttons when loadSkills finds nothing.
     */
    private String[] skillNames = {};

    private AdView adView;

    private void onSubmitResult(String output) {
        vibrator.vibrate(80);
        // A reply counts as accepted only if it contains "[{", the start of a JSON array of
        // objects. Any other body, including an empty one, keeps the screen open with a retry
        // message.
        if (!output.contains("[{")) {
            Toast.makeText(this, "Unable to submit your Vocational Registration. Please retry!", Toast.LENGTH_SHORT).show();
        }
        else {
            finish();
        }
    }

    private void postToServer(final Map<String, List<String>> postData) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        // The dialog is not cancelable, so the user cannot dismiss it while the request runs; the
        // callback dismisses it on both outcomes.
        dialog.setCancelable(false);
        dialog.setMessage("Submitting to server...");
        dialog.show();

        // Ion loads processorUrl, ties the progress dialog to the upload and sends each map entry
        // as a multipart field; asString delivers the response body as text.
        Builders.Any.M postDataRequest = (Builders.Any.M) ((Builders.Any.B) ((Builders.Any.B) Ion.with(this).load(prefs.processorUrl)).progressDialog(dialog)).setMultipartParameters(postData);
        postDataRequest.asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception error, String output) {
                dialog.dismiss();
                vibrator.vibrate(80);
                // A connection error stops here; only a request that completed reaches
                // onSubmitResult.
                if (error != null) {
                    Toast.makeText(SMSVocational.this, "Unable to establish server connection. Please check the connection.", Toast.LENGTH_SHORT).show();
                    return;
                }
                onSubmitResult(output);
            }
        });
    }

    /**
     * Parse errors are reported; skillNames is left empty when the list is missing, bad or empty.
     */
    private void loadSkills(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONArray skillsList = json.getJSONArray("SkillsList");
            if (skillsList.length() > 0) {
                skillCodes = new String[skillsList.length()];
                skillNames = new String[skillsList.length()];
                for (int i = 0; i < skillsList.length(); i++) {
                    JSONObject skill = skillsList.getJSONObject(i);

                    // Codes and names share indexes, so position i in both arrays describes the
                    // same skill.
                    skillCodes[i] = skill.getString("SkillCode");
                    skillNames[i] = skill.getString("SkillName");
                }
            }
        } catch (JSONException error) {
            skillNames = new String[0];
            Toast.makeText(this, "Unable to locate student registration information", Toast.LENGTH_LONG).show();
        }
    }

    private void submit(String... args) {
        Map<String, List<String>> data = new HashMap<>();
        // Each field is a one-element list because the multipart map takes lists of values; reqID
        // names the server action.
        data.put("reqID", Arrays.asList("SUBMIT_VOCATIONAL_REGISTRATION"));
        data.put("RegNumber", Arrays.asList(prefs.getPreference("RegNumber")));
        data.put("Session", Arrays.asList(prefs.getPreference("Session")));
        data.put("Semester", Arrays.asList(prefs.getPreference("Semester")));
        data.put("FullNames", Arrays.asList(prefs.getPreference("FullName")));
        data.put("CosCode", Arrays.asList(prefs.getPreference("CosCode")));
        data.put("ProgCode", Arrays.asList(prefs.getPreference("ProgCode")));
        data.put("Mode", Arrays.asList(prefs.getPreference("Mode")));
        data.put("Level", Arrays.asList(prefs.getPreference("Level")));
        // The chosen skill is sent by its displayed name.
        data.put("Skill", Arrays.asList(selectedSkill));

        postToServer(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        prefs = new AppUtils(getApplicationContext());
        setContentView(R.layout.sms_vocational_view);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (prefs.getPreference("EnableAdMob").equals("T")) {
            adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // This local variable hides the field; the stored registration preselects its skill below.
        String selectedSkill = "";
        try {
            // Only the first "Registration" row is read. A missing array, a missing row or a
            // missing SkillName keeps the empty preselection.
            JSONObject jsonResponse = new JSONObject(prefs.getPreference("jsonData"));
            JSONArray regData = jsonResponse.getJSONArray("Registration");
            JSONObject row = regData.getJSONObject(0);

            selectedSkill = row.getString("SkillName");
        } catch (JSONException e) {

        }

        loadSkills(prefs.getPreference("jsonData"));
        final RadioGroup skillGroup = (RadioGroup) findViewById(R.id.grpSkills);
        for (int i = 0; i < skillNames.length; i++) {
            RadioButton r = new RadioButton(this);
            r.setText(skillNames[i]);
            // Button ids are the skill indexes, e.g. 0, 1 and 2 for three skills, which the
            // listener later resolves back to a button.
            r.setId(i);
            r.setTextSize(18.0f);

            if (skillNames[i].equals(selectedSkill)) {
                // Checking before addView does not fire the listener, so the field is set here.
                r.setChecked(true);
                SMSVocational.this.selectedSkill = selectedSkill;
            }
            skillGroup.addView(r);
        }

        skillGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's text becomes the selection, replacing any preselected
                // skill.
                int selectedId = skillGroup.getCheckedRadioButtonId();
                RadioButton r = (RadioButton) findViewById(selectedId);
                SMSVocational.this.selectedSkill = r.getText().toString();
            }
        });

        final Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until a skill is picked or preselected.
                if (SMSVocational.this.selectedSkill == null || SMSVocational.this.selectedSkill.isEmpty()) return;

                SMSVocational.this.submit();
            }
        });
    }
}
