/*
 * Lets a user enter diagnosis, treatment, investigation results and two captioned images for a
 * patient, then hands the result back to the calling screen. onCreate pre-fills the form from an
 * incoming "patient_diagnosis" extra and shows each stored image, from a local file if it still
 * exists or else downloaded by file name through Glide. Tapping an image opens a camera-or-gallery
 * chooser that starts a child activity, and the request code identifies both the image slot and
 * the source. onActivityResult compresses the returned file off the main thread, shows it, and
 * records its name and path in the slot's fields. Proceed packs the form and those fields into a
 * new PatientDiagnosisPojo and returns it with RESULT_OK; pending compressions are disposed in
 * onDestroy.
 */
package com.zalvitia.hp.hospitalapp.activities.history;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientDiagnosisPojo;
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
import java.util.ArrayList;
import java.util.Objects;

/**
 * Holds two independent image slots that share the same chooser, compression and result plumbing
 * and differ only in request codes and target fields. Request codes 988 and 987 feed slot one
 * (camera, gallery); 9888 and 9877 feed slot two.
 */
public class PatientDiagnosis extends AppCompatActivity implements AsyncTaskListenerObject {
    private EditText etTratment;
    private EditText etDiagnosis;
    private EditText etInvestigationResults;
    private Button btnProceed;
    private Button btnBack;
    private ImageView bottomImage;
    private ImageView imageOne ;
    private ImageView imageTwo ;
    CustomDialog CD = new CustomDialog();
    /**
     * Uncompressed source file of the latest camera or gallery result, whichever slot it was for.
     */
    private File actualImage;
    /**
     * Output of the most recent compression, overwritten by every completion in either slot, so it
     * only describes the last callback that ran.
     */
    private File compressedImage = null;
    /**
     * Shared like compressedImage and rebuilt in each success callback just before its name and
     * path are copied into a slot's fields.
     */
    private File renamedFile = null;
    private EditText etImageCaptionOne;
    private EditText etImageCaptionTwo;
    String newImageName = null;
    /**
     * Object passed in by the caller, or null when no extra was sent. Its image references are
     * nulled once a replacement image is shown, but it is never returned itself.
     */
    PatientDiagnosisPojo patientDiagnosis = null;
    /**
     * Photo paths from the last camera result; only index 0 is read because the camera is limited
     * to one photo.
     */
    private String[]  list;

    /**
     * Slot-one name and path are assigned only inside a successful compression callback, so they
     * stay null unless a new image was chosen on this visit.
     */
    private String imageOneFilePath;
    private String imageOneFileName;

    private String imageTwoFilePath;
    private String imageTwoFileName;
    // Image compressions still running; a result arriving after the screen is destroyed is dropped.
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Binds the views, wires both image choosers, pre-fills from the incoming object and sets up
     * the Back and Proceed buttons. The chooser listeners must be set before any result can
     * arrive, as they start the child activities whose results onActivityResult handles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_diagnosis);


        etTratment = findViewById(R.id.etTratment);
        etDiagnosis = findViewById(R.id.etDiagnosis);
        etInvestigationResults = findViewById(R.id.etInvestigationResults);
        btnProceed = findViewById(R.id.btnProceed);
        btnBack = findViewById(R.id.btnBack);
        bottomImage = findViewById(R.id.bottomImage);
        imageOne = findViewById(R.id.imageOne);
        imageTwo = findViewById(R.id.imageTwo);

        etImageCaptionOne = findViewById(R.id.etImageCaptionOne);
        etImageCaptionTwo = findViewById(R.id.etImageCaptionTwo);

        imageOne.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Item index 0 is the camera and 1 is the gallery, so the order of the two labels
                // must match the switch cases below.
                new AlertDialog.Builder(PatientDiagnosis.this).setTitle("Choose an option").setItems(new CharSequence[]{"Click Image from Camera", "Choose Image from Gallery"}, (dialog, which) -> {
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

        imageTwo.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Same chooser as slot one, but it starts the slot-two launchers, whose request
                // codes route the result into imageTwo.
                new AlertDialog.Builder(PatientDiagnosis.this).setTitle("Choose an option").setItems(new CharSequence[]{"Click Image from Camera", "Choose Image from Gallery"}, (dialog, which) -> {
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
        // Returns null when the screen was started without this extra; then every field stays
        // empty and no image is loaded.
        patientDiagnosis = (PatientDiagnosisPojo) getIntent().getSerializableExtra("patient_diagnosis");
        if(patientDiagnosis !=null ) {
            etTratment.setText(patientDiagnosis.getTreatment());
            etDiagnosis.setText(patientDiagnosis.getDiagnosis());
            etInvestigationResults.setText(patientDiagnosis.getNoteworthyInvestigationResults());
            etImageCaptionOne.setText(patientDiagnosis.getImageOneFileCaption());
            etImageCaptionTwo.setText(patientDiagnosis.getImageTwoFileCaption());

            // A local path wins only if it is non-empty and the file is still on disk; otherwise
            // the code falls back to a non-empty stored file name. With neither, the view keeps
            // its layout image.
            if(patientDiagnosis.getImageOneFilePath()!=null && ! patientDiagnosis.getImageOneFilePath().isEmpty() &&  new File( patientDiagnosis.getImageOneFilePath()).exists()){
                Bitmap bitmapImageOne = BitmapFactory .decodeFile(patientDiagnosis.getImageOneFilePath());
                imageOne.setImageBitmap(bitmapImageOne);
            }
            else if(patientDiagnosis.getImageOneFileName()!=null && ! patientDiagnosis.getImageOneFileName().isEmpty()){
                String imageName = patientDiagnosis.getImageOneFileName();
                // Lowercases just the first character before building the download name, e.g.
                // "Scan.jpg" becomes "scan.jpg". The non-empty check above keeps substring(0, 1)
                // from throwing.
                String lowerCaseFirstCharacterImageName = imageName.substring(0, 1).toLowerCase() + imageName.substring(1);
                // The app logo is shown both while loading and if the download fails, so a failed
                // fetch looks the same as a pending one.
                Glide.with(this)
                        .load(Econstants.serverUrl("https://www.hospitalfiles.example/downloadFile/"+lowerCaseFirstCharacterImageName))
                        .placeholder(R.drawable.app_logo)
                        .error(R.drawable.app_logo)
                        .into( imageOne);
            }

            // Same local-then-remote choice as slot one, applied to the second image and caption.
            if(patientDiagnosis.getImageTwoFilePath()!=null &&  ! patientDiagnosis.getImageTwoFilePath().isEmpty() && new File( patientDiagnosis.getImageTwoFilePath()).exists()){
                Bitmap bitmapImageTwo = BitmapFactory .decodeFile(patientDiagnosis.getImageTwoFilePath());
                imageTwo.setImageBitmap(bitmapImageTwo);
            }else if(patientDiagnosis.getImageTwoFileName()!=null &&  ! patientDiagnosis.getImageTwoFileName().isEmpty() ){

                String imageName = patientDiagnosis.getImageTwoFileName();
                String lowerCaseFirstCharacterImageName = imageName.substring(0, 1).toLowerCase() + imageName.substring(1);
                Glide.with(this)
                        .load(Econstants.serverUrl("https://www.hospitalfiles.example/downloadFile/"+lowerCaseFirstCharacterImageName))
                        .placeholder(R.drawable.app_logo)
                        .error(R.drawable.app_logo)
                        .into( imageTwo);
            }


        }

        // Finishes without calling setResult, so the caller gets the default cancelled result and
        // no data.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                finish();

            }
        });
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                //Fetch User Entry

                String treatment = etTratment.getText().toString().trim();
                // Each text field is trimmed, so input of only spaces becomes an empty string
                // rather than null.
                String diagnosis = etDiagnosis.getText().toString().trim();
                String results = etInvestigationResults.getText().toString().trim();
                String imageOneCaption = etImageCaptionOne.getText().toString().trim();
                String imageTwoCaption = etImageCaptionTwo.getText().toString().trim();
                PatientDiagnosisPojo patientDiagnosisPojo = new PatientDiagnosisPojo();
                patientDiagnosisPojo.setDiagnosis(diagnosis);
                patientDiagnosisPojo.setTreatment(treatment);
                patientDiagnosisPojo.setNoteworthyInvestigationResults(results);
                patientDiagnosisPojo.setImageOneFileCaption(imageOneCaption);
                // Image fields come from this activity's own state, not from the incoming object,
                // so a slot that was not replaced on this visit is sent back with a null name and
                // path.
                patientDiagnosisPojo.setImageOneFileName(imageOneFileName);
                patientDiagnosisPojo.setImageOneFilePath(imageOneFilePath);
                patientDiagnosisPojo.setImageTwoFileCaption(imageTwoCaption);
                patientDiagnosisPojo.setImageTwoFileName(imageTwoFileName);
                patientDiagnosisPojo.setImageTwoFilePath(imageTwoFilePath);
                Intent intent = new Intent();
                intent.putExtra("patient_diagnosis" , patientDiagnosisPojo);
                // Returned under the same "patient_diagnosis" key that onCreate reads, so the
                // caller can feed the object straight back into this screen later.
                setResult(AppCompatActivity.RESULT_OK, intent);
                finish();

            }});
    }

    /**
     * Four separate checks, one per request code; each compresses the first returned file and
     * updates the matching slot. Results from other request codes or non-OK results fall through
     * every check and are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result for slot one: the picker returns its selection under "MEDIA_FILES".
        if (requestCode == 987 && resultCode == RESULT_OK) {
            // Only the first file is used; launchFilePicker caps selection at one.
            ArrayList<MediaFile> selectedFiles = data.getParcelableArrayListExtra("MEDIA_FILES");
            if(selectedFiles.isEmpty()){
                CD.showDialog(PatientDiagnosis.this,"No Image Selected");
            }else {
                Log.d("File Selected", Objects.requireNonNull(selectedFiles.get(0).getPath()));
                actualImage = new File(selectedFiles.get(0).getPath());
                // Compression runs on the io scheduler and the result is delivered on the main
                // thread, which the callback needs because it updates an ImageView. Adding the
                // subscription to disposables lets onDestroy cancel it.
                disposables.add(new Compressor(this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        if (compressedImage != null) {
                            System.out.println(compressedImage.getPath());
                            System.out.println("]]Name[ " + compressedImage.getName());
                            Log.d("Compressed Image", compressedImage.getPath());
                            // The new File is built from the compressed file's own parent and
                            // name, and the view and fields are updated only when renameTo reports
                            // success.
                            renamedFile = new File(compressedImage.getParent(), compressedImage.getName());
                            if (compressedImage.renameTo(renamedFile)) {
                                // Clearing the Glide target cancels any server download still
                                // pending for this view, so it cannot later overwrite the new
                                // bitmap.
                                Glide.with(PatientDiagnosis.this).clear(imageOne);
                                imageOne.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
                                imageOneFileName = renamedFile.getName();
                                imageOneFilePath = renamedFile.getPath();
                                // Nulls the incoming object's slot-one references so they no
                                // longer describe the image now on screen.
                                if (patientDiagnosis != null) {
                                    patientDiagnosis.setImageOneFileName(null);
                                    patientDiagnosis.setImageOneFilePath(null);
                                }
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any compression error is shown as a short toast and the slot keeps its
                        // previous image and fields.
                        showError(throwable.getMessage());
                    }
                }));
                // Shown as soon as compression is started, before the callback runs, so it appears
                // even if compression later fails.
                Toast.makeText(getApplicationContext(), "Media One captured.", Toast.LENGTH_SHORT).show();
            }
        }

        // Camera result for slot one: the camera activity returns photo paths as a string array
        // under "resultData"; an empty array shows a dialog instead.
        if (resultCode == RESULT_OK && requestCode == 988 && data != null ) {
            if (data.getStringArrayExtra("resultData").length == 0){

                CD.showDialog(PatientDiagnosis.this,"Image not Clicked");

            }else{
                list=data.getStringArrayExtra("resultData");
                actualImage = new File(list[0]);
                disposables.add(new Compressor(this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        if ( compressedImage != null) {
                            System.out.println(compressedImage.getPath());

                            System.out.println("]]Name[ "+compressedImage.getName());

                            Log.d("Compressed Image" , compressedImage.getPath() );
                            renamedFile = new File(compressedImage.getParent(), compressedImage.getName());
                            if( compressedImage.renameTo(renamedFile)) {
                                    Glide.with(PatientDiagnosis.this).clear(imageOne);
                                    imageOne.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
                                    imageOneFileName = renamedFile.getName();
                                    imageOneFilePath = renamedFile.getPath();
                                if (patientDiagnosis != null) {
                                    patientDiagnosis.setImageOneFileName(null);
                                    patientDiagnosis.setImageOneFilePath(null);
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
        // Camera result for slot two, handled like code 988 but writing to imageTwo and the
        // image-two fields.
        if (resultCode == RESULT_OK && requestCode == 9888 && data != null) {
            if (data.getStringArrayExtra("resultData").length == 0){

                CD.showDialog(PatientDiagnosis.this,"Image not Clicked");

            }else{
                list=data.getStringArrayExtra("resultData");
                actualImage = new File(list[0]);
                disposables.add(new Compressor(this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        if ( compressedImage != null) {
                            System.out.println(compressedImage.getPath());
                            System.out.println("]]Name[ "+compressedImage.getName());
                            Log.d("Compressed Image" , compressedImage.getPath() );
                            renamedFile = new File(compressedImage.getParent(), compressedImage.getName());
                            if (compressedImage.renameTo(renamedFile)) {
                                    Glide.with(PatientDiagnosis.this).clear(imageTwo);
                                    imageTwo.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
                                    imageTwoFileName = renamedFile.getName();
                                    imageTwoFilePath = renamedFile.getPath();

                                if (patientDiagnosis != null) {
                                    patientDiagnosis.setImageTwoFileName(null);
                                    patientDiagnosis.setImageTwoFilePath(null);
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
        // Gallery result for slot two, mirroring code 987 but updating imageTwo and the image-two
        // fields.
        if (requestCode == 9877 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> selectedFiles = data.getParcelableArrayListExtra("MEDIA_FILES");
            if(selectedFiles.isEmpty()){
                CD.showDialog(PatientDiagnosis.this,"No Image Selected");
            }else {
                Log.d("File Selected", Objects.requireNonNull(selectedFiles.get(0).getPath()));
                actualImage = new File(selectedFiles.get(0).getPath());
                disposables.add(new Compressor(this).compressToFileAsFlowable(actualImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        if ( compressedImage != null) {
                            System.out.println(compressedImage.getPath());

                            System.out.println("]]Name[ "+compressedImage.getName());

                            Log.d("Compressed Image" , compressedImage.getPath() );
                                renamedFile = new File(compressedImage.getParent(), compressedImage.getName());
                                if( compressedImage.renameTo(renamedFile)) {
                                    Glide.with(PatientDiagnosis.this).clear(imageTwo);
                                    imageTwo.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
                                    imageTwoFileName = renamedFile.getName();
                                    imageTwoFilePath = renamedFile.getPath();

                                    if (patientDiagnosis != null) {
                                        patientDiagnosis.setImageTwoFileName(null);
                                        patientDiagnosis.setImageTwoFilePath(null);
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


    /**
     * Used by all four compression error callbacks; a null message just produces an empty toast.
     */
    public void showError(String errorMessage){
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }


    /**
     * Opens the camera for slot one in single-photo mode with at most one photo, and the bucket is
     * named after this class and cleared first. SINGLE_TOP with CLEAR_TOP reuses an existing
     * camera instance on top of the stack instead of stacking another.
     */
    private void launchCamera() {

        Intent intent = new Intent();
        intent.setClass(this, CameraControllerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("inputData",
                new CameraBundleBuilder()
                        .setFullscreenMode(true)
                        .setDoneButtonString("Save")
                        .setSinglePhotoMode(true)
                        .setMax_photo(1)
                        .setManualFocus(true)
                        .setBucketName(getClass().getName())
                        .setPreviewEnableCount(true)
                        .setPreviewIconVisiblity(true)
                        .setPreviewPageRedirection(true)
                        .setEnableDone(true)
                        .setClearBucket(true)
                        .createCameraBundle());

        startActivityForResult(intent, 988);
    }

    /**
     * Identical camera setup to launchCamera except for request code 9888, which routes the photo
     * into slot two.
     */
    private void launchCameraTwo() {

        Intent intent = new Intent();
        intent.setClass(this, CameraControllerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("inputData",
                new CameraBundleBuilder()
                        .setFullscreenMode(true)
                        .setDoneButtonString("Save")
                        .setSinglePhotoMode(true)
                        .setMax_photo(1)
                        .setManualFocus(true)
                        .setBucketName(getClass().getName())
                        .setPreviewEnableCount(true)
                        .setPreviewIconVisiblity(true)
                        .setPreviewPageRedirection(true)
                        .setEnableDone(true)
                        .setClearBucket(true)
                        .createCameraBundle());

        startActivityForResult(intent, 9888);
    }

    /**
     * Opens the file picker for slot one, showing images with a single selection and letting the
     * picker check storage permission itself.
     */
    private void launchFilePicker() {
        Configurations configs = new Configurations.Builder()
                .setShowImages(true)
                .setMaxSelection(1)
                .setCheckPermission(true)
                .build();
        Intent intent = new Intent(this, FilePickerActivity.class);
        intent.putExtra("CONFIGS", configs);
        startActivityForResult(intent, 987);
    }

    /**
     * Same picker configuration as launchFilePicker, but request code 9877 routes the pick into
     * slot two.
     */
    private void launchFilePickerTwo() {
        Configurations configs = new Configurations.Builder()
                .setShowImages(true)
                .setMaxSelection(1)
                .setCheckPermission(true)
                .build();
        Intent intent = new Intent(this, FilePickerActivity.class);
        intent.putExtra("CONFIGS", configs);
        startActivityForResult(intent, 9877);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Disposing cancels compressions still in flight, so no callback touches this activity's views
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * Required by AsyncTaskListenerObject; this screen starts no such task, so the body is empty.
     */
    @Override
    public void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws Exception {

    }


}
