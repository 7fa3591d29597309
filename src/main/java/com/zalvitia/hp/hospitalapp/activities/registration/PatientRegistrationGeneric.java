/*
 * Registers a new patient through a form and then hands the saved patient to the examination
 * screen. On creation it fetches three lookup lists (genders, age types and blood groups) with
 * separate GET requests. The shared callback onTaskCompleted tells the replies apart by TaskType
 * and fills the matching spinner from each. Spinner listeners keep the current selections in
 * fields, which the validation, the request body and the later success handler all read. Proceed
 * runs a light check, and a confirmation dialog runs the full check and builds a
 * PatientRecordGeneric, whose JSON is passed through EncryptDecrypt.encrypt and posted; a success
 * reply turns that record and the selections into a PatientsGeneric for the next screen.
 */
package com.zalvitia.hp.hospitalapp.activities.registration;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalvitia.hp.hospitalapp.Adapter.AgeTypesSpinnerAdapter;
import com.zalvitia.hp.hospitalapp.Adapter.BGSpinnerAdapter;
import com.zalvitia.hp.hospitalapp.Adapter.GenderSpinnerAdapter;
import com.zalvitia.hp.hospitalapp.Modals.AgeTypesPojo;
import com.zalvitia.hp.hospitalapp.Modals.BGPojo;
import com.zalvitia.hp.hospitalapp.Modals.GenderPojo;
import com.zalvitia.hp.hospitalapp.Modals.PatientRecordGeneric;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.SuccessResponse;
import com.zalvitia.hp.hospitalapp.Modals.UploadObject;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.activities.history.PatientDetailActivity;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;
import com.zalvitia.hp.hospitalapp.network.Generic_Async_Get;
import com.zalvitia.hp.hospitalapp.network.Generic_Async_Post;
import com.zalvitia.hp.hospitalapp.utilities.AppStatus;
import com.zalvitia.hp.hospitalapp.utilities.EncryptDecrypt;
import com.zalvitia.hp.hospitalapp.utilities.JsonParse;
import com.zalvitia.hp.hospitalapp.utilities.SamplePresenter;
import com.doi.spinnersearchable.SearchableSpinner;
import com.kushkumardhawan.locationmanager.base.LocationBaseActivity;
import com.kushkumardhawan.locationmanager.configuration.Configurations;
import com.kushkumardhawan.locationmanager.configuration.LocationConfiguration;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Extends LocationBaseActivity for location callbacks, acts as the view of SamplePresenter, and is
 * the listener for all four network requests, so every reply comes back through the one
 * onTaskCompleted method.
 */
public class PatientRegistrationGeneric extends LocationBaseActivity implements SamplePresenter.SampleView, AsyncTaskListenerObject {

    EditText firstName, age, mobileNumber, emergencyNumber, address, email, registrationNumber, careOf;
    SearchableSpinner genderSpinner, ageTypeSpinner, bloodGroupSpinner;
    Button proceedBtn;
    Button backBtn;
    /**
     * Last location text handed in through setText; it is null until then and is only written to
     * the log, by onCreate and by the proceed button.
     */
    String GLOBAL_LOCATION_STR;

    // The app requires these Permissions
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 100;


    /**
     * Must exist before any location callback arrives, because onLocationChanged, onLocationFailed
     * and onProcessTypeChanged forward to it; it is released in onDestroy.
     */
    private SamplePresenter samplePresenter;

    /**
     * Shared helper for every message dialog on this screen, from network errors to validation
     * prompts.
     */
    CustomDialog CD = new CustomDialog();

    /* To Load Genders */
    GenderSpinnerAdapter genderSpinnerAdapter;
    /**
     * Null until the gender spinner reports a selection, which can only happen after the
     * GET_GENDERS reply has given it an adapter; both validation passes stop while it is null.
     */
    GenderPojo selectedGender;

    /* To Load Age Types */
    AgeTypesSpinnerAdapter ageTypesSpinnerAdapter;
    /**
     * Read by the second validation pass, which also needs a non-null age id, and copied into both
     * the record and the success object.
     */
    AgeTypesPojo selectedAgeTypes;

    /* To Load Blood Group */
    BGSpinnerAdapter bgSpinnerAdapter;
    /**
     * Optional selection: when it is null, the record's blood group is null and the success object
     * gets a null blood group.
     */
    BGPojo selectedBloodGroups;

    private File actualImage;
    private File compressedImage = null;
    private ProgressDialog progressDialog;
    private String[] list;

    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * Built only after the full validation in the confirmation dialog passes; the
     * SAVE_PATIENT_GENERIC handler reads it back, and on success does nothing if it is still null.
     */
    PatientRecordGeneric patientRecord=null;

    /**
     * Order matters here: the layout must be set before findViewById, the presenter must exist
     * before location is requested, and the spinners must be bound before the lookup requests
     * whose replies give them adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new_patient_generic);
        // Get the Intent that started this activity and extract the string
        Intent intent = getIntent();
        // Both extras are only logged in this class.
        String module_id = intent.getStringExtra("module_id");
        String module_name = intent.getStringExtra("module_name");

        Log.e("Module Name", module_name);
        Log.e("Module_Id", module_id);

        // On Android 13 and later a wider set of permissions is requested first, under request
        // code 0, which onRequestPermissionsResult does not act on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions();
        }

        samplePresenter = new SamplePresenter(this);

        // Location is requested only when neither fine nor coarse location is granted; holding
        // either one is enough to call getLocation straight away.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            getLocation();
            // Logged only if setText has already supplied a value by this point.
            if (GLOBAL_LOCATION_STR != null) {
                Log.d("Location", "Location: " + GLOBAL_LOCATION_STR);
            }
        }
        firstName = findViewById(R.id.firstName);
        age = findViewById(R.id.age);
        mobileNumber = findViewById(R.id.mobileNumber);
        emergencyNumber = findViewById(R.id.emergencyNumber);
        address = findViewById(R.id.address);
        email = findViewById(R.id.email);
        registrationNumber = findViewById(R.id.registrationNumber);
        careOf = findViewById(R.id.careOff);

        genderSpinner = findViewById(R.id.genderSpinner);
        ageTypeSpinner = findViewById(R.id.ageTypeSpinner);
        bloodGroupSpinner = findViewById(R.id.bloodGroupSpinner);

        proceedBtn = findViewById(R.id.proceedBtn);
        backBtn = findViewById(R.id.backBtn);

        // Each lookup has its own request and its own try block, so an offline result or an
        // exception for one list still lets the next two be tried. When offline, the same message
        // dialog is shown once per list, up to three times in all.
        try {
            if (AppStatus.getInstance(PatientRegistrationGeneric.this).isOnline()) {
                UploadObject object = new UploadObject();
                // Every request uses this base URL; the method name picks the endpoint and the
                // TaskType tells onTaskCompleted which branch handles the reply.
                object.setUrl("https://www.api-host.example/api/version_two");
                object.setMethordName("/genders");
                object.setTasktype(TaskType.GET_GENDERS);
                new Generic_Async_Get(PatientRegistrationGeneric.this, PatientRegistrationGeneric.this, TaskType.GET_GENDERS).execute(object);
            } else {
                CD.showDialog(PatientRegistrationGeneric.this, "Internet not Available. Please Connect to Internet and try again.");
            }
        } catch (Exception e) {
            CD.showDialog(PatientRegistrationGeneric.this, "Something Bad happened . Please reinstall the application and try again.");
        }

        try {
            if (AppStatus.getInstance(PatientRegistrationGeneric.this).isOnline()) {
                UploadObject object = new UploadObject();
                object.setUrl("https://www.api-host.example/api/version_two");
                object.setMethordName("/ageTypes");
                object.setTasktype(TaskType.GET_AGE_TYPES);
                new Generic_Async_Get(PatientRegistrationGeneric.this, PatientRegistrationGeneric.this, TaskType.GET_AGE_TYPES).execute(object);
            } else {
                CD.showDialog(PatientRegistrationGeneric.this, "Internet not Available. Please Connect to Internet and try again.");
            }
        } catch (Exception e) {
            CD.showDialog(PatientRegistrationGeneric.this, "Something Bad happened . Please reinstall the application and try again.");
        }

        try {
            if (AppStatus.getInstance(PatientRegistrationGeneric.this).isOnline()) {
                UploadObject object = new UploadObject();
                object.setUrl("https://www.api-host.example/api/version_two");
                object.setMethordName("/bloodGroup");
                object.setTasktype(TaskType.GET_BLOOD_GROUPS);
                new Generic_Async_Get(PatientRegistrationGeneric.this, PatientRegistrationGeneric.this, TaskType.GET_BLOOD_GROUPS).execute(object);
            } else {
                CD.showDialog(PatientRegistrationGeneric.this, "Internet not Available. Please Connect to Internet and try again.");
            }
        } catch (Exception e) {
            CD.showDialog(PatientRegistrationGeneric.this, "Something Bad happened . Please reinstall the application and try again.");
        }

        // Each listener stores the chosen list item in its field; onNothingSelected leaves the
        // previous value in place.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                selectedGender = (GenderPojo) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ageTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                selectedAgeTypes = (AgeTypesPojo) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        bloodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                selectedBloodGroups = (BGPojo) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        backBtn.setOnClickListener(v -> {
            // Show confirmation dialog
            showExitConfirmationDialog();
        });

        // First, light check: only name, gender, age and mobile must be non-empty here. The format
        // rules and the other required fields are checked only after the user confirms in
        // showAddConfirmationDialog.
        proceedBtn.setOnClickListener(v -> {

            if (GLOBAL_LOCATION_STR != null) {
                Log.d("Location", "Location: " + GLOBAL_LOCATION_STR);
            } else {
                Log.d("Location", "Location Not Found");
            }

            // Checks run in this order and only the first failure is reported; these checks do not
            // trim, so a name made only of spaces gets past this stage.
            if (firstName.getText().toString().isEmpty()) {
                CD.showDialog(PatientRegistrationGeneric.this, "Please Enter First Name");
            } else if (selectedGender == null) {
                CD.showDialog(PatientRegistrationGeneric.this, "Please Select Gender");
            } else if (age.getText().toString().isEmpty()) {
                CD.showDialog(PatientRegistrationGeneric.this, "Please Enter Age");
            } else if (mobileNumber.getText().toString().isEmpty()) {
                CD.showDialog(PatientRegistrationGeneric.this, "Please Enter Mobile Number");
            } else {
                showAddConfirmationDialog();
            }
        });
    }

    /**
     * Asks, under request code 0, for a broad set of permissions through the framework's
     * requestPermissions overload, but only while external storage read access is not granted.
     * Once that permission is held, none of the others are asked for here.
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CHANGE_NETWORK_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.SEND_SMS,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.READ_MEDIA_IMAGES
            }, 0);
        }
    }

    /**
     * Confirmation shared by the layout's back button and the system back press; Yes finishes the
     * activity and discards all form input, while No only closes the dialog.
     */
    private void showExitConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit? All progress made will be lost.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked Yes button
                        finish(); // Finish the activity and go back to the previous activity
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Second, full validation runs inside the Yes handler and reads the fields again, so edits
     * made after pressing proceed are still checked. Each failed check returns early, either
     * marking the field with setError and focus or showing a dialog for a spinner selection. The
     * record is built only when every check passes.
     */
    private void showAddConfirmationDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Register Patient")
                .setMessage("Are you sure you want to register this patient?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Values are trimmed, so input made only of whitespace counts as empty here,
                    // even though the proceed button's check accepted it.
                    String name_val = firstName.getText().toString().trim();
                    String age_val = age.getText().toString().trim();
                    String mobile_val = mobileNumber.getText().toString().trim();
                    String emergency_val = emergencyNumber.getText().toString().trim();
                    String careof_val = careOf.getText().toString().trim();

                    // Validations
                    if (name_val.isEmpty()) {
                        firstName.setError("Enter Patient Name");
                        firstName.requestFocus();
                        return;
                    }

                    if (selectedGender == null) {
                        CD.showDialog(PatientRegistrationGeneric.this, "Please Select Gender");
                        return;
                    }

                    if (age_val.isEmpty()) {
                        age.setError("Enter Age");
                        age.requestFocus();
                        return;
                    }

                    // A selected age type whose id is null is rejected too, since that id is
                    // turned into a string for the record.
                    if (selectedAgeTypes == null || selectedAgeTypes.getAgeId() == null) {
                        CD.showDialog(PatientRegistrationGeneric.this, "Please Select Age Types");
                        return;
                    }

                    // Needs exactly ten ASCII digits after trimming: 9876543210 passes, while
                    // 98765 43210 (space inside) and +919876543210 (thirteen characters) fail.
                    // This rule is what lets the success handler parse the stored number with
                    // Long.parseLong.
                    if (mobile_val.isEmpty() || !mobile_val.matches("\\d{10}")) {
                        mobileNumber.setError("Enter valid 10-digit Mobile No");
                        mobileNumber.requestFocus();
                        return;
                    }

                    // Care-of is required only at this stage; the proceed button does not check
                    // it.
                    if (careof_val.isEmpty()) {
                        careOf.setError("Enter Care Of");
                        careOf.requestFocus();
                        return;
                    }

                    // The emergency number is mandatory here and follows the same ten-digit rule,
                    // since it is also parsed as a long after a successful save.
                    if (emergency_val.isEmpty() || !emergency_val.matches("\\d{10}")) {
                        emergencyNumber.setError("Enter valid 10-digit Emergency Contact No");
                        emergencyNumber.requestFocus();
                        return;
                    }

                    // Create the patient record
                    patientRecord = new PatientRecordGeneric();
                    patientRecord.setFirstName(name_val);
                    patientRecord.setGender(String.valueOf(selectedGender.getGenderId()));
                    patientRecord.setPatientAge(age_val);
                    patientRecord.setPatientAgeType(String.valueOf(selectedAgeTypes.getAgeId()));
                    patientRecord.setPatientMobile(mobile_val);
                    patientRecord.setEmergencyContactNo(emergency_val);
                    patientRecord.setAddress(address.getText().toString().trim());
                    patientRecord.setEmail(email.getText().toString().trim());
                    // With no blood group chosen the record holds null, not a string.
                    patientRecord.setBloodGroupType(selectedBloodGroups != null ? String.valueOf(selectedBloodGroups.getBgId()) : null);
                    patientRecord.setHospitalRegNo(registrationNumber.getText().toString().trim());
                    patientRecord.setPatientCareOf(careof_val);


                    // Service Call
                    savePatientServiceCall(patientRecord.getJsonToSave().toString());
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }


    /**
     * Posts the record's JSON after passing it through EncryptDecrypt.encrypt, and the reply comes
     * back to onTaskCompleted under SAVE_PATIENT_GENERIC. When offline nothing is sent and a
     * dialog is shown instead.
     */
    private void savePatientServiceCall(String jsonToSave) {
        if (AppStatus.getInstance(PatientRegistrationGeneric.this).isOnline()) {
            UploadObject object = new UploadObject();
            String body = null;
            try {
                object.setUrl("https://www.api-host.example/api/version_two");
                object.setMethordName("/savePatientGeneric");
                object.setTasktype(TaskType.SAVE_PATIENT_GENERIC);
                // Only the length of the plain JSON is logged, not its content.
                Log.i("JSON To Save", "JSON Dec: " + jsonToSave.length() + " characters");
                body = EncryptDecrypt.encrypt(jsonToSave);
                Log.i("JSON To Save", "JSON Enc: "+body);

            } catch (Exception e) {
                Log.e("Any Exception: ", e.getMessage());
            }

            object.setParam(body);
            Log.e("Object: ", "Object: " + object.getUrl() + object.getMethordName() + object.getMasterName() + " BODY: " + object.getParam());
            // This activity is both the context and the listener, so the reply is handled by its
            // own onTaskCompleted.
            new Generic_Async_Post(PatientRegistrationGeneric.this, PatientRegistrationGeneric.this, TaskType.SAVE_PATIENT_GENERIC).execute(object);
        } else {
            CD.showDialog(PatientRegistrationGeneric.this, "Internet not Available. Please Connect to the Internet and try again.");
        }
    }
    /**
     * The system back press goes through the same confirmation as the layout's back button,
     * instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        // Call the custom back button logic
        showExitConfirmationDialog();
    }

    /**
     * grantResults must hold at least two entries, matching the two permissions asked for. An
     * empty array, which the platform delivers when the request is interrupted, falls into the
     * denied branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the location request made in onCreate is handled here. Either of its entries, fine
        // or coarse (approximate) location, is enough, as in onCreate.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Check if location permission is granted
            if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                //Launch the function to access user's location separately
                getLocation();
            } else {
                // Handle the case when location permission is denied
                Log.d("Location", "Permission denied");
            }

        }
    }

    /**
     * Returns the location library's default configuration with the two given prompt texts.
     */
    @Override
    //This is required for the LocationBaseActivity, this can be customized as well.
    public LocationConfiguration getLocationConfiguration() {
        return Configurations.defaultConfiguration("Permission Required !", "GPS needs to be turned on.");
    }

    /**
     * Location updates go to the presenter, which reports text back through setText.
     */
    @Override
    public void onLocationChanged(Location location) {
        samplePresenter.onLocationChanged(location);
    }

    /**
     * Failures are handed to the presenter with their type code unchanged.
     */
    @Override
    public void onLocationFailed(int failType) {
        samplePresenter.onLocationFailed(failType);
    }

    /**
     * Shows the location progress dialog again on return to the foreground while a location is
     * still pending and the location manager has no dialog of its own up, because onPause always
     * dismisses it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getLocationManager().isWaitingForLocation()
                && !getLocationManager().isAnyDialogShowing()) {
            displayProgress();
        }
    }

    /**
     * Dismisses the progress dialog so it does not stay over a paused screen; onResume decides
     * whether to show it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissProgress();
    }

    /**
     * Creates the dialog once and reuses it after that, removing the title feature before its
     * first show; showing is skipped while it is already visible.
     */
    private void displayProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage("Getting location...");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Part of the presenter's view contract; this screen supplies an empty string.
     */
    @Override
    public String getText() {
        return "";
    }

    /**
     * Called with each location text; the latest value replaces the previous one.
     */
    @Override
    public void setText(String text) {
        GLOBAL_LOCATION_STR = text;
        Log.e("Location GPS", text);
    }

    /**
     * Message updates only reach a dialog that is currently visible; otherwise they are dropped.
     */
    @Override
    public void updateProgress(String text) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(text);
        }
    }

    /**
     * Also callable by the presenter; it does nothing when the dialog was never created or is
     * already hidden.
     */
    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Process type changes are forwarded to the presenter unchanged.
     */
    @Override
    public void onProcessTypeChanged(int processType) {
        samplePresenter.onProcessTypeChanged(processType);
    }

    /**
     * The presenter is destroyed after the base class has done its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        samplePresenter.destroy();
    }

    /**
     * Unlike the back press, the action-bar home arrow closes the screen without asking for
     * confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This is the Back Arrow Button in Action Bar at the Top
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One callback serves all four requests and branches on taskType. Each branch first compares
     * the HTTP response code, then the status inside the parsed SuccessResponse, with the string
     * 200. So a reply with code 200 but a status of 500 shows No Data Found for a lookup, or the
     * server's message for the save.
     */
    @Override
    public void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws Exception {

        String encryptedData;
        // Lookup branches install a new adapter only for a non-empty list; a null or empty list
        // leaves the spinner as it was, so its selection stays null and validation blocks
        // registration.
        if (TaskType.GET_GENDERS == taskType) {

            System.out.println(result.toString());
            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                //parse the response
                SuccessResponse response = JsonParse.getSuccessResponse(result.getResponse());
                if (response.getStatus().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                    encryptedData = response.getData();

                    Log.e("Response.getData is ", encryptedData);
                    List<GenderPojo> parseGender = JsonParse.parseGender(encryptedData);
                    if (parseGender != null && parseGender.size() > 0) {
                        genderSpinnerAdapter = new GenderSpinnerAdapter(PatientRegistrationGeneric.this, android.R.layout.simple_spinner_item, parseGender);
                        genderSpinner.setAdapter(genderSpinnerAdapter);
                    } else {
                        CD.showDialog(PatientRegistrationGeneric.this, "No Genders Found!");
                    }
                } else
                    CD.showDialog(PatientRegistrationGeneric.this, "No Data Found");
            } else
                CD.showDialog(PatientRegistrationGeneric.this, "Error: " + result.getResponseCode());
        } else if (TaskType.GET_AGE_TYPES == taskType) {

            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                //parse the response
                SuccessResponse response = JsonParse.getSuccessResponse(result.getResponse());
                if (response.getStatus().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                    encryptedData = response.getData();

                    Log.e("Response.getData is: ", encryptedData);
                    List<AgeTypesPojo> parseAgeTypes = JsonParse.parseAgeTypes(encryptedData);
                    if (parseAgeTypes != null && parseAgeTypes.size() > 0) {
                        ageTypesSpinnerAdapter = new AgeTypesSpinnerAdapter(PatientRegistrationGeneric.this, android.R.layout.simple_spinner_item, parseAgeTypes);
                        ageTypeSpinner.setAdapter(ageTypesSpinnerAdapter);
                    } else {
                        CD.showDialog(PatientRegistrationGeneric.this, "No Data Found!");
                    }
                } else
                    CD.showDialog(PatientRegistrationGeneric.this, "No Data Found");
            } else
                CD.showDialog(PatientRegistrationGeneric.this, "Error: " + result.getResponseCode());
        }

        // Blood groups and save use separate if blocks instead of continuing the else-if chain;
        // because taskType equals a single value, only one branch runs.
        if (TaskType.GET_BLOOD_GROUPS == taskType) {

            System.out.println(result.toString());
            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                //parse the response
                SuccessResponse response = JsonParse.getSuccessResponse(result.getResponse());
                if (response.getStatus().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                    encryptedData = response.getData();

                    Log.e("Response.getData is: ", encryptedData);
                    List<BGPojo> parseBG = JsonParse.parseBloodGroups(encryptedData);
                    if (parseBG != null && parseBG.size() > 0) {
                        bgSpinnerAdapter = new BGSpinnerAdapter(PatientRegistrationGeneric.this, android.R.layout.simple_spinner_item, parseBG);
                        bloodGroupSpinner.setAdapter(bgSpinnerAdapter);
                    } else {
                        CD.showDialog(PatientRegistrationGeneric.this, "No Data Found!");
                    }
                } else
                    CD.showDialog(PatientRegistrationGeneric.this, "No Data Found");
            } else
                CD.showDialog(PatientRegistrationGeneric.this, "Error: " + result.getResponseCode());
        }

        if (TaskType.SAVE_PATIENT_GENERIC == taskType) {

            System.out.println(result.toString());
            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                //parse the response
                SuccessResponse response = JsonParse.getSuccessResponse(result.getResponse());
                if (response.getStatus().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                    // Success is recognised only by this exact message, compared ignoring case;
                    // any other message under status 200 is shown to the user and no navigation
                    // happens.
                    if(response.getMessage().equalsIgnoreCase("Patient saved successfully.")){
                        if (patientRecord != null) {
                            // The data field is expected to hold the new id as plain digits, so
                            // "1234" becomes 1234; if parsing fails, the stack trace is printed
                            // and the id stays 0.
                            long patientId = 0; // Initialize patientId with default value

                            // Parsing longData using Long.parseLong
                            try {
                                patientId = Long.parseLong(response.getData());
                            } catch (NumberFormatException e) {
                                // Handle NumberFormatException
                                e.printStackTrace();
                            }

                            // Creating PatientsGeneric object and setting values
                            PatientsGeneric patientsGeneric = new PatientsGeneric();
                            patientsGeneric.setPatientId(patientId);
                            patientsGeneric.setPatientName(patientRecord.getFirstName());
                            patientsGeneric.setPatientAge(patientRecord.getPatientAge());
                            patientsGeneric.setCareOf(patientRecord.getPatientCareOf());
                            // Both numbers passed the ten-digit check before the record was built,
                            // so they always fit a long; 9876543210 becomes 9876543210L.
                            patientsGeneric.setPatientMobile(Long.parseLong(patientRecord.getPatientMobile()));
                            patientsGeneric.setEmergencyMobile(Long.parseLong(patientRecord.getEmergencyContactNo()));
                            // Text read from the form is never null, so these fallbacks to an
                            // empty string take effect only if the record returns null.
                            patientsGeneric.setAddress(patientRecord.getAddress() != null ? patientRecord.getAddress() : "");
                            patientsGeneric.setEmail(patientRecord.getEmail() != null ? patientRecord.getEmail() : "");
                            patientsGeneric.setHospitalRegNo(patientRecord.getHospitalRegNo() != null ? patientRecord.getHospitalRegNo() : "");
                            // Set createdDate
                            long currentTimestamp = System.currentTimeMillis();
                            // The creation time is this device's clock when the reply is handled,
                            // in milliseconds since the epoch, not a value from the server.
                            patientsGeneric.setCreatedDate(currentTimestamp);

                            // Setting gender
                            GenderPojo genderPojo = new GenderPojo();
                            // New copies of the selected gender and age type carry only id and
                            // name, taken from the selection fields at the time of the reply
                            // rather than from the record.
                            genderPojo.setGenderId(selectedGender.getGenderId());
                            genderPojo.setGenderName(selectedGender.getGenderName());
                            patientsGeneric.setGender(genderPojo);

                            // Setting age
                            AgeTypesPojo ageTypesPojo = new AgeTypesPojo();
                            ageTypesPojo.setAgeName(selectedAgeTypes.getAgeName());
                            ageTypesPojo.setAgeId(selectedAgeTypes.getAgeId());
                            patientsGeneric.setAgeId(ageTypesPojo);

                            // Setting bloodGroup if not null
                            if (selectedBloodGroups != null) {
                                BGPojo bgPojo = new BGPojo();
                                bgPojo.setBgName(selectedBloodGroups.getBgName());
                                bgPojo.setBgId(selectedBloodGroups.getBgId());
                                patientsGeneric.setBgId(bgPojo);
                            } else { // Setting bloodGroup to null if selectedBloodGroups is null
                                patientsGeneric.setBgId(null);
                            }
                            System.out.println("Registered patient " + patientsGeneric.getPatientId());
                            // The dialog cannot be cancelled, so the user must choose. Yes opens
                            // PatientDetailActivity with the new patient under the extra
                            // patient_object, then finishes this screen so back does not return to
                            // the filled form; No hands over to CD.showDismissActivityDialog.
                            new AlertDialog.Builder(this)
                                    .setTitle("Proceed?")
                                    .setMessage("Do you really want to proceed to enter the Patient Examination and history?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", (dialog, which) -> {
                                        Intent in = new Intent(this, PatientDetailActivity.class);
                                        in.putExtra("patient_object", patientsGeneric);
                                        startActivity(in);
                                        finish();
                                    })
                                    .setNegativeButton("No", (dialog, which) -> {
                                        dialog.dismiss(); // Dismiss the dialog
                                        // Show the dismiss activity dialog
                                        CD.showDismissActivityDialog(PatientRegistrationGeneric.this, "OK");
                                    })
                                    .show();

                        }
                    }
                    else{
                        CD.showDialog(PatientRegistrationGeneric.this, response.getMessage());
                    }
                } else
                    CD.showDialog(PatientRegistrationGeneric.this, response.getMessage());
            } else
                CD.showDialog(PatientRegistrationGeneric.this, "No Data Found");
        }
    }
}
