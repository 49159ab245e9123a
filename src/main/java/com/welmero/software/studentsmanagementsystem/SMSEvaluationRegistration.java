/*
 * Shows the student's registered courses from cached JSON and starts an evaluation for the course
 * picked by long press. onCreate sets up the views and calls loadSubjects, which fills four
 * parallel arrays indexed by list position. The adapter draws one row per course name and, while
 * drawing each row, records in evaluated whether that course was already evaluated.
 * onCreateContextMenu saves the pressed row's position in selectedIndex, and onContextItemSelected
 * then either shows a message or opens SMSEvaluation.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSEvaluationRegistration extends Activity {
	SubjectAdapter adapter;
	ListView subjectList;
	/**
	 * Position of the last long-pressed row; onCreateContextMenu writes it before the menu shows
	 * and onContextItemSelected reads it.
	 */
	int selectedIndex; 
	Vibrator vibrator;
	/**
	 * subjectCodes, subjectNames, lecturerNames and evaluated share one index per course;
	 * subjectNames starts empty, so the adapter has zero rows when no courses load.
	 */
	String[] subjectCodes;
	String[] subjectNames = {};
	boolean[] evaluated;
	String[] lecturerNames;
	AppUtils dataStore;

	private void loadSubjects() {
		try {
			JSONObject jsonResponse;

			// A JSONException is reported and leaves the list empty; so does an empty list.
			jsonResponse = new JSONObject(dataStore.getPreference("jsonData"));
			// getString on a JSON null gives the text "null", which is why lecturer names are
			// later compared with that literal.
			JSONArray subjects = jsonResponse.getJSONArray("Subjects");

			// With an empty array nothing is replaced, so subjectNames stays empty and the list
			// shows no rows.
			if (subjects.length() > 0) {
				subjectCodes = new String[subjects.length()];
				subjectNames = new String[subjects.length()];
				lecturerNames = new String[subjects.length()];
				evaluated = new boolean[subjects.length()];

				for (int i = 0; i < subjects.length(); i++) {
					JSONObject subject = subjects.getJSONObject(i);
					subjectCodes[i] = subject.getString("SubjCode");
					subjectNames[i] = subject.getString("SubjName");
					lecturerNames[i] = subject.getString("LecturerName");
				}
			}
		} catch (JSONException e) {
			subjectNames = new String[0];
			Toast.makeText(this, "Unable to locate student registration information", Toast.LENGTH_LONG).show();
		}

		// The adapter is built only after the arrays are filled, because its constructor takes
		// subjectNames as it stands at that moment.
		adapter = new SubjectAdapter(this);
		subjectList.setAdapter(adapter);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String msg;

		// The lecturer check comes first, so a course with no lecturer shows that message even
		// when it is already evaluated.
		if (lecturerNames[selectedIndex].equals("null"))
			msg = "Unable to locate Courses Lecturer's Information.";
		else {
			if (!evaluated[selectedIndex]) {
				Intent next = new Intent(this, SMSEvaluation.class);
				next.putExtra("Lecturer", lecturerNames[selectedIndex]);
				next.putExtra("SubjCode", subjectCodes[selectedIndex]);
				next.putExtra("SubjName", subjectNames[selectedIndex]);
				startActivity(next);
				// Finishing removes this list from the back stack before SMSEvaluation appears.
				finish();
				return true;
			}
			else
				msg = "Evaluated test has already been graded for this course.";
		}
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();	        
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_courses_registration_view);
		
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        
        dataStore = new AppUtils(this.getApplicationContext());
        
		TextView tv = (TextView) findViewById(R.id.Title);
		tv.setText("SIMS - Registered Semester Courses");

		ImageView iv = (ImageView) findViewById(R.id.Done);
		iv.setVisibility(View.GONE);		

        tv = (TextView) findViewById(R.id.footer); 
        tv.setText("Long press on course information to begin Evaluation...");  
                
		subjectList = (ListView) findViewById(R.id.ListSubjects);
		// The list must be registered and found before loadSubjects, which sets its adapter.
		registerForContextMenu(subjectList);					

		loadSubjects();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	  super.onCreateContextMenu(menu, v, menuInfo);
	  AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	  selectedIndex = info.position;  
	  menu.setHeaderTitle("Choose Action");
	  // The handler does not inspect which item was chosen, so this single entry is the only
	  // action.
	  menu.add(0, v.getId(), 0, "Begin Evaluation Test");
	}

	public class SubjectAdapter extends ArrayAdapter<String> {
		private final Activity activity;
		View rowView;

		public SubjectAdapter(Activity activity) {
			super(activity, R.layout.sms_courses_registration_items, subjectNames);

			this.activity = activity;
		}

		/**
		 * A new row is inflated on every call and the passed-in view is not reused; each call also
		 * refreshes evaluated[position] from the stored preference. The code is wrapped in quotes
		 * before the search, so code ABC1 matches only the quoted "ABC1" and not a longer code
		 * such as ABC12. A row can only be long-pressed after it is drawn, so evaluated is set for
		 * any row the menu acts on.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			rowView = view;

			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.sms_courses_registration_items, null, true);

			SubjectViewHolder viewHolder = new SubjectViewHolder();
			viewHolder.codeView = (TextView) rowView.findViewById(R.id.SubjCode);
			viewHolder.nameView = (TextView) rowView.findViewById(R.id.SubjName);
			viewHolder.unitView = (TextView) rowView.findViewById(R.id.SubjUnit);
			viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.chkRegister);
			viewHolder.remarkView = (TextView) rowView.findViewById(R.id.Remark);

			// Keeping the checkbox unfocusable leaves the row itself able to take the long press.
			viewHolder.checkBox.setFocusable(false);

			rowView.findViewById(R.id.SubjUnit).setVisibility(View.GONE);
			rowView.findViewById(R.id.DeptName).setVisibility(View.GONE);

			rowView.setTag(viewHolder);

			// Positions are zero-based, so the first course is labelled from position 0 + 1 = 1.
			String strIndex = String.valueOf(position+1);

			viewHolder.nameView.setText(dataStore.padString(strIndex, 2, '0', true) + " " + subjectNames[position]);
			viewHolder.codeView.setText("Code: " + subjectCodes[position]);
			if (!lecturerNames[position].equals("null"))
				viewHolder.remarkView.setText("Lecturer: " + lecturerNames[position]);
			else
				viewHolder.remarkView.setText("Lecturer: Unknown");
			
			// A course counts as evaluated when its code is in the stored list
			evaluated[position] = dataStore.getPreference("EvaluatedCourses").contains("\"" + subjectCodes[position] + "\"");
						
			// The checkbox only shows the evaluated state; the user cannot change it.
			viewHolder.checkBox.setEnabled(false);
			viewHolder.checkBox.setChecked(evaluated[position]);
			
			// Even positions get the tinted background and odd positions get white, which
			// alternates the rows.
			if ((position % 2)==0)
				rowView.setBackgroundColor(Color.rgb(213, 229, 241));
			else
				rowView.setBackgroundColor(Color.rgb(255, 255, 255));
			
			return rowView;
		}
	}
	static class SubjectViewHolder {
		TextView codeView;
		TextView nameView;
		TextView unitView;
		TextView remarkView;
		CheckBox checkBox;
	}

}
