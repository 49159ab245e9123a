/*
 * Shows the app's usage manual as an HTML page in a WebView and can show a banner ad. onCreate
 * vibrates briefly, builds the manual text, and loads it into the web view. It then shows and
 * loads the ad view only when the stored EnableAdMob preference is "T".
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;

public class SMSInstructions extends Activity {
	Vibrator vibrator;
	AppUtils dataStore;
	
	/**
	 * Assigned only inside the ad branch of onCreate; it stays null when ads are off.
	 */
	private AdView adView;										   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataStore = new AppUtils(getApplicationContext());
		setContentView(R.layout.sms_instructions);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(80); // 80 milliseconds

        // Starts empty, so the page is blank unless the class-name check below passes.
        String strInfo = "";
		// getLocalClassName gives the class name relative to the package, so the text is built
		// only when the running activity is this class itself.
		if (this.getLocalClassName().equals("SMSInstructions")) { 
			// Justified body text; the whole page is gathered into a single string before it is
			// loaded.
			strInfo = "<html><body style='text-align:justify;'>";
			strInfo += "<p><b>Hello,</b></p>";
			strInfo += "<p>This is a \"<b>how to</b>\" manual on using the new Android powered Students Information Management System <b>(SIMS)</b> application that will assist you during your registrations and other academic activities this new session.</p>";
			// A numbered list holds the step-by-step items that follow.
			strInfo += "<ol type=1>"; 
			strInfo += "<li>To start with , go to Google playstore on your mobile device and search for \"Sample SIMS\". Download and install the app  on your mobile device.</li>";
			// Covers login: matriculation number as user ID, first-time and returning passwords,
			// and the master password.
			strInfo += "<li>Enter your Matriculation number in the User ID field. Newly admitted students or Freshers are to use their Matric Numbers as password. Returning students are to use their previously set passwords. Your <b>Master password</b> is the <b>RRR numbers</b> on the School Fees payment slip.</li>";
			strInfo += "<li>Upon successful authentication, student's detail will be displayed. Beneath the screen are different menu options. Also scrolling by is the notification bar with relevant information.</li>";
			// Course registration steps, including preselected carryover courses and the
			// credit-unit limits for students on probation.
			strInfo += "<li>To register courses, click on <b>Course Registration</b> menu. Click it again to display <b>Select Semester</b> options for First and Second semesters.Click on <b>First semester</b> and tick the checkboxes beneath each course information listed. Scroll up to tick all the check boxes for the courses you are taking for the semester. Do same for the Second semester. Returning students with carryover courses should note that carry over courses will automatically be preselected. You should complete the course registration by selecting courses that will complete the maximum number of courses that can be taken. For students on probation, you cannot register more than 18 and 15 credit units per semester for Full time and Part time respectively. When your courses selection is complete, tick the <b>Mark</b> icon on the top right hand corner of the <b>Semester Courses Registration</b> page. A dialogue box will be displayed asking if you would like to submit your course registration. Click on <b>Proceed</b> and your course registration will be submitted.</li>";
			strInfo += "<li>To check Examination or CA results. Click on <b>Results Checking</b>. Click on it again to display <b>Select Result Type</b>. Choose the appropriate type. If you clicked on <b>Semester Results</b>, a  dialog box is displayed asking you to select the appropriate semester. Clicking any of the semester will generate and display your result. You can save and print any time. You can also check for your continuous assessment scores.</li>";
			strInfo += "<li><b>Downloadable Documents</b>. Students can also download Documents for signing with their class advisers from the <b>Document downloads</b> menu. Click on <b>Documents download</b>. From the <b>Downloadables</b> menu, select the document to download( Examination slip or Course registration form)";
			// Placed inside the documents item because downloading the examination slip depends on
			// finishing the evaluation.
			strInfo += "<br><b>*Note:</b> you will not be able to download your examinations slip until you have completed the evaluation test which can be found in the next menu <b>Evaluation Questionaire</b> which would be enabled at the close of semester lectures. Make sure you take your course registration form to your class adviser for signing.";
			strInfo += "</li>";
			// Its long-press steps match the list screen, which starts an evaluation from the
			// Choose Action menu.
			strInfo += "<li><b>Evaluation Questionaire</b>. At the end of semester lectures and in the penultimate week before commencement of semester exams, all students are expected to take evaluation questionaire on courses that had been received. <i><b>It is compulsory students take this evaluation questionaire</b></i>. To this end, only students who have completed the evaluation test can download the examination slip. To take the evaluation test, click on the menu <b>Questionaire</b>. The registered semester courses list is displayed. Long press ( click on a course and hold down for 3 seconds) to display the <b>Choose action</b> menu Click on <b>Begin Evaluation</b> the Evaluation questions are displayed together with the course name you are evaluating and the Lecturer name. When you are done . Click on <b>Submit</b> button which can be found at the end of each evaluation session. Repeat this step for each course you are offering, remember to SUBMIT.</li>";
			strInfo += "<li><b>Changing your password and updating your profile</b>. In the <b>Setup</b> menu button you can change your password and update your profile. To do this click on <b>Setup</b> to display the <b>Setup Options</b> submenu, click on <b>Profile Update</b> to display the <b>Update Profile</b> form. Enter the desired information in the <b>phone number</b> and <b>email address</b> field. Click on <b>Update</b> button below the form to commit your changes. Go back to the main menu.</li>";
			strInfo += "<li><b>To change your password</b>, click on <b>Setup</b> menu again to display the <b>Setup Options</b> submenu. Click on the <b>Change Password</b> label to displaythe <b>Change Password</b> form. Enter the current password (Matric Number for fresh students). Go to the <b>New password</b> field and  enter your desired password. Repeat your chosen password in the <b>Confirm New Password</b> field. Click on the <b>CHANGE</b> button to effect the changes you have made. Go back to the main menu.</li>";
			// Describes password recovery by typing a keyword as the password, which sends an
			// email to the address on the profile.
			strInfo += "<li>Forgotten your password? If 'Yes', (a) Use the same Sample Portal Login Credential. (b) type <b>FORGET or FORGOT</b> as password and this would enable the app to forward an email notification to your email address on your profile.</li>";
			strInfo += "</ul>";
			// Alumni sign in with a fixed password word instead of a personal one.
			strInfo += "<li>Alumni are to use <b>GUEST</b> as password to login.</li>";
			strInfo += "</ul>";
			// The class members list is reached from the people icon.
			strInfo += "<li>You can now get to know your class members from the SIMS app. At any time, you can click on the <b>people</b> icon to display in real time the updated class members list, together with their names, matriculation number and photograph but of course be sure to check out your name and Matriculation number too.</li>";
			strInfo += "</ul>";
			// Closing greeting and sign-off before the page ends.
			strInfo += "<p>That's it! <br>Have a great and successful Academic Session. <br><br><b>From the R&D Group.</b></p>";
			strInfo += "</body</html>";
		}
		
		WebView webView = findViewById(R.id.webInfo);
		// The string is passed with an HTML MIME type and UTF-8 encoding, so the tags format the
		// text instead of showing as raw text.
		webView.loadData(strInfo, "text/html", "utf-8");

		// Any value other than "T" skips the ad code, and the ad view keeps whatever visibility
		// the layout gives it.
		if (dataStore.getPreference("EnableAdMob").equals("T")) { 
			adView = findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			// A default request with no extra targeting options is built and sent to the
			// now-visible ad view.
			AdRequest adRequest = new AdRequest.Builder()  
					.build();  
			adView.loadAd(adRequest);
		}
	}
}
