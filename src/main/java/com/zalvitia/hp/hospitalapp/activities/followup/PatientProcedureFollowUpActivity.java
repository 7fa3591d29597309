/*
 * Collects one procedure follow-up entry (date, name, notes and up to two captioned images) and
 * hands it back to the calling activity as a FollowUpProcedurePojo under the extra
 * "patient_procedure_followup". When the same extra arrives in the starting intent, its values
 * prefill the form, and each stored image is shown from its local file or, failing that, loaded
 * from the server by file name. Tapping an image slot opens either a camera screen or a file
 * picker through startActivityForResult, and each has its own request code. onActivityResult
 * compresses the chosen file in the background and then shows it in that slot, recording its name
 * and path in the slot's fields. Proceed validates the text fields and builds a new pojo from the
 * current form and those image fields, so prefilled images that were not replaced reach the result
 * only through fields that stay null.
 */
package com.zalvitia.hp.hospitalapp.activities.followup;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.FollowUpProcedurePojo;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;
import com.zalvitia.hp.hospitalapp.utilities.Econstants;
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
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class PatientProcedureFollowUpActivity extends AppCompatActivity implements AsyncTaskListenerObject {
    /**
     * Shows the modal messages for an empty picker or camera result in onActivityResult.
     */
    CustomDialog CD = new CustomDialog();
    /**
     * Holds the paths returned by the camera screen. Only the first entry is compressed.
     */
    private String[] list;
    private ImageView imageOne, imageTwo, bottomImage;
    /**
     * Null until a compression callback finishes for that slot. Proceed copies them into the
     * returned pojo as they stand.
     */
    private String imageOneFileName, imageOneFilePath, imageTwoFileName, imageTwoFilePath;
    /**
     * All four compression callbacks share and overwrite these, so after two quick picks they
     * describe whichever result arrived last.
     */
    private File actualImage, compressedImage = null, renamedFile = null;
    private TextView etDate;
    private EditText etProcedureName, etProcedureNotes, etImageCaptionOne, etImageCaptionTwo;
    private Button btnProceed, btnBack;
    String newImageName = null;
    // Image compressions still running; a result arriving after the screen is destroyed is dropped.
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The prefilled entry from the starting intent, or null when a new entry is being created. Its
     * image fields are nulled once a slot gets a new picture.
     */
    FollowUpProcedurePojo existingProcedure = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_procedure_followup);

        // Initialize UI Components
        etDate = findViewById(R.id.etDate);
        etProcedureName = findViewById(R.id.etProcedureName);
        etProcedureNotes = findViewById(R.id.etProcedureNotes);
        btnProceed = findViewById(R.id.btnProceed);
        btnBack = findViewById(R.id.btnBack);
        bottomImage = findViewById(R.id.bottomImage);
        imageOne = findViewById(R.id.imageOne);
        imageTwo = findViewById(R.id.imageTwo);
        etImageCaptionOne = findViewById(R.id.etImageCaptionOne);
        etImageCaptionTwo = findViewById(R.id.etImageCaptionTwo);


        // Make ImageOne Clickable: Show options for Camera or Gallery
        imageOne.setOnClickListener(v -> new AlertDialog.Builder(PatientProcedureFollowUpActivity.this).setTitle("Choose an option").setItems(new CharSequence[]{"Click Image from Camera", "Choose Image from Gallery"}, (dialog, which) -> {
            // The item index matches the order of the two labels: 0 opens the camera for slot one,
            // 1 opens the gallery. Cancel only closes the dialog.
            switch (which) {
                case 0:
                    launchCamera();
                    break;
                case 1:
                    launchFilePicker();
                    break;
            }
        }).setNegativeButton("Cancel", null).show());

        // Make ImageTwo Clickable: Show options for Camera or Gallery
        imageTwo.setOnClickListener(v -> new AlertDialog.Builder(PatientProcedureFollowUpActivity.this).setTitle("Choose an option").setItems(new CharSequence[]{"Click Image from Camera", "Choose Image from Gallery"}, (dialog, which) -> {
            switch (which) {
                case 0:
                    launchCameraTwo();
                    break;
                case 1:
                    launchFilePickerTwo();
                    break;
            }
        }).setNegativeButton("Cancel", null).show());

        // Retrieve existing Procedure data if passed
        existingProcedure = (FollowUpProcedurePojo) getIntent().getSerializableExtra("patient_procedure_followup");
        // With no extra, every field starts empty and no image is loaded.
        if (existingProcedure != null) {
            etDate.setText(existingProcedure.getDate());
            etProcedureName.setText(existingProcedure.getName());
            etProcedureNotes.setText(existingProcedure.getNotes());
            etImageCaptionOne.setText(existingProcedure.getImageOneFileCaption());
            etImageCaptionTwo.setText(existingProcedure.getImageTwoFileCaption());

            // A local file wins only when its path is non-empty and the file still exists on this
            // device. Otherwise the server copy is used, if a name is stored.
            if (existingProcedure.getImageOneFilePath() != null && !existingProcedure.getImageOneFilePath().isEmpty() && new File(existingProcedure.getImageOneFilePath()).exists()) {
                imageOne.setImageBitmap(BitmapFactory.decodeFile(existingProcedure.getImageOneFilePath()));
            } else if (existingProcedure.getImageOneFileName() != null && !existingProcedure.getImageOneFileName().isEmpty()) {
                String imageName = existingProcedure.getImageOneFileName();
                // Only the first character is lowercased, so "Scan_A.jpg" becomes "scan_A.jpg".
                // The name is known to be non-empty here, so substring(0, 1) cannot fail.
                String imageUrlPart = imageName.substring(0, 1).toLowerCase() + imageName.substring(1);
                // The app logo shows while the download runs and stays if it fails.
                Glide.with(this).load(Econstants.serverUrl("https://images.example/downloadFile/" + imageUrlPart)).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(imageOne);
            }

            // Same local-file-then-server choice as slot one, for the second image.
            if (existingProcedure.getImageTwoFilePath() != null && !existingProcedure.getImageTwoFilePath().isEmpty() && new File(existingProcedure.getImageTwoFilePath()).exists()) {
                imageTwo.setImageBitmap(BitmapFactory.decodeFile(existingProcedure.getImageTwoFilePath()));
            } else if (existingProcedure.getImageTwoFileName() != null && !existingProcedure.getImageTwoFileName().isEmpty()) {
                String imageName = existingProcedure.getImageTwoFileName();
                String imageUrlPart = imageName.substring(0, 1).toLowerCase() + imageName.substring(1);
                Glide.with(this).load(Econstants.serverUrl("https://images.example/downloadFile/" + imageUrlPart)).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(imageTwo);
            }
        }


        // Set up the date picker
        etDate.setOnClickListener(view -> showDatePicker());

        // Back Button Logic
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Proceed button logic
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get user input
                String date = etDate.getText().toString().trim();
                String name = etProcedureName.getText().toString().trim();
                String notes = etProcedureNotes.getText().toString().trim();
                String imageOneCaption = etImageCaptionOne.getText().toString().trim();
                String imageTwoCaption = etImageCaptionTwo.getText().toString().trim();

                // Validate input
                if (date.isEmpty()) {
                    etDate.setError("Date is required");
                    etDate.requestFocus();
                } else if (name.isEmpty()) {
                    etProcedureName.setError("Procedure Name is Required");
                    etProcedureName.requestFocus();
                } else if (notes.isEmpty()) {
                    etProcedureNotes.setError("Procedure Notes are Required");
                    etProcedureNotes.requestFocus();
                } else {
                    // Create Patient Pojo with user data
                    FollowUpProcedurePojo patientProcedurePojo = new FollowUpProcedurePojo();
                    patientProcedurePojo.setDate(date);
                    patientProcedurePojo.setName(name);
                    patientProcedurePojo.setNotes(notes);
                    patientProcedurePojo.setImageOneFileCaption(imageOneCaption);
                    patientProcedurePojo.setImageOneFileName(imageOneFileName);
                    patientProcedurePojo.setImageOneFilePath(imageOneFilePath);
                    patientProcedurePojo.setImageTwoFileCaption(imageTwoCaption);
                    patientProcedurePojo.setImageTwoFileName(imageTwoFileName);
                    patientProcedurePojo.setImageTwoFilePath(imageTwoFilePath);

                    // Return data to the calling activity
                    Intent intent = new Intent();
                    intent.putExtra("patient_procedure_followup", patientProcedurePojo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 987 && resultCode == RESULT_OK) {
            // The picker is launched with a maximum selection of one, so only the first MediaFile
            // is used.
            ArrayList<MediaFile> selectedFiles = data.getParcelableArrayListExtra("MEDIA_FILES");
            if (selectedFiles.isEmpty()) {
                CD.showDialog(PatientProcedureFollowUpActivity.this, "No Image Selected");
            } else {
                Log.d("File Selected", Objects.requireNonNull(selectedFiles.get(0).getPath()));
                actualImage = new File(selectedFiles.get(0).getPath());
                // Compression runs on the io scheduler and its result arrives on the main thread,
                // where the views are updated. The disposable is kept so onDestroy can cancel it.
                disposables.add(new Compressor(this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        if (compressedImage != null) {
                            System.out.println(compressedImage.getPath());
                            System.out.println("]]Name[ " + compressedImage.getName());
                            Log.d("Compressed Image", compressedImage.getPath());
                            renamedFile = new File(compressedImage.getParent(), compressedImage.getName());
                            // The preview and the slot's name and path change only when renameTo
                            // returns true. On false, the slot keeps its previous picture and
                            // fields.
                            if (compressedImage.renameTo(renamedFile)) {
                                // Clearing Glide first cancels any pending server load for this
                                // view, so it cannot replace the new bitmap later.
                                Glide.with(PatientProcedureFollowUpActivity.this).clear(imageOne);
                                imageOne.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
                                imageOneFileName = renamedFile.getName();
                                imageOneFilePath = renamedFile.getPath();
                                // Drops the prefilled reference for slot one now that a new
                                // picture has replaced it.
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
                        // Compression failures are reported as a short toast with the exception's
                        // message, and the slot is left unchanged.
                        showError(throwable.getMessage());
                    }
                }));
                // This toast appears as soon as compression is started, before its result is
                // known.
                Toast.makeText(getApplicationContext(), "Media One captured.", Toast.LENGTH_SHORT).show();
            }
        }
        // The camera result for slot one is a string array of captured paths under "resultData".
        // Only a non-null intent is read.
        if (resultCode == RESULT_OK && requestCode == 988 && data != null) {
            if (data.getStringArrayExtra("resultData").length == 0) {
                CD.showDialog(PatientProcedureFollowUpActivity.this, "Image not Clicked");
            } else {
                list = data.getStringArrayExtra("resultData");
                // Only the first captured path is used, matching the one-photo setup in
                // launchCamera.
                actualImage = new File(list[0]);
                disposables.add(new Compressor(this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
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
                                Glide.with(PatientProcedureFollowUpActivity.this).clear(imageOne);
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
        // The camera result for slot two follows the same steps as slot one, but updates imageTwo
        // and its fields.
        if (resultCode == RESULT_OK && requestCode == 9888 && data != null) {
            if (data.getStringArrayExtra("resultData").length == 0) {
                CD.showDialog(PatientProcedureFollowUpActivity.this, "Image not Clicked");
            } else {
                list = data.getStringArrayExtra("resultData");
                actualImage = new File(list[0]);
                disposables.add(new Compressor(this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        if (compressedImage != null) {
                            renamedFile = new File(compressedImage.getParent(), compressedImage.getName());
                            if (compressedImage.renameTo(renamedFile)) {
                                // Cancels any server image still loading into slot two before the
                                // local bitmap is set.
                                Glide.with(PatientProcedureFollowUpActivity.this).clear(imageTwo);
                                imageTwo.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
                                imageTwoFileName = renamedFile.getName();
                                imageTwoFilePath = renamedFile.getPath();
                                // Drops the prefilled reference for slot two once it has a new
                                // picture.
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
        // The gallery result for slot two, limited to one file by launchFilePickerTwo.
        if (requestCode == 9877 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> selectedFiles = data.getParcelableArrayListExtra("MEDIA_FILES");
            if (selectedFiles.isEmpty()) {
                CD.showDialog(PatientProcedureFollowUpActivity.this, "No Image Selected");
            } else {
                actualImage = new File(selectedFiles.get(0).getPath());
                disposables.add(new Compressor(this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        if (compressedImage != null) {
                            renamedFile = new File(compressedImage.getParent(), compressedImage.getName());
                            if (compressedImage.renameTo(renamedFile)) {
                                // As with the other slots, the preview and fields change only
                                // after a successful renameTo.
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
    }

    @Override
    public void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws Exception {

    }

    /**
     * Used by all four compression error callbacks. It shows the message as a short toast on this
     * activity.
     */
    public void showError(String errorMessage){
        Toast.makeText(PatientProcedureFollowUpActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
    }

    /**
     * Camera Click Logic
     */
    private void launchCamera() {
        // The camera screen is set up for a single photo in a bucket named after this class, and
        // the bucket is cleared first. Its result comes back under request code 988, which feeds
        // slot one.
        Intent intent = new Intent();
        intent.setClass(PatientProcedureFollowUpActivity.this, CameraControllerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("inputData", new CameraBundleBuilder().setFullscreenMode(true).setDoneButtonString("Save").setSinglePhotoMode(true).setMax_photo(1).setManualFocus(true).setBucketName(getClass().getName()).setPreviewEnableCount(true).setPreviewIconVisiblity(true).setPreviewPageRedirection(true).setEnableDone(true).setClearBucket(true).createCameraBundle());
        startActivityForResult(intent, 988);
    }

    /**
     * Camera Click Logic
     */
    private void launchCameraTwo() {
        // Same camera setup as launchCamera, but request code 9888 routes the photo to slot two.
        Intent intent = new Intent();
        intent.setClass(PatientProcedureFollowUpActivity.this, CameraControllerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("inputData", new CameraBundleBuilder().setFullscreenMode(true).setDoneButtonString("Save").setSinglePhotoMode(true).setMax_photo(1).setManualFocus(true).setBucketName(getClass().getName()).setPreviewEnableCount(true).setPreviewIconVisiblity(true).setPreviewPageRedirection(true).setEnableDone(true).setClearBucket(true).createCameraBundle());
        startActivityForResult(intent, 9888);
    }

    /**
     * Gallery Logic
     */
    private void launchFilePicker() {
        // The picker shows images, allows one selection and checks permissions itself. Request
        // code 987 routes the pick to slot one.
        Configurations configs = new Configurations.Builder().setShowImages(true).setMaxSelection(1).setCheckPermission(true).build();
        Intent intent = new Intent(PatientProcedureFollowUpActivity.this, FilePickerActivity.class);
        intent.putExtra("CONFIGS", configs);
        startActivityForResult(intent, 987);
    }

    /**
     * Gallery Logic
     */
    private void launchFilePickerTwo() {
        // Same picker setup, with request code 9877 so the pick fills slot two.
        Configurations configs = new Configurations.Builder().setShowImages(true).setMaxSelection(1).setCheckPermission(true).build();
        Intent intent = new Intent(PatientProcedureFollowUpActivity.this, FilePickerActivity.class);
        intent.putExtra("CONFIGS", configs);
        startActivityForResult(intent, 9877);
    }

    /**
     * Date Picker Logic
     */
    private void showDatePicker() {
        // Get current date
        Calendar calendar = Calendar.getInstance();
        // Today's fields become the dialog's initial selection.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year1, month1, dayOfMonth) -> {
            // Format the selected date and set it in the date field
            Calendar selectedDate = Calendar.getInstance();
            // DatePicker months are zero-based, like Calendar's, so month1 passes through
            // unchanged. For example, month1 = 2 and dayOfMonth = 5 format as "05-03-" followed by
            // the four-digit year.
            selectedDate.set(year1, month1, dayOfMonth);
            // The format uses the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            etDate.setText(sdf.format(selectedDate.getTime()));
        }, year, month, day);

        // Set max date to today to prevent future dates
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels compressions still running, so their callbacks never touch the views of a
        // destroyed activity. Disposables added to the container after this point are disposed at
        // once.
        disposables.dispose();
    }
}
