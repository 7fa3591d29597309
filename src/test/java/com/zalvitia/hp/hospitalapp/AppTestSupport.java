package com.zalvitia.hp.hospitalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.kushkumardhawan.filepicker.activity.FilePickerActivity;
import com.zalvitia.hp.hospitalapp.Modals.PatientRecordGeneric;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.Modals.SuccessResponse;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.PatientFollowUpPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientRecords;
import com.zalvitia.hp.hospitalapp.Presentation.MultiSelectSpinner;
import com.zalvitia.hp.hospitalapp.network.Generic_Async_Get;
import com.zalvitia.hp.hospitalapp.utilities.Econstants;
import com.zalvitia.hp.hospitalapp.utilities.EncryptDecrypt;
import com.zalvitia.hp.hospitalapp.utilities.JsonParse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import in.balakrishnan.easycam.CameraControllerActivity;
import server.BackendServer;

/**
 * Starts the backend stand-in on a free port for each test and points the app at it.
 */
public abstract class AppTestSupport {

    protected BackendServer server;
    protected File uploads;

    @Before
    public void startServer() throws Exception {
        // A fresh uploads folder for each test keeps files saved by one test out of the next.
        uploads = Files.createTempDirectory("uploads").toFile();
        // The data file path is relative to the working directory the tests run in.
        server = new BackendServer(0, new File("stubs/server/data.json"), uploads);
        server.start(5000, false);
        // Set only after start so the listening port is known. Econstants.serverUrl then sends
        // every app request here.
        System.setProperty(Econstants.SERVER_PROPERTY, "http://127.0.0.1:" + server.getListeningPort());
        // These singletons outlive a test in the same JVM. Tags and patientId are reset
        // explicitly, without relying on clear.
        PatientRecords.getInstance().clear();
        PatientRecords.getInstance().setTags(null);
        PatientRecords.getInstance().setPatientId(null);
        PatientFollowUpPojo.getInstance().clear();
        PatientFollowUpPojo.getInstance().setPatientId(null);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so code run later without this setup uses the URLs as written.
        System.clearProperty(Econstants.SERVER_PROPERTY);
    }

    /**
     * Runs the main looper until the condition holds: replies of the network tasks and Rx results
     * arrive on it from other threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s. The 10 ms sleep gives the background threads time to post their
        // results.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Idle first so results already posted run before the condition is checked.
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
     * Waits until every request made so far has had its reply handled: each network task shows
     * a progress dialog until then.
     */
    public static void waitForReplies() throws InterruptedException {
        // This passes at once when no progress dialog is showing, so call it after the request has
        // been started. A request that shows no progress dialog is not waited for.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    /**
     * The message of the latest dialog once one showing it appears (the progress dialogs are
     * passed over).
     */
    public static String waitForDialogMessage() throws InterruptedException {
        // Only an androidx AlertDialog matches; a platform AlertDialog never ends this wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Screens use both the androidx and the platform AlertDialog, so both are handled.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idle so the work the click posts runs before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickPositive() {
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps a screen's button and opens the section screen it starts.
     */
    public static <T extends Activity> T openSection(Activity screen, int button, Class<T> section) {
        screen.findViewById(button).performClick();
        return launched(screen, section);
    }

    /**
     * Opens a patient's screen as the sub-modules list does, once its first replies are handled.
     */
    public static <T extends Activity> ActivityController<T> openForPatient(Class<T> screen, PatientsGeneric patient) throws InterruptedException {
        // "patient_object" must be the extra key the patient screens read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("patient_object", patient);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        waitForReplies();
        return controller;
    }

    /**
     * Opens the screen that the given one started last, as Android would.
     */
    public static <T extends Activity> T launched(Activity from, Class<T> screen) {
        // peek does not consume the intent. The assertion fails, naming both classes, if another
        // screen was started last.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Hands the finished screen's result back to the one that started it.
     */
    public static void returnResult(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        // This consumes the intent and only finds screens started for a result.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Taps an image slot, takes the camera (0) or the gallery (1) and waits for the compressed
     * image to show.
     */
    public static void chooseImage(Activity screen, ImageView slot, int source, String galleryFile) throws InterruptedException {
        slot.performClick();
        // Item 0 is the camera and item 1 the gallery.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(source);
        Activity picker;
        if (source == 0) {
            picker = launched(screen, CameraControllerActivity.class);
        } else {
            picker = launched(screen, FilePickerActivity.class);
            ListView files = picker.findViewById(R.id.fileList);
            for (int i = 0; i < files.getCount(); i++) {
                // Paths must match exactly. With no match, nothing is chosen.
                if (files.getItemAtPosition(i).equals(galleryFile)) {
                    files.performItemClick(null, i, i);
                }
            }
        }
        returnResult(screen, picker);
        waitFor(() -> slot.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * An image file in the device's pictures folder, for the gallery to offer.
     */
    public static String devicePicture(String name) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File picture = new File(folder, name);
        // A small 40 by 30 image keeps the file and the compression quick.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture.getPath();
    }

    /**
     * Opens the tag dialog, leaves exactly the named tags ticked and presses OK.
     */
    public static void chooseTags(MultiSelectSpinner<?> tags, String... names) {
        tags.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            // Every item is set, so tags ticked earlier are unticked unless named. Names are
            // compared with each item's toString.
            list.setItemChecked(i, Arrays.asList(names).contains(list.getItemAtPosition(i).toString()));
        }
        clickPositive();
    }

    /**
     * Taps the date field and sets the date in the picker.
     */
    public static void pickDate(TextView field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePickerDialog: January is 0.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Steps {
        void run() throws Exception;
    }

    /**
     * What the app logs while the steps run, standard output included: Android logs that too.
     */
    public static String loggedDuring(Steps steps) throws Exception {
        ShadowLog.clear();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            steps.run();
        } finally {
            // System.out is restored even when the steps throw.
            System.setOut(console);
        }
        StringBuilder logged = new StringBuilder(printed.toString());
        // Log messages follow all printed output, one per line, so the order between the two is
        // not kept.
        ShadowLog.getLogs().forEach(log -> logged.append(log.msg).append('\n'));
        return logged.toString();
    }

    /**
     * What the backend holds for the patient at a record or follow-up path, or null.
     */
    protected JSONObject saved(String path, long patientId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(Econstants.SERVER_PROPERTY)
                + "/api/version_two" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            // The body is encrypted exactly as the app sends it.
            out.write(EncryptDecrypt.encrypt("{\"patientId\":\"" + patientId + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        SuccessResponse response = JsonParse.getSuccessResponse(Generic_Async_Get.readBody(connection));
        // The status is compared as text because getSuccessResponse reads it as text. Any status
        // but "200" gives null.
        return "200".equals(response.getStatus()) ? new JSONObject(EncryptDecrypt.decrypt(response.getData())) : null;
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
        // data is the new id as plain text. A reply without a number there throws
        // NumberFormatException.
        return Long.parseLong(JsonParse.getSuccessResponse(Generic_Async_Get.readBody(connection)).getData());
    }

    /**
     * The patient as the sub-modules list hands it on.
     */
    protected PatientsGeneric listedPatient(long patientId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(Econstants.SERVER_PROPERTY)
                + "/api/version_two/getPatients").openConnection();
        // A plain GET with no body; parsePatients decrypts the list.
        for (PatientsGeneric patient : JsonParse.parsePatients(JsonParse.getSuccessResponse(Generic_Async_Get.readBody(connection)).getData())) {
            if (patient.getPatientId() == patientId) {
                return patient;
            }
        }
        throw new AssertionError("patient " + patientId + " not listed");
    }
}
