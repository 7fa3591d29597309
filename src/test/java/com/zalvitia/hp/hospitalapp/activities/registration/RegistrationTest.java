/*
 * Drives the patient registration screen under Robolectric against the test backend. The first
 * test follows the whole path: from the patient list's register button, through the two
 * confirmation dialogs, to the patient detail screen and back to the list. The second test checks
 * the field checks that stop a save. Screens come from open() or openWithLists(); the latter waits
 * until the gender, age type and blood group spinners have adapters, because the tests select from
 * them. fill() sets every text field, while gender and blood group are picked by spinner position.
 */
package com.zalvitia.hp.hospitalapp.activities.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvitia.hp.hospitalapp.AppTestSupport;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.SubModulesActivity;
import com.zalvitia.hp.hospitalapp.activities.history.PatientDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestSupport {

    /**
     * Builds the registration screen directly and takes it through setup() (create, start,
     * resume). It passes the same module extras the patient list screen is given in the first
     * test.
     */
    private PatientRegistrationGeneric open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientRegistrationGeneric.class)
                .putExtra("module_id", "6").putExtra("module_name", "Patient Records");
        return Robolectric.buildActivity(PatientRegistrationGeneric.class, intent).setup().get();
    }

    private PatientRegistrationGeneric openWithLists() throws InterruptedException {
        PatientRegistrationGeneric screen = open();
        waitFor(() -> screen.genderSpinner.getAdapter() != null && screen.ageTypeSpinner.getAdapter() != null
                && screen.bloodGroupSpinner.getAdapter() != null);
        return screen;
    }

    private static void fill(PatientRegistrationGeneric screen, String name, String mobile, String careOf) {
        screen.firstName.setText(name);
        screen.age.setText("34");
        screen.mobileNumber.setText(mobile);
        screen.emergencyNumber.setText("9876543211");
        screen.careOf.setText(careOf);
        screen.address.setText("12 Mall Road, Shimla");
    }

    /**
     * Counts every dialog shown so far in the run that is an AlertDialog whose message starts with
     * "Error: ". A test can take this count before an action and then wait for it to rise.
     */
    private static long errorDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog
                && ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Error: ")).count();
    }

    @Test
    public void registersThePatientAndOpensItsMedicalRecord() throws Exception {
        // Granted before any screen opens, so the registration screen's location request is
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent module = new Intent(RuntimeEnvironment.getApplication(), SubModulesActivity.class)
                .putExtra("module_id", "6").putExtra("module_name", "Patient Records");
        ActivityController<SubModulesActivity> patients = Robolectric.buildActivity(SubModulesActivity.class, module).setup();
        patients.get().findViewById(R.id.btnRegister).performClick();
        PatientRegistrationGeneric screen = launched(patients.get(), PatientRegistrationGeneric.class);
        waitFor(() -> screen.genderSpinner.getAdapter() != null && screen.ageTypeSpinner.getAdapter() != null
                && screen.bloodGroupSpinner.getAdapter() != null);
        // A simulated GPS fix at 31.1048, 77.1734. The screen is expected to keep it as the text
        // "31.1048, 77.1734", latitude first.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.1048);
        fix.setLongitude(77.1734);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> screen.GLOBAL_LOCATION_STR != null);
        assertEquals("31.1048, 77.1734", screen.GLOBAL_LOCATION_STR);

        // Spinner positions start at 0 while ids start at 1. Position 1 is expected to give gender
        // id 2 (Female) and position 6 blood group id 7 (O+), as the asserts on the saved patient
        // confirm.
        screen.genderSpinner.setSelection(1);
        screen.bloodGroupSpinner.setSelection(6);
        waitFor(() -> screen.selectedGender != null && screen.selectedGender.getGenderId() == 2
                && screen.selectedBloodGroups != null && screen.selectedBloodGroups.getBgId() == 7);
        fill(screen, "Asha Verma", "9876543210", "Ravi Verma");
        screen.proceedBtn.performClick();
        assertEquals("Are you sure you want to register this patient?", waitForDialogMessage());
        // The first positive click confirms and saves. Log output is captured during that step so
        // the patient's name can be checked absent, and the second dialog, about going on to
        // examination, must appear inside it.
        String logged = loggedDuring(() -> {
            clickPositive();
            assertEquals("Do you really want to proceed to enter the Patient Examination and history?", waitForDialogMessage());
        });
        assertFalse("the patient stays out of the log", logged.contains("Asha Verma"));
        // Accepting the second dialog should start the detail screen with the saved patient,
        // expected to be id 1 as the first one saved, and should finish this screen.
        clickPositive();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        PatientsGeneric patient = (PatientsGeneric) detail.getSerializableExtra("patient_object");
        assertEquals(1, patient.getPatientId());
        assertEquals("Female", patient.getGender().getGenderName());
        assertEquals("O+", patient.getBgId().getBgName());
        assertTrue(screen.isFinishing());

        // The list screen is paused and resumed and the test waits for replies before reading it.
        // Item 0 is expected to be the new patient: the untouched age type should read Years, and
        // the emergency number should come back as a long.
        patients.pause().resume();
        waitForReplies();
        ListView list = patients.get().findViewById(R.id.patientsList);
        PatientsGeneric listed = (PatientsGeneric) list.getAdapter().getItem(0);
        assertEquals("Asha Verma", listed.getPatientName());
        assertEquals("Years", listed.getAgeId().getAgeName());
        assertEquals("O+", listed.getBgId().getBgName());
        assertEquals(9876543211L, listed.getEmergencyMobile());
    }

    @Test
    public void refusesAMissingNameGenderOrCareOfAndABadMobileNumber() throws Exception {
        PatientRegistrationGeneric screen = openWithLists();
        // Empty name and care-of with a five-digit mobile. Each click should stop at the first
        // failing check, in the order name, mobile, care of, and each dialog is dismissed before
        // the next try.
        fill(screen, "", "98765", "");
        screen.proceedBtn.performClick();
        assertEquals("Please Enter First Name", waitForDialogMessage());
        clickPositive();

        screen.firstName.setText("Asha Verma");
        screen.proceedBtn.performClick();
        waitForDialogMessage();
        clickPositive();
        assertEquals("Enter valid 10-digit Mobile No", screen.mobileNumber.getError().toString());

        screen.mobileNumber.setText("9876543210");
        screen.proceedBtn.performClick();
        waitForDialogMessage();
        clickPositive();
        assertEquals("Enter Care Of", screen.careOf.getError().toString());
        // After three refused attempts no patient record may exist.
        assertNull("nothing was saved", screen.patientRecord);

        // With the backend stopped, a fresh screen is expected to raise exactly three more error
        // dialogs than were counted before. With every text field valid, the save is then refused
        // for lack of a gender.
        server.stop();
        long shown = errorDialogs();
        PatientRegistrationGeneric offline = open();
        waitFor(() -> errorDialogs() == shown + 3);
        fill(offline, "Asha Verma", "9876543210", "Ravi Verma");
        offline.proceedBtn.performClick();
        assertEquals("Please Select Gender", waitForDialogMessage());
    }
}
