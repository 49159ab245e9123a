/*
 * Shows the subjects held in the stored "jsonData" preference as a checkable list and posts the
 * checked ones to the admin request endpoint. loadSubjects parses the JSON into parallel arrays
 * indexed by list position, then builds SubjectAdapter. The adapter seeds the checked flags from
 * each subject's CanUpdateScores value. Row checkboxes write back into checked, and updateFooter
 * rebuilds selectedSubjects and the footer count from those flags. Proceed in the confirm dialog
 * joins selectedSubjects into the form that submitSelections sends, and handleResponse closes the
 * screen unless the server replies with the exact text "ERR:".
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class SMSLecturersSubjects extends Activity {
	/**
	 * Parallel arrays, one slot per entry of the "Subjects" JSON array, so index i in each
	 * describes the same subject and the same list row.
	 */
	private String[] subjectIds;
	private String[] subjectCodes;
	private String[] subjectNames;
	private String[] subjectUnits;
	private String[] levels;
	private String[] departments;
	private String[] canUpdateScores;
	/**
	 * Starts empty so updateFooter finds nothing selected before any subjects load;
	 * SubjectAdapter's constructor replaces it with one flag per subject.
	 */
	boolean[] checked = {};

	ListView subjectList;
	SubjectAdapter adapter;
	/**
	 * Rebuilt from scratch on every updateFooter call, so it always mirrors checked; each entry is
	 * "code-id", e.g. "CSC101-17".
	 */
	List<String> selectedSubjects;
	String lecturerId;
	AppUtils appUtils;
	TextView footer;
	/**
	 * Set by the Proceed button before submitting; handleResponse ignores replies unless it holds
	 * "ENABLE_DISABLE_SUBJECTS_UPLOAD".
	 */
	String requestId;
	Vibrator vibrator;

	static class ViewHolder {
		TextView codeView;
		TextView nameView;
		TextView unitView;
		TextView remarkView;
		TextView departmentView;
		CheckBox checkBox;
	}

	/**
	 * Only the exact reply "ERR:" is treated as failure and keeps the screen open for a retry; any
	 * other text ends the activity.
	 */
	private void handleResponse(String serverMessage) {
		vibrator.vibrate(80);
		if (requestId.equals("ENABLE_DISABLE_SUBJECTS_UPLOAD")) {
			if (serverMessage.equals("ERR:")) {
				Toast.makeText(this, "Unable to submit your course selection. Please retry!", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
		}
	}

	/**
	 * The non-cancelable dialog blocks the screen until Ion's callback dismisses it, whether the
	 * request failed or succeeded.
	 */
	private void submitSelections(Map<String, List<String>> data) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setMessage("Submitting to server...");
		dialog.show();
		String processor;
		processor = appUtils.getServerUrl() + "/SMSMobile/ProcessAdminRequest.php";
		Ion.with(this).load(processor)
				.progressDialog(dialog)
				.setMultipartParameters(data)
				.asString().setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String result) {
						dialog.dismiss();
						vibrator.vibrate(80);
						// A non-null exception means no usable reply arrived, so handleResponse is
						// skipped and result is not read.
						if (e != null) {
							Toast.makeText(SMSLecturersSubjects.this, "Unable to establish server connection. Please check the connection.", Toast.LENGTH_SHORT).show();
						} else {
							handleResponse(result);
						}
					}
				});
	}

	/**
	 * Reads the JSON that SMSLogin stores under "jsonData" for staff logins; a parse failure is
	 * shown as a toast and leaves the list unset.
	 */
	private void loadSubjects() {
		JSONObject jsonObject;
		try {
			String jsonData = appUtils.getPreference("jsonData");
			jsonObject = new JSONObject(jsonData);
			JSONArray jsonArray = jsonObject.getJSONArray("Subjects");
			// An empty "Subjects" array leaves the arrays and adapter unset and the footer
			// untouched, so the list stays blank.
			if (jsonArray.length() > 0) {
				subjectCodes = new String[jsonArray.length()];
				subjectNames = new String[jsonArray.length()];
				subjectUnits = new String[jsonArray.length()];
				levels = new String[jsonArray.length()];
				departments = new String[jsonArray.length()];
				subjectIds = new String[jsonArray.length()];
				canUpdateScores = new String[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					subjectIds[i] = jsonObject.getString("SubjID");
					subjectCodes[i] = jsonObject.getString("SubjCode");
					subjectNames[i] = jsonObject.getString("SubjName");
					subjectUnits[i] = jsonObject.getString("SubjUnit");
					departments[i] = jsonObject.getString("CosName");
					// The level label joins three fields with spaces, e.g. ProgCode "ND", Level
					// "1", Mode "FT" give "ND 1 FT".
					levels[i] = jsonObject.getString("ProgCode") + " " + jsonObject.getString("Level") + " " + jsonObject.getString("Mode");
					canUpdateScores[i] = jsonObject.getString("CanUpdateScores");
				}
				// The adapter must be built only after every array is filled, because its
				// constructor reads subjectNames and canUpdateScores.
				adapter = new SubjectAdapter(this);
				subjectList = findViewById(R.id.ListSubjects);
				subjectList.setAdapter(adapter);
				updateFooter();
			}
		} catch (JSONException e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Scans every checked flag, so it costs one pass over the subjects on each call.
	 */
	private void updateFooter() {
		selectedSubjects = new ArrayList<>();
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				selectedSubjects.add(subjectCodes[i] + "-" + subjectIds[i]);
			}
		}
		footer.setText("Semester: " + appUtils.padString(appUtils.getPreference("Semester"), 65, ' ', false) + "Selected: " + selectedSubjects.size());
	}

	/**
	 * Binds list rows to the parallel arrays by position and keeps checkbox state in the
	 * activity's checked array rather than in the row views.
	 */
	public class SubjectAdapter extends ArrayAdapter<String> {
		private final Activity activity;
		View currentView;

		/**
		 * subjectNames is the backing data, so the row count equals the number of subjects;
		 * constructing the adapter resets every selection.
		 */
		public SubjectAdapter(Activity activity) {
			super(activity, R.layout.sms_courses_registration_items, subjectNames);
			this.activity = activity;
			checked = new boolean[subjectNames.length];
			for (int i = 0; i < checked.length; i++) {
				// Only the value "T" starts a subject checked; any other value starts it
				// unchecked.
				checked[i] = canUpdateScores[i].equals("T");
			}
		}

		@Override
		public View getView(final int position, View view, final ViewGroup viewGroup) {
			currentView = view;
			// A fresh row is inflated on every call and the recycled view is not reused, so each
			// row starts from layout defaults.
			currentView = activity.getLayoutInflater().inflate(R.layout.sms_courses_registration_items, null, true);
			ViewHolder holder = new ViewHolder();
			holder.codeView = currentView.findViewById(R.id.SubjCode);
			holder.nameView = currentView.findViewById(R.id.SubjName);
			holder.unitView = currentView.findViewById(R.id.SubjUnit);
			holder.departmentView = currentView.findViewById(R.id.DeptName);
			holder.remarkView = currentView.findViewById(R.id.Remark);
			holder.checkBox = currentView.findViewById(R.id.chkRegister);
			currentView.setTag(holder);
			// Rows are numbered from 1, so position 0 shows serial "1".
			String serial = String.valueOf(position + 1);
			holder.nameView.setText(appUtils.padString(serial, 2, '0', true) + " " + subjectNames[position]);
			holder.codeView.setText("Code: " + subjectCodes[position]);
			holder.unitView.setText("Unit: " + subjectUnits[position]);
			holder.departmentView.setText("Department: " + departments[position]);
			holder.remarkView.setText("Level: " + levels[position]);

			// Restoring from checked keeps a row's tick correct when it is scrolled away and
			// rebuilt.
			holder.checkBox.setChecked(checked[position]);
			updateFooter();

			// Even positions (the 1st, 3rd, ... rows) get the light blue background and odd
			// positions white, giving striped rows.
			if (position % 2 == 0) {
				currentView.setBackgroundColor(Color.rgb(213, 229, 241));
			} else {
				currentView.setBackgroundColor(Color.rgb(255, 255, 255));
			}

			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is captured per position, so clicking row 3 updates checked[2]
					// only, and the footer count follows at once.
					checked[position] = ((CheckBox) v).isChecked();
					updateFooter();
				}
			});

			return currentView;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.sms_courses_registration_view);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		appUtils = new AppUtils(getApplicationContext());
		lecturerId = getIntent().getStringExtra("LecturerID");
		footer = findViewById(R.id.footer);
		ImageView doneIcon = findViewById(R.id.Done);
		doneIcon.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vibrator.vibrate(80);
						// Refreshing first makes selectedSubjects match the current ticks before
						// Proceed joins it.
						updateFooter();

						new AlertDialog.Builder(SMSLecturersSubjects.this)
								.setTitle("Courses Registration")
								.setIcon(R.drawable.update)
								.setCancelable(false)
								.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										requestId = "ENABLE_DISABLE_SUBJECTS_UPLOAD";
										Map<String, List<String>> data = new HashMap<>();
										data.put("reqID", Arrays.asList(requestId));
										data.put("RegNumber", Arrays.asList(lecturerId));
										// Entries are joined by commas, e.g. "CSC101-17,MTH102-4";
										// no ticks yield an empty string.
										String result = TextUtils.join(",", selectedSubjects);
										data.put("Semester", Arrays.asList(appUtils.getPreference("Semester")));
										data.put("Subjects", Arrays.asList(result));
										submitSelections(data);
									}
								})
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									// Cancel only closes the dialog and keeps the selections as
									// they are.
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								})
								.setMessage("Do you really want to submit your Courses selections?")
								.create()
								.show();
					}
				}
		);
		subjectList = findViewById(R.id.ListSubjects);
		loadSubjects();

		// Posting defers the scroll until the list has been laid out, so getCount reflects the
		// adapter set by loadSubjects.
		subjectList.post(new Runnable() {
			@Override
			public void run() {
				subjectList.setSelection(subjectList.getCount() - 1);
			}
		});

		Toast.makeText(this, "Scroll list from top-to-bottom to make selections", Toast.LENGTH_LONG).show();
	}
}
