/*
 * Shows one patient's details and collects four clinical sections (history, examination, diagnosis
 * and procedure) into a shared PatientRecords object, then uploads them with a follow-up date,
 * tags and any attached images. On creation it fills the header from the patient passed in the
 * intent and starts two background calls: one fetches the tag list for the multi-select spinner
 * and one fetches the patient's saved records. Each section button opens its own screen with a
 * distinct request code and passes the current section object when one exists. onActivityResult
 * merges the returned object into the shared record and pops in a tick. Proceed validates tags and
 * date, then serializes and encrypts the record and hands it, with the image files that exist on
 * disk, to the upload task. Back and onDestroy clear the shared record.
 */
package com.zalvitia.hp.hospitalapp.activities.history;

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

import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.Modals.Documents;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.SuccessResponse;
import com.zalvitia.hp.hospitalapp.Modals.TagsPojo;
import com.zalvitia.hp.hospitalapp.Modals.UploadObject;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientDiagnosisPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientExaminationPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientHistoryPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientProcedurePojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientRecords;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.Presentation.MultiSelectSpinner;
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
 * Implements two listener callbacks. The ResponsePojoGet one branches on task type for the tag and
 * record replies, and the String one parses a bare response string.
 */
public class PatientDetailActivity extends AppCompatActivity
        implements AsyncTaskListenerObject, AsyncTaskListenerFile {

    private TextView tvPatientName, tvGenderAge, tvMobile, tvAddress, tvFollowUpDate, tvEmergencyContact, tvCareof;
    private ImageView imgPatient;
    private ImageView tickHistory, tickExamination, tickProcedure, tickDiagnosis;
    private LinearLayout btnHistory, btnExamination, btnProcedure, btnDiagnosis;
    private Button btnProceed, btnBack;
    /**
     * Dialog helper used for every status and error message on this screen.
     */
    private CustomDialog CD = new CustomDialog();
    /**
     * Starts as the PatientRecords singleton, which section results are merged into and Proceed
     * serializes. A successful records reply replaces this reference with the parsed object, and
     * later merges and the upload then use that object.
     */
    private PatientRecords patientRecords = PatientRecords.getInstance();
    /**
     * Set from the intent in onCreate, which throws if it is missing, so every later method can
     * read it.
     */
    private PatientsGeneric patient = null;
    MultiSelectSpinner<TagsPojo> tagsSelection;
    /**
     * Holds "name, " for each selected tag, so two tags give "Fever, Cough, ". It stays empty
     * until the user makes a selection, and Proceed rejects an empty buffer.
     */
    StringBuilder selectedNames = new StringBuilder();
    /**
     * Null until the GET_TAGS reply arrives and parses. Preselecting saved tags matches against
     * this list.
     */
    List<TagsPojo> TagsPojoList = null;

    /**
     * The layout is set and initViews runs before anything reads a view. The network calls start
     * last because their callbacks write to tvFollowUpDate, the ticks and the spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_details);

        // Get patient object from intent
        patient = (PatientsGeneric) getIntent().getSerializableExtra("patient_object");
        // A missing extra aborts with AssertionError instead of showing a dialog, since every
        // later step reads patient.
        if (patient == null) {
            throw new AssertionError();
        }
        System.out.println(patient.toString());

        tagsSelection = findViewById(R.id.tagsSelection);
        // The permission prompt runs only on API 33 and above, and only when read storage access
        // is not already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions();
        }


        initViews();
        setPatientDetails(patient);
        setupClickListeners();

        // The follow-up text view doubles as the picker trigger, and its text is what Proceed
        // reads as the date.
        tvFollowUpDate.setOnClickListener(v -> showDatePicker());


        // This request and the records request below run at the same time, so their replies may
        // arrive in either order. Each reply is handled in onTaskCompleted by its task type.
        try {
            if (AppStatus.getInstance(this).isOnline()) {
                UploadObject object = new UploadObject();
                object.setUrl("https://api.hospital-records.example/api/version_two");
                object.setMethordName("/tags");
                object.setTasktype(TaskType.GET_TAGS);

                // The tag request is a GET with no parameters; on success its reply fills the
                // spinner's items.
                new Generic_Async_Get(this, this, TaskType.GET_TAGS).execute(object);
            } else {
                this.CD.showDialog(this, "Internet not Available. Please Connect to Internet and try again.");
            }
        } catch (Exception e) {
            this.CD.showDialog(this, "Something Bad happened . Please reinstall the application and try again.");
        }


        tagsSelection.setDefaultText("Select Options");

        // Each selection callback rebuilds the buffer from the current selection, with a ", "
        // after each name, so a deselected tag is dropped. Proceed reads this buffer as the tag
        // list, so it must not be empty there.
        tagsSelection.setListener(items -> {
            selectedNames = new StringBuilder();
            for (TagsPojo item : items) {
                selectedNames.append(item.getTagName()).append(", ");
            }
        });

        // get patient Previous records
        try {
            if (AppStatus.getInstance(this).isOnline()) {

                UploadObject object = new UploadObject();
                object.setUrl("https://api.hospital-records.example/api/version_two");
                object.setMethordName("/getPatientRecords");
                object.setTasktype(TaskType.GET_PATIENT_RECORDS);

                // The body is {"patientId": id as a string}, encrypted as a whole string before
                // being attached. If building or encryption throws, the exception is only logged
                // and the request is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("patientId", Long.toString(patient.getPatientId()));
                    System.out.println(jsonObject.toString());
                    object.setParam(EncryptDecrypt.encrypt(jsonObject.toString()));

                } catch (Exception e) {
                    Log.e("Exception: ", e.getLocalizedMessage());
                    e.printStackTrace();
                }

                new Generic_Async_Post(this, this, TaskType.GET_PATIENT_RECORDS).execute(object);

            } else {
                this.CD.showDialog(this, "Internet not Available. Please Connect to Internet and try again.");
            }
        } catch (Exception e) {
            this.CD.showDialog(this, "Something Bad happened . Please reinstall the application and try again.");
        }
    }

    /**
     * Opens on today's date. The callback's month is 0 to 11, which Calendar.set takes in the same
     * base, and the result is formatted dd-MM-yyyy. For example, day 5 with month index 2 becomes
     * "05-03-" followed by the four-digit year.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH); // 0-11
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                PatientDetailActivity.this,
                (view, year1, monthOfYear1, dayOfMonth1) -> {
                    // Format selected date
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.set(year1, monthOfYear1, dayOfMonth1);

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    String formattedDate = sdf.format(selectedDate.getTime());

                    tvFollowUpDate.setText(formattedDate);
                },
                year, monthOfYear, dayOfMonth
        );
        datePickerDialog.show();
    }

    /**
     * Must run before setPatientDetails and setupClickListeners, which write to and attach
     * listeners on these views.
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
        tickExamination = findViewById(R.id.tickExamination);
        tickProcedure = findViewById(R.id.tickProcedure);
        tickDiagnosis = findViewById(R.id.tickDiagnosis);

        btnHistory = findViewById(R.id.btnHistory);
        btnExamination = findViewById(R.id.btnExamination);
        btnProcedure = findViewById(R.id.btnProcedure);
        btnDiagnosis = findViewById(R.id.btnDiagnosis);

        btnProceed = findViewById(R.id.btnProceed);
        btnBack = findViewById(R.id.btnBack);
    }

    /**
     * The picture is the male drawable when the gender name equals "Male" in any case, and the
     * female drawable for any other name. The gender/age line joins gender, age and age unit, so
     * "Female", 30 and "Years" give "Female ,30 Years".
     */
    private void setPatientDetails(PatientsGeneric patient) {
        imgPatient.setImageResource(patient.getGender().getGenderName().equalsIgnoreCase("Male") ?
                R.drawable.male : R.drawable.female);

        tvPatientName.setText(patient.getPatientName());
        tvGenderAge.setText(patient.getGender().getGenderName() + " ," + patient.getPatientAge() + " " + patient.getAgeId().getAgeName());
        tvMobile.setText(Long.toString(patient.getPatientMobile()));
        tvAddress.setText(patient.getAddress());
        tvEmergencyContact.setText("Emergency Contact: " + Long.toString(patient.getEmergencyMobile()));
        tvCareof.setText("Care Of: " + patient.getCareOf());
    }

    /**
     * Request codes 101 history, 102 examination, 103 diagnosis and 104 procedure must match the
     * branches in onActivityResult. Each launch sends the current section object under the same
     * extra key that onActivityResult reads back, so the section screen can start from the data
     * already entered.
     */
    private void setupClickListeners() {

        btnHistory.setOnClickListener(v -> {
            Intent patientHistory = new Intent(PatientDetailActivity.this, PatientHistory.class);
            if (this.patientRecords.getPatientHistoryPojo()!=null) {
                patientHistory.putExtra("patient_history", this.patientRecords.getPatientHistoryPojo());
            }
            startActivityForResult(patientHistory, 101);
        });

        btnExamination.setOnClickListener(v -> {
            Intent patientExamination = new Intent(PatientDetailActivity.this, PatientExamination.class);
            if (this.patientRecords.getPatientExaminationPojo()!=null) {
                patientExamination.putExtra("patient_examination", this.patientRecords.getPatientExaminationPojo());
            }
            startActivityForResult(patientExamination, 102);
        });

        btnDiagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent patientDiagnosis = new Intent(PatientDetailActivity.this, PatientDiagnosis.class);
                if (patientRecords.getPatientDiagnosis()!=null) {
                    patientDiagnosis.putExtra("patient_diagnosis", patientRecords.getPatientDiagnosis());
                }
                startActivityForResult(patientDiagnosis, 103);
            }
        });

        btnProcedure.setOnClickListener(v -> {
            Intent patientProcedure = new Intent(PatientDetailActivity.this, PatientPRocedure.class);
            if (this.patientRecords.getPatientProcedurePojo()!=null) {
                patientProcedure.putExtra("patient_procedure", this.patientRecords.getPatientProcedurePojo());
            }
            startActivityForResult(patientProcedure, 104);
        });

        // Clears the shared record before finishing, so section data does not carry into the next
        // patient opened.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PatientRecords.getInstance().clear();
                finish();
            }
        });

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order: tags, then follow-up date, then patient id, then
                // connectivity. The first failure shows its dialog and stops.
                String followUpDate = tvFollowUpDate.getText().toString().trim();
                String tags = selectedNames.toString().trim();

                // The trimmed buffer is empty when no tag has been selected, so at least one tag
                // is required.
                if (tags == null || tags.isEmpty()) {
                    CD.showDialog(PatientDetailActivity.this, "Please tag the patient with a specific keyword.");
                    return;
                }


                // Text equal to this prompt counts as no date, and the comparison is exact and
                // case-sensitive. Any other non-empty text is taken as the chosen date.
                if (followUpDate != null && !followUpDate.isEmpty() && !followUpDate.equals("Please Click to Select the Follow Up Date")) {

                    // The date, tags and patient id are written into the shared record before
                    // getFullJson() is called below.
                    patientRecords.setFollowUpDate(followUpDate);
                    patientRecords.setTags(tags);

                    // The patient id is copied into the shared record only when it is non-zero. A
                    // zero id shows a dialog that closes the activity, and nothing is saved.
                    if (patient != null && patient.getPatientId() != 0) {
                        patientRecords.setPatientId(Long.toString(patient.getPatientId()));
                    } else {
                        CD.showDismissActivityDialog(PatientDetailActivity.this, "Something Bad Happened. Please restart the Application and Try again.");
                        return;
                    }
                    System.out.println("Records of patient " + patientRecords.getPatientId());

                    // Connectivity is checked here and again just before the upload starts, with
                    // the file checks in between.
                    if (AppStatus.getInstance(PatientDetailActivity.this).isOnline()) {

                        UploadObject object = new UploadObject();
                        object.setUrl("https://api.hospital-records.example/api/version_two");
                        object.setTasktype(TaskType.SAVE_REGISTERED_PATIENT_RECORDS);
                        object.setMethordName("/saveRegisteredPatientRecords");
                        // The payload is the full record JSON, encrypted as a single string.
                        object.setParam(EncryptDecrypt.encrypt(patientRecords.getFullJson().toString()));

                        System.out.println("Records of patient " + patientRecords.getPatientId());


                        List<Documents> imagePaths = new ArrayList<>();

// Lambda to safely check and add file
                        BiConsumer<String, String> addIfExists = (filePath, tag) -> {
                            try {
                                if (Econstants.isNotEmpty(filePath)) {
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        int lastIndex = filePath.lastIndexOf("/");
                                        String fileName = filePath.substring(lastIndex + 1);
                                        Documents doc = new Documents();
                                        doc.setDocName(fileName);
                                        doc.setDocPath(filePath);
                                        imagePaths.add(doc);
                                    } else {
                                        Log.e("Upload", "❌ Missing file (" + tag + "): " + filePath);
                                    }
                                }
                            } catch (Exception ex) {
                                Log.e("Upload", "⚠️ Error checking file (" + tag + "): " + ex.getMessage());
                            }
                        };

// Diagnosis images
                        if (patientRecords.getPatientDiagnosis() != null) {
                            addIfExists.accept(patientRecords.getPatientDiagnosis().getImageOneFilePath(), "Diagnosis Image 1");
                            addIfExists.accept(patientRecords.getPatientDiagnosis().getImageTwoFilePath(), "Diagnosis Image 2");
                        }

// Procedure images
                        if (patientRecords.getPatientProcedurePojo() != null) {
                            addIfExists.accept(patientRecords.getPatientProcedurePojo().getImageOneFilePath(), "Procedure Image 1");
                            addIfExists.accept(patientRecords.getPatientProcedurePojo().getImageTwoFilePath(), "Procedure Image 2");
                        }

// Attach to object
                        System.out.println("imagePaths => " + imagePaths.toString());
                        object.setDocumentsToUpload(imagePaths);
                        System.out.println("object with images => " + object.toString());

                        Log.e("Data", "Records of patient " + patientRecords.getPatientId());

                        if (AppStatus.getInstance(PatientDetailActivity.this).isOnline()) {
                            // The upload task gets the encrypted record and the document list
                            // together under SAVE_REGISTERED_PATIENT_RECORDS.
                            new Generic_Async_Upload(PatientDetailActivity.this, PatientDetailActivity.this, TaskType.SAVE_REGISTERED_PATIENT_RECORDS).execute(object);
                        } else {
                            CD.showDialog(PatientDetailActivity.this, "Internet not Available. Please Connect to Internet and try again.");
                        }

                    } else {
                        CD.showDialog(PatientDetailActivity.this, "Please Connect to Internet and try again.");
                    }


                } else {
                    CD.showDialog(PatientDetailActivity.this, "Please Enter Follow Up Date.");
                }
            }
        });
    }

    /**
     * Acts only on RESULT_OK with data, so a cancelled section screen leaves the record and its
     * tick unchanged. Each branch reads its own extra key, merges it, then resets the tick's scale
     * to 0 before showing it and animating to full size over 200 ms. The reset makes a repeated
     * result animate from zero again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {


            if (requestCode == 101) {
                PatientHistoryPojo newHistory = (PatientHistoryPojo) data.getSerializableExtra("patient_history");
                mergeHistory(newHistory);

                tickHistory.setScaleX(0f);
                tickHistory.setScaleY(0f);
                tickHistory.setVisibility(View.VISIBLE);
                tickHistory.animate().scaleX(1f).scaleY(1f).setDuration(200).start();

                // Logs the section JSON after the merge, so it shows the combined values.
                Log.d("PatientHistory", patientRecords.getHistoryJson().toString());

            } else if (requestCode == 102) {
                PatientExaminationPojo newExamination = (PatientExaminationPojo) data.getSerializableExtra("patient_examination");
                mergeExamination(newExamination);

                tickExamination.setScaleX(0f);
                tickExamination.setScaleY(0f);
                tickExamination.setVisibility(View.VISIBLE);
                tickExamination.animate().scaleX(1f).scaleY(1f).setDuration(200).start();

                Log.d("PatientExamination", patientRecords.getExaminationJson().toString());

            } else if (requestCode == 103) {
                PatientDiagnosisPojo newDiagnosis = (PatientDiagnosisPojo) data.getSerializableExtra("patient_diagnosis");
                mergeDiagnosis(newDiagnosis);

                tickDiagnosis.setScaleX(0f);
                tickDiagnosis.setScaleY(0f);
                tickDiagnosis.setVisibility(View.VISIBLE);
                tickDiagnosis.animate().scaleX(1f).scaleY(1f).setDuration(200).start();

                Log.d("PatientDiagnosis", patientRecords.getDiagnosisJson().toString());

            } else if (requestCode == 104) {
                PatientProcedurePojo newProcedure = (PatientProcedurePojo) data.getSerializableExtra("patient_procedure");
                mergeProcedure(newProcedure);

                tickProcedure.setScaleX(0f);
                tickProcedure.setScaleY(0f);
                tickProcedure.setVisibility(View.VISIBLE);
                tickProcedure.animate().scaleX(1f).scaleY(1f).setDuration(200).start();

                Log.d("PatientProcedure", patientRecords.getProcedureHistoryJson().toString());
            }
        }
    }

    /**
     * The first result is stored as is. Later results overwrite a field only where the new value
     * is non-null, and the old value stays otherwise. For example, existing date d1 and notes "A",
     * merged with new date d2 and null notes, give date d2 and notes "A". A field therefore can't
     * be cleared to null through this path, though an empty string replaces it.
     */
    private void mergeProcedure(PatientProcedurePojo newProcedure) {
        if (patientRecords.getPatientProcedurePojo() == null) {
            patientRecords.setPatientProcedurePojo(newProcedure);
            return;
        }

        PatientProcedurePojo existing = patientRecords.getPatientProcedurePojo();

        if (newProcedure.getDate() != null) {
            existing.setDate(newProcedure.getDate());
        }
        if (newProcedure.getProcedureName() != null) {
            existing.setProcedureName(newProcedure.getProcedureName());
        }
        if (newProcedure.getNotes() != null) {
            existing.setNotes(newProcedure.getNotes());
        }

        if (newProcedure.getProcedureType() != null) {
            existing.setProcedureType(newProcedure.getProcedureType());
        }

        if (newProcedure.getNatureOfProcedure() != null) {
            existing.setNatureOfProcedure(newProcedure.getNatureOfProcedure());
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

    /**
     * Same rule as mergeProcedure, applied to diagnosis, treatment, investigation results and the
     * two image slots. Caption, name and path are merged separately in each slot, so a new path
     * with a null caption keeps the old caption.
     */
    private void mergeDiagnosis(PatientDiagnosisPojo newDiagnosis) {
        if (patientRecords.getPatientDiagnosis() == null) {
            patientRecords.setPatientDiagnosis(newDiagnosis);
            return;
        }

        PatientDiagnosisPojo existing = patientRecords.getPatientDiagnosis();

        if (newDiagnosis.getDiagnosis() != null) {
            existing.setDiagnosis(newDiagnosis.getDiagnosis());
        }
        if (newDiagnosis.getTreatment() != null) {
            existing.setTreatment(newDiagnosis.getTreatment());
        }
        if (newDiagnosis.getNoteworthyInvestigationResults() != null) {
            existing.setNoteworthyInvestigationResults(newDiagnosis.getNoteworthyInvestigationResults());
        }


        if (newDiagnosis.getImageOneFileCaption() != null) {
            existing.setImageOneFileCaption(newDiagnosis.getImageOneFileCaption());
        }

        if (newDiagnosis.getImageOneFileName() != null) {
            existing.setImageOneFileName(newDiagnosis.getImageOneFileName());
        }

        if (newDiagnosis.getImageOneFilePath() != null) {
            existing.setImageOneFilePath(newDiagnosis.getImageOneFilePath());
        }

        if (newDiagnosis.getImageTwoFileCaption() != null) {
            existing.setImageTwoFileCaption(newDiagnosis.getImageTwoFileCaption());
        }

        if (newDiagnosis.getImageTwoFileName() != null) {
            existing.setImageTwoFileName(newDiagnosis.getImageTwoFileName());
        }

        if (newDiagnosis.getImageTwoFilePath() != null) {
            existing.setImageTwoFilePath(newDiagnosis.getImageTwoFilePath());
        }
    }

    /**
     * Same non-null overwrite rule for the date and the four history text fields.
     */
    private void mergeHistory(PatientHistoryPojo newHistory) {
        if (patientRecords.getPatientHistoryPojo() == null) {
            patientRecords.setPatientHistoryPojo(newHistory);
            return;
        }

        PatientHistoryPojo existing = patientRecords.getPatientHistoryPojo();

        if (newHistory.getDate() != null) {
            existing.setDate(newHistory.getDate());
        }
        if (newHistory.getChiefComplaint() != null) {
            existing.setChiefComplaint(newHistory.getChiefComplaint());
        }
        if (newHistory.getHistoryPresentIllness() != null) {
            existing.setHistoryPresentIllness(newHistory.getHistoryPresentIllness());
        }
        if (newHistory.getPastMedicalHistory() != null) {
            existing.setPastMedicalHistory(newHistory.getPastMedicalHistory());
        }
        if (newHistory.getNoteWorthyDetails() != null) {
            existing.setNoteWorthyDetails(newHistory.getNoteWorthyDetails());
        }
    }

    /**
     * Same non-null overwrite rule for each examination field and vital value, so a vital left out
     * of a later result keeps its earlier value.
     */
    private void mergeExamination(PatientExaminationPojo newExam) {
        if (patientRecords.getPatientExaminationPojo() == null) {
            patientRecords.setPatientExaminationPojo(newExam);
            return;
        }

        PatientExaminationPojo existing = patientRecords.getPatientExaminationPojo();

        if (newExam.getGeneralExamination() != null) {
            existing.setGeneralExamination(newExam.getGeneralExamination());
        }

        if (newExam.getHeightValue() != null) {
            existing.setHeightValue(newExam.getHeightValue());
        }
        if (newExam.getWeightValue() != null) {
            existing.setWeightValue(newExam.getWeightValue());
        }
        if (newExam.getBpSystolicValue() != null) {
            existing.setBpSystolicValue(newExam.getBpSystolicValue());
        }
        if (newExam.getBpDiastolicValue() != null) {
            existing.setBpDiastolicValue(newExam.getBpDiastolicValue());
        }
        if (newExam.getPulseValue() != null) {
            existing.setPulseValue(newExam.getPulseValue());
        }
        if (newExam.getTemperatureValue() != null) {
            existing.setTemperatureValue(newExam.getTemperatureValue());
        }
        if (newExam.getRespiratoryRateValue() != null) {
            existing.setRespiratoryRateValue(newExam.getRespiratoryRateValue());
        }
        if (newExam.getAnyOtherExamination() != null) {
            existing.setAnyOtherExamination(newExam.getAnyOtherExamination());
        }
        if (newExam.getEtSpecificExamination() != null) {
            existing.setEtSpecificExamination(newExam.getEtSpecificExamination());
        }
    }

    /**
     * Only read storage access is checked, and if it is missing the whole list is requested in one
     * prompt with request code 0.
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA, Manifest.permission.VIBRATE,
                            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_MEDIA_IMAGES},
                    0);
        }
    }

    /**
     * Clears the shared singleton when the activity is destroyed, which also follows the clear
     * done by Back.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PatientRecords.getInstance().clear();
    }

    /**
     * Parses the string into a SuccessResponse. Status "200" replaces patientRecords with the
     * parsed data and shows its follow-up date. The response message is shown in a dialog for
     * every status.
     */
    @Override
    public void onTaskCompleted(String object, TaskType taskType) throws JSONException {
        SuccessResponse response = JsonParse.getSuccessResponse(object);
        if (response.getStatus().equalsIgnoreCase("200")) {
            patientRecords = JsonParse.parsePatientRecords(response.getData());
            System.out.println("Records of patient " + patientRecords.getPatientId());
            tvFollowUpDate.setText(patientRecords.getFollowUpDate());
        }
        CD.showDialog(PatientDetailActivity.this, response.getMessage());
    }

    /**
     * One callback serves both GET replies. The two if blocks test different task types, so at
     * most one runs per call.
     */
    @Override
    public void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws JSONException {

        if (TaskType.GET_PATIENT_RECORDS == taskType) {
            // The body is parsed before the HTTP code is checked, so its message can be shown when
            // the code is not OK.
            SuccessResponse response = JsonParse.getSuccessResponse(result.getResponse());
            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                if (response.getStatus().equalsIgnoreCase("200")) {
                    patientRecords = JsonParse.parsePatientRecords(response.getData());
                    System.out.println(patientRecords.getFullJson());
                    tvFollowUpDate.setText(patientRecords.getFollowUpDate());

                    // A loaded record with an id and a non-empty follow-up date is treated as
                    // already saved, and all four ticks show together whatever sections it holds.
                    // Otherwise all four are hidden.
                    if (patientRecords != null && patientRecords.getPatientId() != null && !patientRecords.getFollowUpDate().isEmpty()) {

                        tickHistory.setVisibility(View.VISIBLE);
                        tickExamination.setVisibility(View.VISIBLE);
                        tickProcedure.setVisibility(View.VISIBLE);
                        tickDiagnosis.setVisibility(View.VISIBLE);

                        if (!patientRecords.getTags().isEmpty()) {

                            // Saved tags are split on ",", so "Fever, Cough," gives "Fever" and "
                            // Cough" (split drops the trailing empty piece). Trimming then makes "
                            // Cough" match.
                            String[] selectedArray = patientRecords.getTags().split(",");

                            List<TagsPojo> preselectedList = new ArrayList<>();

                            for (String s : selectedArray) {
                                String cleaned = s.trim();
                                if (!cleaned.isEmpty() && TagsPojoList != null) {
                                    // Each saved name is matched without regard to case against
                                    // the tag objects from the /tags call, if that reply has
                                    // arrived; without it no tag is preselected. The spinner
                                    // preselects those objects, not new ones, so it recognises
                                    // them as its own items.
                                    for (TagsPojo obj : TagsPojoList) {
                                        if (obj.getTagName().equalsIgnoreCase(cleaned)) {
                                            preselectedList.add(obj);
                                        }
                                    }
                                }
                            }

                            tagsSelection.setSelectedItems(preselectedList);
                        }

                    } else {
                        tickHistory.setVisibility(View.GONE);
                        tickExamination.setVisibility(View.GONE);
                        tickProcedure.setVisibility(View.GONE);
                        tickDiagnosis.setVisibility(View.GONE);
                    }
                }
            } else {
                CD.showDialog(PatientDetailActivity.this, response.getMessage());
            }
        }

        // Both the HTTP code and the body status must be 200; the body status is compared with
        // HTTP_OK's value as text. A null or empty parsed list shows a dialog and leaves the
        // spinner without items.
        if (TaskType.GET_TAGS == taskType) {
            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                SuccessResponse response = JsonParse.getSuccessResponse(result.getResponse());
                if (response.getStatus().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                    TagsPojoList = JsonParse.parseTags(response.getData());
                    if (TagsPojoList == null || TagsPojoList.size() <= 0)
                        CD.showDialog(this, "No Genders Found!");
                    else
                        tagsSelection.setItems(TagsPojoList);
                } else
                    CD.showDialog(this, "No Data Found");
            } else
                CD.showDialog(this, "Error: " + result.getResponseCode());
        }
    }
}
