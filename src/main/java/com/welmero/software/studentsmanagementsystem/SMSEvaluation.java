/*
 * Runs a multiple-choice evaluation of one course, stepping through questions from the stored
 * "jsonData" preference and sending the answers to the server. onCreate parses Questions into the
 * parallel answers and scores arrays, wires the buttons and shows the first question. nextQuestion
 * and previousQuestion save the checked option at currentIndex, move the index with wrap-around
 * and redraw through showQuestion and restoreAnswer. Submit asks for confirmation, then
 * checkAndSubmit requires every question answered, sums the scores, and submitEvaluation posts
 * them; a reply containing "[{" stores the returned Registration list and opens
 * SMSEvaluationRegistration.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class SMSEvaluation extends Activity {

    AppUtils prefs;
    Vibrator vibrator;
    Button nextButton;
    Button prevButton;
    Button submitButton;
    String subjectCode;
    String subjectName;
    TextView questionLabel;
    TextView statusView;
    TextView questionText;
    RadioButton optionA;
    RadioButton optionB;
    RadioButton optionC;
    RadioButton optionD;
    RadioButton optionE;
    RadioGroup optionGroup;
    /**
     * True until the first nextQuestion call, which must not save an answer because currentIndex
     * is still -1.
     */
    Boolean initialLoad = Boolean.TRUE;
    JSONArray questions;
    JSONObject currentQuestion;
    /**
     * -1 before any question is shown; the first nextQuestion moves it to 0.
     */
    int currentIndex = -1;
    int questionCount = 0;
    /**
     * One option letter per question, "" until answered; sent comma-joined as Response.
     */
    String[] answers;
    /**
     * Score per question as a string, "" meaning unanswered; summarizeAnswers counts and sums the
     * non-empty ones.
     */
    String[] scores;
    int totalScore = 0;
    // Summarize Student Answers to Questions
    private String summarizeAnswers() {
        int questionsAttempted = 0;
        int maxScore = 0;

        // Returns "attempted/sum": scores "4", "2", "" give "2/6". checkAndSubmit splits this
        // string back into the two numbers.
        for (int i = 0; i < questionCount; i++) {
            if (!scores[i].isEmpty()) {
                maxScore += Integer.valueOf(scores[i]);
                questionsAttempted++;
            }
        }
        return String.valueOf(questionsAttempted) + "/" + String.valueOf(maxScore);
    }
    // Submit Evaluation to Server
    private void submitEvaluation() {
        showStatus(questionLabel, "Submitting your response to server. Please wait...");
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to server...");
        progressDialog.show();
        // RegNumber comes from the RegNumber preference only; Response is the answers joined with
        // commas, e.g. "A,D,C", and Score is the totalScore that checkAndSubmit set.
        Map<String, List<String>> postData = new HashMap<String, List<String>>();
        postData.put("reqID", Arrays.asList("SUBMIT_EVALUATION_RESPONSE"));
        postData.put("RegNumber", Arrays.asList(prefs.getPreference("RegNumber")));
        postData.put("FullNames", Arrays.asList(prefs.getPreference("FullName")));
        postData.put("CosCode", Arrays.asList(prefs.getPreference("CosCode")));
        postData.put("ProgCode", Arrays.asList(prefs.getPreference("ProgCode")));
        postData.put("Mode", Arrays.asList(prefs.getPreference("Mode")));
        postData.put("Level", Arrays.asList(prefs.getPreference("Level")));
        postData.put("Semester", Arrays.asList(prefs.getPreference("Semester")));
        postData.put("SubjCode", Arrays.asList(subjectCode));
        postData.put("Response", Arrays.asList(TextUtils.join(",",answers)));
        postData.put("Score", Arrays.asList(String.valueOf(totalScore)));
        vibrator.vibrate(80);
        Ion.with(this)
                .load(prefs.processorUrl)
                .progressDialog(progressDialog)
                .setMultipartParameters(postData)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        progressDialog.dismiss();
                        vibrator.vibrate(80);
                        if (e != null) {
                            Toast.makeText(SMSEvaluation.this, "Unable to establish server connection. Please check the connection.", Toast.LENGTH_SHORT).show();
                            // Renaming the button makes its next press resend at once, without the
                            // confirmation dialog.
                            submitButton.setText("Re-Submit");
                        } else {
                            handleSubmitResponse(result);
                        }
                    }
                });

    }

    // Handle server response
    private void handleSubmitResponse(String result) {
        String message;
        String prefix = "Dear "+prefs.getPreference("FullName");
        // Any reply containing "[{" counts as success even if parsing below fails; other replies
        // keep the screen open with a Re-Submit button.
        if (result.contains("[{")) {
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(result);
                JSONArray registration = jsonData.getJSONArray("Registration");
                // JSONArray.join quotes string values, so the stored list keeps each code in
                // double quotes, separated by commas.
                prefs.putPreference("EvaluatedCourses",registration.join(","));
            } catch (JSONException e) {
            }
            message = prefix + ", your Evaluation response has been submitted successfully to our server.";
            showStatus(questionLabel, message);
            finish();
            Intent intent = new Intent(SMSEvaluation.this, SMSEvaluationRegistration.class);
            startActivity(intent);
            return;
        }
        message = prefix + ", we are unable to process your Evaluation response. Contact administrator.";
        showStatus(questionLabel, message);
        submitButton.setText("Re-Submit");
    }
    private void checkAndSubmit() {
        String status = summarizeAnswers();
        String[] words = TextUtils.split(status, "/");
        // totalScore must be set here before submitEvaluation reads it. With "2/6" and
        // questionCount 3 the send is refused with a toast.
        int questionsAttempted = Integer.valueOf(words[0]);
        totalScore= Integer.valueOf(words[1]);
        if (questionsAttempted < questionCount) {
            String message = "You have only attempted " + questionsAttempted + " questions. Please response to all questions.";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            // The question area and navigation are hidden and only the submit button stays, so
            // after a failed send the user can only press Re-Submit.
            optionA.setVisibility(View.GONE);
            optionB.setVisibility(View.GONE);
            optionC.setVisibility(View.GONE);
            optionD.setVisibility(View.GONE);
            optionE.setVisibility(View.GONE);
            questionText.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitEvaluation();
        }
    }
    // Restore the saved option for a question
    private void restoreAnswer(int position) {
        // Clearing first stops the previous question's choice from showing when this one has no
        // saved answer; a stored value other than A to E leaves all options unchecked, and an
        // out-of-range position is swallowed by the catch.
        optionGroup.clearCheck();
        String selected;
        try {
            selected = answers[position];

            if (selected != "") {
                RadioButton rb;
                if (selected == "A") {
                    rb = optionA;
                } else if (selected == "B") {
                    rb = optionB;
                } else if (selected == "C") {
                    rb = optionC;
                } else if (selected == "D") {
                    rb = optionD;
                } else if (selected == "E") {
                    rb = optionE;
                } else {
                    return;
                }
                rb.setChecked(true);
            }
        } catch (Exception e) {
            // Nothing
        };
    }

    private void showQuestion() {
        String message = "QUESTION " + (currentIndex + 1) + " of " + questionCount +":";
        setPlainText(questionLabel, message);
        try {
            // On a JSONException currentQuestion keeps the previously shown question.
            currentQuestion = questions.getJSONObject(currentIndex);
        } catch (JSONException e) {
        }
        try {
            setHtmlText(questionText, toSpanned(currentQuestion.getString("Question")));
            setHtmlText(optionA, toSpanned(currentQuestion.getString("OptA")));
            setHtmlText(optionB, toSpanned(currentQuestion.getString("OptB")));
            setHtmlText(optionC, toSpanned(currentQuestion.getString("OptC")));
            setHtmlText(optionD, toSpanned(currentQuestion.getString("OptD")));
            setHtmlText(optionE, toSpanned(currentQuestion.getString("OptE")));
            } catch (JSONException e) {
        }
        restoreAnswer(currentIndex);
        // On the last question Submit takes the place of Next.
        if (currentIndex == questionCount - 1) {
            submitButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }
    private static Spanned toSpanned(String text) {
        // Android N (API 24) added the overload with flags; older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }
    private void saveAnswer(int position) {
         // With nothing checked, the earlier answer and score are kept. A scores 1, B 2, C 3 and D
         // 4; E scores 0 because no branch matches it, but still counts as attempted.
         String selected = "";

        if (optionA.isChecked()) {
            selected = "A";
        } else if (optionB.isChecked()) {
            selected = "B";
        } else if (optionC.isChecked()) {
            selected = "C";
        } else if (optionD.isChecked()) {
            selected = "D";
        } else if (optionE.isChecked()) {
            selected = "E";
        }
        if (selected != "") {
            answers[position] = selected;
            int score = 0;
            if (selected.equals("A")) {
                score = 1;
            } else if (selected.equals("B")) {
                score = 2;
            } else if (selected.equals("C")) {
                score = 3;
            } else if (selected.equals("D")) {
                score = 4;
            }
            scores[position] = String.valueOf(score);
        }
    }
    // Set HTML-formatted text on a TextView
    private void setHtmlText(TextView control, Spanned text) {
        control.setText(text);
    }
    private void setPlainText(TextView control, String text) {
        control.setText(text);
    }
    public void showStatus(TextView statusLabel, String message) {
        statusLabel.setText(message);
    }
    public void nextQuestion() {
        if (!initialLoad) saveAnswer(currentIndex);
        else initialLoad = Boolean.FALSE;
        // Moving forward from the last index wraps to 0; with 5 questions index 4 goes to 0.
        currentIndex = (currentIndex == questionCount - 1)? 0: currentIndex + 1;
        showQuestion();
    }
    public void previousQuestion() {
        saveAnswer(currentIndex);
        // Moving back from 0 wraps to the last index, e.g. 0 to 4 with 5 questions; -1 maps there
        // too.
        currentIndex = (currentIndex <= 0)? questionCount - 1: currentIndex - 1;
        showQuestion();
    }

    public void loadFirstQuestion() {
       nextQuestion();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        prefs = new AppUtils(getApplicationContext());
        setContentView(R.layout.sms_evaluation);
        Intent intent = getIntent();

        subjectCode = intent.getStringExtra("SubjCode");
        subjectName = intent.getStringExtra("SubjName");
        final String lecturer = intent.getStringExtra("Lecturer");

        final TextView txtLecturer = (TextView) findViewById(R.id.Lecturer);
        txtLecturer.setText(intent.getStringExtra("Lecturer"));

        final TextView txtSubjName = (TextView) findViewById(R.id.SubjText);
        txtSubjName.setText(intent.getStringExtra("SubjName"));


        submitButton = (Button) findViewById(R.id.btnSubmit);
        prevButton = (Button) findViewById(R.id.btnPrev);
        nextButton = (Button) findViewById(R.id.btnNext);

        questionText = (TextView) findViewById(R.id.question);
        optionA = (RadioButton) findViewById(R.id.optA);
        optionB = (RadioButton) findViewById(R.id.optB);
        optionC = (RadioButton) findViewById(R.id.optC);
        optionD = (RadioButton) findViewById(R.id.optD);
        optionE = (RadioButton) findViewById(R.id.optE);
        questionLabel = (TextView) findViewById(R.id.qid);
        statusView = (TextView) findViewById(R.id.op);
        optionGroup = (RadioGroup) findViewById(R.id.rgp);
        // If parsing fails, questions stays null and questionCount stays 0, so both arrays remain
        // unset.
        try {
            JSONObject jsonData = new JSONObject(prefs.getPreference("jsonData"));
            questions = jsonData.getJSONArray("Questions");
            questionCount = questions.length();
            answers = new String[questionCount];
            scores = new String[questionCount];
            for (int i = 0; i < questionCount; i++) {
                answers[i] = "";
                scores[i] = "";
            }
        } catch (JSONException e) {
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(80);
                nextQuestion();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(80);
                previousQuestion();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text tells a resend after a failure apart from the first submit.
                if (submitButton.getText().equals("Re-Submit")) {
                    submitEvaluation();
                } else {
                    // nextQuestion saves the last question's answer before the check; since it
                    // wraps, currentIndex becomes 0, and No calls previousQuestion to wrap back,
                    // e.g. 9 to 0 to 9 with 10 questions.
                    nextQuestion();
                    new AlertDialog.Builder(SMSEvaluation.this)
                            .setTitle("Submit Response")
                            .setMessage("Do you really want to submit your response? This operation is not reversible")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkAndSubmit();

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    previousQuestion();
                           }
                            })
                            .create().show();
                   }
            }
        });
        // initialLoad makes this first step skip saving and show question 1.
        loadFirstQuestion();
    }
}
