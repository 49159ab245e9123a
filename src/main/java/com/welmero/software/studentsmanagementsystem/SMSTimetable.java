/*
 * Shows an exam timetable as a list, read from the stored "jsonData" preference, with one row per
 * entry. onCreate sets up the footer and the optional banner ad. loadTimetable then parses the
 * "RequestData" array into nine parallel arrays that share indexes, and only afterwards builds the
 * adapter, whose row count is the length of days. TimetableAdapter reads every array at the same
 * position. The stored "UserCategory" decides whether a row shows a course code and name
 * (students) or a category such as CHIEF or SPECIAL (everyone else). The ad view is assigned only
 * when "EnableAdMob" is "T", and the lifecycle methods pause, resume and destroy it only in that
 * case.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;

public class SMSTimetable extends Activity {

    AppUtils prefs;
    Vibrator vibrator;
    ListView listView;
    TimetableAdapter adapter;

    /**
     * Starts empty, so the adapter has zero rows if parsing never fills it; its length is the row
     * count that every other array is indexed by.
     */
    private String[] days = {};
    private String[] courses;
    private String[] types;
    private String[] dates;
    private String[] times;
    private String[] periods;
    private String[] venues;
    /**
     * These hold the "isCurrent" and "isPassed" strings for each row; only the exact value "T"
     * counts as set.
     */
    private String[] currentFlags;
    private String[] passedFlags;
    private AdView adView;

    /**
     * All arrays are created only when "RequestData" is non-empty; an empty array leaves days
     * empty, and the adapter then shows no rows.
     */
    private void loadTimetable(String data) {
        try {
            JSONObject reply = new JSONObject(data);
            JSONArray datas = reply.getJSONArray("RequestData");
            if (datas.length() > 0) {
                days = new String[datas.length()];
                courses = new String[datas.length()];
                types = new String[datas.length()];
                dates = new String[datas.length()];
                times = new String[datas.length()];
                periods = new String[datas.length()];
                venues = new String[datas.length()];
                currentFlags = new String[datas.length()];
                passedFlags = new String[datas.length()];

                for (int i = 0; i < datas.length(); i++) {
                    JSONObject entry = datas.getJSONObject(i);

                    days[i] = entry.getString("sDay");
                    // Students get code and name joined by " - ", e.g. SubjCode "MTH 101 " and
                    // SubjName " Algebra" become "MTH 101 - Algebra" after trimming. Any other
                    // category gets the trimmed Category, which getView later compares with CHIEF
                    // and SPECIAL.
                    if (prefs.getPreference("UserCategory").equals("STUDENT"))
                        courses[i] = entry.getString("SubjCode").trim() + " - " + entry.getString("SubjName").trim();
                    else
                        courses[i] = entry.getString("Category").trim();

                    types[i] = entry.getString("sType");
                    dates[i] = entry.getString("sDate");
                    times[i] = entry.getString("sTime");
                    periods[i] = entry.getString("sPeriod");
                    // Venues are upper-cased here, so rows show them in capitals whatever casing
                    // the payload used.
                    venues[i] = entry.getString("sVenue").toUpperCase();

                    currentFlags[i] = entry.getString("isCurrent");
                    passedFlags[i] = entry.getString("isPassed");
                }
            }
        } catch (JSONException error) {
            // A malformed payload or a missing key is reported and leaves the list empty.
            days = new String[0];
            Toast.makeText(this, "Unable to locate timetable information", Toast.LENGTH_LONG).show();
        }

        // The adapter is built after parsing because ArrayAdapter keeps the days array it is given
        // at construction. Building it earlier would keep the initial empty array and show no
        // rows.
        adapter = new TimetableAdapter(SMSTimetable.this);
        listView = findViewById(R.id.TheList);
        listView.setAdapter(adapter);

        // This runs on both the parsed path and the failed path, after the list is attached.
        prefs.showAdIfEnabled(SMSTimetable.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sms_timetable_view);
        prefs = new AppUtils(getApplicationContext());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Set footer text - SIMS + Semester
        TextView tvFooter = findViewById(R.id.footer);
        String dynamicText = "SIMS - " + prefs.getPreference("SelectedSemester") + " Examination Time Table";
        tvFooter.setText(dynamicText);

        tvFooter = findViewById(R.id.footer);
        // Horizontal scrolling keeps the notice on one line, and the selected state is what lets a
        // marquee in the layout run.
        tvFooter.setText("Venue information shall be made available atleast 12 hours to beginning of the examination...");
        tvFooter.setHorizontallyScrolling(true);
        tvFooter.setSelected(true);

        // === AD INITIALIZATION ===
        if (prefs.getPreference("EnableAdMob").equals("T")) {
            // Only this branch assigns adView, so a null adView in the lifecycle methods means ads
            // are turned off.
            adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }

        listView = findViewById(R.id.TheList);
        // Parsing and list setup happen in loadTimetable, which relies on prefs having been
        // created above.
        loadTimetable(prefs.getPreference("jsonData"));
    }

    @Override
    public void onDestroy() {
        // Ad resources are released before the activity itself is torn down.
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
        // The ad resumes only after the activity has resumed, which is the reverse of the pause
        // order.
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    /**
     * Rows are built from the outer class's parallel arrays; the ArrayAdapter's own list only
     * supplies the row count.
     */
    private class TimetableAdapter extends ArrayAdapter<String> {
        private final Activity activity;

        public TimetableAdapter(Activity activity) {
            super(activity, R.layout.sms_timetable_item, days);
            this.activity = activity;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.sms_timetable_item, null, true);

            // Find the views
            TextView tvDays = rowView.findViewById(R.id.Days);
            TextView tvCosName = rowView.findViewById(R.id.CosName);
            TextView tvTypes = rowView.findViewById(R.id.Types);
            TextView tvDates = rowView.findViewById(R.id.Dates);
            TextView tvTimes = rowView.findViewById(R.id.Times);
            TextView tvPeriod = rowView.findViewById(R.id.Period);
            TextView tvVenue = rowView.findViewById(R.id.Venue);

            // Students start with the venue hidden and other users with the course line hidden;
            // the checks further down may show the venue again.
            if (prefs.getPreference("UserCategory").equals("STUDENT")) {
                tvVenue.setVisibility(View.GONE);
            }
            else {
                tvCosName.setVisibility(View.GONE);
            }

            // Update the views
            tvDays.setText("DAY " + days[position]);
            tvCosName.setText(courses[position]);
            tvTypes.setText("TYPE: " + types[position]);
            tvDates.setText("DATE: " + dates[position]);
            tvTimes.setText("TIME: " + times[position]);
            tvPeriod.setText("PERIOD: " + periods[position]);
            tvVenue.setText("VENUE: " + venues[position]);

            // For non-students the course text is the category, compared in upper case. CHIEF rows
            // drop the type and label the venue as an area. SPECIAL rows drop the type and show a
            // fixed role instead of the venue. Other categories keep TYPE and VENUE.
            if (!prefs.getPreference("UserCategory").equals("STUDENT")) {
                if (courses[position].toUpperCase().equals("CHIEF")) {
                    tvTypes.setVisibility(View.GONE);
                    tvVenue.setText("AREA: " + venues[position]);
                }
                else if (courses[position].toUpperCase().equals("SPECIAL")) {
                    tvTypes.setVisibility(View.GONE);
                    tvVenue.setText("ROLE: Special Invigilator");
                }
            }

            // A current entry blinks its day label: alpha goes from 0 to 1 in 100 ms after a 20 ms
            // offset, then reverses, and this repeats forever. The venue of a current entry is
            // shown for every user.
            if (currentFlags[position].equals("T")) {
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(100);
                anim.setStartOffset(20);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                tvDays.startAnimation(anim);

                tvVenue.setVisibility(View.VISIBLE);
            }

            if (prefs.getPreference("UserCategory").equals("STUDENT")) {
                // Students also see the venue of an entry marked as passed.
                if (passedFlags[position].equals("T")) {
                    tvVenue.setVisibility(View.VISIBLE);
                }
            }

            // Even positions are light blue and odd ones white, so rows 0, 1 and 2 come out blue,
            // white, blue.
            rowView.setBackgroundColor(position % 2 == 0 ? Color.rgb(213, 229, 241) : Color.rgb(255, 255, 255));

            return rowView;
        }
    };
}
