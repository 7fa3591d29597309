package com.zalvitia.hp.hospitalapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.kushkumardhawan.filepicker.activity.FilePickerActivity;
import com.zalvitia.hp.hospitalapp.Modals.AgeTypesPojo;
import com.zalvitia.hp.hospitalapp.Modals.GenderPojo;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.activities.followup.PatientFollowUpActivity;
import com.zalvitia.hp.hospitalapp.activities.followup.PatientFollowUpHistoryExamination;
import com.zalvitia.hp.hospitalapp.activities.followup.PatientFollowUpTreatmentActivity;
import com.zalvitia.hp.hospitalapp.activities.followup.PatientProcedureFollowUpActivity;
import com.zalvitia.hp.hospitalapp.activities.history.PatientDetailActivity;
import com.zalvitia.hp.hospitalapp.activities.history.PatientDiagnosis;
import com.zalvitia.hp.hospitalapp.activities.history.PatientExamination;
import com.zalvitia.hp.hospitalapp.activities.history.PatientHistory;
import com.zalvitia.hp.hospitalapp.activities.history.PatientPRocedure;
import com.zalvitia.hp.hospitalapp.activities.registration.PatientRegistrationGeneric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    static PatientsGeneric patient() {
        PatientsGeneric patient = new PatientsGeneric();
        patient.setPatientId(1);
        patient.setPatientName("Asha Verma");
        patient.setPatientAge("34");
        GenderPojo gender = new GenderPojo();
        gender.setGenderName("Female");
        patient.setGender(gender);
        AgeTypesPojo ageType = new AgeTypesPojo();
        ageType.setAgeName("Years");
        patient.setAgeId(ageType);
        return patient;
    }

    private void opens(Class<? extends Activity> screen, int viewId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("module_id", "6").putExtra("module_name", "Patient Records")
                .putExtra("patient_object", patient());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> true);
        assertNotNull(screen.getSimpleName(), activity.findViewById(viewId));
        assertFalse(screen.getSimpleName(), activity.isFinishing());
    }

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        opens(MainActivity.class, R.id.gridView);
        opens(SubModulesActivity.class, R.id.patientsList);
        opens(PatientRegistrationGeneric.class, R.id.proceedBtn);
        opens(PatientDetailActivity.class, R.id.tagsSelection);
        opens(PatientHistory.class, R.id.etChiefComplaint);
        opens(PatientExamination.class, R.id.etHeight);
        opens(PatientDiagnosis.class, R.id.imageOne);
        opens(PatientPRocedure.class, R.id.proceduretype_sp);
        opens(PatientFollowUpActivity.class, R.id.btnTreatment);
        opens(PatientFollowUpHistoryExamination.class, R.id.etComplaintsSymptoms);
        opens(PatientFollowUpTreatmentActivity.class, R.id.etRemarks);
        opens(PatientProcedureFollowUpActivity.class, R.id.imageTwo);
        opens(FilePickerActivity.class, R.id.fileList);
    }
}
