/*
 * Robolectric tests of the follow-up flow: a patient's follow-up screen opens three section
 * screens, history and examination, treatment and procedure, takes each one's result back, and
 * saves them with a tag and a follow-up date to the backend. AppTestSupport helpers drive the
 * sections: openSection starts one from the follow-up screen, the test fills its fields, and
 * returnResult hands its result back. Saved data is read back from the backend with saved and from
 * files under uploads, and reopening the screen checks that the record loads again.
 */
package com.zalvitia.hp.hospitalapp.activities.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zalvitia.hp.hospitalapp.AppTestSupport;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.utilities.EncryptDecrypt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FollowUpTest extends AppTestSupport {

    /**
     * Fills the history section's fields and returns it to the follow-up screen. The month passed
     * to pickDate is zero-based, so 2026, 11, 1 is the first of December.
     */
    private static void addHistory(PatientFollowUpActivity followUp, String complaints) {
        PatientFollowUpHistoryExamination history = openSection(followUp, R.id.btnHistory, PatientFollowUpHistoryExamination.class);
        pickDate(history.findViewById(R.id.etDate), 2026, 11, 1);
        type(history, R.id.etComplaintsSymptoms, complaints);
        type(history, R.id.etNoteworthyExaminationFinding, "Afebrile");
        type(history, R.id.etadverseEventsAftertt, "None");
        history.findViewById(R.id.btnProceed).performClick();
        returnResult(followUp, history);
    }

    /**
     * Sets the two things Proceed requires, a tag and a follow-up date, then presses it; 2027, 1,
     * 20 becomes "20-02-2027", as the tests assert.
     */
    private static void proceed(PatientFollowUpActivity followUp) {
        chooseTags(followUp.tagsSelection, "Fever");
        pickDate(followUp.findViewById(R.id.tvFollowUpDate), 2027, 1, 20);
        followUp.findViewById(R.id.btnProceed).performClick();
    }

    @Test
    public void savesAFollowUpWithItsThreeSectionsAndShowsItOnReopening() throws Exception {
        PatientsGeneric patient = listedPatient(registerPatient("Asha Verma", "2"));
        // Puts healing.jpg on the device so the gallery choice below has a file to pick.
        devicePicture("healing.jpg");
        ActivityController<PatientFollowUpActivity> controller = openForPatient(PatientFollowUpActivity.class, patient);
        PatientFollowUpActivity followUp = controller.get();
        assertEquals("Asha Verma", text(followUp, R.id.tvPatientName));

        addHistory(followUp, "Fever subsided");
        PatientFollowUpTreatmentActivity treatment = openSection(followUp, R.id.btnTreatment, PatientFollowUpTreatmentActivity.class);
        type(treatment, R.id.etnoteworthyInvestigationResults, "CBC normal");
        type(treatment, R.id.etTreatment, "Paracetamol");
        type(treatment, R.id.etRemarks, "Review in a week");
        treatment.findViewById(R.id.btnProceed).performClick();
        returnResult(followUp, treatment);
        PatientProcedureFollowUpActivity procedure = openSection(followUp, R.id.btnProcedure, PatientProcedureFollowUpActivity.class);
        pickDate(procedure.findViewById(R.id.etDate), 2026, 11, 1);
        type(procedure, R.id.etProcedureName, "Dressing");
        type(procedure, R.id.etProcedureNotes, "Wound clean");
        // Option 0 with no file name is the camera choice; option 1 picks healing.jpg from the
        // gallery.
        chooseImage(procedure, procedure.findViewById(R.id.imageOne), 0, null);
        chooseImage(procedure, procedure.findViewById(R.id.imageTwo), 1, "healing.jpg");
        procedure.findViewById(R.id.btnProceed).performClick();
        returnResult(followUp, procedure);
        // A visible tick for each section shows that its result reached the follow-up screen.
        for (int tick : new int[]{R.id.tickHistory, R.id.tickTreatment, R.id.tickProcedure}) {
            assertEquals(View.VISIBLE, followUp.findViewById(tick).getVisibility());
        }

        // loggedDuring captures what is logged while saving, so the check below can show the
        // patient's complaint did not reach the log.
        String logged = loggedDuring(() -> {
            proceed(followUp);
            assertEquals("Patient follow up saved successfully.", waitForDialogMessage());
        });
        assertFalse("the follow-up stays out of the log", logged.contains("Fever subsided"));
        // The saved record is fetched back from the backend by patient id; its keys are the
        // backend's field names, such as interinComplaints_Symptoms.
        JSONObject saved = saved("/getPatientFollowUp", patient.getPatientId());
        assertEquals("20-02-2027", saved.getString("followUpDate"));
        assertEquals("Fever subsided", saved.getJSONObject("history_examination").getString("interinComplaints_Symptoms"));
        assertEquals("Paracetamol", saved.getJSONObject("treatment").getString("treatment"));
        JSONObject savedProcedure = saved.getJSONObject("procedure");
        assertEquals("Dressing", savedProcedure.getString("name"));
        // Both images must be on the backend in a folder named by the patient id: the camera image
        // under the name stored in the record, the gallery image under its own name.
        assertTrue(new File(uploads, patient.getPatientId() + "/" + savedProcedure.getString("imageOneName")).isFile());
        assertTrue(new File(uploads, patient.getPatientId() + "/healing.jpg").isFile());

        // The first screen is torn down so the reopened one has to load its fields from the
        // backend.
        controller.pause().stop().destroy();
        PatientFollowUpActivity reopened = openForPatient(PatientFollowUpActivity.class, patient).get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.tickTreatment).getVisibility());
        assertEquals("20-02-2027", text(reopened, R.id.tvFollowUpDate));
        // The tag and date chosen by proceed come back after the reload.
        assertEquals("Fever", reopened.tagsSelection.getSelectedItemsAsString());
        PatientFollowUpTreatmentActivity savedTreatment = openSection(reopened, R.id.btnTreatment, PatientFollowUpTreatmentActivity.class);
        assertEquals("Review in a week", text(savedTreatment, R.id.etRemarks));
    }

    /**
     * Each section is built on its own, without a patient, since only its field checks are under
     * test.
     */
    @Test
    public void eachSectionRefusesItsEmptyRequiredFields() {
        PatientFollowUpHistoryExamination history = Robolectric.buildActivity(PatientFollowUpHistoryExamination.class).setup().get();
        // With nothing entered, the first error lands on the date field.
        history.findViewById(R.id.btnProceed).performClick();
        assertEquals("Date is required", ((TextView) history.findViewById(R.id.etDate)).getError().toString());
        pickDate(history.findViewById(R.id.etDate), 2026, 11, 1);
        type(history, R.id.etComplaintsSymptoms, "Cough");
        // A date and complaints are now given but no examination finding, so the error moves to
        // that field and the screen stays open.
        history.findViewById(R.id.btnProceed).performClick();
        assertEquals("Noteworthy Examination Findings is required",
                ((TextView) history.findViewById(R.id.etNoteworthyExaminationFinding)).getError().toString());
        assertFalse(history.isFinishing());

        PatientFollowUpTreatmentActivity treatment = Robolectric.buildActivity(PatientFollowUpTreatmentActivity.class).setup().get();
        // Only investigation results are typed, so the missing remarks block the treatment
        // section.
        type(treatment, R.id.etnoteworthyInvestigationResults, "CBC normal");
        treatment.findViewById(R.id.btnProceed).performClick();
        assertEquals("Remarks are required", ((TextView) treatment.findViewById(R.id.etRemarks)).getError().toString());
        assertFalse(treatment.isFinishing());

        PatientProcedureFollowUpActivity procedure = Robolectric.buildActivity(PatientProcedureFollowUpActivity.class).setup().get();
        pickDate(procedure.findViewById(R.id.etDate), 2026, 11, 1);
        type(procedure, R.id.etProcedureName, "Dressing");
        procedure.findViewById(R.id.btnProceed).performClick();
        assertEquals("Procedure Notes are Required", ((TextView) procedure.findViewById(R.id.etProcedureNotes)).getError().toString());
        // A null result intent shows the procedure section returned nothing after failing its
        // check.
        assertNull(shadowOf(procedure).getResultIntent());
    }

    @Test
    public void proceedNeedsTagAndDateAndSavesWithoutAProcedureSection() throws Exception {
        PatientsGeneric patient = listedPatient(registerPatient("Mohan Lal", "1"));
        PatientFollowUpActivity followUp = openForPatient(PatientFollowUpActivity.class, patient).get();
        // A fresh patient has no saved follow-up, so the section ticks start hidden.
        assertEquals(View.GONE, followUp.findViewById(R.id.tickHistory).getVisibility());
        // The tag check comes before the date check: with neither set the tag message shows first,
        // and once a tag is chosen the date message follows.
        followUp.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please tag the patient with a specific keyword.", waitForDialogMessage());
        clickPositive();
        chooseTags(followUp.tagsSelection, "Cough");
        followUp.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please Enter Follow Up Date.", waitForDialogMessage());
        clickPositive();

        addHistory(followUp, "Cough better");
        proceed(followUp);
        assertEquals("Patient follow up saved successfully.", waitForDialogMessage());
        JSONObject saved = saved("/getPatientFollowUp", patient.getPatientId());
        assertEquals("Cough better", saved.getJSONObject("history_examination").getString("interinComplaints_Symptoms"));
        // No procedure section was filled in, so the saved procedure object has no keys.
        assertEquals(0, saved.getJSONObject("procedure").length());
    }

    @Test
    public void aPatientWithoutAnIdIsNotSaved() throws Exception {
        PatientsGeneric patient = listedPatient(registerPatient("Mohan Lal", "1"));
        // Id 0 is set on the listed patient before the screen opens, and the save ends in the
        // generic error dialog instead of the success message.
        patient.setPatientId(0);
        PatientFollowUpActivity followUp = openForPatient(PatientFollowUpActivity.class, patient).get();
        proceed(followUp);
        // Lets the backend reply be handled before the dialog is read.
        waitForReplies();
        assertEquals("Something Bad Happened. Please restart the Application and Try again.", waitForDialogMessage());
    }

    @Test
    public void aStoredFollowUpShowsWithoutTheTagList() throws Exception {
        PatientsGeneric patient = listedPatient(registerPatient("Mohan Lal", "1"));
        // Stopping the server before opening leaves the screen with no backend data, so the only
        // record it gets is the reply handed in below.
        server.stop();
        PatientFollowUpActivity followUp = openForPatient(PatientFollowUpActivity.class, patient).get();
        ResponsePojoGet reply = new ResponsePojoGet();
        reply.setResponseCode("200");
        // The reply copies the form of a backend answer, a status plus a data string encrypted
        // with the app's own EncryptDecrypt, so the screen can decrypt it as it would a real one.
        reply.setResponse(new JSONObject().put("status", "200").put("data",
                EncryptDecrypt.encrypt("{\"patientId\":\"1\",\"followUpDate\":\"20-02-2027\",\"tags\":\"Fever,\"}")).toString());
        // Calling onTaskCompleted directly with the follow-up task type runs the same path a load
        // reply takes.
        followUp.onTaskCompleted(reply, TaskType.GET_PATIENT_RECORDS_FOLLOW_UP);
        assertEquals("20-02-2027", text(followUp, R.id.tvFollowUpDate));
        assertEquals(View.VISIBLE, followUp.findViewById(R.id.tickHistory).getVisibility());
    }

    @Test
    public void aSecondPatientsFollowUpStartsEmptyAfterTheFirsts() throws Exception {
        PatientFollowUpActivity first = openForPatient(PatientFollowUpActivity.class, listedPatient(registerPatient("Asha Verma", "2"))).get();
        addHistory(first, "Fever subsided");
        // Back closes the first screen without saving its history section.
        first.findViewById(R.id.btnBack).performClick();
        assertTrue(first.isFinishing());

        PatientsGeneric second = listedPatient(registerPatient("Mohan Lal", "1"));
        PatientFollowUpActivity next = openForPatient(PatientFollowUpActivity.class, second).get();
        next.findViewById(R.id.btnHistory).performClick();
        // The second patient's history section must open with no section carried over from the
        // first; one would show up as the patient_history_follow_up extra.
        assertFalse("no section handed on", shadowOf(next).getNextStartedActivity().hasExtra("patient_history_follow_up"));
        proceed(next);
        waitForDialogMessage();

        // An empty saved history_examination confirms nothing from the first patient was saved
        // with the second.
        assertEquals(0, saved("/getPatientFollowUp", second.getPatientId()).getJSONObject("history_examination").length());
    }
}
