package com.zalvitia.hp.hospitalapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvitia.hp.hospitalapp.Modals.PatientRecordGeneric;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.PatientFollowUpPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientRecords;
import com.zalvitia.hp.hospitalapp.network.Generic_Async_Get;
import com.zalvitia.hp.hospitalapp.utilities.Econstants;
import com.zalvitia.hp.hospitalapp.utilities.EncryptDecrypt;
import com.zalvitia.hp.hospitalapp.utilities.JsonParse;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Starts the backend stand-in on a free port for each test and points the app at it.
 */
public abstract class AppTestSupport {

    protected BackendServer server;
    protected File uploads;

    @Before
    public void startServer() throws Exception {
        uploads = Files.createTempDirectory("uploads").toFile();
        server = new BackendServer(0, new File("stubs/server/data.json"), uploads);
        server.start(5000, false);
        System.setProperty(Econstants.SERVER_PROPERTY, "http://127.0.0.1:" + server.getListeningPort());
        PatientRecords.getInstance().clear();
        PatientRecords.getInstance().setTags(null);
        PatientRecords.getInstance().setPatientId(null);
        PatientFollowUpPojo.getInstance().clear();
        PatientFollowUpPojo.getInstance().setPatientId(null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(Econstants.SERVER_PROPERTY);
    }

    /**
     * Runs the main looper until the condition holds: replies of the network tasks and Rx results
     * arrive on it from other threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /**
     * The message of the latest dialog once one showing it appears (the progress dialogs are
     * passed over).
     */
    public static String waitForDialogMessage() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickPositive() {
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Registers a patient on the backend as the registration screen does, and returns its id.
     */
    protected long registerPatient(String name, String genderId) throws Exception {
        PatientRecordGeneric record = new PatientRecordGeneric();
        record.setFirstName(name);
        record.setGender(genderId);
        record.setPatientAge("34");
        record.setPatientAgeType("1");
        record.setPatientMobile("9876543210");
        record.setEmergencyContactNo("9876543211");
        record.setPatientCareOf("Ravi Verma");
        record.setAddress("12 Mall Road, Shimla");
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(Econstants.SERVER_PROPERTY)
                + "/api/version_two/savePatientGeneric").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(EncryptDecrypt.encrypt(record.getJsonToSave().toString()).getBytes(StandardCharsets.UTF_8));
        }
        return Long.parseLong(JsonParse.getSuccessResponse(Generic_Async_Get.readBody(connection)).getData());
    }

    /**
     * The patient as the sub-modules list hands it on.
     */
    protected PatientsGeneric listedPatient(long patientId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(Econstants.SERVER_PROPERTY)
                + "/api/version_two/getPatients").openConnection();
        for (PatientsGeneric patient : JsonParse.parsePatients(JsonParse.getSuccessResponse(Generic_Async_Get.readBody(connection)).getData())) {
            if (patient.getPatientId() == patientId) {
                return patient;
            }
        }
        throw new AssertionError("patient " + patientId + " not listed");
    }
}
