/*
 * Collects one patient procedure record on a form and hands it back to the calling screen as a
 * PatientProcedurePojo under the "patient_procedure" result extra. onCreate binds the views and
 * starts a background request for procedure types. When a record arrives under the same extra,
 * onCreate also prefills the form from it. Tapping either image opens a camera or file picker;
 * onActivityResult compresses the chosen file off the main thread and stores its name and path in
 * per-slot fields that the Proceed button later copies. onTaskCompleted fills the type spinner and
 * only then reselects an edited record's type.
 */
package com.zalvitia.hp.hospitalapp.activities.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zalvitia.hp.hospitalapp.Adapter.ProcedureTypeSpinnerAdapter;
import com.zalvitia.hp.hospitalapp.Modals.ProcedureType;
import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.SuccessResponse;
import com.zalvitia.hp.hospitalapp.Modals.UploadObject;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientProcedurePojo;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;
import com.zalvitia.hp.hospitalapp.network.Generic_Async_Get;
import com.zalvitia.hp.hospitalapp.utilities.AppStatus;
import com.zalvitia.hp.hospitalapp.utilities.Econstants;
import com.zalvitia.hp.hospitalapp.utilities.JsonParse;
import com.doi.spinnersearchable.SearchableSpinner;
import com.kushkumardhawan.filepicker.activity.FilePickerActivity;
import com.kushkumardhawan.filepicker.config.Configurations;
import com.kushkumardhawan.filepicker.model.MediaFile;

import id.zelory.compressor.Compressor;

import in.balakrishnan.easycam.CameraBundleBuilder;
import in.balakrishnan.easycam.CameraControllerActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

/**
 * Implements AsyncTaskListenerObject so the procedure-type request can report back through
 * onTaskCompleted.
 */
public class PatientPRocedure extends AppCompatActivity implements AsyncTaskListenerObject {


    /**
     * Shows the chosen date as dd-MM-yyyy and is set in only two places: the date picker callback
     * and the prefill from an edited record.
     */
    private TextView etDate;
    private EditText etProcedureName;
    private EditText etProcedureNotes;
    /**
     * Its adapter is set only after the server returns procedure types, so it has no items until
     * then.
     */
    private SearchableSpinner proceduretype_sp;
    private SearchableSpinner procedurenature_sp;
    private Button btnProceed, btnBack;
    /**
     * Dialog helper used for connectivity, empty-selection and server-response messages on this
     * screen.
     */
    CustomDialog CD = new CustomDialog();


    private ImageView bottomImage;
    private ImageView imageOne;
    private ImageView imageTwo;
    /**
     * Latest output of the compressor. It is shared by all four result handlers, so it reflects
     * whichever compression finished last.
     */
    private File compressedImage = null;
    /**
     * Name and path of the slot-one image stay null until a compression and rename succeed.
     * Nothing copies the edited record's values into them, so Proceed returns null for a slot the
     * user left untouched.
     */
    private String imageOneFileName;
    private String imageOneFilePath;
    private String imageTwoFileName;
    private String imageTwoFilePath;
    /**
     * Paths returned by the camera screen; only the first entry is compressed.
     */
    private String[] list;
    private File actualImage;
    private File renamedFile = null;

    String newImageName = null;
    // Image compressions still running; a result arriving after the screen is destroyed is dropped.
    private final CompositeDisposable disposables = new CompositeDisposable();

    private EditText etImageCaptionOne;
    private EditText etImageCaptionTwo;
    ProcedureTypeSpinnerAdapter procedureTypeSpinnerAdapter;
    /**
     * Procedure type the spinner last reported as selected. It is null until the listener fires,
     * and in that case Proceed sends an empty type.
     */
    ProcedureType selectedProcedure;

    /**
     * Order matters: prefill and Proceed map between these strings and spinner positions, e.g.
     * EMERGENCY is position 1.
     */
    String[] procedureNatureOptions = {"ELECTIVE", "EMERGENCY"};

    /**
     * Record passed in for editing; null when the screen is opened to create a new one.
     */
    PatientProcedurePojo existingProcedure = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_procedure);

        etDate = findViewById(R.id.etDate);
        etProcedureName = findViewById(R.id.etProcedureName);
        etProcedureNotes = findViewById(R.id.etProcedureNotes);
        proceduretype_sp = findViewById(R.id.proceduretype_sp);
        procedurenature_sp = findViewById(R.id.procedurenature_sp);

        btnProceed = findViewById(R.id.btnProceed);
        btnBack = findViewById(R.id.btnBack);
        bottomImage = findViewById(R.id.bottomImage);
        imageOne = findViewById(R.id.imageOne);
        imageTwo = findViewById(R.id.imageTwo);
        etImageCaptionOne = findViewById(R.id.etImageCaptionOne);
        etImageCaptionTwo = findViewById(R.id.etImageCaptionTwo);


        // The nature spinner is filled at once from the fixed options, so a prefilled value can be
        // selected below in onCreate, unlike the type spinner.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, procedureNatureOptions);
        procedurenature_sp.setAdapter(adapter);

        imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item indexes from setItems: 0 launches the camera, 1 the gallery, using the
                // slot-one request codes 988 and 987; Cancel just closes the dialog.
                new AlertDialog.Builder(PatientPRocedure.this).setTitle("Choose an option").setItems(new CharSequence[]{"Click Image from Camera", "Choose Image from Gallery"}, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            launchCamera();
                            break;
                        case 1:
                            launchFilePicker();
                            break;
                    }
                }).setNegativeButton("Cancel", null).show();
            }
        });

        // Same chooser for slot two. Its launchers use their own request codes (9888 and 9877), so
        // onActivityResult can route the result to imageTwo.
        imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PatientPRocedure.this).setTitle("Choose an option").setItems(new CharSequence[]{"Click Image from Camera", "Choose Image from Gallery"}, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            launchCameraTwo();
                            break;
                        case 1:
                            launchFilePickerTwo();
                            break;
                    }
                }).setNegativeButton("Cancel", null).show();
            }
        });


        try {
            // The request is started only when online. The response arrives later through
            // onTaskCompleted, because this activity is passed as the listener together with the
            // GET_PROCEDURE_TYPE task type checked there.
            if (AppStatus.getInstance(this).isOnline()) {
                UploadObject uploadObject = new UploadObject();
                uploadObject.setUrl("https://www.hospital-api.example/api/version_two");
                uploadObject.setMethordName("/getProceduresType");
                uploadObject.setTasktype(TaskType.GET_PROCEDURE_TYPE);
                new Generic_Async_Get(PatientPRocedure.this, this, TaskType.GET_PROCEDURE_TYPE).execute(uploadObject);

            } else {
                CD.showDialog(PatientPRocedure.this, "Internet not Available. Please Connect to Internet and try again.");
            }
        } catch (Exception e) {
            // Catches anything thrown while checking connectivity or starting the request; a
            // failure reported after the request starts does not reach this block.
            CD.showDialog(PatientPRocedure.this, "Something Bad happened . Please reinstall the application and try again.");
        }

        // Uses the same extra key as the result, so a caller can pass a record in and receive the
        // edited copy back under one key.
        existingProcedure = (PatientProcedurePojo) getIntent().getSerializableExtra("patient_procedure");

        // Prefill the form when editing an existing procedure
        if (existingProcedure != null) {

            etDate.setText(existingProcedure.getDate());
            etProcedureName.setText(existingProcedure.getProcedureName());
            etProcedureNotes.setText(existingProcedure.getNotes());

// Nature of Procedure
            if (existingProcedure.getNatureOfProcedure() != null) {
                // Upper-casing lets a stored "emergency" match index 1. An unknown value gives -1,
                // and the spinner keeps its first option.
                int index = Arrays.asList(procedureNatureOptions).indexOf(existingProcedure.getNatureOfProcedure().toUpperCase());
                if (index >= 0) {
                    procedurenature_sp.setSelection(index);
                }
            }
            etImageCaptionOne.setText(existingProcedure.getImageOneFileCaption());
            etImageCaptionTwo.setText(existingProcedure.getImageTwoFileCaption());

            // Load Image One
            if (existingProcedure.getImageOneFilePath() != null && !existingProcedure.getImageOneFilePath().isEmpty() && new File(existingProcedure.getImageOneFilePath()).exists()) {
                // Reached only when the stored path names a file still on the device, which is
                // decoded directly; the server copy below is tried only when it is not.
                imageOne.setImageBitmap(BitmapFactory.decodeFile(existingProcedure.getImageOneFilePath()));
            } else if (existingProcedure.getImageOneFileName() != null && !existingProcedure.getImageOneFileName().isEmpty()) {
                String imageName = existingProcedure.getImageOneFileName();
                // Lower-cases just the first character, e.g. "Scan_1.jpg" becomes "scan_1.jpg".
                // The isEmpty check above keeps substring(0, 1) in range.
                String imageUrlPart = imageName.substring(0, 1).toLowerCase() + imageName.substring(1);
                // The app logo shows while the image loads and stays if the download fails.
                Glide.with(this).load(Econstants.serverUrl("https://www.hospital-api.example/downloadFile/" + imageUrlPart)).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(imageOne);
            }

            // Load Image Two
            if (existingProcedure.getImageTwoFilePath() != null && !existingProcedure.getImageTwoFilePath().isEmpty() && new File(existingProcedure.getImageTwoFilePath()).exists()) {
                // Slot two follows the same local-file-then-server order as slot one.
                imageTwo.setImageBitmap(BitmapFactory.decodeFile(existingProcedure.getImageTwoFilePath()));
            } else if (existingProcedure.getImageTwoFileName() != null && !existingProcedure.getImageTwoFileName().isEmpty()) {
                String imageName = existingProcedure.getImageTwoFileName();
                String imageUrlPart = imageName.substring(0, 1).toLowerCase() + imageName.substring(1);
                Glide.with(this).load(Econstants.serverUrl("https://www.hospital-api.example/downloadFile/" + imageUrlPart)).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(imageTwo);
            }


        }

        proceduretype_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View selectedItemView, int position, long id) {
                // Stores the ProcedureType object itself; Proceed later reads only its id.
                selectedProcedure = (ProcedureType) view.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        });

        etDate.setOnClickListener((view) -> showDatePicker());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                PatientPRocedure.this.finish();
            }
        });

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = etDate.getText().toString().trim();
                String procedureName = etProcedureName.getText().toString().trim();
                String notes = etProcedureNotes.getText().toString().trim();
                // An unselected spinner yields an empty string rather than null.
                String natureSelected = procedurenature_sp.getSelectedItem() != null ? procedurenature_sp.getSelectedItem().toString() : "";
                // The type is sent as its id in text form, e.g. id 7 becomes "7", and
                // onTaskCompleted matches that form when editing.
                String procedureSelected = selectedProcedure != null ? String.valueOf(selectedProcedure.getProcedureId()) : "";
                String imageOneCaption = etImageCaptionOne.getText().toString().trim();
                String imageTwoCaption = etImageCaptionTwo.getText().toString().trim();


                // A new object is built rather than updating existingProcedure. Only the values
                // read here and the slot fields set by onActivityResult reach the caller.
                PatientProcedurePojo patientProcedurePojo = new PatientProcedurePojo();
                patientProcedurePojo.setDate(date);
                patientProcedurePojo.setProcedureName(procedureName);
                patientProcedurePojo.setNotes(notes);
                patientProcedurePojo.setNatureOfProcedure(natureSelected);
                patientProcedurePojo.setProcedureType(procedureSelected);
                patientProcedurePojo.setImageOneFileCaption(imageOneCaption);
                patientProcedurePojo.setImageOneFileName(imageOneFileName);
                patientProcedurePojo.setImageOneFilePath(imageOneFilePath);
                patientProcedurePojo.setImageTwoFileCaption(imageTwoCaption);
                patientProcedurePojo.setImageTwoFileName(imageTwoFileName);
                patientProcedurePojo.setImageTwoFilePath(imageTwoFilePath);

// Return result to CallingActivity
                Intent resultIntent = new Intent();
                resultIntent.putExtra("patient_procedure", patientProcedurePojo);
                // The caller reads RESULT_OK and the record under "patient_procedure" when this
                // screen closes.
                setResult(RESULT_OK, resultIntent);
                finish(); // Close this activity
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

//Media One Files
        if (requestCode == 987 && resultCode == Activity.RESULT_OK) {
            ArrayList<MediaFile> docPaths = data.getParcelableArrayListExtra("MEDIA_FILES");
            if (docPaths.isEmpty()) {
                CD.showDialog(this, "No Image Selected");
                return;

            }

            // Only the first file is used, matching the picker's maximum of one.
            actualImage = new File(docPaths.get(0).getPath());
            Log.d("File Selected", Objects.requireNonNull(docPaths.get(0).getPath()));


            // Compression runs on the io scheduler and its result is delivered on the main thread,
            // which lets the callback update image views. The subscription is kept in disposables.
            disposables.add(new Compressor(PatientPRocedure.this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                @Override
                public void accept(File file) {
                    compressedImage = file;
                    if (compressedImage != null) {
                        System.out.println(compressedImage.getPath());
                        System.out.println("]]Name[ " + compressedImage.getName());
                        Log.d("Compressed Image", compressedImage.getPath());

                        // The target is built from the compressed file's own parent folder and
                        // name.
                        renamedFile = new File(compressedImage.getParent(), compressedImage.getName());

                        // The view and the slot fields change only when renameTo returns true;
                        // otherwise the slot keeps its previous image and values.
                        if (compressedImage.renameTo(renamedFile)) {
                            // Clearing Glide first cancels any server image still loading into
                            // this view, so it cannot overwrite the new bitmap afterwards.
                            Glide.with(PatientPRocedure.this).clear(imageOne);
                            imageOne.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
                            imageOneFileName = renamedFile.getName();
                            imageOneFilePath = renamedFile.getPath();

                            // Drops the held record's server image reference for this slot, since
                            // the slot now holds a new file.
                            if (existingProcedure != null) {
                                existingProcedure.setImageOneFileName(null);
                                existingProcedure.setImageOneFilePath(null);
                            }

                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    showError(throwable.getMessage());
                }
            }));
            // Shown as soon as compression is started, before its result arrives.
            Toast.makeText(getApplicationContext(), "Media One captured.", Toast.LENGTH_SHORT).show();
        }

        // Request 988 is the camera for slot one; the camera screen returns file paths under
        // "resultData".
        if (resultCode == Activity.RESULT_OK && requestCode == 988 && data != null) {
            if (data.getStringArrayExtra("resultData").length == 0) {
                CD.showDialog(this, "Image not Clicked");
                return;
            } else {
                list = data.getStringArrayExtra("resultData");
                actualImage = new File(list[0]);
                disposables.add(new Compressor(PatientPRocedure.this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        if (compressedImage != null) {
                            System.out.println(compressedImage.getPath());
                            System.out.println("]]Name[ " + compressedImage.getName());
                            Log.d("Compressed Image", compressedImage.getPath());

                            renamedFile = new File(compressedImage.getParent(), compressedImage.getName());

                            if (compressedImage.renameTo(renamedFile)) {
                                Log.d("Compressed Image Rename", renamedFile.getName());
                                Log.d("Compressed Image Path", renamedFile.getPath());
                                Glide.with(PatientPRocedure.this).clear(imageOne);
                                imageOne.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
                                imageOneFileName = renamedFile.getName();
                                imageOneFilePath = renamedFile.getPath();
                                if (existingProcedure != null) {
                                    existingProcedure.setImageOneFileName(null);
                                    existingProcedure.setImageOneFilePath(null);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showError(throwable.getMessage());
                    }
                }));
                Toast.makeText(getApplicationContext(), "Media One captured.", Toast.LENGTH_SHORT).show();
            }
        }

        // Request 9888 is the camera for slot two. It is handled like 988 but writes to imageTwo
        // and the slot-two fields.
        if (resultCode == Activity.RESULT_OK && requestCode == 9888 && data != null) {
            if (data.getStringArrayExtra("resultData").length == 0) {
                CD.showDialog(this, "Image not Clicked");
                return;
            } else {
                list = data.getStringArrayExtra("resultData");
                actualImage = new File(list[0]);
                disposables.add(new Compressor(PatientPRocedure.this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        if (compressedImage != null) {

                            renamedFile = new File(compressedImage.getParent(), compressedImage.getName());


                            if (compressedImage.renameTo(renamedFile)) {
                                Glide.with(PatientPRocedure.this).clear(imageTwo);
                                imageTwo.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
                                imageTwoFileName = renamedFile.getName();
                                imageTwoFilePath = renamedFile.getPath();
                                if (existingProcedure != null) {
                                    existingProcedure.setImageTwoFileName(null);
                                    existingProcedure.setImageTwoFilePath(null);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showError(throwable.getMessage());
                    }
                }));
                Toast.makeText(getApplicationContext(), "Media One captured.", Toast.LENGTH_SHORT).show();
            }
        }


//Media Two Files
        if (requestCode == 9877 && resultCode == Activity.RESULT_OK) {
            // Request 9877 is the gallery picker for slot two; the flow matches 987 but updates
            // imageTwo and the slot-two fields.
            ArrayList<MediaFile> docPaths = data.getParcelableArrayListExtra("MEDIA_FILES");
            if (docPaths.isEmpty()) {
                CD.showDialog(this, "No Image Selected");
                return;
            }

            actualImage = new File(docPaths.get(0).getPath());


            disposables.add(new Compressor(PatientPRocedure.this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                @Override
                public void accept(File file) {
                    compressedImage = file;
                    if (compressedImage != null) {

                        renamedFile = new File(compressedImage.getParent(), compressedImage.getName());

                        // As in the other handlers, the slot changes only after a successful
                        // rename.
                        if (compressedImage.renameTo(renamedFile)) {
                            imageTwo.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
                            imageTwoFileName = renamedFile.getName();
                            imageTwoFilePath = renamedFile.getPath();

                            if (existingProcedure != null) {
                                existingProcedure.setImageTwoFileName(null);
                                existingProcedure.setImageTwoFilePath(null);
                            }

                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    showError(throwable.getMessage());
                }
            }));
            Toast.makeText(getApplicationContext(), "Media One captured.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a compression failure's message briefly as a toast.
     */
    public void showError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the camera screen for slot one in single-photo mode with at most one photo, using a
     * bucket named after this class; the result comes back under request 988.
     */
    private void launchCamera() {
        Intent intent = new Intent();
        intent.setClass(this, CameraControllerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new CameraBundleBuilder().setFullscreenMode(true).setDoneButtonString("Save").setSinglePhotoMode(true)
                .setMax_photo(1).setManualFocus(true).setBucketName(this.getClass().getName()).setPreviewEnableCount(true)
                .setPreviewIconVisiblity(true).setPreviewPageRedirection(true).setEnableDone(true).setClearBucket(true).createCameraBundle();
        intent.putExtra("inputData", bundle);
        startActivityForResult(intent, 988);
    }

    /**
     * Same camera setup as launchCamera, except for request code 9888, which routes the photo to
     * slot two.
     */
    private void launchCameraTwo() {
        Intent intent = new Intent();
        intent.setClass(this, CameraControllerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new CameraBundleBuilder().setFullscreenMode(true).setDoneButtonString("Save").setSinglePhotoMode(true)
                .setMax_photo(1).setManualFocus(true).setBucketName(this.getClass().getName()).setPreviewEnableCount(true)
                .setPreviewIconVisiblity(true).setPreviewPageRedirection(true).setEnableDone(true).setClearBucket(true).createCameraBundle();
        intent.putExtra("inputData", bundle);
        startActivityForResult(intent, 9888);
    }

    /**
     * Restricts the picker to images with at most one selection and asks it to check permissions;
     * the result comes back under request 987.
     */
    private void launchFilePicker() {
        Configurations configs = new Configurations.Builder().setShowImages(true).setMaxSelection(1).setCheckPermission(true).build();
        Intent intent = new Intent(this, FilePickerActivity.class);
        intent.putExtra("CONFIGS", configs);
        startActivityForResult(intent, 987);
    }

    /**
     * Same picker setup as launchFilePicker, except for request code 9877, which routes the image
     * to slot two.
     */
    private void launchFilePickerTwo() {
        Configurations configs = new Configurations.Builder().setShowImages(true).setMaxSelection(1).setCheckPermission(true).build();
        Intent intent = new Intent(this, FilePickerActivity.class);
        intent.putExtra("CONFIGS", configs);
        startActivityForResult(intent, 9877);
    }

    private void showDatePicker() {

        // The current moment is both the picker's starting value and, below, its latest selectable
        // day.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(this, (view, selectedYear, selectedMonth, selectedDay) -> {
            Calendar selectedDate = Calendar.getInstance();
            // The picker's month is zero-based, as Calendar.set expects, so it passes through
            // unchanged. The formatter prints it one-based with zero padding, so month index 2 on
            // day 5 shows as "05-03-" followed by the year.
            selectedDate.set(selectedYear, selectedMonth, selectedDay);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            etDate.setText(sdf.format(selectedDate.getTime()));
        }, year, month, day);

// Set the maximum selectable date to today
        datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        datePicker.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws Exception {
        // Ignores any task type other than GET_PROCEDURE_TYPE.
        if (TaskType.GET_PROCEDURE_TYPE == taskType) {
            System.out.println(result.toString());
            // Two checks must both pass: the transport response code and the status inside the
            // parsed body are each compared as text with "200".
            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {


                SuccessResponse response = JsonParse.getSuccessResponse(result.getResponse());

                if (response.getStatus().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                    Log.e("Response.getData is ", response.getData());
                    // Parsed list order becomes spinner order, so index i in the loop below is
                    // also the spinner position to select.
                    List<ProcedureType> procedureTypeList = JsonParse.parseProcedures(response.getData());
                    if (!procedureTypeList.isEmpty()) {
                        procedureTypeSpinnerAdapter = new ProcedureTypeSpinnerAdapter(this, android.R.layout.simple_spinner_item, procedureTypeList);
                        proceduretype_sp.setAdapter(procedureTypeSpinnerAdapter);
                        // An edited record's type is reselected here rather than in onCreate,
                        // because the spinner has no items until this adapter is set. Matching
                        // compares the id as text, e.g. id 7 against a stored "7".
                        if (existingProcedure != null && existingProcedure.getProcedureType() != null) {
                            for (int i = 0; i < procedureTypeList.size(); i++) {
                                ProcedureType pt = procedureTypeList.get(i);
                                if (String.valueOf(pt.getProcedureId()).equalsIgnoreCase(existingProcedure.getProcedureType())) {
                                    proceduretype_sp.setSelection(i);
                                    break;
                                }
                            }

                        }
                    } else {
                        CD.showDialog(this, "No Genders Found!");
                    }
                }
            } else {
                // A non-200 transport code is shown as the code itself. A 200 response whose body
                // status is not 200 shows nothing.
                CD.showDialog(this, "Error: " + result.getResponseCode());
            }
        }
    }

}
