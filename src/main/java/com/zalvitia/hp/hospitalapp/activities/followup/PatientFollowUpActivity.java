/*
 * Runs the follow-up visit screen for one patient. It shows the patient passed in the intent, and
 * loads the tag list and any saved follow-up record from the server in two separate async
 * requests. It opens three sub-screens (history/examination, treatment, procedure) and merges what
 * each returns into the shared follow-up record held in patientFollowUpPojo. On Proceed it checks
 * the tags and date, encrypts the record as JSON, attaches procedure image files found on disk,
 * and uploads everything. The shared record from PatientFollowUpPojo.getInstance() is cleared on
 * Back and in onDestroy, so it lasts only while this screen is alive.
 */
package com.zalvitia.hp.hospitalapp.activities.followup;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zalvitia.hp.hospitalapp.Modals.Documents;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.SuccessResponse;
import com.zalvitia.hp.hospitalapp.Modals.TagsPojo;
import com.zalvitia.hp.hospitalapp.Modals.UploadObject;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.FollowUpHistoryExamination;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.FollowUpProcedurePojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.FollowUpTreatmentPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.PatientFollowUpPojo;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.Presentation.MultiSelectSpinner;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.generic.Generic_Async_Upload;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerFile;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;
import com.zalvitia.hp.hospitalapp.network.Generic_Async_Get;
import com.zalvitia.hp.hospitalapp.network.Generic_Async_Post;
import com.zalvitia.hp.hospitalapp.utilities.AppStatus;
import com.zalvitia.hp.hospitalapp.utilities.Econstants;
import com.zalvitia.hp.hospitalapp.utilities.EncryptDecrypt;
import com.zalvitia.hp.hospitalapp.utilities.JsonParse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the async GET, POST and upload helpers can call back into
 * this screen through one of the two onTaskCompleted overloads below.
 */
public class PatientFollowUpActivity extends AppCompatActivity implements AsyncTaskListenerObject, AsyncTaskListenerFile {

    private TextView tvPatientName, tvGenderAge, tvMobile, tvAddress, tvEmergencyContact, tvCareof;
    private ImageView imgPatient;
    private Button btnProceed, btnBack;

    /**
     * The three LinearLayouts act as tap targets for the sub-screens. Each tick image is shown
     * after its section returns data, or when a saved record is loaded.
     */
    private LinearLayout btnHistory, btnTreatment, btnProcedure;
    private ImageView tickHistory, tickTreatment, tickProcedure;
    private CustomDialog CD = new CustomDialog();
    /**
     * Starts as the shared singleton that the merge methods and Proceed write into. The server
     * reply handlers replace this reference with the record parsed from the response.
     */
    private PatientFollowUpPojo patientFollowUpPojo = PatientFollowUpPojo.getInstance();
    private PatientsGeneric patient = null;
    /**
     * Holds either the placeholder text or a date picked as dd-MM-yyyy. Proceed sends this text as
     * the next follow-up date.
     */
    private TextView tvFollowUpDate;
    /**
     * Stays null until a GET_TAGS reply with tags arrives. Tag preselection for a saved record
     * reads it.
     */
    List<TagsPojo> TagsPojoList = null;
    /**
     * Built as names joined by ", " with a trailing separator, e.g. "Fever, Cough, ". Proceed
     * trims it to "Fever, Cough," and stores that string as the tags.
     */
    StringBuilder selectedNames = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_followup);


        // The screen cannot work without the patient extra, so a missing extra stops creation with
        // an AssertionError.
        patient = (PatientsGeneric) getIntent().getSerializableExtra("patient_object");
        if (patient == null) {
            throw new AssertionError();
        }
        System.out.println(patient.toString());
         // Bound before the tag requests go out and before its listener is set, because the
         // GET_TAGS reply writes items into it.
         tagsSelection = findViewById(R.id.tagsSelection);

        // The permission prompt runs only on API 33 (TIRAMISU) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions();
        }

        // initViews must run first, because setPatientDetails, the click listeners and the date
        // listener all use the views it binds and would fail on null fields.
        initViews();
        setPatientDetails(patient);
        setupClickListeners();

        tvFollowUpDate.setOnClickListener(view -> showDatePicker());

        try {
            // TaskType.GET_TAGS is passed to both the request object and the helper, so the reply
            // can be matched to the GET_TAGS branch of onTaskCompleted.
            if (AppStatus.getInstance(this).isOnline()) {
                UploadObject object = new UploadObject();
                object.setUrl("https://www.hospital-api.example/api/version_two");
                object.setMethordName("/tags");
                object.setTasktype(TaskType.GET_TAGS);
                new Generic_Async_Get(this, this, TaskType.GET_TAGS).execute(object);
            } else {
                CD.showDialog(this, "Internet not Available. Please Connect to Internet and try again.");
            }
        } catch (Exception e) {
            CD.showDialog(this, "Something Bad happened . Please reinstall the application and try again.");
        }

        tagsSelection.setDefaultText("Select Options");
        // Each change rebuilds selectedNames from scratch, so deselected tags drop out. An empty
        // selection leaves an empty builder, which Proceed rejects.
        tagsSelection.setListener(items -> {
            selectedNames = new StringBuilder();
            for (TagsPojo item : items) {
                selectedNames.append(item.getTagName()).append(", ");
            }
        });

        // This request goes out while the tag request may still be pending, so the two replies can
        // arrive in either order.
        try {
            if (AppStatus.getInstance(this).isOnline()) {
                UploadObject object = new UploadObject();
                object.setUrl("https://www.hospital-api.example/api/version_two");
                object.setMethordName("/getPatientFollowUp");
                object.setTasktype(TaskType.GET_PATIENT_RECORDS_FOLLOW_UP);
                JSONObject jsonObject = new JSONObject();
                try {
                    // The patient id is sent as a string inside the JSON, and the whole JSON text
                    // is encrypted into the request parameter.
                    jsonObject.put("patientId", Long.toString(patient.getPatientId()));
                    System.out.println(jsonObject.toString());
                    object.setParam(EncryptDecrypt.encrypt(jsonObject.toString()));
                } catch (Exception e) {
                    Log.e("Exception: ", e.getLocalizedMessage());
                    e.printStackTrace();
                }
                new Generic_Async_Post(this, this, TaskType.GET_PATIENT_RECORDS_FOLLOW_UP).execute(object);
            } else {
                CD.showDialog(this, "Internet not Available. Please Connect to Internet and try again.");
            }
        } catch (Exception e) {
            CD.showDialog(this, "Something Bad happened . Please reinstall the application and try again.");
        }

    }

    /**
     * The picker always opens on today's date, not on the date already shown in the text view.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, selectedYear, selectedMonth, selectedDay) -> {
                    Calendar selectedDate = Calendar.getInstance();
                    // The picker's month is zero-based like Calendar.MONTH, so it is passed
                    // straight through. Month index 0 is formatted as "01".
                    selectedDate.set(selectedYear, selectedMonth, selectedDay);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    String formattedDate = sdf.format(selectedDate.getTime());

                    tvFollowUpDate.setText(formattedDate);
                },
                year, month, day);

        datePickerDialog.show();
    }

    /**
     * Binds every view field used elsewhere. The layout must contain all these ids, or later calls
     * on the fields fail.
     */
    private void initViews() {
        tvPatientName = findViewById(R.id.tvPatientName);
        tvGenderAge = findViewById(R.id.tvGenderAge);
        tvMobile = findViewById(R.id.tvMobile);
        tvAddress = findViewById(R.id.tvAddress);
        tvFollowUpDate = findViewById(R.id.tvFollowUpDate);
        tvEmergencyContact = findViewById(R.id.tvEmergencyContact);
        tvCareof = findViewById(R.id.tvCareof);
        imgPatient = findViewById(R.id.imgPatient);

        tickHistory = findViewById(R.id.tickHistory);
        tickTreatment = findViewById(R.id.tickTreatment);
        tickProcedure = findViewById(R.id.tickProcedure);

        btnHistory = findViewById(R.id.btnHistory);
        btnTreatment = findViewById(R.id.btnTreatment);
        btnProcedure = findViewById(R.id.btnProcedure);

        btnProceed = findViewById(R.id.btnProceed);
        btnBack = findViewById(R.id.btnBack);
    }

    private void setPatientDetails(PatientsGeneric patient) {
        // Only a gender name equal to "Male", ignoring case, gives the male image. Any other name
        // gives the female image.
        imgPatient.setImageResource(patient.getGender().getGenderName().equalsIgnoreCase("Male") ? R.drawable.male : R.drawable.female);
        tvPatientName.setText(patient.getPatientName());
        // Produces text such as "Male ,45 Years" when the age unit name is "Years".
        tvGenderAge.setText(patient.getGender().getGenderName() + " ," + patient.getPatientAge() + " " + patient.getAgeId().getAgeName());
        tvMobile.setText(Long.toString(patient.getPatientMobile()));
        tvAddress.setText(patient.getAddress());
        tvEmergencyContact.setText("Emergency Contact: " + Long.toString(patient.getEmergencyMobile()));
        tvCareof.setText("Care Of: " + patient.getCareOf());
    }

    /**
     * The request codes 101, 102 and 104 must match the ones onActivityResult checks, or returned
     * data is ignored.
     */
    private void setupClickListeners() {
        btnHistory.setOnClickListener(view -> {
            Intent patientHistory = new Intent(PatientFollowUpActivity.this, PatientFollowUpHistoryExamination.class);
            // Section data collected or loaded earlier is handed to the sub-screen. On the first
            // visit no extra is added.
            if (patientFollowUpPojo.getFollowUpHistoryExamination() != null) {
                patientHistory.putExtra("patient_history_follow_up", patientFollowUpPojo.getFollowUpHistoryExamination());
            }
            startActivityForResult(patientHistory, 101);
        });

        btnTreatment.setOnClickListener(view -> {
            Intent patientTreatment = new Intent(this, PatientFollowUpTreatmentActivity.class);
            if (patientFollowUpPojo.getFollowUpTreatmentPojo() != null) {
                patientTreatment.putExtra("patient_history_follow_up_treatment", patientFollowUpPojo.getFollowUpTreatmentPojo());
            }
            startActivityForResult(patientTreatment, 102);
        });

        btnProcedure.setOnClickListener(view -> {
            Intent patientProcedure = new Intent(this, PatientProcedureFollowUpActivity.class);
            if (patientFollowUpPojo.getFollowUpProcedurePojo() != null) {
                patientProcedure.putExtra("patient_procedure_followup", patientFollowUpPojo.getFollowUpProcedurePojo());
            }
            startActivityForResult(patientProcedure, 104);
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared follow-up record is cleared on leaving, both here and in onDestroy,
                // so the next patient starts empty.
                PatientFollowUpPojo.getInstance().clear();
                finish(); // Go to previous screen
            }
        });

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read from the view text, so the placeholder text has to be filtered
                // out below.
                String followUpDate = tvFollowUpDate.getText().toString().trim();
                String tags = selectedNames.toString().trim();

                // Tags are checked before the date, so when both are missing only the tag message
                // appears.
                if (tags == null || tags.isEmpty()) {
                    CD.showDialog(PatientFollowUpActivity.this, "Please tag the patient with a specific keyword.");
                } else if (followUpDate == null || followUpDate.isEmpty() || followUpDate.equals("Please Click to Select the Follow Up Date")) {
                    CD.showDialog(PatientFollowUpActivity.this, "Please Enter Follow Up Date.");
                } else {
                    // Date and tags go into the shared record before the id check, so they remain
                    // there even when that check closes the screen.
                    patientFollowUpPojo.setNextFollowUpDate(followUpDate);
                    patientFollowUpPojo.setTags(tags);
                    // The stored id is set only for a non-zero patient id. A zero id shows a dialog
                    // that closes the screen, and nothing is saved.
                    if (patient != null && patient.getPatientId() != 0L) {
                        patientFollowUpPojo.setPatientId(Long.toString(patient.getPatientId()));
                    } else {
                        CD.showDismissActivityDialog(PatientFollowUpActivity.this, "Something Bad Happened. Please restart the Application and Try again.");
                        return;
                    }

                    System.out.println("Follow-up of patient " + patientFollowUpPojo.getPatientId());

                    // Connectivity is checked here and again just before the upload starts.
                    if (AppStatus.getInstance(PatientFollowUpActivity.this).isOnline()) {

                        UploadObject object = new UploadObject();
                        object.setUrl("https://www.hospital-api.example/api/version_two");
                        object.setTasktype(TaskType.SAVE_REGISTERED_PATIENT_RECORDS);
                        object.setMethordName("/savePatientFollowUp");
                        // The record is serialised after the date, tags and patient id are set, so
                        // the encrypted JSON includes them.
                        object.setParam(EncryptDecrypt.encrypt(patientFollowUpPojo.getFullJsonFollowup().toString()));

                        System.out.println("Follow-up of patient " + patientFollowUpPojo.getPatientId());
                        List<Documents> imagePaths = new ArrayList<>();

                        // Adds a Documents entry only for a non-empty path whose file exists. The
                        // name is the text after the last "/", e.g. "/storage/img/p1.jpg" gives
                        // "p1.jpg", and a path with no "/" gives the whole path. Missing files and
                        // errors are only logged under the given label, so the upload goes ahead
                        // without them.
                        BiConsumer<String, String> addIfExists = (path, name) -> {
                            try {
                                if (Econstants.isNotEmpty(path)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        int lastIndexOfSlash = path.lastIndexOf("/");
                                        String fileName = path.substring(lastIndexOfSlash + 1);
                                        Documents doc = new Documents();
                                        doc.setDocName(fileName);
                                        doc.setDocPath(path);
                                        imagePaths.add(doc);
                                    } else {
                                        Log.e("Upload", "❌ Missing file (" + name + "): " + path);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Upload", "⚠️ Error checking file (" + name + "): " + e.getMessage());
                            }
                        };

                        // Only the two procedure images are attached. The list is empty when there
                        // is no procedure section or neither file exists.
                        if (patientFollowUpPojo.getFollowUpProcedurePojo() != null) {
                            addIfExists.accept(patientFollowUpPojo.getFollowUpProcedurePojo().getImageOneFilePath(), "Procedure Image 1");
                            addIfExists.accept(patientFollowUpPojo.getFollowUpProcedurePojo().getImageTwoFilePath(), "procedure Image 2");
                        }

                        System.out.println("imagePaths => " + imagePaths.toString());
                        object.setDocumentsToUpload(imagePaths);

                        System.out.println("object with images => " + object.toString());

                        Log.e("Data", "Follow-up of patient " + patientFollowUpPojo.getPatientId());

                        if (AppStatus.getInstance(PatientFollowUpActivity.this).isOnline()) {
                            // The record and any attached files go in one upload task tagged
                            // SAVE_REGISTERED_PATIENT_RECORDS.
                            new Generic_Async_Upload(PatientFollowUpActivity.this, PatientFollowUpActivity.this, TaskType.SAVE_REGISTERED_PATIENT_RECORDS).execute(object);
                        } else {
                            CD.showDialog(PatientFollowUpActivity.this, "Internet not Available. Please Connect to Internet and try again.");
                        }
                    } else {
                        CD.showDialog(PatientFollowUpActivity.this, "Please Connect to Internet and try again.");
                    }
                }
            }
        });

    }

    /**
     * Declared here but assigned in onCreate, before any code that uses it.
     */
    MultiSelectSpinner<TagsPojo> tagsSelection;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return or one without data leaves both the record and the ticks unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 101) {
                // The extra key matches the one the History button sends, so the sub-screen can
                // return the same type under the same name.
                FollowUpHistoryExamination newHistory = (FollowUpHistoryExamination) data.getSerializableExtra("patient_history_follow_up");
                mergeHistory(newHistory);
                // Scale is set to zero before the tick becomes visible, so it grows in over 200 ms
                // instead of appearing at full size.
                tickHistory.setScaleX(0);
                tickHistory.setScaleY(0);
                tickHistory.setVisibility(View.VISIBLE);
                tickHistory.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(200)
                        .start();
                Log.d("patient_history_follow_up", patientFollowUpPojo.getFollowUpHistoryExamination().toString());
            } else if (requestCode == 102) {

                FollowUpTreatmentPojo followUpTreatmentPojoNew = (FollowUpTreatmentPojo) data.getSerializableExtra("patient_history_follow_up_treatment");
                mergeTreatment(followUpTreatmentPojoNew);
                tickTreatment.setScaleX(0);
                tickTreatment.setScaleY(0);
                tickTreatment.setVisibility(View.VISIBLE);
                tickTreatment.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(200)
                        .start();
                Log.d("patient_history_follow_up_treatment", patientFollowUpPojo.getFollowUpTreatmentPojo().toString());
            } else if (requestCode == 104) {

                FollowUpProcedurePojo newProcedure = (FollowUpProcedurePojo) data.getSerializableExtra("patient_procedure_followup");
                mergeProcedure(newProcedure);
                tickProcedure.setScaleX(0);
                tickProcedure.setScaleY(0);
                tickProcedure.setVisibility(View.VISIBLE);
                tickProcedure.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(200)
                        .start();
                Log.d("patient_procedure_followup", patientFollowUpPojo.getFollowUpProcedurePojo().toString());

            }
        }

    }

    /**
     * The first result is stored as is. Later results overwrite only their non-null fields:
     * existing notes "A" with new notes null stay "A", while new notes "" replace them. A field
     * therefore cannot be cleared by returning null.
     */
    private void mergeProcedure(FollowUpProcedurePojo newProcedure) {
        if (patientFollowUpPojo.getFollowUpProcedurePojo() == null) {
            // Nothing exists yet, just assign newProcedure
            patientFollowUpPojo.setFollowUpProcedurePojo(newProcedure);
        } else {
            // Update only non-null fields in existing pojo
            FollowUpProcedurePojo existing = patientFollowUpPojo.getFollowUpProcedurePojo();

            if (newProcedure.getDate() != null) {
                existing.setDate(newProcedure.getDate());
            }
            if (newProcedure.getName() != null) {
                existing.setName(newProcedure.getName());
            }
            if (newProcedure.getNotes() != null) {
                existing.setNotes(newProcedure.getNotes());
            }
            if (newProcedure.getImageOneFileCaption() != null) {
                existing.setImageOneFileCaption(newProcedure.getImageOneFileCaption());
            }
            if (newProcedure.getImageOneFileName() != null) {
                existing.setImageOneFileName(newProcedure.getImageOneFileName());
            }
            if (newProcedure.getImageOneFilePath() != null) {
                existing.setImageOneFilePath(newProcedure.getImageOneFilePath());
            }
            if (newProcedure.getImageTwoFileCaption() != null) {
                existing.setImageTwoFileCaption(newProcedure.getImageTwoFileCaption());
            }
            if (newProcedure.getImageTwoFileName() != null) {
                existing.setImageTwoFileName(newProcedure.getImageTwoFileName());
            }
            if (newProcedure.getImageTwoFilePath() != null) {
                existing.setImageTwoFilePath(newProcedure.getImageTwoFilePath());
            }
        }
    }

    /**
     * Same rule as mergeProcedure for the four history fields. The first result is kept whole, and
     * later non-null fields overwrite earlier ones.
     */
    private void mergeHistory(FollowUpHistoryExamination newHistory) {
        if (patientFollowUpPojo.getFollowUpHistoryExamination() == null) {
            // Nothing exists yet, just assign newHistory
            patientFollowUpPojo.setFollowUpHistoryExamination(newHistory);
        } else {
            // Update only non-null fields in existing pojo
            FollowUpHistoryExamination existing = patientFollowUpPojo.getFollowUpHistoryExamination();

            if (newHistory.getFollowUpDate() != null) {
                existing.setFollowUpDate(newHistory.getFollowUpDate());
            }
            if (newHistory.getInterinComplaints_Symptoms() != null) {
                existing.setInterinComplaints_Symptoms(newHistory.getInterinComplaints_Symptoms());
            }
            if (newHistory.getNoteworthyExaminationFindings() != null) {
                existing.setNoteworthyExaminationFindings(newHistory.getNoteworthyExaminationFindings());
            }
            if (newHistory.getAdverseEventsAftertt() != null) {
                existing.setAdverseEventsAftertt(newHistory.getAdverseEventsAftertt());
            }
        }
    }

    /**
     * Same rule for the three treatment fields. Nulls in a later result keep the earlier values.
     */
    private void mergeTreatment(FollowUpTreatmentPojo newTreatment) {
        if (patientFollowUpPojo.getFollowUpTreatmentPojo() == null) {
            // Nothing exists yet, just assign newTreatment
            patientFollowUpPojo.setFollowUpTreatmentPojo(newTreatment);
        } else {
            // Update only non-null fields in existing pojo
            FollowUpTreatmentPojo existing = patientFollowUpPojo.getFollowUpTreatmentPojo();


            if (newTreatment.getNoteworthyInvestigationResults() != null) {
                existing.setNoteworthyInvestigationResults(newTreatment.getNoteworthyInvestigationResults());
            }
            if (newTreatment.getTreatment() != null) {
                existing.setTreatment(newTreatment.getTreatment());
            }
            if (newTreatment.getRemarks() != null) {
                existing.setRemarks(newTreatment.getRemarks());
            }
        }
    }

    /**
     * The whole list is requested together, with request code 0, but only when
     * READ_EXTERNAL_STORAGE is not yet granted.
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.INTERNET,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CHANGE_NETWORK_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                            Manifest.permission.CAMERA,
                            Manifest.permission.VIBRATE,
                            Manifest.permission.SEND_SMS,
                            Manifest.permission.RECEIVE_SMS,

                            Manifest.permission.READ_MEDIA_IMAGES
                    },
                    0
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here as well as on Back means leaving by any route, including the system back
        // key, empties the shared record.
        PatientFollowUpPojo.getInstance().clear();
    }


    @Override
    public void onTaskCompleted(String result, TaskType taskType) throws JSONException {
        SuccessResponse response = JsonParse.getSuccessResponseUp(result);
        if (response.getStatus().equalsIgnoreCase("200")) {
            patientFollowUpPojo = JsonParse.parsePatientRecordsFollowUp(response.getData());
            System.out.println("Follow-up of patient " + patientFollowUpPojo.getPatientId());
            tvFollowUpDate.setText(patientFollowUpPojo.getNextFollowUpDate());
        }
        CD.showDialog(PatientFollowUpActivity.this, response.getMessage());
    }

    @Override
    public void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws JSONException {
        // Stays null for task types other than the two handled below.
        SuccessResponse response = null;
        if (TaskType.GET_PATIENT_RECORDS_FOLLOW_UP == taskType) {
            // The body is parsed before the HTTP code is checked. On a non-OK code its message is
            // what the dialog at the end of this branch shows.
            response = JsonParse.getSuccessResponseUp(result.getResponse());
            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                if (response.getStatus().equalsIgnoreCase("200")) {
                    patientFollowUpPojo = JsonParse.parsePatientRecordsFollowUp(response.getData());
                    System.out.println(patientFollowUpPojo.getFullJsonFollowup());
                    tvFollowUpDate.setText(patientFollowUpPojo.getNextFollowUpDate());
                    // All three ticks are shown together whenever the loaded record has a patient
                    // id and a non-empty next date, whatever each section holds. Otherwise all
                    // three are hidden.
                    if (patientFollowUpPojo != null && patientFollowUpPojo.getPatientId() != null && !patientFollowUpPojo.getNextFollowUpDate().isEmpty()) {
                        tickHistory.setVisibility(View.VISIBLE);
                        tickTreatment.setVisibility(View.VISIBLE);
                        tickProcedure.setVisibility(View.VISIBLE);

                        if (!patientFollowUpPojo.getTags().isEmpty()) {
                            // "Fever, Cough," splits into "Fever" and " Cough", because split
                            // drops the trailing empty piece. Each piece is trimmed and empty
                            // pieces are skipped.
                            String[] selectedArray = patientFollowUpPojo.getTags().split(",");
                            List<TagsPojo> preselectedList = new ArrayList<>();
                            for (String s : selectedArray) {
                                String name = s.trim();
                                if (!name.isEmpty() && TagsPojoList != null) {
                                    // Names are matched without regard to case against
                                    // TagsPojoList, which is filled only by the GET_TAGS reply.
                                    // Preselection therefore relies on that list having arrived
                                    // before this reply; without it no tag is preselected. A
                                    // stored name with no matching tag is silently dropped.
                                    for (TagsPojo obj : TagsPojoList) {
                                        if (obj.getTagName().equalsIgnoreCase(name)) {
                                            preselectedList.add(obj);
                                        }
                                    }
                                }
                            }
                            // May be given an empty list when no stored name matched or the tag
                            // list had not arrived yet.
                            tagsSelection.setSelectedItems(preselectedList);
                        }
                    } else {
                        tickHistory.setVisibility(View.GONE);
                        tickTreatment.setVisibility(View.GONE);
                        tickProcedure.setVisibility(View.GONE);
                    }
                }
            } else {
                CD.showDialog(PatientFollowUpActivity.this, response.getMessage());
            }
        }

        // A separate if rather than else-if. The response variable is reused, since only one task
        // type can match.
        if (TaskType.GET_TAGS == taskType) {
            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                response = JsonParse.getSuccessResponse(result.getResponse());
                // The body status is compared with "200", built from HTTP_OK.
                if (response.getStatus().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                    TagsPojoList = JsonParse.parseTags(response.getData());
                    // A null or empty list leaves the spinner without items and shows a dialog
                    // instead.
                    if (TagsPojoList != null && TagsPojoList.size() > 0) {
                        tagsSelection.setItems(TagsPojoList);
                    } else {
                        CD.showDialog(PatientFollowUpActivity.this, "No Genders Found!");
                    }
                } else {
                    CD.showDialog(PatientFollowUpActivity.this, "No Data Found");
                }
            } else {
                CD.showDialog(PatientFollowUpActivity.this, "Error: " + result.getResponseCode());
            }
        }

    }

}
