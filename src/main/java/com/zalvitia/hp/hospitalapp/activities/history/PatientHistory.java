/*
 * Collects a patient history entry, a date plus four free-text fields, and returns it to the
 * launching screen. A PatientHistoryPojo passed under "patient_history" prefills the form for
 * editing. Tapping the date text opens a picker limited to today or earlier that writes the chosen
 * day as dd-MM-yyyy text. Proceed copies the trimmed texts into a new pojo returned with RESULT_OK
 * under the same key, and Back closes with no result.
 */
package com.zalvitia.hp.hospitalapp.activities.history;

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
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientHistoryPojo;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PatientHistory extends AppCompatActivity implements AsyncTaskListenerObject {
    CustomDialog CD = new CustomDialog();
    private Button btnProceed, btnBack;
    private EditText etChiefComplaint, etHistoryPresentIllness,
            etPastMedicalHistory, etOtherDetails;
    private ImageView bottomImage;
    private TextView etDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_history);

        etDate = findViewById(R.id.etDate);
        etChiefComplaint = findViewById(R.id.etChiefComplaint);
        etHistoryPresentIllness = findViewById(R.id.etHistoryPresentIllness);
        etPastMedicalHistory = findViewById(R.id.etPastMedicalHistory);
        etOtherDetails = findViewById(R.id.etOtherDetails);
        btnProceed = findViewById(R.id.btnProceed);
        btnBack = findViewById(R.id.btnBack);
        bottomImage = findViewById(R.id.bottomImage);

        // Retrieve data if in edit mode
        PatientHistoryPojo existingHistory = (PatientHistoryPojo) getIntent().getSerializableExtra("patient_history");
        // Only reached when editing; the date is restored as the stored string without parsing, so
        // it is shown exactly as it was last saved.
        if (existingHistory != null) {
            etDate.setText(existingHistory.getDate());
            etChiefComplaint.setText(existingHistory.getChiefComplaint());
            etHistoryPresentIllness.setText(existingHistory.getHistoryPresentIllness());
            etPastMedicalHistory.setText(existingHistory.getPastMedicalHistory());
            etOtherDetails.setText(existingHistory.getNoteWorthyDetails());
        }

        // etDate is a TextView filled only by the picker or the prefill, which keeps its text in
        // the dd-MM-yyyy form unless the passed-in record held some other text.
        etDate.setOnClickListener(view -> showDatePicker());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No field is checked for emptiness here, so an untouched date or blank text
                // reaches the pojo as an empty string.
                String date = etDate.getText().toString().trim();
                String chiefComplaint = etChiefComplaint.getText().toString().trim();
                String historyPresentIllness = etHistoryPresentIllness.getText().toString().trim();
                String pastMedicalHistory = etPastMedicalHistory.getText().toString().trim();
                String otherDetails = etOtherDetails.getText().toString().trim();
                PatientHistoryPojo patientHistoryPojo = new PatientHistoryPojo();
                patientHistoryPojo.setDate(date);
                patientHistoryPojo.setChiefComplaint(chiefComplaint);
                patientHistoryPojo.setHistoryPresentIllness(historyPresentIllness);
                patientHistoryPojo.setPastMedicalHistory(pastMedicalHistory);
                patientHistoryPojo.setNoteWorthyDetails(otherDetails);

                Intent intent = new Intent();
                intent.putExtra("patient_history", patientHistoryPojo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showDatePicker() {
        // The same Calendar supplies both the picker's starting day and its upper bound, so the
        // dialog always opens on today rather than on a date already shown in etDate.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, selectedYear, selectedMonth, selectedDay) -> {
                    Calendar selectedDate = Calendar.getInstance();
                    // DatePicker reports a zero-based month, matching what Calendar.set expects,
                    // so no adjustment is needed; month index 2 formats as "03".
                    selectedDate.set(selectedYear, selectedMonth, selectedDay);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    etDate.setText(sdf.format(selectedDate.getTime()));
                }, year, month, day);

        // The maximum is the current moment, so every later day is disabled and the history date
        // can never be set in the future.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }


    @Override
    public void onTaskCompleted(ResponsePojoGet data, TaskType taskType) throws Exception {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
