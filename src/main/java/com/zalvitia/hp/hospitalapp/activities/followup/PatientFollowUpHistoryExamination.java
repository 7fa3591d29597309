/*
 * Collects a follow-up visit's date, interim complaints, examination findings and adverse events,
 * and hands them back to the launching activity as a result. Existing values arrive as a
 * serialized extra under the same key the result uses, so the caller can reopen the form with its
 * last answers. The date is picked, not typed, and Proceed returns only when all four fields are
 * non-empty.
 */
package com.zalvitia.hp.hospitalapp.activities.followup;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.FollowUpHistoryExamination;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PatientFollowUpHistoryExamination extends AppCompatActivity implements AsyncTaskListenerObject {

    CustomDialog CD = new CustomDialog();
    //views
    private ImageView bottomImage;
    /**
     * A TextView rather than an EditText, so its text comes only from the prefill or from the date
     * picker.
     */
    private TextView etDate;
    private EditText etComplaintsSymptoms, etNoteworthyExaminationFinding, etadverseEventsAftertt;
    private Button btnProceed, btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_history_examination_followup);

        // Initialize views
        etDate = findViewById(R.id.etDate);
        etComplaintsSymptoms = findViewById(R.id.etComplaintsSymptoms);
        etNoteworthyExaminationFinding = findViewById(R.id.etNoteworthyExaminationFinding);
        etadverseEventsAftertt = findViewById(R.id.etadverseEventsAftertt);
        btnProceed = findViewById(R.id.btnProceed);
        btnBack = findViewById(R.id.btnBack);
        bottomImage = findViewById(R.id.bottomImage);

        // The result is sent back under this same key, so a caller can pass the previous result
        // straight back in. A missing extra gives null and leaves the fields blank.
        FollowUpHistoryExamination existingHistory = (FollowUpHistoryExamination) getIntent().getSerializableExtra("patient_history_follow_up");
        // Pre-fill fields if data exists
        if (existingHistory != null) {
            etDate.setText(existingHistory.getFollowUpDate());
            etComplaintsSymptoms.setText(existingHistory.getInterinComplaints_Symptoms());
            etNoteworthyExaminationFinding.setText(existingHistory.getNoteworthyExaminationFindings());
            etadverseEventsAftertt.setText(existingHistory.getAdverseEventsAftertt());
        }

        // Set click listener to show DatePicker
        etDate.setOnClickListener(view -> showDatePicker());

        // Back button action
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller
                // receives no extra.
                finish();
            }
        });

        // Proceed button action
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read trimmed, so whitespace-only input counts as empty. The checks
                // then run top to bottom and stop at the first empty field, which alone gets the
                // error and the focus.
                String date = etDate.getText().toString().trim();
                String chiefComplaintSymptoms = etComplaintsSymptoms.getText().toString().trim();
                String noteworthyExaminationFinding = etNoteworthyExaminationFinding.getText().toString().trim();
                String adverseEvents = etadverseEventsAftertt.getText().toString().trim();

                // Validation checks with focus
                if (date.isEmpty()) {
                    etDate.setError("Date is required");
                    etDate.requestFocus();
                    return;
                }

                if (chiefComplaintSymptoms.isEmpty()) {
                    etComplaintsSymptoms.setError("Chief Complaint/Symptoms are required");
                    etComplaintsSymptoms.requestFocus();
                    return;
                }

                if (noteworthyExaminationFinding.isEmpty()) {
                    etNoteworthyExaminationFinding.setError("Noteworthy Examination Findings is required");
                    etNoteworthyExaminationFinding.requestFocus();
                    return;
                }

                if (adverseEvents.isEmpty()) {
                    etadverseEventsAftertt.setError("Adverse Events after T/t");
                    etadverseEventsAftertt.requestFocus();
                    return;
                }

                // If validation passes, return the data to the caller
                FollowUpHistoryExamination patientHistoryPojo = new FollowUpHistoryExamination();
                // A new object is built, so only these four fields are set on what is returned,
                // whatever else the prefilled object carried.
                patientHistoryPojo.setFollowUpDate(date);
                patientHistoryPojo.setInterinComplaints_Symptoms(chiefComplaintSymptoms);
                patientHistoryPojo.setNoteworthyExaminationFindings(noteworthyExaminationFinding);
                patientHistoryPojo.setAdverseEventsAftertt(adverseEvents);

                Intent intent = new Intent();
                intent.putExtra("patient_history_follow_up", patientHistoryPojo);
                // RESULT_OK together with the extra is what the caller reads back; the Back path
                // never reaches this point.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The picker starts on the current date rather than on the date already shown, and each pick
     * overwrites the field.
     */
    private void showDatePicker() {
        // Get current date
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH); // Note: January is 0, December is 11
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Show DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, selectedYear, selectedMonth, selectedDay) -> {
                    // Format date as dd-MM-yyyy
                    Calendar selectedDate = Calendar.getInstance();
                    // DatePickerDialog reports months zero-based, as Calendar does, so the value
                    // passes straight through. For example, day 5 of month index 2 formats as
                    // 05-03 followed by the four-digit year.
                    selectedDate.set(selectedYear, selectedMonth, selectedDay);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    etDate.setText(sdf.format(selectedDate.getTime()));
                }, year, month, day
        );
        datePickerDialog.show();
    }

    /**
     * Required by AsyncTaskListenerObject; this activity starts no task, so its body stays empty.
     */
    @Override
    public void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws Exception {

    }

    /**
     * Adds nothing to the superclass; this class stores no input anywhere until Proceed returns
     * it.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
