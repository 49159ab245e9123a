/*
 * Shows the ClassList array from the saved jsonData preference as a list of students with a photo,
 * registration number, numbered name, level and email. loadStudents copies each record into five
 * parallel arrays and then builds the adapter, which reads them by row position and loads each
 * photo from the passport URL with Glide. Tapping the info icon restarts the activity to reload
 * the list. When EnableAdMob is T, a banner ad is shown and is paused, resumed and destroyed with
 * the activity.
 */
package com.welmero.software.studentsmanagementsystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;

/**
 * Lists details of all SMS student (From jsonData)
 * The student details are :
 * Registration Number, Name, Level and Email
 */

public class SMSStudentsList extends Activity {
    AppUtils storage;
    ListView listView;
    StudentListAdapter adapter;
    /**
     * regNumbers starts empty so the adapter has a valid zero-length array when ClassList is
     * empty; the other arrays are created only with a non-empty list.
     */
    private String[] regNumbers = {}, names, levels, emails, images;

    private AdView adView;

    /**
     * Fills the arrays only when ClassList has records; a parse error or missing field resets
     * regNumbers to an empty array, so no row reads the partly filled others, and shows a toast.
     * The adapter is attached in every case.
     */
    private void loadStudents() {
        try {
            JSONObject object = new JSONObject(storage.getPreference("jsonData"));
            JSONArray classList = object.getJSONArray("ClassList");

            if (classList.length() > 0) {
                regNumbers = new String[classList.length()];
                names = new String[classList.length()];
                emails = new String[classList.length()];
                images = new String[classList.length()];
                levels = new String[classList.length()];

                for (int i = 0; i < classList.length(); i++) {
                    object = classList.getJSONObject(i);
                    regNumbers[i] = object.getString("RegNumber");
                    names[i] = object.getString("Names");
                    levels[i] = object.getString("TheLevel");
                    emails[i] = object.getString("Email");
                    images[i] = object.getString("Image");
                }
            }
        } catch (JSONException e1) {
            regNumbers = new String[0];
            Toast.makeText(this, "Unable to locate students list", Toast.LENGTH_LONG).show();
        }

        // Assign array of strings to the list view
        adapter = new StudentListAdapter(this);
        listView = findViewById(R.id.ListStudents);
        listView.setAdapter(adapter); // Assign the list of students
    }

    /**
     * finish followed by startActivity with the same intent creates a fresh instance that reparses
     * the stored data; the view argument only fits the click listener signature.
     */
    private void restartActivity(View view) {
        finish();
        startActivity(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_students_view);

        // Get the apps' utility class
        storage = new AppUtils(getApplicationContext());
        listView = findViewById(R.id.ListStudents);

        // Refresh the activity
        ImageView refresh = findViewById(R.id.info);
        refresh.setOnClickListener(this::restartActivity);

        // Ads load only when the stored flag is exactly "T"; otherwise adView stays null.
        if (storage.getPreference("EnableAdMob").equals("T")) {
            adView = findViewById(R.id.adView);
            adView.setVisibility(AdView.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            storage.showAdIfEnabled(this);
        }

        loadStudents();
    }

    @Override
    public void onDestroy() {
        // adView is null when ads are disabled, so each lifecycle call is guarded.
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null)
            adView.resume();
    }

    /**
     * Row count follows regNumbers; each row is inflated fresh, and its photo URL is the passport
     * URL followed by the record's Image value.
     */
    private class StudentListAdapter extends ArrayAdapter<String> {
        private final Activity activity;

        public StudentListAdapter(Activity activity) {
            super(activity, R.layout.sms_students_item, regNumbers);

            this.activity = activity;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.sms_students_item, null, true);
            ImageView passport = rowView.findViewById(R.id.Photo);
            TextView RegNumber = rowView.findViewById(R.id.RegNumber);
            TextView FullName = rowView.findViewById(R.id.FullName);
            TextView Level = rowView.findViewById(R.id.Level);
            TextView EmailAddress = rowView.findViewById(R.id.EmailAddress);

            // Query the images and load the visible ones
            String photoSource = storage.getPassportUrl() + images[position];
            Glide.with(activity).load(photoSource).into(passport);

            String sn = String.valueOf(1 + position);
            // The serial number is 1-based and is padded with '0' to width 2 by padString.
            sn = storage.padString(sn, 2, '0', true);

            RegNumber.setText("Registration No: " + regNumbers[position]);
            FullName.setText(sn + " " + names[position]);
            Level.setText("Level: " + levels[position]);
            EmailAddress.setText(emails[position]);

            // Separate the list with dividers
            if (position % 2 == 0)
                rowView.setBackgroundColor(Color.rgb(213, 229, 241));
            else
                rowView.setBackgroundColor(Color.rgb(255, 255, 255));

            return rowView;
        }
    }
}
