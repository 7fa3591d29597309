/*
 * Robolectric tests of the medical-record flow: PatientDetailActivity opens four section screens,
 * history, examination, diagnosis and procedure, each of which returns its data as a Serializable
 * extra, then saves them with tags and a follow-up date to the backend. Some tests drive one
 * section alone and check what it returns; others go through the whole record, read the saved JSON
 * and uploaded files back, and reopen the screen to see the record load.
 * PatientRecords.getInstance holds the sections in progress, so a section reopened during the same
 * visit still has its earlier image. The tag picker and its search are covered too.
 */
package com.zalvitia.hp.hospitalapp.activities.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalvitia.hp.hospitalapp.AppTestSupport;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientDiagnosisPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientExaminationPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientHistoryPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientProcedurePojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientRecords;
import com.zalvitia.hp.hospitalapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;

import in.balakrishnan.easycam.CameraControllerActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MedicalRecordTest extends AppTestSupport {

    /**
     * Checks that the section finished with RESULT_OK before unpacking its result, so a section
     * that failed its checks fails here rather than on a null cast.
     */
    private static Serializable returned(Activity section, String key) {
        assertEquals(Activity.RESULT_OK, shadowOf(section).getResultCode());
        return shadowOf(section).getResultIntent().getSerializableExtra(key);
    }

    @Test
    public void historyReturnsItsSection() {
        PatientHistory history = Robolectric.buildActivity(PatientHistory.class).setup().get();
        type(history, R.id.etChiefComplaint, "Fever for three days");
        type(history, R.id.etPastMedicalHistory, "None");
        // Month 11 is December in the zero-based picker, so the date comes back as "10-12-2026".
        pickDate(history.findViewById(R.id.etDate), 2026, 11, 10);
        history.findViewById(R.id.btnProceed).performClick();

        PatientHistoryPojo section = (PatientHistoryPojo) returned(history, "patient_history");
        assertEquals("10-12-2026", section.getDate());
        assertEquals("Fever for three days", section.getChiefComplaint());
        // A field left untouched comes back as an empty string, not null.
        assertEquals("", section.getHistoryPresentIllness());
    }

    @Test
    public void examinationReturnsItsSectionWithParsedNumbers() {
        PatientExamination examination = Robolectric.buildActivity(PatientExamination.class).setup().get();
        type(examination, R.id.etGeneralExamination, "Conscious, oriented");
        // The inputs cover each parse case: "172.5" parses as a decimal, "abc" falls back to 0.0,
        // "120" is a whole number, "72.5" is not a whole number so the pulse becomes 0, and the
        // untouched diastolic field also becomes 0.
        type(examination, R.id.etHeight, "172.5");
        type(examination, R.id.etWeight, "abc");
        type(examination, R.id.etBpSystolic, "120");
        type(examination, R.id.etPulse, "72.5");
        examination.findViewById(R.id.btnProceed).performClick();

        PatientExaminationPojo section = (PatientExaminationPojo) returned(examination, "patient_examination");
        assertEquals(172.5, section.getHeightValue(), 0);
        assertEquals("unparseable", 0.0, section.getWeightValue(), 0);
        assertEquals(Integer.valueOf(120), section.getBpSystolicValue());
        assertEquals("not a whole number", Integer.valueOf(0), section.getPulseValue());
        assertEquals("blank", Integer.valueOf(0), section.getBpDiastolicValue());
        assertEquals("Conscious, oriented", section.getGeneralExamination());
    }

    @Test
    public void diagnosisTakesItsImagesFromCameraAndGallery() throws Exception {
        // Supplies xray.jpg for the gallery choice.
        devicePicture("xray.jpg");
        PatientDiagnosis diagnosis = Robolectric.buildActivity(PatientDiagnosis.class).setup().get();
        type(diagnosis, R.id.etDiagnosis, "Viral fever");
        type(diagnosis, R.id.etImageCaptionOne, "Throat");
        // Option 0 is the camera, whose image gets an IMG_ name and a compressed file; option 1
        // picks xray.jpg, which keeps its name.
        chooseImage(diagnosis, diagnosis.findViewById(R.id.imageOne), 0, null);
        chooseImage(diagnosis, diagnosis.findViewById(R.id.imageTwo), 1, "xray.jpg");
        diagnosis.findViewById(R.id.btnProceed).performClick();

        PatientDiagnosisPojo section = (PatientDiagnosisPojo) returned(diagnosis, "patient_diagnosis");
        assertEquals("Viral fever", section.getDiagnosis());
        assertEquals("Throat", section.getImageOneFileCaption());
        assertTrue(section.getImageOneFileName().startsWith("IMG_"));
        assertTrue("compressed copy", new File(section.getImageOneFilePath()).isFile());
        assertEquals("xray.jpg", section.getImageTwoFileName());
        assertTrue(new File(section.getImageTwoFilePath()).isFile());
    }

    @Test
    public void aDiagnosisLeftWhileItsImageIsCompressedIgnoresTheResult() {
        // Swapping the IO scheduler for trampoline makes the image work run at once on the calling
        // thread instead of a background one.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            ActivityController<PatientDiagnosis> controller = Robolectric.buildActivity(PatientDiagnosis.class).setup();
            PatientDiagnosis diagnosis = controller.get();
            diagnosis.findViewById(R.id.imageOne).performClick();
            shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            // launched finds the camera intent the diagnosis started, and returnResult feeds its
            // result back to start the image handling.
            returnResult(diagnosis, launched(diagnosis, CameraControllerActivity.class));
            // The screen is destroyed before the main looper is idled, so any queued work runs
            // after it has closed.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // The latest toast is still the capture message, so nothing further was shown for the
            // closed screen.
            assertEquals("no load on the closed screen", "Media One captured.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the default schedulers for the other tests, even when an assertion above
            // fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void procedureLoadsItsTypesAndTakesImagesFromCameraAndGallery() throws Exception {
        devicePicture("wound.png");
        // An earlier saved section with type "3" and nature "emergency" is passed in to check that
        // the screen preselects from it.
        PatientProcedurePojo saved = new PatientProcedurePojo();
        saved.setProcedureType("3");
        saved.setNatureOfProcedure("emergency");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientPRocedure.class).putExtra("patient_procedure", saved);
        PatientPRocedure procedure = Robolectric.buildActivity(PatientPRocedure.class, intent).setup().get();
        Spinner types = procedure.findViewById(R.id.proceduretype_sp);
        // The types arrive after setup, so the test waits for the spinner's adapter to hold its
        // four entries.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        // Type "3" selects "Dressing", and "emergency" matches the upper-case "EMERGENCY" entry.
        assertEquals("saved type preselected", "Dressing", types.getSelectedItem().toString());
        assertEquals("EMERGENCY", ((Spinner) procedure.findViewById(R.id.procedurenature_sp)).getSelectedItem());

        // Position 0 is "Minor Surgery", whose type id is "1", as the returned section shows.
        types.setSelection(0);
        type(procedure, R.id.etProcedureName, "Incision and drainage");
        chooseImage(procedure, procedure.findViewById(R.id.imageOne), 1, "wound.png");
        chooseImage(procedure, procedure.findViewById(R.id.imageTwo), 0, null);
        // selectedProcedure does not change the moment setSelection is called, so the test waits
        // for it before proceeding.
        waitFor(() -> "Minor Surgery".equals(String.valueOf(procedure.selectedProcedure)));
        procedure.findViewById(R.id.btnProceed).performClick();

        PatientProcedurePojo section = (PatientProcedurePojo) returned(procedure, "patient_procedure");
        assertEquals("1", section.getProcedureType());
        assertEquals("EMERGENCY", section.getNatureOfProcedure());
        assertEquals("wound.png", section.getImageOneFileName());
        assertTrue(section.getImageTwoFileName().startsWith("IMG_"));
    }

    @Test
    public void savesAllFourSectionsWithImagesAndShowsThemOnReopening() throws Exception {
        PatientsGeneric patient = listedPatient(registerPatient("Asha Verma", "2"));
        devicePicture("wound.jpg");
        ActivityController<PatientDetailActivity> controller = openForPatient(PatientDetailActivity.class, patient);
        PatientDetailActivity detail = controller.get();
        assertEquals("Asha Verma", text(detail, R.id.tvPatientName));

        // Each section is opened from the detail screen, filled in lightly and returned; the
        // detail screen holds them until Proceed.
        PatientHistory history = openSection(detail, R.id.btnHistory, PatientHistory.class);
        type(history, R.id.etChiefComplaint, "Fever for three days");
        history.findViewById(R.id.btnProceed).performClick();
        returnResult(detail, history);

        PatientExamination examination = openSection(detail, R.id.btnExamination, PatientExamination.class);
        type(examination, R.id.etPulse, "88");
        examination.findViewById(R.id.btnProceed).performClick();
        returnResult(detail, examination);

        PatientDiagnosis diagnosis = openSection(detail, R.id.btnDiagnosis, PatientDiagnosis.class);
        type(diagnosis, R.id.etDiagnosis, "Viral fever");
        chooseImage(diagnosis, diagnosis.findViewById(R.id.imageOne), 0, null);
        diagnosis.findViewById(R.id.btnProceed).performClick();
        returnResult(detail, diagnosis);

        PatientPRocedure procedure = openSection(detail, R.id.btnProcedure, PatientPRocedure.class);
        type(procedure, R.id.etProcedureName, "Dressing of wound");
        chooseImage(procedure, procedure.findViewById(R.id.imageTwo), 1, "wound.jpg");
        procedure.findViewById(R.id.btnProceed).performClick();
        returnResult(detail, procedure);

        for (int tick : new int[]{R.id.tickHistory, R.id.tickExamination, R.id.tickDiagnosis, R.id.tickProcedure}) {
            assertEquals(View.VISIBLE, detail.findViewById(tick).getVisibility());
        }
        // Fever and Cough are saved as "Fever, Cough," with a trailing comma, while the picker
        // shows "Fever, Cough".
        chooseTags(detail.tagsSelection, "Fever", "Cough");
        // The zero-based month 0 gives "15-01-2027".
        pickDate(detail.findViewById(R.id.tvFollowUpDate), 2027, 0, 15);
        String logged = loggedDuring(() -> {
            detail.findViewById(R.id.btnProceed).performClick();
            assertEquals("Patient records saved successfully.", waitForDialogMessage());
        });
        // The chief complaint typed above must not appear in anything logged while saving.
        assertFalse("the record stays out of the log", logged.contains("Fever for three days"));

        JSONObject record = saved("/getPatientRecords", patient.getPatientId());
        assertEquals("15-01-2027", record.getString("followUpDate"));
        assertEquals("Fever, Cough,", record.getString("tags"));
        assertEquals("Fever for three days", record.getJSONObject("history").getString("chiefComplaint"));
        // The pulse typed as "88" is stored as the number 88.
        assertEquals(88, record.getJSONObject("examination").getInt("pulseValue"));
        assertEquals("Dressing of wound", record.getJSONObject("procedure").getString("procedureName"));
        String photo = record.getJSONObject("diagnosis").getString("imageOneName");
        // Both images are uploaded to a folder named by the patient id: the camera image under the
        // name in the record, the gallery image as wound.jpg.
        assertTrue(new File(uploads, patient.getPatientId() + "/" + photo).isFile());
        assertTrue(new File(uploads, patient.getPatientId() + "/wound.jpg").isFile());

        // Destroying the first screen makes the reopened one load the record from the backend.
        controller.pause().stop().destroy();
        PatientDetailActivity reopened = openForPatient(PatientDetailActivity.class, patient).get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.tickDiagnosis).getVisibility());
        assertEquals("15-01-2027", text(reopened, R.id.tvFollowUpDate));
        assertEquals("Fever, Cough", reopened.tagsSelection.getSelectedItemsAsString());
        PatientHistory savedHistory = openSection(reopened, R.id.btnHistory, PatientHistory.class);
        assertEquals("Fever for three days", text(savedHistory, R.id.etChiefComplaint));
        PatientDiagnosis savedDiagnosis = openSection(reopened, R.id.btnDiagnosis, PatientDiagnosis.class);
        assertEquals("Viral fever", text(savedDiagnosis, R.id.etDiagnosis));
        // A BitmapDrawable shows the diagnosis image was loaded from the local path saved with the
        // record.
        assertTrue("image from its local path", ((ImageView) savedDiagnosis.findViewById(R.id.imageOne)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aSavedImageGoneFromTheDeviceIsDownloadedFromTheBackend() throws Exception {
        PatientsGeneric patient = listedPatient(registerPatient("Asha Verma", "2"));
        ActivityController<PatientDetailActivity> controller = openForPatient(PatientDetailActivity.class, patient);
        PatientDetailActivity detail = controller.get();
        PatientDiagnosis diagnosis = openSection(detail, R.id.btnDiagnosis, PatientDiagnosis.class);
        chooseImage(diagnosis, diagnosis.findViewById(R.id.imageOne), 0, null);
        diagnosis.findViewById(R.id.btnProceed).performClick();
        returnResult(detail, diagnosis);
        chooseTags(detail.tagsSelection, "Fever");
        pickDate(detail.findViewById(R.id.tvFollowUpDate), 2027, 0, 15);
        detail.findViewById(R.id.btnProceed).performClick();
        waitForDialogMessage();
        JSONObject saved = saved("/getPatientRecords", patient.getPatientId()).getJSONObject("diagnosis");
        // Deleting the local copy at the saved imageOnePath forces the reopened screen to get the
        // image from the backend.
        assertTrue(new File(saved.getString("imageOnePath")).delete());
        controller.pause().stop().destroy();

        PatientDetailActivity reopened = openForPatient(PatientDetailActivity.class, patient).get();
        ImageView image = openSection(reopened, R.id.btnDiagnosis, PatientDiagnosis.class).findViewById(R.id.imageOne);
        // The download comes fitted to the view; the logo shown while loading or on failure is 96 px.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == image.getWidth());
    }

    @Test
    public void withoutASavedRecordTheTicksStayHiddenAndProceedNeedsTagAndDate() throws Exception {
        PatientDetailActivity detail = openForPatient(PatientDetailActivity.class, listedPatient(registerPatient("Mohan Lal", "1"))).get();
        for (int tick : new int[]{R.id.tickHistory, R.id.tickExamination, R.id.tickDiagnosis, R.id.tickProcedure}) {
            assertEquals(View.GONE, detail.findViewById(tick).getVisibility());
        }

        // Proceed checks for a tag before it checks the date.
        detail.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please tag the patient with a specific keyword.", waitForDialogMessage());
        clickPositive();

        chooseTags(detail.tagsSelection, "Diabetes");
        detail.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please Enter Follow Up Date.", waitForDialogMessage());
        // After both checks fail, no record exists for patient id 1.
        assertNull(saved("/getPatientRecords", 1));
    }

    @Test
    public void aReopenedSectionSavedWithoutANewImageKeepsTheEarlierOne() throws Exception {
        PatientDetailActivity detail = openForPatient(PatientDetailActivity.class, listedPatient(registerPatient("Asha Verma", "2"))).get();
        PatientDiagnosis diagnosis = openSection(detail, R.id.btnDiagnosis, PatientDiagnosis.class);
        chooseImage(diagnosis, diagnosis.findViewById(R.id.imageOne), 0, null);
        diagnosis.findViewById(R.id.btnProceed).performClick();
        returnResult(detail, diagnosis);
        // The diagnosis lives in the PatientRecords singleton between openings, so its image path
        // can be read from there directly.
        String photo = PatientRecords.getInstance().getPatientDiagnosis().getImageOneFilePath();
        assertNotNull(photo);

        PatientDiagnosis again = openSection(detail, R.id.btnDiagnosis, PatientDiagnosis.class);
        type(again, R.id.etDiagnosis, "Dengue");
        // Proceeding again with only a new diagnosis text must not clear the image path stored on
        // the first pass.
        again.findViewById(R.id.btnProceed).performClick();
        returnResult(detail, again);

        assertEquals("Dengue", PatientRecords.getInstance().getPatientDiagnosis().getDiagnosis());
        assertEquals(photo, PatientRecords.getInstance().getPatientDiagnosis().getImageOneFilePath());
    }

    @Test
    public void aTagDeselectedOnALaterPassIsNotSaved() throws Exception {
        PatientDetailActivity detail = openForPatient(PatientDetailActivity.class, listedPatient(registerPatient("Asha Verma", "2"))).get();
        chooseTags(detail.tagsSelection, "Fever", "Cough");
        // The second chooseTags leaves only Cough checked, so the saved tags drop Fever and read
        // "Cough,".
        chooseTags(detail.tagsSelection, "Cough");
        pickDate(detail.findViewById(R.id.tvFollowUpDate), 2027, 0, 15);
        detail.findViewById(R.id.btnProceed).performClick();
        waitForDialogMessage();

        assertEquals("Cough,", saved("/getPatientRecords", 1).getString("tags"));
    }

    @Test
    public void tagSearchFiltersTheListAndKeepsEarlierTicks() throws Exception {
        PatientDetailActivity detail = openForPatient(PatientDetailActivity.class, listedPatient(registerPatient("Asha Verma", "2"))).get();
        // Opens the tag picker dialog; item 0 is checked before any search is typed.
        detail.tagsSelection.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        list.setItemChecked(0, true);
        ((EditText) dialog.findViewById(R.id.etSearch)).setText("COU");
        assertEquals(1, list.getCount());
        assertEquals("Cough", list.getItemAtPosition(0));
        list.setItemChecked(0, true);
        ((EditText) dialog.findViewById(R.id.etSearch)).setText("");
        assertTrue(list.isItemChecked(0) && list.isItemChecked(1));
        clickPositive();

        assertEquals("Fever, Cough", detail.tagsSelection.getSelectedItemsAsString());
        // selectedNames keeps a trailing ", " after every name, while getSelectedItemsAsString
        // leaves it off the last one.
        assertEquals("Fever, Cough, ", detail.selectedNames.toString());
    }
}
