/*
 * Collects investigation results, treatment and remarks for a follow-up visit and returns them to
 * the launching activity. The prefill comes from a serialized extra under the same key the result
 * is sent with. Proceed returns only when all three fields are non-empty, and Back returns
 * nothing.
 */
package com.zalvitia.hp.hospitalapp.activities.followup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.FollowUpTreatmentPojo;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;

public class PatientFollowUpTreatmentActivity extends AppCompatActivity implements AsyncTaskListenerObject {

    CustomDialog CD = new CustomDialog();
    //views
    private ImageView bottomImage;
    /**
     * Three free-text fields, each of which must be filled before a result is returned.
     */
    private EditText etnoteworthyInvestigationResults, etTreatment, etRemarks;
    private Button btnProceed, btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_followup_treatment);

        // Initialize views
        etnoteworthyInvestigationResults = findViewById(R.id.etnoteworthyInvestigationResults);
        etTreatment = findViewById(R.id.etTreatment);
        etRemarks = findViewById(R.id.etRemarks);
        btnProceed = findViewById(R.id.btnProceed);
        btnBack = findViewById(R.id.btnBack);
        bottomImage = findViewById(R.id.bottomImage);

        // Null when the caller has no earlier answers, which leaves the fields empty.
        FollowUpTreatmentPojo followUpTreatmentPojo = (FollowUpTreatmentPojo) getIntent().getSerializableExtra("patient_history_follow_up_treatment");
        // Prefill fields if data exists
        if (followUpTreatmentPojo != null) {
            etnoteworthyInvestigationResults.setText(followUpTreatmentPojo.getNoteworthyInvestigationResults());
            etTreatment.setText(followUpTreatmentPojo.getTreatment());
            etRemarks.setText(followUpTreatmentPojo.getRemarks());
        }

        // Back button action
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult is called here, so the caller receives RESULT_CANCELED and no
                // extra.
                finish();
            }
        });

        // Proceed button action
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed before checking, so blanks fail. The checks run results, then
                // remarks, then treatment, and only the first empty field is flagged and focused.
                String noteworthyInvestigationResults = etnoteworthyInvestigationResults.getText().toString().trim();
                String remarks = etRemarks.getText().toString().trim();
                String treatment = etTreatment.getText().toString().trim();

                // Validation checks with focus
                if (noteworthyInvestigationResults.isEmpty()) {
                    etnoteworthyInvestigationResults.setError("Enter Noteworthy Investigation Results");
                    etnoteworthyInvestigationResults.requestFocus();
                    return;
                }
                if (remarks.isEmpty()) {
                    etRemarks.setError("Remarks are required");
                    etRemarks.requestFocus();
                    return;
                }
                if (treatment.isEmpty()) {
                    etTreatment.setError("Enter Treatment");
                    etTreatment.requestFocus();
                    return;
                }
                // If validation passes, return the data to the caller
                FollowUpTreatmentPojo followUpTreatmentPojo = new FollowUpTreatmentPojo();
                // A fresh object, distinct from the prefilled one, so only these three fields are
                // set.
                followUpTreatmentPojo.setNoteworthyInvestigationResults(noteworthyInvestigationResults);
                followUpTreatmentPojo.setTreatment(treatment);
                followUpTreatmentPojo.setRemarks(remarks);


                Intent intent = new Intent();
                // Uses the same key as the incoming extra, so the caller can hand this result back
                // in to reopen the form already filled.
                intent.putExtra("patient_history_follow_up_treatment", followUpTreatmentPojo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Required by AsyncTaskListenerObject; no task is started here, so the body stays empty.
     */
    @Override
    public void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws Exception {

    }

    /**
     * Adds nothing beyond the superclass behaviour.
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
