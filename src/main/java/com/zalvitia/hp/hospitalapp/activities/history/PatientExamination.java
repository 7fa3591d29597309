/*
 * Collects one patient examination as a form and hands it back to the screen that started it. On
 * creation the ten text fields are looked up, and if the launching intent carries a
 * PatientExaminationPojo under "patient_examination" they are prefilled from it. Proceed reads and
 * trims every field, turns the vitals into numbers through the lenient parsers at the end of the
 * class, and returns a new pojo under the same key with RESULT_OK. Back closes the screen without
 * setting a result.
 */
package com.zalvitia.hp.hospitalapp.activities.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientExaminationPojo;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;

public class PatientExamination extends AppCompatActivity implements AsyncTaskListenerObject {
    CustomDialog CD = new CustomDialog();
    private Button btnProceed, btnBack;
    private EditText etGeneralExamination, etHeight, etWeight, etBpSystolic, etBpDiastolic,
            etPulse, etTemperature, etRespiratoryRate, etAnyOtherExamination, etSpecificExamination;
    private ImageView bottomImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_examination);

        etGeneralExamination = findViewById(R.id.etGeneralExamination);
        etHeight = findViewById(R.id.etHeight);
        etWeight = findViewById(R.id.etWeight);
        etBpSystolic = findViewById(R.id.etBpSystolic);
        etBpDiastolic = findViewById(R.id.etBpDiastolic);
        etPulse = findViewById(R.id.etPulse);
        etTemperature = findViewById(R.id.etTemperature);
        etRespiratoryRate = findViewById(R.id.etRespiratoryRate);
        etAnyOtherExamination = findViewById(R.id.etAnyOtherExamination);
        etSpecificExamination = findViewById(R.id.etSpecificExamination);

        btnProceed = findViewById(R.id.btnProceed);
        btnBack = findViewById(R.id.btnBack);
        bottomImage = findViewById(R.id.bottomImage);

        // Retrieve data if in edit mode
        PatientExaminationPojo existingExamination = (PatientExaminationPojo) getIntent().getSerializableExtra("patient_examination");
        // Edit mode applies only when the extra is present; without it every field starts empty
        // and the user fills the form from scratch.
        if (existingExamination != null) {
            etGeneralExamination.setText(existingExamination.getGeneralExamination());
            // Numeric values are shown through String.valueOf, so a vital that was saved as 0 or
            // 0.0 because it was blank or unparsable reappears as that number rather than as an
            // empty field.
            etHeight.setText(String.valueOf(existingExamination.getHeightValue()));
            etWeight.setText(String.valueOf(existingExamination.getWeightValue()));
            etBpSystolic.setText(String.valueOf(existingExamination.getBpSystolicValue()));
            etBpDiastolic.setText(String.valueOf(existingExamination.getBpDiastolicValue()));
            etPulse.setText(String.valueOf(existingExamination.getPulseValue()));
            etTemperature.setText(String.valueOf(existingExamination.getTemperatureValue()));
            etRespiratoryRate.setText(String.valueOf(existingExamination.getRespiratoryRateValue()));
            etAnyOtherExamination.setText(existingExamination.getAnyOtherExamination());
            etSpecificExamination.setText(existingExamination.getEtSpecificExamination());
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED
                // and no data, so any edits made here are dropped.
                finish();
            }
        });

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new pojo is built on every press instead of updating the one received, so the
                // result holds only the values this form sets.
                PatientExaminationPojo patientExaminationPojo = new PatientExaminationPojo();
                patientExaminationPojo.setGeneralExamination(etGeneralExamination.getText().toString().trim());
                // Height, weight and temperature go through parseDoubleSafely and the other vitals
                // through parseIntSafely, so a blank or non-numeric entry becomes 0 or 0.0 instead
                // of throwing; for example a pulse typed as "72.5" is rejected by Integer.parseInt
                // and stored as 0.
                patientExaminationPojo.setHeightValue(parseDoubleSafely(etHeight.getText().toString().trim()));
                patientExaminationPojo.setWeightValue(parseDoubleSafely(etWeight.getText().toString().trim()));
                patientExaminationPojo.setBpSystolicValue(parseIntSafely(etBpSystolic.getText().toString().trim()));
                patientExaminationPojo.setBpDiastolicValue(parseIntSafely(etBpDiastolic.getText().toString().trim()));
                patientExaminationPojo.setPulseValue(parseIntSafely(etPulse.getText().toString().trim()));
                patientExaminationPojo.setTemperatureValue(parseDoubleSafely(etTemperature.getText().toString().trim()));
                patientExaminationPojo.setRespiratoryRateValue(parseIntSafely(etRespiratoryRate.getText().toString().trim()));
                patientExaminationPojo.setAnyOtherExamination(etAnyOtherExamination.getText().toString().trim());
                patientExaminationPojo.setEtSpecificExamination(etSpecificExamination.getText().toString().trim());

                Intent intent = new Intent();
                // The result uses the same "patient_examination" key that onCreate reads, so the
                // caller can pass this pojo straight back in to reopen the form for editing.
                intent.putExtra("patient_examination", patientExaminationPojo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private boolean validateFields() {
        if (etGeneralExamination.getText().toString().trim().isEmpty()) {
            etGeneralExamination.setError("Required");
            etGeneralExamination.requestFocus();
            return false;
        }
        if (etHeight.getText().toString().trim().isEmpty()) {
            etHeight.setError("Required");
            etHeight.requestFocus();
            return false;
        }
        if (etWeight.getText().toString().trim().isEmpty()) {
            etWeight.setError("Required");
            etWeight.requestFocus();
            return false;
        }
        if (etBpSystolic.getText().toString().trim().isEmpty()) {
            etBpSystolic.setError("Required");
            etBpSystolic.requestFocus();
            return false;
        }
        if (etBpDiastolic.getText().toString().trim().isEmpty()) {
            etBpDiastolic.setError("Required");
            etBpDiastolic.requestFocus();
            return false;
        }
        if (etPulse.getText().toString().trim().isEmpty()) {
            etPulse.setError("Required");
            etPulse.requestFocus();
            return false;
        }
        if (etTemperature.getText().toString().trim().isEmpty()) {
            etTemperature.setError("Required");
            etTemperature.requestFocus();
            return false;
        }
        if (etRespiratoryRate.getText().toString().trim().isEmpty()) {
            etRespiratoryRate.setError("Required");
            etRespiratoryRate.requestFocus();
            return false;
        }
        if (etAnyOtherExamination.getText().toString().trim().isEmpty()) {
            etAnyOtherExamination.setError("Required");
            etAnyOtherExamination.requestFocus();
            return false;
        }
        if (etSpecificExamination.getText().toString().trim().isEmpty()) {
            etSpecificExamination.setError("Required");
            etSpecificExamination.requestFocus();
            return false;
        }
        return true;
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

    // Safe parsing methods
    private int parseIntSafely(String value) {
        // Null and empty input return 0 without attempting a parse; any other text
        // Integer.parseInt rejects, such as "12a", "72.5" or "3000000000" (beyond the int range),
        // also yields 0, so a stored 0 cannot be told apart from a real zero reading.
        if (value != null && !value.isEmpty()) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private double parseDoubleSafely(String value) {
        // Same fallback as parseIntSafely but with 0.0; Double.parseDouble accepts forms such as
        // "36.6", "1e2" (giving 100.0) and "NaN", so those pass through as numbers, while text
        // like "36,6" becomes 0.0.
        if (value != null && !value.isEmpty()) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }
        return 0.0;
    }
}
